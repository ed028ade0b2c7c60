/*
 * Runs after a successful CAS login. It serializes the logged-in user's details into a token made
 * by TokenHandler with app.token.secret and stores that token in the SSO cookie. It then redirects
 * to the service context root built once from cas.service.host and cas.service.context. The cookie
 * written here is what StatelessSecurityContextRepository and StatelessAuthenticationFilter read
 * to restore the login on later requests.
 */
package si.zennonex.security;

import util.DelimitedJoiner;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.bind.DatatypeConverter;

import org.springframework.core.env.Environment;
import org.springframework.security.cas.authentication.CasAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.authentication.SimpleUrlAuthenticationSuccessHandler;

import si.zennonex.app.Settings;

import org.apache.log4j.Logger;

public class ZennonexCasSuccessHandler extends SimpleUrlAuthenticationSuccessHandler {

    private static final char DOT = '.';
    private static final Logger log = Logger.getLogger(ZennonexCasSuccessHandler.class);

    /**
     * Used both in the redirect URL and, prefixed with a dot, as the cookie domain.
     */
    private String host;
    /**
     * Used both in the redirect URL and as the cookie path.
     */
    private String context;
    private String redirectUrl;
    private byte[] tokenSecret;

    public ZennonexCasSuccessHandler(Environment env) {
        host = env.getProperty("cas.service.host");
        context = env.getProperty("cas.service.context");
        StringBuilder src = new StringBuilder("https://");
        src.append(host);
        redirectUrl = DelimitedJoiner.concat(context, "/", src);
        tokenSecret = DatatypeConverter.parseBase64Binary(env.getProperty("app.token.secret"));
    }

    private String getDomainFromHost(String host) {
        String res = host;
        int indexOfFirstDot = host.indexOf(DOT);
        int indexOfLastDot = host.lastIndexOf(DOT);
        if (indexOfFirstDot != indexOfLastDot) {
            res = DelimitedJoiner.substringAfter(DOT, 1, host);
        }
        return res;
    }

    /**
     * Called when a user has been successfully authenticated.
     *
     * @param request the request which caused the successful authentication
     * @param response the response
     * @param authentication the Authentication object which was created during
     * the authentication process.
     *
     */
    @Override
    public void onAuthenticationSuccess(HttpServletRequest request,
            HttpServletResponse response, Authentication authentication)
            throws ServletException, IOException {
        // Reads the authentication from the security context rather than from the parameter. When
        // it is null, no cookie is written, but the redirect still happens. The cast assumes the
        // context holds a CasAuthenticationToken.
        if (SecurityContextHolder.getContext().getAuthentication() != null) {
            TokenHandler th = new TokenHandler(tokenSecret);
            CasAuthenticationToken token
                    = (CasAuthenticationToken) SecurityContextHolder.getContext().getAuthentication();
            ClientUserDetails cud = (ClientUserDetails) token.getUserDetails();
            // The expiry is in milliseconds: 1000*60*60*24*10 = 864,000,000, so it is ten days
            // from now.
            cud.setExpires(System.currentTimeMillis() + TokenAuthenticationService.TEN_DAYS);
            // The CAS credentials are kept in the details so the token rebuilt from the cookie can
            // pass them back through getCasCredentials.
            cud.setCasCredentials(token.getCredentials());
            // preToJson runs before the token is created and postToJson runs after it, bracketing
            // serialization of the details.
            cud.preToJson();
            String jwt = th.createTokenForUser(cud);
            Cookie zennonexSsoCookie = new Cookie(Settings.SSO_TOKEN_NAME, jwt);
            // The leading dot sends the cookie to the host and its subdomains; the path limits it
            // to requests under the service context.
            zennonexSsoCookie.setDomain(DOT + host);
            zennonexSsoCookie.setPath(context);
            cud.postToJson();
            response.addCookie(zennonexSsoCookie);
        }

        // use the configured redirect strategy
        getRedirectStrategy().sendRedirect(request, response, redirectUrl);
    }

}
