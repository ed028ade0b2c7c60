/*
 * Turns a ticket XML document into printer calls. printTicket runs a SAX parse with this object as
 * handler, and startElement and endElement track whether parsing is inside a ticket element.
 * Inside one, they send lines, text, barcodes and images to the DevicePrinter chosen by the
 * ticket's printer attribute. Character data is buffered only between the start and end of an
 * element that sets up the text buffer, and each end tag consumes and clears it. Images and QR
 * payloads do not come from the XML; the caller must supply them through the setters before
 * parsing, and a tag naming an unset image prints nothing. Printer settings such as support for
 * accented letters come from the app's shared preferences.
 */
package zennonex.si.spletsispos.escposparser;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.collections.map.HashedMap;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import zennonex.si.spletsispos.app.AppBO;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.escpos.DevicePrinter;
import zennonex.si.spletsispos.escpos.DeviceTicket;

public class TicketParser extends DefaultHandler {

    /**
     * Shared by all instances and created on the first printTicket call; every later parse reuses
     * it.
     */
    private static SAXParser m_sp;

    // Constantes
    private static final int OUTPUT_NONE = 0;
    /**
     * Only OUTPUT_NONE and OUTPUT_TICKET are ever assigned here; the display and fiscal states are
     * matched in the switches but do nothing.
     */
    private static final int OUTPUT_DISPLAY = 1;
    private static final int OUTPUT_TICKET = 2;
    private static final int OUTPUT_FISCAL = 3;
    /**
     * Looks up printers by id; each ticket or opendrawer element fetches its printer from here.
     */
    private DeviceTicket m_printer;

    // Procesando el documento
    private StringBuilder text;

    /**
     * Settings of the open text element, stored at its start tag and used at its end tag.
     */
    private int m_iTextStyle;
    private int m_iTextAlign;
    private int m_iTextLength;
    /**
     * Attributes of the open barcode element, kept until its end tag passes them to printBarCode.
     */
    private String bctype;
    private String bcposition;
    private StringBuffer m_sVisorLine;
    private String m_sVisorLine1;
    private String m_sVisorLine2;
    /**
     * OUTPUT_NONE between tickets and OUTPUT_TICKET inside one; both SAX callbacks switch on this
     * value.
     */
    private int m_iOutputType;
    /**
     * Printer of the ticket being parsed; it is null outside a ticket.
     */
    private DevicePrinter m_oOutputPrinter;
    private int attribute3;
    private double m_dValue1;
    private double m_dValue2;
    
    /**
     * The type attribute of the last image element; only the value hub3Pdf417 leads to any
     * printing.
     */
    private String imageMapType;
    /**
     * Images and QR payloads from the caller; each one stays set across parses until it is
     * replaced.
     */
    private Bitmap imagelogo;
    private Bitmap barcodeZOI;
    private String upnCodeQrCode;
    private Bitmap upnQrCode;
    private String zoiCodeForQrCode;
    private Bitmap contactlessPayLogo;
    private String upnPdf417Code;
    private SharedPreferences preferences;
    

    /**
     * Pairs with replacementStr by index: the letter at index i becomes the plain letter at index
     * i when the printer lacks these characters. Both arrays must keep the same length.
     */
    String [] patternStr = { "\u010C", "\u010D", "\u0160", "\u0161", "\u0106", "\u0107", "\u0110","\u0111", "\u017D", "\u017E" };
    String [] replacementStr = { "C", "c", "S", "s", "C", "c", "D", "d", "Z", "z" };
    /**
     * Refreshed from preferences at construction and again at every text end tag.
     */
    boolean imaPrinterSumnike = false;
    /**
     * Characters per line from the pref_tisk_st_znakov preference, 32 when unset.
     */
    int znakovNaVrstico=32;
    
    /**
     * Only read by this class; its entries come from whoever holds the map returned by
     * getBitmapMap.
     */
    private Map<String, Bitmap> bitmapMap = new HashedMap();
    
    /**
     * Create the ticket parser object
     * @param printer
     */
    public TicketParser(DeviceTicket printer) {
        m_printer = printer;
        // Settings are read once here; a later preference change reaches imaPrinterSumnike at the
        // next text end tag, but not znakovNaVrstico.
        preferences = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext());
        boolean ima_sumnike = preferences.getBoolean("pref_tisk_ima_sumnike", true);
        imaPrinterSumnike = ima_sumnike;
        
        String stZnakov = preferences.getString("pref_tisk_st_znakov", "32");
        // Integer.parseInt throws NumberFormatException here if the stored value is not a number,
        // unlike the parseInt helper below.
        znakovNaVrstico = Integer.parseInt(stZnakov);
        
