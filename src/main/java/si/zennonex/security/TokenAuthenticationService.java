package si.zennonex.security;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.bind.DatatypeConverter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;

import si.zennonex.app.Settings;

/**
 * Implements authentication service using a token for authentication.
 */
@Service
public class TokenAuthenticationService {

    protected static final long TEN_DAYS = 1000 * 60 * 60 * 24 * 10; // 10 days.

    private final TokenHandler<ClientUserDetails> tokenHandler;

    @Autowired
    public TokenAuthenticationService(@Value("${app.token.secret}") String secret) {
        tokenHandler = new TokenHandler<>(DatatypeConverter.parseBase64Binary(secret));
    }

    /**
     * Add the token to the response header.
     *
     * @param response the response object.
     * @param authentication the authentication object.
     */
    public void addAuthentication(HttpServletResponse response, StatelessAuthentication authentication) {
        // We generate a token now.
        ClientUserDetails cud = authentication.getDetails();
        cud.setExpires(System.currentTimeMillis() + TEN_DAYS);
        cud.preToJson();
        response.addHeader(
                Settings.APP_TOKEN_NAME,
                tokenHandler.createTokenForUser(cud)
        );
        cud.postToJson();
    }

    /**
     * Get the authentication object based on the token found in the request header.
     *
     * @param request the request object
     * @return the authentication object
     */
    public Authentication getAuthentication(HttpServletRequest request) {
        final String token = request.getHeader(Settings.APP_TOKEN_NAME);
        if (token != null) {
            final ClientUserDetails cud = tokenHandler.parseUserFromToken(token, ClientUserDetails.class);
            if (cud != null) {
                cud.postFromJson();
                return new StatelessAuthentication(cud);
            }
        }
        return null;
    }

}
