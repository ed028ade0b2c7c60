/*
 * Hostname verifier that passes every check to the platform default verifier through
 * SsoZennonexLoginBuilder.acceptHostname.
 */
package zennonex.si.spletsispos.ws;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public final class TrustAllHostnameVerifier implements HostnameVerifier {
    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return SsoZennonexLoginBuilder.acceptHostname(hostname, session);
    }
}
