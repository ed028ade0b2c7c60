/*
 * Rebuilds the ZOI in the test from the same generated register key and compares it with
 * Zoi.generateZoi, then shows that the scale of the amount changes the result.
 */
package zennonex.si.spletsispos.furs.davcnopotrjevanje;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

import zennonex.si.spletsispos.furs.RegisterCert;

public class ZoiTest {

    /**
     * Tax number, 15, PP1 and BL1 are fixed; only the amount and the issue time vary.
     */
    private static String zoi(RegisterCert cert, String amount, Date issued) {
        return new Zoi().generateZoi("12345678", "15", "PP1", "BL1", new BigDecimal(amount), issued,
                new ByteArrayInputStream(cert.p12), RegisterCert.PASSWORD);
    }

    /** The ZOI is the MD5 (hex) of the register key's SHA256withRSA signature over the fields in order. */
    @Test
    public void zoiIsMd5OfSignedFields() throws Exception {
        RegisterCert cert = new RegisterCert("12345678");
        Date issued = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-03-01 10:13:32");

        Signature sig = Signature.getInstance("SHA256withRSA");
        sig.initSign(cert.keys.getPrivate());
        // The signed text joins, with no separators, 12345678, the issue time as dd.MM.yyyy
        // HH:mm:ss, then 15, PP1, BL1 and the amount 15.10.
        sig.update("1234567801.03.2026 10:13:3215PP1BL115.10".getBytes(StandardCharsets.UTF_8));
        // SHA256withRSA (PKCS#1 v1.5) signatures are deterministic, so signing here gives the same
        // bytes Zoi signs; %032x pads to 32 hex digits, keeping the leading zeros BigInteger
        // drops, so a digest starting with byte 0x0a prints as "0a...".
        String expected = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(sig.sign())));

        assertEquals(expected, zoi(cert, "15.10", issued));
        // the amount is written with its scale: 15.1 is another record than 15.10
        assertNotEquals(expected, zoi(cert, "15.1", issued));
    }
}
