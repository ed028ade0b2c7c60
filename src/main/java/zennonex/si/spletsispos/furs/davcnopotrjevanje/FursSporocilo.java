/*
 * Builds the request bodies sent to the fiscal verification service: a plain echo JSON message,
 * and signed business-premise and invoice messages. Each signed builder fills a JWS header with
 * RS256 and the certificate subject, issuer and serial, serializes the request bean under one root
 * key with Jackson, then passes the JSON to createJws to sign it with the private key. The compact
 * JWS is returned inside a {"token": ...} JSON string. The overloads taking a FursClientREST read
 * the certificate fields and key from that client and delegate. Serialization or signing failures
 * are logged and turn into a null return, so callers must check for null.
 */
package zennonex.si.spletsispos.furs.davcnopotrjevanje;

import util.DelimitedJoiner;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import org.apache.commons.codec.binary.Base64;
import java.security.PrivateKey;
import java.util.HashMap;

import org.jose4j.jws.JsonWebSignature;

import zennonex.si.spletsispos.furs.json.beans.BusinessPremiseRequest;
import zennonex.si.spletsispos.furs.json.beans.InvoiceRequest;

import org.jose4j.lang.JoseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FursSporocilo {
    /**
     * Shared by all static methods to log serialization and signing failures before they return
     * null.
     */
    private static final Logger log = LoggerFactory.getLogger(FursSporocilo.class);
    
    /**
     * Decodes the Base64 text with commons-codec, then reads the bytes as UTF-8 through
     * newStringUtf8; a null encoded argument fails with a NullPointerException at getBytes.
     */
    public static String base64UrlDecode(String encoded) {
        return newStringUtf8(Base64.decodeBase64(encoded.getBytes()));
    }

    /**
     * Produces {"EchoRequest":"furs echo"}; the single-entry map needs no key ordering, and a
     * Jackson failure is logged and gives null.
     */
    public static String createEchoRequest() {
        HashMap<String, Object> hMapEcho = new HashMap<>();
        hMapEcho.put("EchoRequest", "furs echo");

        ObjectWriter ow = new ObjectMapper().writer();
        String json = null;
        try {
            json = ow.writeValueAsString(hMapEcho);
        } catch (JsonProcessingException ex) {
            log.error("Napaka pri kreiranju ECHO sporočila", ex);
        }
        return json;
    }

    /**
     * Signs the payload and returns compact JWS text in header.payload.signature form.
     */
    private static String createJws(JsonWebSignature builder, String jsonMessage, PrivateKey privateKey) throws JoseException {
        // Mutates the caller's builder, so all header fields must already be set; the header, this
        // payload and the signature are fixed together when getCompactSerialization runs.
        builder.setPayload(jsonMessage);
        builder.setKey(privateKey);

        // signs and serializes the header, payload and signature
        return builder.getCompactSerialization();
    }

    /**
     * Header fields are set before the payload because createJws signs and serializes in one step
     * and the header cannot be changed after that.
     */
    public static String createPoslovniProstor(String subjectName, String issuerName, String serial, PrivateKey privateKey, BusinessPremiseRequest businessPremiseRequest) {
        JsonWebSignature jwsBuilder = new JsonWebSignature();
        // RS256 means RSA with SHA-256, so privateKey must be an RSA key or createJws throws a
        // JoseException and this method returns null.
        jwsBuilder.setHeader("alg", "RS256");
        jwsBuilder.setHeader("typ", "JOSE");
        jwsBuilder.setHeader("cty", "application\\/json");
        jwsBuilder.setHeader("subject_name", subjectName);
        jwsBuilder.setHeader("issuer_name", issuerName);
        jwsBuilder.setHeader("serial", serial);

        //Payload - Place into JSON
        ObjectMapper mapper = new ObjectMapper();
        // With FAIL_ON_EMPTY_BEANS off, a bean with no serializable properties becomes {} instead
        // of throwing; NON_NULL leaves out every null field, so unset optional fields do not
        // appear in the payload.
        mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        // The pretty-printed whitespace becomes part of the signed payload bytes, so any change to
        // the writer changes the signature.
        ObjectWriter ow = mapper.writer().withDefaultPrettyPrinter();

        // Wrapping the bean under the root key gives a payload of the form
        // {"BusinessPremiseRequest": {...}}.
        HashMap<String, Object> hMapBusinessPremise = new HashMap<>();
        hMapBusinessPremise.put("BusinessPremiseRequest", businessPremiseRequest);

        String json = null;
        try {
            json = ow.writeValueAsString(hMapBusinessPremise);
        } catch (JsonProcessingException ex) {
            log.error("Napaka pri kreiranju PAYLOAD POSLOVNI PROSTOR sporočila", ex);
            // Returning here skips signing when no JSON could be produced.
            return null;
        }
        String poslovniProstorResponse = null;
        try {
            poslovniProstorResponse = createJws(jwsBuilder, json, privateKey);
        } catch (JoseException ex) {
            log.error("Napaka pri kreiranju PODPISA POSLOVNI PROSTOR sporočila", ex);
            return null;
        }
        // The compact JWS consists only of base64url characters and dots, so it can sit inside the
        // quoted JSON value without escaping.
        return DelimitedJoiner.join("{\"token\" : \"", poslovniProstorResponse, "\" }");
    }

    /**
     * Follows the same header, serialize, sign and wrap sequence as createPoslovniProstor,
     * differing only in the root key of the payload.
     */
    public static String createRacun(String subjectName, String issuerName, String serial, PrivateKey privateKey, InvoiceRequest invoiceRequest) {
        JsonWebSignature jwsBuilder = new JsonWebSignature();
        jwsBuilder.setHeader("alg", "RS256");
        jwsBuilder.setHeader("typ", "JOSE");
        jwsBuilder.setHeader("cty", "application\\/json");
        jwsBuilder.setHeader("subject_name", subjectName);
        jwsBuilder.setHeader("issuer_name", issuerName);
        jwsBuilder.setHeader("serial", serial);

        //Payload - Place into JSON
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        ObjectWriter ow = mapper.writer().withDefaultPrettyPrinter();

        HashMap<String, Object> hMapInvoiceRequest = new HashMap<>();
        // Gives a payload of the form {"InvoiceRequest": {...}}.
        hMapInvoiceRequest.put("InvoiceRequest", invoiceRequest);

        String json = null;
        try {
            json = ow.writeValueAsString(hMapInvoiceRequest);
        } catch (JsonProcessingException ex) {
            log.error("Napaka pri kreiranju PAYLOAD POSLOVNI PROSTOR sporočila", ex);
            return null;
        }
        String invoiceResponse = null;
        try {
            invoiceResponse = createJws(jwsBuilder, json, privateKey);
        } catch (JoseException ex) {
            log.error("Napaka pri kreiranju PODPISA POSLOVNI PROSTOR sporočila", ex);
            return null;
        }
        // The token is placed in the same {"token": ...} wrapper as the business-premise message.
        return DelimitedJoiner.join("{\"token\" : \"", invoiceResponse, "\" }");
    }

    /**
     * Null input gives null rather than an exception; the JVM always supports UTF-8, so the catch
     * branch is not expected to run.
     */
    private static String newStringUtf8(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException("", ex);
        }
    }

    private static String readJsonValidationSchema() {
        StringBuilder content = new StringBuilder();
        try {
            File file = new File("json_tests/FiscalVerificationSchema.json");
            InputStream in = new FileInputStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF8"));
            String line;
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
            reader.close();
        } catch (UnsupportedEncodingException e1) {
            System.out.println(e1.getMessage());
        } catch (IOException e2) {
            System.out.println(e2.getMessage());
        } catch (Exception e3) {
            System.out.println(e3.getMessage());
        }
        return content.toString();
    }
    /**
     * Convenience overload: takes subject, issuer, serial and private key from the client so the
     * caller need not extract them.
     */
    public static String createPoslovniProstor(FursClientREST client, BusinessPremiseRequest businessPremiseRequest) {
        return createPoslovniProstor(client.getCertSubjectName(), client.getCertIssuerName(), client.getCertSerial(), 
                client.getPrivateClientKey(), businessPremiseRequest);
    }
    /**
     * Convenience overload for invoices, taking the certificate fields and key from the client in
     * the same way.
     */
    public static String createRacun(FursClientREST client, InvoiceRequest invoiceRequest) {
        return createRacun(client.getCertSubjectName(), client.getCertIssuerName(), client.getCertSerial(), 
                client.getPrivateClientKey(), invoiceRequest);
    }
    
}
