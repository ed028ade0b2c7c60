/*
 * Loads an X.509 certificate from an in-memory PKCS#12 keystore through the BouncyCastle provider
 * and exposes its expiry date, raw or formatted as dd.MM.yyyy. The constructor keeps the
 * certificate of the first alias that yields a private key with the given password. Any failure is
 * reported through sendException and rethrown as a RuntimeException.
 */
package si.zennonex.blagajna;

import java.io.ByteArrayInputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

/*
 * Trivialna implementacija za branje externega digitalnega potrdila
 */
public class DigitalnoPotrdilo {
	
	private X509Certificate x509cert;
	private static final SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.US);

	public DigitalnoPotrdilo(ByteArrayInputStream bais, String geslo) {
		try {
			KeyStore keystore = KeyStore.getInstance("PKCS12", new BouncyCastleProvider());
			// The same password opens the keystore and, below, every private key entry.
			keystore.load(bais, geslo.toCharArray());
			String aliasName = null;
			Enumeration<String> aliasEnumeration = keystore.aliases();
			Key key = null;
			// Stops at the first alias whose key is non-null; entries holding only a certificate
			// return a null key and are passed over.
			while (aliasEnumeration.hasMoreElements()) {
				aliasName = aliasEnumeration.nextElement();
				key = keystore.getKey(aliasName, geslo.toCharArray());
				if (key != null) {
					break;
				}
			}
			if (key == null) {
				throw new RuntimeException("Certifikat je prazen oz. ne obstaja 'alias' in privatni kljuc");
			}
			Certificate certificate = keystore.getCertificate(aliasName);
			if (!(certificate instanceof X509Certificate)) {
				throw new RuntimeException("Certifikat ni tipa X509Certificate");
			}
			this.x509cert = (X509Certificate) certificate;
		} catch (Exception e) {
			SsoZennonexLoginBuilder.sendException(e, null, false, true);
			throw new RuntimeException("Certificate error: " + e.getMessage(), e);
		}
	}

	public X509Certificate getX509cert() {
		return x509cert;
	}

	public void setX509cert(X509Certificate x509cert) {
		this.x509cert = x509cert;
	}
	
	public Date veljaDo() {
		return x509cert.getNotAfter();
	}
	
	public String veljaDoPrettyPrint() {
		// SimpleDateFormat is not thread-safe and sdf is shared by all instances, so formatting
		// locks on it.
		synchronized (sdf) {
			return sdf.format(x509cert.getNotAfter());
		}
	}
}
