/*
 * Each instance generates a fresh 2048-bit RSA key and a self-signed certificate for the given tax
 * number, and packs both into a PKCS12 protected by the fixed PASSWORD. That one certificate is
 * then offered in two shapes: row() gives the columns of the cert table, and certInfo() gives a
 * Cert object. Both shapes carry the same serial, subject and issuer, so a database row and
 * BlagajnaPos.certInfo made from one instance describe the same key.
 */
package zennonex.si.spletsispos.furs;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import si.zennonex.blagajna.model.Cert;

/** A register's certificate made by the test: an RSA key and its certificate in a PKCS12. */
public final class RegisterCert {
    public static final String PASSWORD = "register";
    public final KeyPair keys;
    public final X509Certificate cert;
    public final byte[] p12;

    public RegisterCert(String taxNumber) throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        keys = gen.generateKeyPair();
        // The same name serves as subject and issuer, and the certificate is signed with its own
        // private key.
        X500Name name = new X500Name("CN=BLAGAJNA TEST,SERIALNUMBER=" + taxNumber + ",O=Test,C=SI");
        long now = System.currentTimeMillis();
        // The serial is the creation time in milliseconds; the certificate is valid from one day
        // (86400000 ms) before creation until 365 days after.
        cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name,
                BigInteger.valueOf(now), new Date(now - 86400000L), new Date(now + 86400000L * 365), name, keys.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
        KeyStore ks = KeyStore.getInstance("PKCS12");
        // load(null, null) initialises an empty keystore, which is needed before any entry can be
        // set.
        ks.load(null, null);
        // The key entry and the stored file share PASSWORD, under the alias "register".
        ks.setKeyEntry("register", keys.getPrivate(), PASSWORD.toCharArray(), new X509Certificate[]{cert});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ks.store(out, PASSWORD.toCharArray());
        p12 = out.toByteArray();
    }

    /** The certificate as the sync writes it into the register's cert table, a test certificate. */
    public android.content.ContentValues row() {
        android.content.ContentValues row = new android.content.ContentValues();
        row.put("data", p12);
        row.put("password", PASSWORD);
        row.put("test_cert", 1);
        // The serial is stored as decimal text and the names in X500Principal's default format,
        // exactly as certInfo() sets them.
        row.put("cert_serial", cert.getSerialNumber().toString());
        row.put("cert_subject_name", cert.getSubjectX500Principal().getName());
        row.put("cert_issuer_name", cert.getIssuerX500Principal().getName());
        return row;
    }

    /** The certificate as the sync leaves it for the register (BlagajnaPos.certInfo), a test certificate. */
    public Cert certInfo() {
        Cert info = new Cert();
        info.setData(p12);
        info.setPassword(PASSWORD);
        info.setTestCert(1);
        info.setCertSerial(cert.getSerialNumber().toString());
        info.setCertSubjectName(cert.getSubjectX500Principal().getName());
        info.setCertIssuerName(cert.getIssuerX500Principal().getName());
        return info;
    }
}
