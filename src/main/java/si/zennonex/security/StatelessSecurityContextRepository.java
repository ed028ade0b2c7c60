/*
 * Replaces session-backed storage of the security context. Each load builds a fresh context and,
 * when the SSO token cookie is present, fills it with a CasAuthenticationToken rebuilt from the
 * cookie's token. Saving does nothing, so the cookie set by ZennonexCasSuccessHandler is what
 * carries login from one request to the next. ZennonexCasSecurityConfig registers it with session
 * creation turned off.
 */
package si.zennonex.security;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.bind.DatatypeConverter;

import org.jasig.cas.client.validation.AssertionImpl;
import org.springframework.core.env.Environment;
import org.springframework.security.cas.authentication.CasAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.authority.mapping.GrantedAuthoritiesMapper;
import org.springframework.security.core.authority.mapping.NullAuthoritiesMapper;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.web.context.HttpRequestResponseHolder;
import org.springframework.security.web.context.HttpSessionSecurityContextRepository;

import si.zennonex.app.Settings;
import si.zennonex.controller.CoreController;

import org.apache.log4j.Logger;

public class StatelessSecurityContextRepository extends HttpSessionSecurityContextRepository {

    private static final Logger log = Logger.getLogger(StatelessSecurityContextRepository.class);

    /**
     * Decoded from the Base64 property app.token.secret and given to TokenHandler for every cookie
     * parse.
     */
    private byte[] tokenSecret;

    public StatelessSecurityContextRepository(Environment env) {
        tokenSecret = DatatypeConverter.parseBase64Binary(env.getProperty("app.token.secret"));
    }

    /**
     * Builds the same token shape as the cookie path of StatelessAuthenticationFilter, with the
     * same key literal used by CasAuthenticationProvider. Keep the two in step if either one
     * changes.
     */
    private Authentication createCasAuthenticationFromCookie(String cookieToken) {
        TokenHandler th = new TokenHandler(tokenSecret);
        ClientUserDetails cud
                = (ClientUserDetails) th.parseUserFromToken(cookieToken, ClientUserDetails.class);
        cud.postFromJson();
        GrantedAuthoritiesMapper authoritiesMapper = new NullAuthoritiesMapper();
        CasAuthenticationToken token
                = new CasAuthenticationToken(
                        "casAuthProviderKey",
                        cud,
                        cud.getCasCredentials(),
                        authoritiesMapper.mapAuthorities(cud.getAuthorities()),
                        cud,
                        new AssertionImpl(cud.getUsername())
                );
        return token;
    }

    @Override
    public SecurityContext loadContext(HttpRequestResponseHolder requestResponseHolder) {
        SecurityContext context;
        // The lookup is by cookie name only, through CoreController's helper.
        Cookie cookie = CoreController.getCookie(requestResponseHolder.getRequest(), Settings.SSO_TOKEN_NAME);
        if (cookie != null) {
            Authentication token = createCasAuthenticationFromCookie(cookie.getValue());
            context = generateNewContext();
            context.setAuthentication(token);
        } else {
            // Without the cookie, the context is empty and the request is treated as
            // unauthenticated.
            context = generateNewContext();
        }
        return context;
    }

    /**
     * Left empty so nothing is written to a session; an authentication set during a request is
     * lost unless it is also sent back as the SSO cookie.
     */
    @Override
    public void saveContext(SecurityContext context, HttpServletRequest request, HttpServletResponse response) {
    }

}
