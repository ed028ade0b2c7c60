/*
 * Makes each request stateless by discarding any existing HTTP session, then places an
 * Authentication in the Spring Security context before passing the request down the chain. The
 * mode is fixed at construction. When app.mode is CLIENT, the authentication comes from
 * TokenAuthenticationService reading the application token header. In any other mode it is rebuilt
 * as a CasAuthenticationToken from the SSO token cookie. The mode flag and the decoded token
 * secret are set only in the constructor and are only read afterwards.
 */
package si.zennonex.security;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.xml.bind.DatatypeConverter;

import org.jasig.cas.client.validation.AssertionImpl;
import org.springframework.core.env.Environment;
import org.springframework.security.cas.authentication.CasAuthenticationToken;
import org.springframework.security.core.authority.mapping.GrantedAuthoritiesMapper;
import org.springframework.security.core.authority.mapping.NullAuthoritiesMapper;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.filter.GenericFilterBean;

import si.zennonex.app.Settings;

import org.apache.log4j.Logger;

/**
 * This filter restores the authentication from the application token header
 * (client mode) or from the SSO token cookie.
 */
public class StatelessAuthenticationFilter extends GenericFilterBean {

    private static final Logger log = Logger.getLogger(StatelessAuthenticationFilter.class);
    /**
     * Set once in the constructor; only the exact value CLIENT turns it on, and any other
     * app.mode, including a missing one, selects the cookie path.
     */
    private boolean isClient = false;

    private final TokenAuthenticationService tokenAuthenticationService;
    /**
     * Raw bytes decoded from the Base64 property app.token.secret; they are read only on the
     * cookie path to build the TokenHandler.
     */
    private byte[] tokenSecret;

    public StatelessAuthenticationFilter(TokenAuthenticationService taService, Environment env) {
        this.tokenAuthenticationService = taService;
        // Calling equals on the literal makes a missing property give false instead of throwing.
        isClient = "CLIENT".equals(env.getProperty("app.mode"));
        tokenSecret = DatatypeConverter.parseBase64Binary(env.getProperty("app.token.secret"));
    }

    @Override
    public void doFilter(
            ServletRequest request,
            ServletResponse response,
            FilterChain filterChain) throws IOException, ServletException {
        HttpServletRequest httpRequest = (HttpServletRequest) request;

        // getSession(false) never creates a session, so invalidating one that exists leaves the
        // token or cookie as the only source of authentication.
        if (httpRequest.getSession(false) != null) {
            httpRequest.getSession(false).invalidate();
            log.debug("Startup HTTP session invalidated.");
        }
        if (isClient) {
            // getAuthentication returns null when the header is absent or does not parse, which
            // leaves the request unauthenticated.
            SecurityContextHolder.getContext().setAuthentication(
                    tokenAuthenticationService.getAuthentication(httpRequest)
            );
        } else {
            Cookie[] cookies = httpRequest.getCookies();
            if (cookies != null) {
                // Example: two matching cookies with values of 40 and 120 characters keep the
                // 120-character one; because the test is a strict greater-than, equal lengths keep
                // whichever came first.
                String sso_cookie_value = null;
                // of several SSO cookies, the longest value wins
                for (final Cookie cookie : cookies) {
                    if (Settings.SSO_TOKEN_NAME.equals(cookie.getName())) {
                        if (sso_cookie_value == null) {
                            sso_cookie_value = cookie.getValue();
                        } else {
                            if (cookie.getValue().length() > sso_cookie_value.length()) {
                                sso_cookie_value = cookie.getValue();
                            }
                        }
                    }
                }
                if (sso_cookie_value != null) {
                    TokenHandler th = new TokenHandler(tokenSecret);
                    ClientUserDetails cud
                            = (ClientUserDetails) th.parseUserFromToken(sso_cookie_value, ClientUserDetails.class);
                    // Runs the post-parse step on the details right after they are read from the
                    // token, mirroring what TokenAuthenticationService.getAuthentication does.
                    cud.postFromJson();
                    GrantedAuthoritiesMapper authoritiesMapper = new NullAuthoritiesMapper();
                    // The key literal matches the one set on CasAuthenticationProvider in
                    // ZennonexCasSecurityConfig. The details object serves as both principal and
                    // user details, and the assertion carries only the username.
                    // NullAuthoritiesMapper passes the authorities through unchanged.
                    CasAuthenticationToken token
                            = new CasAuthenticationToken(
                                    "casAuthProviderKey",
                                    cud,
                                    cud.getCasCredentials(),
                                    authoritiesMapper.mapAuthorities(cud.getAuthorities()),
                                    cud,
                                    new AssertionImpl(cud.getUsername())
                            );

                    SecurityContextHolder.getContext().setAuthentication(token);
                }
            }
        }
        // Runs whether or not an authentication was set; access is decided further down the chain.
        filterChain.doFilter(request, response);
    }
}
