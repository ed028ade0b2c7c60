/*
 * Command-line exercise of invoice confirmation: it builds one sample InvoiceRequest with header,
 * identifier, amounts, VAT and a protected ID from Zoi, prints its Jackson JSON, then sends it
 * through one FursClientREST and an echo request through a second client. Both clients target the
 * TEST environment with the same certificate files.
 */
package zennonex.si.spletsispos.furs.davcnopotrjevanje;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;

import zennonex.si.spletsispos.furs.json.beans.GlavaSporocila;
import zennonex.si.spletsispos.furs.json.beans.Invoice;
import zennonex.si.spletsispos.furs.json.beans.InvoiceIdentifier;
import zennonex.si.spletsispos.furs.json.beans.InvoiceRequest;
import zennonex.si.spletsispos.furs.json.beans.TaxesPerSeller;
import zennonex.si.spletsispos.furs.json.beans.VAT;

public class JsonBeanTest {
    /**
     * Used both as the invoice's tax number and to build the certificate file name
     * certs/10111239-1.p12.
     */
    private static Integer davcnaStevilkaZaveezanca = 10111239;
    private static Integer davcnaStevilkaSoftware = 51414660;
    public static void main(String args[])
     {
        System.out.println("--------------- PREMIČNI POSLOVNI PROSTOR -------------------------");
        
        System.out.println("--------------- RAČUN -------------------------");
        
        //Create InvoiceRequest
        InvoiceRequest irequest = new InvoiceRequest();
        GlavaSporocila isporocilo = new GlavaSporocila();
        // A random UUID gives each run a distinct message identifier.
        isporocilo.setMessageId(UUID.randomUUID().toString());
        isporocilo.setDatumPosiljanja(new Date());
        Invoice invoice1 = new Invoice();
        invoice1.setDavcnaStevilka(davcnaStevilkaZaveezanca);
        invoice1.setIssueDateTime(new Date());
        // The numbering structure is set to "B" together with the premise, device and number
        // identifiers below.
        invoice1.setNumberingStructure("B");
        InvoiceIdentifier invoiceIdentifier = new InvoiceIdentifier(); 
        invoiceIdentifier.setBusinessPremiseID("MOBI1");
        invoiceIdentifier.setElectronicDeviceID("NAPRAVA1");
        invoiceIdentifier.setInvoiceNumber("5");
        invoice1.setInvoiceIdentifier(invoiceIdentifier);
        // The totals match the VAT line: taxable 12.40 plus tax 2.73 gives 15.13.
        BigDecimal invoiceAmount = new BigDecimal("15.13");
        invoice1.setInvoiceAmount(invoiceAmount);
        BigDecimal paymentAmount = new BigDecimal("15.13");
        invoice1.setPaymentAmount(paymentAmount);
        TaxesPerSeller taxSeller[] = new TaxesPerSeller[1];
        taxSeller[0] = new TaxesPerSeller();
        ArrayList<VAT> vats = new ArrayList<>();
        VAT vat = new VAT(); 
        // At 22.00 percent, 12.40 times 0.22 is 2.728, stated here rounded to 2.73.
        vat.setTaxRate(new BigDecimal("22.00"));
        vat.setTaxableAmount(new BigDecimal("12.40"));
        vat.setTaxAmount(new BigDecimal("2.73"));
        vats.add(vat);
        taxSeller[0].setVats(vats);
        invoice1.setTaxesPerSeller(taxSeller);
        invoice1.setOperatorTaxNumber(12345678);
        // generateZoi combines tax number, issue time formatted dd.MM.yyyy HH:mm:ss, invoice
        // number, premise, device and amount, signs that text with SHA256withRSA using the first
        // key found in the PKCS12 store, and returns the MD5 hex of the signature.
        Zoi zion = new Zoi();
        String zoi = zion.generateZoi(davcnaStevilkaZaveezanca.toString(), invoiceIdentifier.getInvoiceNumber(), 
                invoiceIdentifier.getBusinessPremiseID(), invoiceIdentifier.getElectronicDeviceID(), 
                invoice1.getInvoiceAmount(), invoice1.getIssueDateTime(), null, null);
        invoice1.setProtectedID(zoi);
        irequest.setGlavaSporocila(isporocilo);
        irequest.setInvoice(invoice1);
        // Same single root key wrapper that FursSporocilo.createRacun uses, so the printed JSON
        // resembles the signed payload.
        HashMap<String, Object> hMapInvoiceRequest = new HashMap<>();
        hMapInvoiceRequest.put("InvoiceRequest", irequest);
        //Generiramo json iz Java Beana
        ObjectMapper mapper = new ObjectMapper();        		
	// Matches the mapper settings in FursSporocilo: empty beans become {} and null fields are
	// omitted.
	mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
	mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
	
        //object to JSON Writer/Processor
        ObjectWriter ow = mapper.writer().withDefaultPrettyPrinter();
        //serializacija -> generiranje JSON stringa 
        String json;
        try {
            // Printing happens only on success; a serialization error is printed and the run
            // continues to sending.
            json = ow.writeValueAsString(hMapInvoiceRequest);
            System.out.println(json);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        // Arguments are environment, client PKCS12 path, its password and two certificate files
        // for the server side.
        FursClientREST posiljatelj = new FursClientREST(FursClientREST.Okolje.TEST, "certs/"+davcnaStevilkaZaveezanca.toString()+"-1.p12", "<KEYSTORE_PASSWORD>", "certs/test-tls.cer", "certs/sitest-ca.cer");
        try {
            // Sends the bean itself; any JSONException is printed and does not stop the echo call
            // below.
            posiljatelj.posljiRacun(irequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        /*
         * FURS REST Echo
         */
        FursClientREST fursRestEcho = new FursClientREST(FursClientREST.Okolje.TEST, "certs/"+davcnaStevilkaZaveezanca.toString()+"-1.p12", "<KEYSTORE_PASSWORD>", "certs/test-tls.cer", "certs/sitest-ca.cer");
        // Uses a separate client instance to send the echo message.
        try {
            fursRestEcho.posljiEcho();
        } catch (JSONException e) {
            e.printStackTrace();
        }   
    }
}
