/*
 * Looks up a company from a search string through a SOAP web service and maps the reply into a
 * SoapPodjetje bean. izvediPoizvedbo builds the request with createSOAPRequest, posts it to the
 * fixed endpoint and hands the reply to parseSOAPResponse. That method cuts the result fragment
 * out of the serialized envelope as text, parses it and reads the fields by XPath. A failure at
 * any step yields null instead of an exception.
 */
package si.zennonex.utils;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import si.zennonex.bean.SoapPodjetje;

public class SOAPPodjetjeInfo 
{
	/**
	 * Endpoint that every request is posted to.
	 */
	private static String url = "http://ddv.inetis.com/Iskalnik.asmx";

    private SOAPMessage createSOAPRequest( String query ) throws Exception
    {
        MessageFactory messageFactory = MessageFactory.newInstance();
        SOAPMessage soapMessage = messageFactory.createMessage();
        SOAPPart soapPart = soapMessage.getSOAPPart();

        SOAPEnvelope envelope = soapPart.getEnvelope();
        envelope.setPrefix("x");
        envelope.addNamespaceDeclaration("ddv", "http://ddv.inetis.com/");

        SOAPBody soapBody = envelope.getBody();
        // The body becomes <ddv:Isci><ddv:iskalni_niz>query</ddv:iskalni_niz></ddv:Isci>; the
        // SOAPAction header below names the same operation.
        SOAPElement soapBodyElem = soapBody.addChildElement("Isci", "ddv");
        SOAPElement soapBodyElem1 = soapBodyElem.addChildElement("iskalni_niz", "ddv");
        soapBodyElem1.addTextNode(query);

        MimeHeaders headers = soapMessage.getMimeHeaders(); 
        headers.addHeader("SOAPAction", "http://ddv.inetis.com/Isci");

        // saveChanges writes the headers and content into the message before it is sent.
        soapMessage.saveChanges();
        return soapMessage;
    }
    
    public static void main( String[] args) 
    {
    	// Runs one lookup with a fixed number and discards the result.
    	int davcna = 12345678;
    	new SOAPPodjetjeInfo().izvediPoizvedbo(String.valueOf( davcna ));
    }
    
    private SoapPodjetje parseSOAPResponse(SOAPMessage soapResponse) throws Exception 
    {
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        Transformer transformer = transformerFactory.newTransformer();
        Source sourceContent = soapResponse.getSOAPPart().getContent();
        
        StringWriter writer = new StringWriter();
        final StreamResult result = new StreamResult(writer);
        transformer.transform(sourceContent, result);
        // The envelope is turned into a string so the result can be cut out by plain text search;
        // the attribute names xsi:type and xsi:nil are replaced with "name" first.
        String raw = writer.toString().replaceAll("xsi:type", "name").replaceAll("xsi:nil", "name");
        
        // Only the first IsciResult element counts; unless both its opening and closing tags are
        // found, the method returns null.
        int bn = raw.indexOf("<IsciResult>");
        
        if(bn!=-1) {
        	int en = raw.indexOf("</IsciResult>");
        	if(en!=-1) {
        		bn += "<IsciResult>".length();
        		
            	String sub = raw.substring(bn, en);
            	
            	InputSource rw = new InputSource(new StringReader(sub));
            	
            	DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            	// the response comes from a remote service, so DOCTYPE declarations are refused
            	dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            	DocumentBuilder db = dbf.newDocumentBuilder();
            	    
            	Document doc = db.parse(rw);
            	 final XPath xpath = XPathFactory.newInstance().newXPath();
            	    
            	 // The XPath paths expect the fragment's root element to be anyType; a missing
            	 // element evaluates to an empty string, not null.
            	 String davcna 	= xpath.evaluate("/anyType/xmlDavcnaStevilka", doc);
            	 String naziv 	= xpath.evaluate("/anyType/xmlNaziv", doc);
            	 String naslov 	= xpath.evaluate("/anyType/xmlNaslov", doc);
            	 String zavezanec = xpath.evaluate("/anyType/xmlZavezanecZaDDV", doc);
            	 
            	 // The address is read as "street, postcode post": for "Glavna 1, 1000 Mesto", nas
            	 // is "Glavna 1", postna "1000" and posta "Mesto". Without a comma, or a space
            	 // after it, this throws and the caller returns null.
            	 String[] sp = naslov.split(",");
            	 String nas 	= sp[0].trim(); 
            	 String postnaIn = sp[1].trim();
            	 int s 			= postnaIn.indexOf(' ');
            	 String postna 	= postnaIn.substring(0, s);
            	 String posta 	= postnaIn.substring(s+1);
            	 SoapPodjetje spodj = new SoapPodjetje();
            	 spodj.setDavcnaStevilka(davcna);
            	 spodj.setNaziv(naziv);
            	 spodj.setNaslov( nas );
            	 spodj.setPosta( posta );
            	 spodj.setPostnaSt( postna );
            	 // Only the exact text "true" sets the flag; any other value, or a missing
            	 // element, gives false.
            	 spodj.setJeZavezanecZaDdv( "true".equals(zavezanec) );
            	 return spodj;
        	}
        }
        return null;
    }
    
    public SoapPodjetje izvediPoizvedbo(String taxnumber)
    {
    	SOAPConnection soapConnection = null;
    	try {          
             // Any exception from building, sending or parsing is swallowed and the method returns
             // null; the connection is closed in finally either way.
             SOAPConnectionFactory soapConnectionFactory = SOAPConnectionFactory.newInstance();
             soapConnection = soapConnectionFactory.createConnection();
             SOAPMessage soapResponse = soapConnection.call( createSOAPRequest( taxnumber ), url );

             return parseSOAPResponse(soapResponse);
         } catch (Exception e) { 
         } finally {
        	 try {
        		 if(soapConnection!=null) soapConnection.close();
        	 } catch (SOAPException e) {       		 
        	 }
         }
     	return null;
    }
}
