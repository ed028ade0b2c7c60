package si.zennonex.blagajna.webapp.util;

/**
 * Where ValuREST reaches the VALU system and the certificates it uses there.
 */
public interface IValuSettings {

    /** Base URL of the VALU REST API, e.g. https://host/api. */
    String getValuHost();

    /** Class path resource of the CA certificate (PKCS7) of the VALU server, or null for the platform trust store. */
    String getSslCaCertResourcePath();

    /** Class path resource of the default client certificate (PKCS12) used to register a terminal. */
    String getDefaultCertResourcePath();

    String getDefaultCertPass();
}
