/*
 * Loads the certificate files from classpath resources once, when the class is initialized, and
 * keeps them as static byte arrays that the getters return without copying. There are three pairs:
 * a test pair and two production pairs, each made of a public certificate and a trusted
 * certificate. All three trusted fields read the same resource, each in a separate read. Every
 * read goes through readContentIntoByteArray, so any field can be null if its read failed.
 */
package zennonex.si.spletsispos.lib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FursCertBuffer {

    // Test okolje

    private static byte[] publicCert;
    private static byte[] trustedCert;

    // Produkcija: 2023

    private static byte[] publicCertProdukcija;
    private static byte[] trustedCertProdukcija;

    // Produkcija: 2024

    private static byte[] publicCertProdukcija2020;
    private static byte[] trustedCertProdukcija2020;

    public static byte[] getPublicCert(){
        return publicCert;
    }

    public static byte[] getPublicCertProdukcija(){
        return publicCertProdukcija;
    }

    public static byte[] getPublicCertProdukcija2020(){
        return publicCertProdukcija2020;
    }

    public static byte[] getTrustedCert(){
        return trustedCert;
    }

    public static byte[] getTrustedCertProdukcija(){
        return trustedCertProdukcija;
    }

    public static byte[] getTrustedCertProdukcija2020(){
        return trustedCertProdukcija2020;
    }

    static {
        // Runs once, before any getter can return. If a resource is missing, getResourceAsStream
        // returns null and the read throws a NullPointerException that is not caught here, so
        // class initialization fails.
        FursCertBuffer.publicCert = FursCertBuffer.readContentIntoByteArray(FursCertBuffer.class.getResourceAsStream("/certs/blagajne-test.fu.gov.si.cer"));
        FursCertBuffer.trustedCert = FursCertBuffer.readContentIntoByteArray(FursCertBuffer.class.getResourceAsStream("/certs/sigov-ca2.xcert.cer"));

        FursCertBuffer.publicCertProdukcija = FursCertBuffer.readContentIntoByteArray(FursCertBuffer.class.getResourceAsStream("/certs/blagajne.fu.gov.si_2023.cer"));
        FursCertBuffer.trustedCertProdukcija = FursCertBuffer.readContentIntoByteArray(FursCertBuffer.class.getResourceAsStream("/certs/sigov-ca2.xcert.cer"));

        FursCertBuffer.publicCertProdukcija2020 = FursCertBuffer.readContentIntoByteArray(FursCertBuffer.class.getResourceAsStream("/certs/blagajne.fu.gov.si_2024.cer"));
        FursCertBuffer.trustedCertProdukcija2020 = FursCertBuffer.readContentIntoByteArray(FursCertBuffer.class.getResourceAsStream("/certs/sigov-ca2.xcert.cer"));
    }

    /**
     * Reads the stream to its end in 16 KiB chunks and always closes it. On an IOException it
     * prints the stack trace and returns null instead of a partial array.
     */
    private static byte[] readContentIntoByteArray(InputStream file){
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        byte[] byteBuffer = new byte[16384];
        byte[] b = null;
        int c;
        try {
            // read returns the count of bytes it actually filled, or -1 at end of stream, so only
            // the first c bytes of the buffer are copied.
            while ((c = file.read(byteBuffer, 0, byteBuffer.length)) != -1) {
                bao.write(byteBuffer, 0, c);
            }
            bao.flush();
            b = bao.toByteArray();
        }catch (IOException ex){
            ex.printStackTrace();
        }finally {
            try {
                file.close();
            }catch (IOException ex){
                ex.printStackTrace();
            }
        }

        return b;
    }

}