        String bluetoothVrstaTiskalnika = preferences.getString("pref_tisk_vrsta_tiskalnika", null);
        String model = android.os.Build.MODEL;
        // The printerZ100OrSimilar path in endElement is used only when the preference names this
        // printer kind and the device model is one of the three listed, compared
        // case-insensitively.
        if ("KnowDevice".equals(bluetoothVrstaTiskalnika) 
                && ("Z100".equalsIgnoreCase(model) || "Z92".equalsIgnoreCase(model) || "Z108".equalsIgnoreCase(model))) {
        	printerZ100OrSimilar = true;
        }
    }
    
    /**
     * Falls back to dValue when the text is not a number; for example, "abc" gives dValue.
     */
    private double parseDouble(String sValue, double dValue) {

        try {
            return Double.parseDouble(sValue);
        } catch (NumberFormatException eNF) {
            return dValue;
        }
    }
    private double parseDouble(String sValue) {

        return parseDouble(sValue, 0.0);
    }

    /**
     * Integer.parseInt also throws NumberFormatException for null, so a missing attribute yields
     * iValue; for example, a text element without length gets 0, which means no fixed width.
     */
    private int parseInt(String sValue, int iValue) {

        try {
            return Integer.parseInt(sValue);
        } catch (NumberFormatException eNF) {
            return iValue;
        }
    }

    private int parseInt(String sValue) {
        return parseInt(sValue, 0);
    }

    /**
     * Treats null and empty alike, so printer="" and a missing printer attribute both select
     * printer "1".
     */
    private String readString(String sValue, String sDefault) {
        return (sValue == null || sValue.equals("")) ? sDefault : sValue;
    }

    /**
     * Answers every external entity or DTD with empty input, so the parse reads no file or network
     * source for them.
     */
    @Override
    public InputSource resolveEntity(String publicId, String systemId) throws IOException, SAXException {
        // External entities are never loaded
        return new InputSource(new StringReader(""));
    }

    /**
     * Resets per-document state so a reused handler starts outside any ticket; the image fields
     * and bitmapMap are kept.
     */
    @Override
    public void startDocument() throws SAXException {

        text = null;
        bctype = null;
        bcposition = null;
        m_sVisorLine = null;
        m_sVisorLine1 = null;
        m_sVisorLine2 = null;

        // Nada que mostrar en pantalla aun.
        m_iOutputType = OUTPUT_NONE;
        m_oOutputPrinter = null;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // SAX may split one run of text over several calls, so the pieces are appended; nothing is
        // kept while the buffer is null.
        if (text != null) {
            text.append(ch, start, length);
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

        // Outside a ticket, only opendrawer and ticket are acted on, and all other tags are
        // ignored.
        switch (m_iOutputType) {
            case OUTPUT_NONE:
                if ("opendrawer".equals(qName)) {
                    // Opens the drawer immediately, without needing a ticket element.
                    DevicePrinter p = m_printer.getDevicePrinter(readString(attributes.getValue("printer"), "1"));
                    p.openDrawer();
                } else if ("ticket".equals(qName)) {
                    // iniciamos el ticket...
                    m_iOutputType = OUTPUT_TICKET;
                    m_oOutputPrinter = m_printer.getDevicePrinter(readString(attributes.getValue("printer"), "1"));
                    // The IOException is wrapped with the message "IOException", which printTicket
                    // checks to report a write error rather than an XML error.
                    try {
                        m_oOutputPrinter.beginReceipt();
                    } catch (IOException e) {
                        throw new SAXException("IOException", e);
                    }
                }
                break;
            case OUTPUT_TICKET:
                // The image's inner text is buffered but never printed; only the type attribute
                // decides what gets printed.
                if ("image".equals(qName)) {
                	imageMapType = attributes.getValue("type");
                    text = new StringBuilder();
                } else if ("imagelogo".equals(qName)) {
                    text = new StringBuilder();
                } else if ("barcode".equals(qName)) {
                    text = new StringBuilder();
                    bctype = attributes.getValue("type");
                    bcposition = attributes.getValue("position");
                } else if ("line".equals(qName)) {
                    // A missing or non-numeric size gives beginLine(0).
                    m_oOutputPrinter.beginLine(parseInt(attributes.getValue("size")));
                } else if ("text".equals(qName)) {
                    text = new StringBuilder();
                    // bit 1: bold, bit 2: underline
                    m_iTextStyle =
                            ("true".equals(attributes.getValue("bold"))
                            ? 1
                            : 0)
                            | ("true".equals(attributes.getValue("underline"))
                            ? 2
                            : 0);
                    // 0: left, 1: right, 2: center
                    String sAlign = attributes.getValue("align");
                    // An unknown or missing align value falls back to left.
                    if ("right".equals(sAlign)) {
                        m_iTextAlign = 1;
                    } else if ("center".equals(sAlign)) {
                        m_iTextAlign = 2;
                    } else {
                        m_iTextAlign = 0;
                    }
                    // Zero means no fixed width: endElement then prints unpadded text and passes
                    // the alignment on to the printer.
                    m_iTextLength = parseInt(attributes.getValue("length"));
                }
                break;
            case OUTPUT_DISPLAY:
            case OUTPUT_FISCAL:
                break;
        }
    }

    /**
     * Returns the live map, so entries a caller puts into it are seen at the next image end tag.
     */
    public Map<String, Bitmap> getBitmapMap() {
		return bitmapMap;
	}

	@Override
    public void endElement(String uri, String localName, String qName) throws SAXException {

        // End tags print only inside a ticket; in every other state they are ignored.
        switch (m_iOutputType) {
            case OUTPUT_TICKET:
                if ("image".equals(qName)) {
                    try { 
                    	// Prints only when the type is hub3Pdf417 and the map holds that key; a
                    	// failure here is logged and parsing continues.
                    	if ("hub3Pdf417".equals(imageMapType) && bitmapMap.containsKey("hub3Pdf417")) {
                    		m_oOutputPrinter.printNamedImage("hub3Pdf417", bitmapMap.get("hub3Pdf417"));
                    	}
                    } catch (Exception e) {
                        Log.e("TicketParser", "hub3Pdf417", e);
                    }
                    // Clearing the buffer stops character data after this element from being
                    // collected.
                    text = null;
                } else if ("imagelogo".equals(qName)) {
               	    if (imagelogo != null) {
               	    	m_oOutputPrinter.printImage(imagelogo);
               	    }
                } else if ("barcodeZOI".equals(qName)) {
               	    if (barcodeZOI != null) {
               	    	// For printerZ100OrSimilar, pref_z100_qrcode_by_sdk chooses between a QR
               	    	// code drawn from the string (level M, size 5) and the bitmap. Other
               	    	// printers get both, bitmap first.
               	    	if (printerZ100OrSimilar) {
               	    		if (AppBO.preferences.getBoolean("pref_z100_qrcode_by_sdk", false)) {
               	           		m_oOutputPrinter.printQrCode(zoiCodeForQrCode, "M", 5);
               	    		} else {
               	    		    m_oOutputPrinter.printImage(barcodeZOI);
               	    		}
               	    	} else {
               	    	    m_oOutputPrinter.printImage(barcodeZOI);
               	    	    m_oOutputPrinter.printQrCode(zoiCodeForQrCode, "M", 5);
               	    	}
               	    }
                } else if ("upnQrCode".equals(qName)) {
               	    // Makes the same choice as for the ZOI code, using the UPN bitmap and payload.
               	    if (upnQrCode != null) {
               	    	if (printerZ100OrSimilar) {
               	    		if (AppBO.preferences.getBoolean("pref_z100_qrcode_by_sdk", false)) {
               	           		m_oOutputPrinter.printQrCode(upnCodeQrCode, "M", 5);
               	    		} else {
               	    		    m_oOutputPrinter.printImage(upnQrCode);
               	    		}
               	    	} else {
               	    	    m_oOutputPrinter.printImage(upnQrCode);
               	    	    m_oOutputPrinter.printQrCode(upnCodeQrCode, "M", 5);
               	    	}
               	    }
                } else if ("contactlessPayLogo".equals(qName)) {
                    if (contactlessPayLogo != null) {
                    	m_oOutputPrinter.printImage(contactlessPayLogo);
                    }
                } else if ("barcode".equals(qName)) {
                    // Uses the type and position from the start tag, with the buffered text as the
                    // barcode data.
                    m_oOutputPrinter.printBarCode(bctype, bcposition, text.toString());
                    text = null;
                } else if ("text".equals(qName)) {
                    // The buffer can be null here if a nested element such as barcode has already
                    // cleared it; an empty string is then printed.
                    if (text == null) {
                    	text = new StringBuilder();
                    }	
                    String printText = text.toString();
                    // Read at every text element, so a preference change takes effect without
                    // building a new parser.
                    boolean ima_sumnike = preferences.getBoolean("pref_tisk_ima_sumnike", true);
                    imaPrinterSumnike = ima_sumnike;
                    // Each replacement runs on the result of the previous one; every pattern is a
                    // single letter, so no regex metacharacters are involved.
                    if (!ima_sumnike) {
                        for (int i=0; i<patternStr.length; i++) {
                        	Pattern pattern = Pattern.compile(patternStr[i]);
                            Matcher matcher = pattern.matcher(printText);
                            printText = matcher.replaceAll(replacementStr[i]);
                        }
                    }
                    // With a fixed length, the text is padded here by DeviceTicket's helper for
                    // the chosen alignment and then sent with alignment 0.
                    if (m_iTextLength > 0) {
                        switch (m_iTextAlign) {
                            case 1:
                                m_oOutputPrinter.printText(m_iTextStyle, 0, DeviceTicket.alignRight(printText, m_iTextLength));
                                break;
                            case 2:
                                m_oOutputPrinter.printText(m_iTextStyle, 0, DeviceTicket.alignCenter(printText, m_iTextLength));
                                break;
                            case 0:
                            default:
                                m_oOutputPrinter.printText(m_iTextStyle, 0, DeviceTicket.alignLeft(printText, m_iTextLength));
                                break;
                        }
                    } else {
                        // Without a length, the alignment code goes to the printer unchanged: 0
                        // left, 1 right, 2 center.
                        m_oOutputPrinter.printText(m_iTextStyle, m_iTextAlign, printText);
                    }
                    
                    text = null;
                } else if ("line".equals(qName)) {
                    m_oOutputPrinter.endLine();
                } else if ("ticket".equals(qName)) {
                    // Returns to the outside state, so a later ticket element in the same document
                    // opens a new receipt.
                    m_oOutputPrinter.endReceipt();
                    m_iOutputType = OUTPUT_NONE;
                    m_oOutputPrinter = null;
                }
                break;
                
            case OUTPUT_DISPLAY:
            case OUTPUT_NONE:
            case OUTPUT_FISCAL:
                break;
        }
    }

    @Override
    public void endDocument() throws SAXException {
    }

    public void printTicket(String sTicket) throws TicketPrinterException {
        // Wraps the string so it follows the same parse path as a Reader.
        printTicket(new StringReader(sTicket));
    }

	public void printTicket(Reader reader) throws TicketPrinterException {
        try {

            // Built once and kept in the static field; later calls reuse it.
            if (m_sp == null) {
                SAXParserFactory spf = SAXParserFactory.newInstance();
                m_sp = spf.newSAXParser();
            }
            // The parse drives the callbacks above, so all printing happens during this call.
            m_sp.parse(new InputSource(reader), this);
        } catch (ParserConfigurationException e) {
            throw new TicketPrinterException("exception.parserconfig", e);
        } catch (SAXException e) {
            // Write failures are recognised by the message set in startElement; any other SAX
            // error is reported as a bad XML file.
            if ("IOException".equals(e.getMessage())) {
                throw new TicketPrinterException("exception.write", e);
            } else {
                throw new TicketPrinterException("exception.xmlfile", e);
            }
        } catch (IOException e) {
            throw new TicketPrinterException("exception.iofile", e);
        }
    }

	public void setImagelogo(byte[] slogostr) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// decodeByteArray returns null for bytes it cannot decode, which leaves imagelogo null so
		// that imagelogo tags print nothing.
		imagelogo = BitmapFactory.decodeByteArray(slogostr, 0, slogostr.length);
	}

    public void setImagelogo(Bitmap logoBitmap) {
    	this.imagelogo = logoBitmap;
	}
    
	public void setBarcodeZOI(Bitmap zoiBitmap) {
		this.barcodeZOI = zoiBitmap;
	}
    
    public void setUpnQrCode(Bitmap upnQrBitmap) {
    	this.upnQrCode = upnQrBitmap;
	}
    
	public void setContactlessPayLogo(Bitmap contactlessPayLogoBitmap) {
		this.contactlessPayLogo = contactlessPayLogoBitmap;
	}
    
    public void setUpnCodeQrCode(String upnCode) {
		this.upnCodeQrCode = upnCode;
	}
    
    public void setZoiCodeForQrCode(String zoiCode) {
		this.zoiCodeForQrCode = zoiCode;
	}
    
    public void setUpnPdf417Code(String upnPdf417Code) {
		this.upnPdf417Code = upnPdf417Code;
	}
    
    /**
     * Set only in the constructor; it selects the QR printing path in endElement.
     */
    private boolean printerZ100OrSimilar = false;
}
