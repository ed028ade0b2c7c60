/*
 * Builds and prints the POS documents: receipts, order tickets, own-use slips, stock lists, sales
 * reports, X and Z reports and payment tokens. Each print method reads the user's preferences and
 * picks an XML ticket template that matches the printer's column width. It fills a Velocity
 * ScriptEngine with variables, partly through shared helpers that add header, bank-transfer and
 * business-premise data, then evaluates the template and passes the text to the application's
 * TicketParser. Barcodes are rendered to Android bitmaps with ZXing and attached to the parser
 * before evaluation, so the template's placeholders can find them. Script and printer exceptions
 * are logged inside each print method, except in printOrderOnSecondaryPrint, which lets printer
 * exceptions reach its caller.
 */
package zennonex.si.spletsispos.print;

import static zennonex.si.spletsispos.app.BlagajnaPos.getAppContext;

import util.DelimitedJoiner;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.pdf417.PDF417Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Mode;
import com.google.zxing.qrcode.decoder.Version;
import com.google.zxing.qrcode.encoder.QRCode;

import com.google.zxing.pdf417.encoder.Dimensions;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import util.StringUtils;

import com.landenia.mobilepos.utils.VatRateToAlphaString;

import io.flutter.plugin.common.MethodChannel;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumMap;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import orm.BlagajnaInstanceKey;

import org.json.JSONArray;
import org.json.JSONObject;

import si.zennonex.bean.KeyValue;
import si.zennonex.blagajna.bo.LastError;
import si.zennonex.blagajna.bo.UpnQrCodeBO;
import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;
import si.zennonex.blagajna.dao.DaoHelper;
import si.zennonex.blagajna.ext.DdvZavezanecE;
import si.zennonex.blagajna.ext.DelnoPlaciloVO;
import si.zennonex.blagajna.ext.DnevneIzmeneVO;
import si.zennonex.blagajna.ext.Obracun;
import si.zennonex.blagajna.ext.ObracunAgregacija;
import si.zennonex.blagajna.ext.PostavkaRacunaXO;
import si.zennonex.blagajna.ext.PovratnaNaknadaVO;
import si.zennonex.blagajna.ext.PovzetekDavkovVO;
import si.zennonex.blagajna.ext.RacunNarocnik;
import si.zennonex.blagajna.ext.RacunVO;
import si.zennonex.blagajna.ext.StatusRacunE;
import si.zennonex.blagajna.ext.VrstaPlacilaE;
import si.zennonex.blagajna.ext.VrstaRacunaE;
import si.zennonex.blagajna.ingenico.POSTerminalPayten;
import si.zennonex.blagajna.model.CardTransaction;
import si.zennonex.blagajna.model.DelnoPlacilo;
import si.zennonex.blagajna.model.DnevneIzmene;
import si.zennonex.blagajna.model.Nastavitve;
import si.zennonex.blagajna.model.PostavkaRacuna;
import si.zennonex.blagajna.model.PovzetekDavkov;
import si.zennonex.blagajna.model.Racun;
import si.zennonex.blagajna.model.SifVrstaPlacila;
import si.zennonex.blagajna.model.ValuPlacilo;
import si.zennonex.blagajna.service.bo.RacunBO;
import si.zennonex.blagajna.service.bo.UporabnikBO;
import si.zennonex.utils.MoneyUtil;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.app.AppBO;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.app.LocaleUtils;
import zennonex.si.spletsispos.db.SimpleTrio;
import si.zennonex.blagajna.ext.ZalogaTransferVO;
import si.zennonex.blagajna.ext.ZalogaVO;
import zennonex.si.spletsispos.escpos.DevicePrinter;
import zennonex.si.spletsispos.escpos.DevicePrinterSenraise;
import zennonex.si.spletsispos.escpos.DevicePrinterStartUsb;
import zennonex.si.spletsispos.escpos.DevicePrinterSunmi;
import zennonex.si.spletsispos.escpos.DevicePrinterTelpo;
import zennonex.si.spletsispos.escpos.DevicePrinterZ100;
import zennonex.si.spletsispos.escpos.DeviceTicket;
import zennonex.si.spletsispos.escposparser.ScriptEngine;
import zennonex.si.spletsispos.escposparser.ScriptEngineVelocity;
import zennonex.si.spletsispos.escposparser.ScriptException;
import zennonex.si.spletsispos.escposparser.ScriptFactory;
import zennonex.si.spletsispos.escposparser.TicketParser;
import zennonex.si.spletsispos.escposparser.TicketPrinterException;
import zennonex.si.spletsispos.fragments.PorociloZFragment;
import zennonex.si.spletsispos.furs.davcnopotrjevanje.ZoiToCode;
import zennonex.si.spletsispos.https.FileUtil;
import zennonex.si.spletsispos.racun.CardTransactionResult;
import zennonex.si.spletsispos.service.bo.RacunBOImpl;
import zennonex.si.spletsispos.v2.NumericUtils;

/**
 * Instances hold only the printer description in tiskalnik, and the static helpers hold no state.
 * Everything else each print method needs comes from the application context, the shared
 * preferences and the settings returned by BlagajnaPos.getNastavitve(). Each call creates a fresh
 * ScriptEngine, so variables never carry over from one document to the next. The TicketParser, the
 * static copy counters and the barcode bitmaps are application-wide, however, and print methods
 * overwrite them.
 */
public class TiskanjeDokumentov {

    /**
     * The canonical class name is used as the Android log tag for every Log call in this class.
     */
    private static final String TAG = TiskanjeDokumentov.class.getCanonicalName();

    /**
     * Inline Velocity receipt template in a 32-column layout. It prints the company header, then
     * the optional business-premise and custom header lines, the customer block when jeStranka is
     * set, and a COPY or STORNO banner for status 9, 10 or 3. These are followed by item rows, an
     * optional discount, the VAT table, totals, the cashier, ZOI and EOR with a barcodeZOI
     * placeholder, the footer lines and a drawer-open command. Its variable names follow the same
     * conventions as the names the print methods put into the engine.
     */
    public String RACUN_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
            "\n" +
            "<output>\n" +
            "    <display>\n" +
            "        <line>\n" +
            "            <text align=\"left\" length=\"10\">Skupaj.</text>\n" +
            "            <text align=\"right\" length=\"10\">${ticket.printTotal()}</text>\n" +
            "        </line>\n" +
            "        <line>\n" +
            "            <text align=\"center\" length=\"20\">Hvala za obisk!</text>\n" +
            "        </line>\n" +
            "    </display>\n" +
            "    <ticket>\n" +
            "        <imagelogo>true</imagelogo>\n" +
            "        <line></line>\n" +
            "        <line>\n" +
            "            <text align=\"center\"><![CDATA[${nastavitve.getPodNaziv()}]]></text>\n" +
            "        </line>\n" +
            "        <line>\n" +
            "            <text align=\"center\"><![CDATA[${nastavitve.getPodNaslov()}]]></text>\n" +
            "        </line>\n" +
            "        <line>\n" +
            "            <text align=\"center\"><![CDATA[${nastavitve.getPodPosta()}]]></text>\n" +
            "        </line>\n" +
            "        <line>\n" +
            "            <text align=\"center\">${idZaDDV}</text>\n" +
            "        </line>\n" +
            "        #if (${natisniPE} == true)\n" +
            "        #foreach ($ticketline in $peLines)\n" +
            "        <line>\n" +
            "            <text align=\"center\"><![CDATA[${ticketline.trim()}]]></text>\n" +
            "        </line>\n" +
            "        #end\n" +
            "        #end\n" +
            "        #if (${natisniPosGlava} == true)\n" +
            "        #foreach ($ticketline in $posGlavaLines)\n" +
            "        <line>\n" +
            "            <text align=\"center\"><![CDATA[${ticketline.trim()}]]></text>\n" +
            "        </line>\n" +
            "        #end\n" +
            "        #end\n" +
            "\n" +
            "        #if (${jeStranka})\n" +
            "        <line></line>\n" +
            "        <line>\n" +
            "            <text align=\"left\">KUPEC:</text>\n" +
            "        </line>\n" +
            "        <line>\n" +
            "            <text align=\"left\"><![CDATA[${stranka.getNaziv()}]]></text>\n" +
            "        </line>\n" +
            "        <line>\n" +
            "            <text align=\"left\"><![CDATA[${stranka.getUlica()}]]></text>\n" +
            "        </line>\n" +
            "        <line>\n" +
            "            <text align=\"left\"><![CDATA[${stranka.getPostaStInPosta()}]]></text>\n" +
            "        </line>\n" +
            "        <line>\n" +
            "            <text align=\"left\">${strankaIDZaDDV}</text>\n" +
            "        </line>\n" +
            "        #end\n" +
            "\n" +
            "        <line></line>\n" +
            "        <line>\n" +
            "            <text align=\"left\" length=\"7\">Datum:</text>\n" +
            "            <text>${datum}</text>\n" +
            "        </line>\n" +
            "        <line>\n" +
            "            <text align=\"left\" length=\"10\"><![CDATA[Št.racuna:]]></text>\n" +
            "            <text>${stevilkaRacuna}</text>\n" +
            "        </line>\n" +
            "        <line></line>\n" +
            "\n" +
            "        #if (${racun.getStatus()} == 9)\n" +
            "        <line size=\"1\">\n" +
            "            <text align =\"left\" length=\"32\" bold=\"true\">KOPIJA: ${racun.kopijaSt}</text>\n" +
            "        </line>\n" +
            "        #end\n" +
            "        #if (${racun.getStatus()} == 10)\n" +
            "        <line size=\"1\">\n" +
            "            <text align =\"left\" length=\"32\" bold=\"true\">KOPIJA [ STORNO ]: ${racun.kopijaSt}</text>\n" +
            "        </line>\n" +
            "        <line>\n" +
            "            <text align =\"left\" length=\"11\" >Referenca:</text>\n" +
            "            <text bold=\"true\">${refDokument}</text>\n" +
            "        </line>\n" +
            "        #end\n" +
            "        #if (${racun.getStatus()} == 3)\n" +
            "        <line size=\"1\">\n" +
            "            <text align =\"left\" length=\"32\" bold=\"true\">STORNO</text>\n" +
            "        </line>\n" +
            "        <line>\n" +
            "            <text align =\"left\" length=\"11\" >Referenca:</text>\n" +
            "            <text bold=\"true\">${refDokument}</text>\n" +
            "        </line>\n" +
            "        #end\n" +
            "        <line>\n" +
            "            <text align =\"left\" length=\"32\"><![CDATA[Artikel]]></text>\n" +
            "        </line>\n" +
            "        <line>\n" +
            "            <text align =\"right\" length=\"12\">Cena</text>\n" +
            "            <text align =\"right\" length=\"8\"></text>\n" +
            "            <text align =\"right\" length=\"12\">Vrednost</text>\n" +
            "        </line>\n" +
            "        <line>\n" +
            "            <text>--------------------------------</text>\n" +
            "        </line>\n" +
            "        #foreach ($ticketline in $postavkeRacuna)\n" +
            "        #if (${pref_natisniSifre} and ${ticketline.getSifra()})\n" +
            "        <line>\n" +
            "            <text align =\"left\" length=\"32\"><![CDATA[#${ticketline.getSifra()}]]></text>\n" +
            "        </line>\n" +
            "        #end\n" +
            "        <line>\n" +
            "            <text align =\"left\" length=\"32\"><![CDATA[${ticketline.getIdentOpis()}]]></text>\n" +
            "        </line>\n" +
            "        <line>\n" +
            "            <text align =\"right\" length=\"12\">${ticketline.getCenaGUI()}</text>\n" +
            "            <text align =\"right\" length=\"8\">${ticketline.getKolicinaGUI()}</text>\n" +
            "            <text align =\"right\" length=\"12\">${ticketline.getKoncniZnesekGUI()}</text>\n" +
            "        </line>\n" +
            "        #end\n" +
            "        #if (${natisniPopust} == true)\n" +
            "        <line>\n" +
            "            <text>--------------------------------</text>\n" +
            "        </line>\n" +
            "        <line>\n" +
            "            <text align =\"left\" length=\"8\">Popust:</text>\n" +
            "            <text align =\"right\" length=\"20\">${popustSkupaj}</text>\n" +
            "        </line>\n" +
            "        #end\n" +
            "        <line>\n" +
            "            <text>--------------------------------</text>\n" +
            "        </line>\n" +
            "        <line>\n" +
            "            <text align =\"left\" length=\"12\">Vsota (EUR)</text>\n" +
            "            <text align =\"right\" length=\"20\">${zaPlacilo}</text>\n" +
            "        </line>\n" +
            "        #if (${prikaziDavke} == true)\n" +
            "        <line></line>\n" +
            "        <line><text align =\"left\" length=\"32\">ZNESEK PO DDV STOPNJAH</text></line>\n" +
            "        <line>\n" +
            "            <text align =\"left\" length=\"9\">Stopnja</text>\n" +
            "            <text align =\"right\" length=\"11\">Osnova</text>\n" +
            "            <text align =\"right\" length=\"10\">DDV</text>\n" +
            "        </line>\n" +
            "        <line>\n" +
            "            <text>--------------------------------</text>\n" +
            "        </line>\n" +
            "        #foreach ($davekline in $davki)\n" +
            "        <line>\n" +
            "            <text align =\"left\" length=\"9\">${davekline.getOpisStopnje()}</text>\n" +
            "            <text align =\"right\" length=\"11\">${davekline.getOsnova()}</text>\n" +
            "            <text align =\"right\" length=\"10\">${davekline.getDdv()}</text>\n" +
            "        </line>\n" +
            "        #end\n" +
            "        <line>\n" +
            "            <text>--------------------------------</text>\n" +
            "        </line>\n" +
            "        #end\n" +
            "        <line></line>\n" +
            "        <line size=\"1\">\n" +
            "            <text align =\"left\" length=\"17\" bold=\"true\"><![CDATA[Za plačilo (EUR):]]></text>\n" +
            "            <text align =\"right\" length=\"15\" bold=\"true\">${zaPlacilo}</text>\n" +
            "        </line>\n" +
            "        <line></line>\n" +
            "\n" +
            "        <line>\n" +
            "            <text align=\"left\" length=\"12\"><![CDATA[Račun izdal:]]></text>\n" +
            "            <text><![CDATA[${blagajnik}]]></text>\n" +
            "        </line>\n" +
            "        <line></line>\n" +
            "        <line>\n" +
            "            <text align=\"left\" length=\"4\"><![CDATA[ZOI:]]></text>\n" +
            "            <text><![CDATA[${zoi}]]></text>\n" +
            "        </line>\n" +
            "        <line>\n" +
            "            <text align=\"left\" length=\"4\"><![CDATA[EOR:]]></text>\n" +
            "            <text><![CDATA[${eor}]]></text>\n" +
            "        </line>\n" +
            "        <barcodeZOI></barcodeZOI>\n" +
            "        <line></line>\n" +
            "\n" +
            "        #if (${natisniPosNoga} == true)\n" +
            "        #foreach ($ticketline in $posNogaLines)\n" +
            "        <line>\n" +
            "            <text align=\"center\"><![CDATA[${ticketline.trim()}]]></text>\n" +
            "        </line>\n" +
            "        #end\n" +
            "        #end\n" +
            "\n" +
            "\n" +
            "    </ticket>\n" +
            "    <opendrawer/>\n" +
            "</output>\n";

    /**
     * Printer description checked by natisniOdprtoZalogo, natisniPorociloProdaje,
     * natisniPorociloX, natisniPorociloZ and natisniZalogo: each prints nothing when it is null.
     * Only the width text is read in this class, by the two stock-list methods, through
     * startsWith("32").
     */
    TiskalnikInfo tiskalnik;

    /**
     * Every instance starts with the same fixed printer description, so the stock-list methods
     * always see a width beginning with "32" unless setVelikostTiskalnika is called again with
     * another value.
     */
    public TiskanjeDokumentov() {
        tiskalnik = new TiskalnikInfo();
        // The width string ends with a space, which is why the readers test it with
        // startsWith("32") and not equals("32").
        tiskalnik.setVelikostTiskalnika("32 ");
        tiskalnik.setPostavkaRacuna("2 vrstici");
    }

    /**
     * Function to add a bitmap on top of another bitmap
     *
     * @param localBitmap1 the background bitmap
     * @param localBitmap2 the new bitmap to overlay
     * @return the image with the new overlay bitmap
     */
    public static Bitmap addOverlayToCenter(Bitmap localBitmap1, Bitmap localBitmap2) {
        // The overlay is centred by taking half the difference of the sizes. For a 512-pixel QR
        // code and a 112-pixel logo, x = 256 - 56 = 200 and y = 200.
        int width1 = localBitmap1.getWidth();
        int height1 = localBitmap1.getHeight();
        int width2 = localBitmap2.getWidth();
        int height2 = localBitmap2.getHeight();
        float x = width1 * 0.5F - width2 * 0.5F;
        float y = height1 * 0.5F - height2 * 0.5F;
        // The Canvas draws straight into localBitmap1, so that bitmap must be mutable, as the
        // bitmaps from toBitmap are. The method returns the same instance it was given, now
        // carrying the overlay.
        Canvas localCanvas = new Canvas(localBitmap1);
        localCanvas.drawBitmap(localBitmap1, new Matrix(), null);
        localCanvas.drawBitmap(localBitmap2, x, y, null);
        return localBitmap1;
    }

    /**
     * Thresholds every pixel into pure black or white for printers that only print dots. Alpha is
     * ignored. For example, a pixel with red 200, green 100 and blue 60 averages (200 + 100 + 60)
     * / 3 = 120, which is below 127, so it becomes black.
     */
    private static Bitmap convertToBlackWhite(Bitmap bmp) {
        int threashold = 127;
        int width = bmp.getWidth();
        int height = bmp.getHeight();

        Bitmap bitmapResult = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = bmp.getPixel(x, y);
                // average of the red, green and blue channels
                int gray = ((pixel >> 16 & 0xff) + (pixel >> 8 & 0xff) + (pixel & 0xff)) / 3;
                // Only values strictly below the threshold turn black, so a grey of exactly 127
                // becomes white.
                bitmapResult.setPixel(x, y, gray < threashold ? Color.BLACK : Color.WHITE);
            }
        }

        return bitmapResult;
    }

    /**
     * Puts a left label and a right-aligned value on one printer line of lineWidth columns. left
     * must be non-null because its length is read. A null right is treated as empty, and callers
     * pass "" for both texts to get a blank row. The right value keeps priority: the left text is
     * shortened first, and it is dropped entirely when the value alone does not fit.
     */
    private static String fitTextIntoLine(String left, String right, int lineWidth) {
        int remaining = lineWidth;
        // Example with lineWidth 32 and a right value of 10 characters: remaining becomes 22. A
        // 30-character label is then cut to 21 characters, one column short of the value, which
        // keeps a gap before it.
        if (right != null) {
            remaining -= right.length();
            // A value longer than the whole line is cut to lineWidth, and the label is dropped so
            // the value takes the entire row.
            if (remaining < 0) {
                right = right.substring(0, lineWidth);
                remaining = lineWidth;
                left = "";
            }
        } else {
            right = "";
        }

        if (left.length() > remaining) {
            // Math.max stops a negative substring end when remaining is 0. In that case the label
            // shrinks to the empty string.
            left = left.substring(0, Math.max(0, remaining - 1));
        }

        // The value is right-aligned within the columns the label leaves free. For example, with
        // width 32 and the 8-character label "Gotovina", "12,50" is aligned in 24 columns and ends
        // at the line's edge.
        return DelimitedJoiner.join(left, DeviceTicket.alignRight(right, lineWidth - left.length()));
    }

    /**
     * Encodes text as a PDF417 bitmap. This is used for the Croatian HUB3 payment code. It returns
     * null when ZXing cannot encode the text. With desiredSize 0 the matrix is returned at the
     * size the writer produced. Otherwise the bitmap is scaled to that width with its aspect ratio
     * kept. limitResult asks the writer for a 375-pixel area instead of 480.
     */
    public static Bitmap generatePdf417(String qrCodeText, double desiredSize, int margin, boolean limitResult) {
        PDF417Writer writer = new PDF417Writer();
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, margin);
        // In ZXing the Dimensions arguments are minimum and maximum columns, then minimum and
        // maximum rows. That fixes the code at 9 data columns and lets it grow from 3 to 90 rows
        // as the text gets longer.
        hints.put(EncodeHintType.PDF417_DIMENSIONS, new Dimensions(9, 9, 3, 90));
        // PDF417 error-correction level 4 on ZXing's scale of 0 to 8. A higher level adds more
        // recovery codewords and makes the symbol taller.
        hints.put(EncodeHintType.ERROR_CORRECTION, 4);

        int bitmapSize = 480; // width & height
        if (limitResult) {
            bitmapSize = 375;
        }

        BitMatrix result;
        try {
            result = writer.encode(qrCodeText, BarcodeFormat.PDF_417, bitmapSize, bitmapSize, hints);
        } catch (WriterException e) {
            Log.e("PDF417", e.getMessage(), e);
            return null;
        }
        Log.d("PDF417", "Matrix W: " + result.getWidth() + " h: " + result.getHeight());

        if (desiredSize == 0.0) {
            return toBitmap(result);
        } else {
            Bitmap origBmp = toBitmap(result);
            // The scale ratio is taken from the width alone and applied to both sides. For
            // example, a matrix 480 wide and 150 high with desiredSize 240 gives a ratio of 0.5
            // and a result of 240 by 75. Filtering is off so the bars keep hard edges.
            double ratio = desiredSize / ((double) origBmp.getWidth());
            int desiredHeight = (int) (ratio * origBmp.getHeight());
            int desiredWidth = (int) (ratio * origBmp.getWidth());
            return Bitmap.createScaledBitmap(origBmp, desiredWidth, desiredHeight, false);
        }
    }

    /**
     * Square QR code of size pixels at error-correction level M, using ZXing's default character
     * set. It returns null when encoding fails. natisniRacun uses it for the Slovenian ZOI code at
     * 190 pixels and the Croatian verification URL at 220 pixels.
     */
    public static Bitmap generateQR(String qrCodeText, int size) {
        Hashtable<EncodeHintType, Object> hintMap = new Hashtable<EncodeHintType, Object>();
        hintMap.put(EncodeHintType.ERROR_CORRECTION,
                ErrorCorrectionLevel.M);
        QRCodeWriter qrCodeWriter = new QRCodeWriter();

        BitMatrix byteMatrix;
        try {
            byteMatrix = qrCodeWriter.encode(qrCodeText,
                    BarcodeFormat.QR_CODE, size, size, hintMap);
        } catch (WriterException e2) {
            e2.printStackTrace();
            return null;
        }

        return toBitmap(byteMatrix);
    }

    /**
     * Same as generateQR, except that the text is encoded as ISO-8859-2, a Latin-2 character set.
     * This suits payment-order strings that hold Central European letters. It is rendered at 256
     * pixels for the UPN QR on receipts.
     */
    public static Bitmap generateUpnQR(String qrCodeText, int size) {
        Hashtable<EncodeHintType, Object> hintMap = new Hashtable<EncodeHintType, Object>();
        hintMap.put(EncodeHintType.ERROR_CORRECTION,
                ErrorCorrectionLevel.M);
        hintMap.put(EncodeHintType.CHARACTER_SET, "ISO-8859-2");
        QRCodeWriter qrCodeWriter = new QRCodeWriter();

        BitMatrix byteMatrix;
        try {
            byteMatrix = qrCodeWriter.encode(qrCodeText,
                    BarcodeFormat.QR_CODE, size, size, hintMap);
        } catch (WriterException e2) {
            e2.printStackTrace();
            return null;
        }

        return toBitmap(byteMatrix);
    }

    /**
     * Builds the customer's VAT line for a receipt. It returns "" when the customer's tax number
     * is blank. A number that starts with a digit gets a country prefix: the customer's country
     * code in upper case, or else the app flavor in upper case. A number that starts with letters
     * has its first two characters split off as the prefix, but only when it is longer than two
     * characters; otherwise the prefix stays empty.
     */
    public static String generateVatIdentification(RacunNarocnik narocnik) {
        String idZaDDV = StringUtils.nullIfBlank(narocnik.getDavcnaStevilka());
        String prefix = "";

        if (idZaDDV != null) {
            if (Character.isDigit(idZaDDV.charAt(0))) {
                prefix = StringUtils.nullIfBlank(narocnik.getDrzavaOznaka());
                if (prefix == null) {
                    prefix = BlagajnaPos.appFlavor().toUpperCase();
                } else {
                    prefix = prefix.toUpperCase();
                }
            } else {
                if (idZaDDV.length() > 2) {
                    prefix = idZaDDV.substring(0, 2);
                    idZaDDV = idZaDDV.substring(2);
                }
            }

            // In the hr flavor, a Croatian prefix is shown as "OIB: " with the country code itself
            // removed. For example, "HR12345678901" prints as the OIB label joined with
            // "12345678901". Any other prefix is kept behind the "PDV ID broj: " label.
            if("hr".equals(BlagajnaPos.appFlavor())){
                prefix = ("HR".equalsIgnoreCase(prefix) ? "OIB: " : DelimitedJoiner.concat("PDV ID broj: ", prefix));
            } else {
                // "si" && default
                prefix = (Boolean.TRUE.equals(narocnik.getZavezanecZaDdv())
                        ? BlagajnaPos.getAppContext().getString(R.string.invoice_vat_registered_prefix)+": "
                        : BlagajnaPos.getAppContext().getString(R.string.invoice_vat_not_registered_prefix)+": ") + prefix;
            }
            return DelimitedJoiner.join(
                    prefix,
                    idZaDDV
            );
        } else {
            return "";
        }
    }

    /**
     * Looks up the country code stored for a postal number in the sif_posta table. It returns the
     * first row's value, or null when there is no match. postnaStevilka must be non-null because
     * it is converted to a string for the query parameter. The cursor is closed in the finally
     * block even when the query fails.
     */
    private String getDrzavaOznaka(Integer postnaStevilka) {
        SQLiteDatabase db = BlagajnaPos.getSqLiteOpenHelper().getReadableDatabase();

        Cursor cursor = null;
        String fkDrzavaOznaka = null;
        try {
            cursor = db.rawQuery("SELECT fk_sif_drzava_oznaka from sif_posta where postna_st = ?", new String[]{postnaStevilka.toString()});
            if (cursor.getCount() > 0 && cursor.moveToNext()) {
                fkDrzavaOznaka = cursor.getString(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return fkDrzavaOznaka;
    }

    /**
     * Puts the company header into the engine: the settings object, the name, address and post
     * lines wrapped to chars columns, the VAT identification and the optional business-premise
     * block. A null isDDVzavezanec is derived from the company's own VAT setting. When
     * natisniRacun calls this after racunTtrTiskanje, the idZaDDV written here replaces the one
     * racunTtrTiskanje put.
     */
    private void glavaTiskanegaDokumenta(ScriptEngine engine, int chars, Boolean isDDVzavezanec) {
        Nastavitve nastavitve = BlagajnaPos.getNastavitve();

        engine.put("nastavitve", nastavitve);
        // wordWrap splits its text, so the company name, address and post text must all be
        // non-null here.
        engine.put("nazivLines", wordWrap(nastavitve.getPodNaziv(), chars));
        engine.put("naslovLines", wordWrap(nastavitve.getPodNaslov(), chars));
        engine.put("postaLines", wordWrap(nastavitve.getPodPosta(), chars));
        if (isDDVzavezanec == null) {
            isDDVzavezanec = (DdvZavezanecE.DA.getValue().equals(nastavitve
                    .getDdvZavezanec()) ? true : false);
        }

        String idZaDDV;
        // The hr flavor always prints "OIB: " and the tax number, whatever the VAT status. The
        // other flavors choose between the registered label followed by the standard VAT prefix
        // string and the number, and the not-registered label followed by the number alone.
        switch (BlagajnaPos.appFlavor()) {
            case "hr": {
                idZaDDV = "OIB: " + nastavitve
                        .getPodDs();
                break;
            }
            default:
                idZaDDV = isDDVzavezanec ?
                        BlagajnaPos.getAppContext().getString(R.string.invoice_vat_registered_prefix)
                                + ": " + BlagajnaPos.getAppContext().getString(R.string.standardvat)
                                + nastavitve
                                .getPodDs() :
                        BlagajnaPos.getAppContext().getString(R.string.invoice_vat_not_registered_prefix)
                                + ": " + nastavitve
                                .getPodDs();

                break;
        }

        engine.put("idZaDDV", idZaDDV);


        // print the business premise when it is not the default one
        if (Integer.valueOf(0).equals(nastavitve.getIsDefaultBusinessPremise())) {
            // Initial capacity 3: the premise name line plus at most two address lines. Blank
            // address parts are skipped rather than printed as empty lines.
            List<String> peBlock = new ArrayList<>(3);
            peBlock.add(ScriptEngineVelocity.getStringByNameByFlavor("business_unit_prefix") + " " + nastavitve.getBusinessPremiseName());
            if (StringUtils.nullIfBlank(nastavitve.getBusinessPremiseStreetAddress()) != null) {
                peBlock.add(nastavitve.getBusinessPremiseStreetAddress());
            }
            if (StringUtils.nullIfBlank(nastavitve.getBusinessPremisePostalCodeAndCity()) != null) {
                peBlock.add(nastavitve.getBusinessPremisePostalCodeAndCity());
            }

            // natisniPE and peLines are only put when the premise is not the default one. For any
            // other value, including null, the template finds the variables unset.
            engine.put("natisniPE", Boolean.TRUE);
            engine.put("peLines", peBlock.toArray(new String[0]));
        }
    }

    /**
     * Prints the ticket on the first parser if it is set.
     *
     * @param parsers TicketParser array
     */
    private static void printOnFirstParser(TicketParser[] parsers, String firstLine) {
        // Callback used by printOrderOnSecondaryPrint. The array holds the parser so that the
        // lambda can see a parser created after the DeviceTicket it was handed to. It does nothing
        // while the slot is still null. Printer exceptions are swallowed, so the callback never
        // fails the operation that invokes it.
        if (parsers[0] != null) {
            try {
                parsers[0].printTicket(firstLine);
            } catch (TicketPrinterException e) {
            }
        }
    }

    /**
     * Fills the engine for own-use slips, and for order tickets through natisniNarocilo.
     * racunTtrTiskanje is called with isDDVzavezanec false, so idZaDDV always takes the
     * not-registered form here. The settings, premise block, custom header lines, date, number and
     * items are then added on top. natisniNarocilo may replace postavkeRacuna afterwards.
     */
    private void pripraviPodatkeZaLastnoPorabo(ScriptEngine engine, RacunVO racunVO, int chars) {
        racunTtrTiskanje(engine, racunVO.getRacun(), chars, false);

        Nastavitve nastavitve = BlagajnaPos.getNastavitve();

        engine.put("nastavitve", nastavitve);
        engine.put("racun", racunVO.getRacun());

        // This repeats the business-premise logic of glavaTiskanegaDokumenta, because this path
        // does not call that method.
        if (Integer.valueOf(0).equals(nastavitve.getIsDefaultBusinessPremise())) {
            List<String> peBlock = new ArrayList<>(3);
            peBlock.add(ScriptEngineVelocity.getStringByNameByFlavor("business_unit_prefix") + " " + nastavitve.getBusinessPremiseName());
            if (StringUtils.nullIfBlank(nastavitve.getBusinessPremiseStreetAddress()) != null) {
                peBlock.add(nastavitve.getBusinessPremiseStreetAddress());
            }
            if (StringUtils.nullIfBlank(nastavitve.getBusinessPremisePostalCodeAndCity()) != null) {
                peBlock.add(nastavitve.getBusinessPremisePostalCodeAndCity());
            }

            engine.put("natisniPE", Boolean.TRUE);
            engine.put("peLines", peBlock.toArray(new String[0]));
        }

        if (nastavitve.getPosGlava() != null) {
            engine.put("natisniPosGlava", Boolean.TRUE);
            // The regular expression accepts both LF and CRLF line ends, so header text entered on
            // either platform splits into the same lines.
            engine.put("posGlavaLines", nastavitve.getPosGlava().split("\\r?\\n"));
        }

        // This date uses a fixed day.month.year hour:minute pattern in the default locale, unlike
        // the receipt path, which uses the application's locale formatters.
        engine.put("datum", new SimpleDateFormat("dd.MM.yyyy HH:mm").format(racunVO.getRacun().getDateKre()));

        engine.put("stevilkaRacuna", racunVO.getRacun().getStevilkaRacuna());
        engine.put("postavkeRacuna", racunVO.getPostavkeRacuna());

        racunVO.getRacun().getCalcInfo();
        // Own-use slips always show "0,00" to pay, whatever the item values are.
        engine.put("zaPlacilo", "0,00");

    }

    /**
     * Builds a QR code description (alphanumeric mode, level M, version 4, mask pattern 3) without
     * encoding any content, and writes its matrix to standard output.
     */
    public static void qrTest() {
        QRCode qrc = new QRCode();

        qrc.setMode(Mode.ALPHANUMERIC);
        qrc.setECLevel(ErrorCorrectionLevel.M);
        qrc.setVersion(Version.getVersionForNumber(4));
        qrc.setMaskPattern(3);

        System.out.println(qrc.getMatrix().toString());
    }

    /**
     * Adds the bank-transfer (TRR) block when the receipt's payment type is TRR: a paid-in-advance
     * notice, the company account cut into printer-width chunks, the payment reference and the
     * optional due date. It then always puts the settings, a VAT identification and the
     * business-premise block. For receipts, natisniRacun later overwrites idZaDDV through
     * glavaTiskanegaDokumenta.
     */
    private void racunTtrTiskanje(ScriptEngine engine, Racun racun, int chars, boolean isDDVzavezanec) {
        if (VrstaPlacilaE.TRR.getValue().equals(racun.getVrstaPlacila())) {
            List<String> trrBlock = new ArrayList<>();

            trrBlock.add(BlagajnaPos.getAppContext().getString(R.string.invoice_ticket_trr_paid_upfront));

            Nastavitve nastavitve = BlagajnaPos.getNastavitve();
            String podTrr = BlagajnaPos.getAppContext().getString(R.string.standardtrr);
            if (nastavitve.getPodTrr() != null) {
                // The account number is trimmed and appended to the localized account label,
                // joined by a space.
                podTrr = DelimitedJoiner.startBuilder(podTrr, " ").append(nastavitve.getPodTrr().trim()).toString();
            }
            // Only exactly 32 selects 32-character chunks. Every other width, 48 included, uses
            // 42.
            if(chars == 32) {
                trrBlock.addAll(Arrays.asList(splitIntoChunks(podTrr, 32)));
            }else {
                trrBlock.addAll(Arrays.asList(splitIntoChunks(podTrr, 42)));
            }

            String sklic = BlagajnaPos.getAppContext().getString(R.string.standardsklic);
            // The reference is printed as its first four characters, a space, then the rest. For
            // example, "SI0012345" becomes "SI00 12345" after the label. A reference of four
            // characters or fewer, once trimmed, is left out and only the label prints.
            if (racun.getStevilkaSklica() != null && racun.getStevilkaSklica().trim().length() > 4) {
                sklic = sklic +
                        " " + racun.getStevilkaSklica().trim().substring(0,4) +
                        " " + racun.getStevilkaSklica().trim().substring(4);
            }
            trrBlock.add(sklic);

            if (racun.getRokPlacila() != null) {
                trrBlock.add(
                        getAppContext().getString(R.string.invoice_payment_deadline) +
                        " " +
                        BlagajnaPos.getLocalDateFormater().format(racun.getRokPlacila())
                );
            }

            engine.put("natisniTTR", Boolean.TRUE);
            engine.put("ttrLines", trrBlock);
        }

        Nastavitve nastavitve = BlagajnaPos.getNastavitve();
        engine.put("nastavitve", nastavitve);

        // The not-registered form joins its label and the tax number with a space. The registered
        // form puts " SI" between the label and the number.
        String idZaDDV = BlagajnaPos.getAppContext().getString(R.string.invoice_vat_not_registered_prefix)
                + " " +  nastavitve.getPodDs();
        idZaDDV = isDDVzavezanec ?
                BlagajnaPos.getAppContext().getString(R.string.invoice_vat_registered_prefix) +
                        " SI" +
                        nastavitve.getPodDs() :
                idZaDDV;

        engine.put("idZaDDV", idZaDDV);

        // print the business premise when it is not the default one
        if (Integer.valueOf(0).equals(nastavitve.getIsDefaultBusinessPremise())) {
            List<String> peBlock = new ArrayList<>(3);
            peBlock.add(ScriptEngineVelocity.getStringByNameByFlavor("business_unit_prefix") + " " + nastavitve.getBusinessPremiseName());
            if (StringUtils.nullIfBlank(nastavitve.getBusinessPremiseStreetAddress()) != null) {
                peBlock.add(nastavitve.getBusinessPremiseStreetAddress());
            }
            if (StringUtils.nullIfBlank(nastavitve.getBusinessPremisePostalCodeAndCity()) != null) {
                peBlock.add(nastavitve.getBusinessPremisePostalCodeAndCity());
            }

            engine.put("natisniPE", Boolean.TRUE);
            engine.put("peLines", peBlock.toArray(new String[0]));
        }

    }

    /**
     * Reads a bundled ticket template as UTF-8 text through FileUtil.resourceToFile. Every line
     * gets "\n" appended, so CRLF line ends are normalised and the result always ends with a
     * newline unless it is empty. I/O and encoding errors are only logged, and the text read so
     * far is returned, possibly "", so callers go on to evaluate whatever came back.
     */
    public static String readClassFile(String name) {
        StringBuilder action = new StringBuilder();
        BufferedReader in = null;
        FileInputStream ais = null;
        try {
            ais = new FileInputStream(
                    FileUtil.resourceToFile(BlagajnaPos.getAppContext(), name));

            in = new BufferedReader(new InputStreamReader(ais, "UTF8"));
            String str;
            while ((str = in.readLine()) != null) {
                action.append(str).append("\n");
            }
        } catch (UnsupportedEncodingException e1) {
            Log.d(TAG, "natisniRacun: ", e1);
        } catch (IOException e1) {
            Log.d(TAG, "natisniRacun: ", e1);
        } finally {
            // The reader and the stream are closed separately, each ignoring its own failure, so a
            // failure in the first close does not stop the second.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException exc) {
                }
            }

            if (ais != null) {
                try {
                    ais.close();
                } catch (IOException exc) {
                }
            }
        }
        return action.toString();
    }

    /**
     * Cuts a string into pieces of chunkSize characters, with the last piece shorter, and takes no
     * account of word boundaries. The count is rounded up. For example, 70 characters with
     * chunkSize 32 give 2 full pieces, and the remainder of 6 adds a third, so the pieces are 32,
     * 32 and 6 long. An empty string gives an empty array.
     */
    private String[] splitIntoChunks(String s, int chunkSize){
        int x = s.length() / chunkSize;
        if (s.length() % chunkSize != 0) {
            x ++;
        }

        String[] ret = new String[x];

        for (int i = 0; i < x; i++) {
            int start = i * chunkSize;
            ret[i] = s.substring(start, Math.min(s.length(), start + chunkSize));
        }

        return ret;
    }

    /**
     * Turns each matrix module into one black or white pixel. RGB_565 keeps no alpha channel.
     * Bitmap.createBitmap returns a mutable bitmap, which addOverlayToCenter needs in order to
     * draw a logo into it.
     */
    public static Bitmap toBitmap(BitMatrix matrix) {
        int height = matrix.getHeight();
        int width = matrix.getWidth();
        Bitmap bmp = Bitmap.createBitmap(width, height,
                Bitmap.Config.RGB_565);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bmp.setPixel(x, y, matrix.get(x, y) ? Color.BLACK
                        : Color.WHITE);
            }
        }
        return bmp;
    }

    /**
     * Same as toBitmap, but rotated 90 degrees counter-clockwise. Bitmap width is the matrix
     * height, and bitmap height is the matrix width. Module (x, y) goes to pixel (y, height - 1 -
     * x), so the matrix's top row becomes the left column read from bottom to top. For example, a
     * matrix 4 wide and 2 high becomes a bitmap 2 wide and 4 high.
     */
    public static Bitmap toVerticalBitmap(BitMatrix matrix) {
        int height = matrix.getWidth();
        int width = matrix.getHeight();
        Bitmap bmp = Bitmap.createBitmap(width, height,
                Bitmap.Config.RGB_565);
        for (int x = 0; x < height; x++) {
            for (int y = 0; y < width; y++) {
                bmp.setPixel(y, height - 1 - x, matrix.get(x, y) ? Color.BLACK
                        : Color.WHITE);
            }
        }
        return bmp;
    }

    /**
     * Overload of valuQRCode that uses a 512-pixel code.
     */
    public static Bitmap valuQRCode(String token) {
        return valuQRCode(token, 512);
    }

    /**
     * Greedy word wrap on single spaces. Words are never broken, so a word longer than maxLength
     * sits alone on a line that is too wide. For example, "Trgovina in storitve d.o.o." with
     * maxLength 12 gives "Trgovina in" (8 + 1 + 2 = 11), then "storitve" and "d.o.o.". Empty text
     * returns an empty list, and null text throws.
     */
    public static List<String> wordWrap(String text, int maxLength) {
        List<String> lines = new ArrayList<>();
        StringBuilder curLine = new StringBuilder();

        for (String word : text.split(" ")) {
            if (curLine.length() == 0) {
                curLine.append(word);
            } else if (curLine.length() + 1/*space*/ + word.length() <= maxLength) {
                curLine.append(" ").append(word);
            } else {
                lines.add(curLine.toString());
                curLine = new StringBuilder(word);
            }
        }
        if (curLine.length() > 0) {
            lines.add(curLine.toString());
        }

        return lines;
    }

    /**
     * Returns the payment-type record for an id. The split-payment id is answered with an
     * in-memory record holding a localized description, without a database query. Any other id is
     * looked up in sif_vrsta_placila, and the first mapped row is returned, or null when there is
     * none. A null id fails when it is converted for the query.
     */
    public SifVrstaPlacila findVrstaPlacila(Integer id) {
        if (VrstaPlacilaE.RAZDELJENO_PLACILO.getValue().equals(id)) {
            SifVrstaPlacila sifVrsta = new SifVrstaPlacila();
            sifVrsta.setId(VrstaPlacilaE.RAZDELJENO_PLACILO.getValue());
            sifVrsta.setDescription(BlagajnaPos.getAppContext().getString(R.string.split_payment));
            return sifVrsta;
        }

        SQLiteDatabase db = BlagajnaPos.getSqLiteOpenHelper().getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from sif_vrsta_placila where id = ?", new String[]{id.toString()});
        List<SifVrstaPlacila> vrste = DaoHelper.mapCursorToList(cursor,
                BlagajnaInstanceKey.mapperFactory.forClass(SifVrstaPlacila.class));

        return vrste.isEmpty() ? null : vrste.get(0);
    }

    /**
     * Prints an own-use slip. A "32" width preference selects the 32-column template, and any
     * other value, 48 included, selects the 42-column one. Storno documents, and status 10, get a
     * reference number and print a single copy. Otherwise a second copy prints when the copies
     * preference is above 1 and the document is not itself a copy, meaning its copy number is null
     * or 0.
     */
    public void natisniLastnoPorabo(RacunVO racunVO, UporabnikBO user) {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getAppContext());
        Boolean prefNatisniSifre = defaultPrefs.getBoolean("pref_racun_natisni_sifre", false);
        Boolean prefNatisniOpis = defaultPrefs.getBoolean("pref_racun_natisni_opis", false);
        // The numeric preferences are parsed with Integer.parseInt outside the try block, so a
        // non-numeric stored value throws NumberFormatException to the caller.
        int prefStKopijLists = Integer.parseInt(defaultPrefs.getString("pref_racun_st_kopija_list", "1"));
        String prefStZnakov = defaultPrefs.getString("pref_tisk_st_znakov", "32");
        int prefVrsticVPostavki = Integer.parseInt(defaultPrefs.getString("pref_racun_vrstic_na_postavko", "2"));
        TicketParser ticketParser = ((BlagajnaPos) getAppContext()).getTicketParser();

        try {
            ScriptEngine engine = ScriptFactory.getScriptEngine("velocity");
            engine.put("pref_natisniSifre", prefNatisniSifre);
            engine.put("pref_natisniOpis", prefNatisniOpis);
            engine.put("pref_vrsticNaPostavko", prefVrsticVPostavki);
            int numCharPerLineMainParser = 32;

            String ticket;
            if ("32".equals(prefStZnakov)) {
                ticket = readClassFile("tickets_v192_21/lastnaPoraba32.xml");
            } else {
                ticket = readClassFile("tickets_v192_21/lastnaPoraba42.xml");
                numCharPerLineMainParser = 42;
            }
            pripraviPodatkeZaLastnoPorabo(engine, racunVO, numCharPerLineMainParser);

            // status 10 is a copy of a storno
            if (StatusRacunE.STORNIRAN.getValue().equals(racunVO.getRacun().getStatus())
                    || Integer.valueOf(10).equals(racunVO.getRacun().getStatus())) {
                if (racunVO.getReferencniDokumenti() != null && racunVO.getReferencniDokumenti().getStevilkaDokumenta() != null) {
                    engine.put("refDokument", racunVO.getReferencniDokumenti().getStevilkaDokumenta());
                } else {
                    engine.put("refDokument", "");
                }
                prefStKopijLists = 1;
            }

            // The cashier's name comes from the user service, looked up by the user who created
            // the document, not by whoever is printing now.
            engine.put("blagajnik", user.getUporabnikForShow(racunVO.getRacun().getUserKre()).getUporabnik().getNaziv());
            String s = engine.eval(ticket).toString();

            ticketParser.printTicket(s);
            if (prefStKopijLists > 1
                    && (racunVO.getRacun().getKopijaSt() == null
                    || racunVO.getRacun().getKopijaSt() == 0)) {
                // The second evaluation uses the same engine state, so the copy prints the same
                // text as the first slip.
                ticket = engine.eval(ticket).toString();
                ticketParser.printTicket(ticket);
            }
        } catch (ScriptException e) {
            Log.d(TAG, "natisniLastnoPorabo: message.cannotprintticket", e);
        } catch (TicketPrinterException e) {
            Log.d(TAG, "natisniLastnoPorabo: message.cannotprintticket", e);
            if (("IOException").equals(e.getMessage())) {
                System.out.println("YUHUUUUUUUU: napaka na tiskanju");
            }
        }
    }

    /**
     * Prints a kitchen or bar order ticket and then marks its items as order-printed. With
     * doNotSetPrinted, the document is reloaded from the database and only items whose
     * order-printed flag is null or 0 are printed, and only those are marked. When several
     * cash-register devices are in use, the same text is also sent to Flutter for a secondary
     * print. Items are marked only after printTicket returns, so a printer exception leaves them
     * unmarked.
     */
    public void natisniNarocilo(RacunBO racunBO, RacunVO racunVO, boolean doNotSetPrinted) {
        BlagajnaPos blagajnaPos = (BlagajnaPos) BlagajnaPos.getAppContext();

        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getAppContext());
        Boolean prefNatisniSifre = defaultPrefs.getBoolean("pref_racun_natisni_sifre", false);
        Boolean prefNatisniOpis = defaultPrefs.getBoolean("pref_racun_natisni_opis", false);
        int prefStKopijLists = Integer.parseInt(defaultPrefs.getString("pref_racun_st_kopija_list", "1"));
        String prefStZnakov = defaultPrefs.getString("pref_tisk_st_znakov", "32");
        int prefVrsticVPostavki = Integer.parseInt(defaultPrefs.getString("pref_racun_vrstic_na_postavko", "2"));
        String vrstaTiskalnika = defaultPrefs.getString("pref_tisk_vrsta_tiskalnika", null);

        TicketParser ticketParser = ((BlagajnaPos) getAppContext()).getTicketParser();

        try {
            ScriptEngine engine = ScriptFactory.getScriptEngine("velocity");
            engine.put("pref_natisniSifre", prefNatisniSifre);
            engine.put("pref_natisniOpis", prefNatisniOpis);
            engine.put("pref_vrsticNaPostavko", prefVrsticVPostavki);
            int numCharPerLineMainParser = 32;

            String ticket;

            // A known device is used only when one was detected, the printer-type preference says
            // "KnowDevice" and the device reports a character count. When this device-specific
            // printer type is present, its own character count overrides the device's.
            if (
                    blagajnaPos.knownDevice != null
                            && "KnowDevice".equals(vrstaTiskalnika)
                            && blagajnaPos.knownDevice.getPrinterChars() != null
            ) {
                int printerType = blagajnaPos.knownDevice.getPrinterChars();
                if (blagajnaPos.getDeviceTicket() != null) {
                    DevicePrinter devPrinter = blagajnaPos.getDeviceTicket().getDevicePrinterByType(DevicePrinterZ100.class);
                    if (devPrinter instanceof DevicePrinterZ100) {
                        printerType = ((DevicePrinterZ100) devPrinter).getPrinterChars();
                    }
                }
                // On the known-device path the 32-column order template is always read, even
                // though the wrap width takes the device's character count.
                ticket = readClassFile("tickets_v192_21/narocilo32.xml");
                numCharPerLineMainParser = printerType;
            } else if ("48".equals(prefStZnakov)) {
                // A width of 48 reuses the 42-column order template, but the wrap width is 48.
                ticket = readClassFile("tickets_v192_21/narocilo42.xml");
                numCharPerLineMainParser = 48;
            } else if ("42".equals(prefStZnakov)) {
                ticket = readClassFile("tickets_v192_21/narocilo42.xml");
                numCharPerLineMainParser = 42;
            } else {
                ticket = readClassFile("tickets_v192_21/narocilo32.xml");
            }
            pripraviPodatkeZaLastnoPorabo(engine, racunVO, numCharPerLineMainParser);

            List<PostavkaRacunaXO> oznaciNatisnjene = racunVO.getPostavkeRacuna();
            if (doNotSetPrinted) {
                List<PostavkaRacunaXO> printPostavkeRacuna = new ArrayList<>();
                // The document is read again from the database so that the order-printed flags are
                // current, not the flags held in the racunVO passed in.
                RacunVO forPrint = ((RacunBOImpl) racunBO).findRacunVO(racunVO.getRacun().getId());

                for (PostavkaRacunaXO postavka : forPrint.getPostavkeRacuna()) {
                    if (postavka.getOrderPrinted() == null || Integer.valueOf(0).equals(postavka.getOrderPrinted())) {
                        printPostavkeRacuna.add(postavka);
                    }
                }

                // This replaces the full item list that pripraviPodatkeZaLastnoPorabo put earlier.
                engine.put("postavkeRacuna", printPostavkeRacuna);
                oznaciNatisnjene = printPostavkeRacuna;
            }

            // status 10 is a copy of a storno
            if (StatusRacunE.STORNIRAN.getValue().equals(racunVO.getRacun().getStatus())
                    || Integer.valueOf(10).equals(racunVO.getRacun().getStatus())) {
                if (racunVO.getReferencniDokumenti() != null && racunVO.getReferencniDokumenti().getStevilkaDokumenta() != null) {
                    engine.put("refDokument", racunVO.getReferencniDokumenti().getStevilkaDokumenta());
                } else {
                    engine.put("refDokument", "");
                }
            }

            engine.put("blagajnik", BlagajnaPos.getBlagajnik(true));
            String stevilkaNarocila = racunVO.getRacun().getStevilkaRacuna();
            // The order number is the part after the first '#', with one trailing '#' removed. For
            // example, "12-3#45#" becomes "45". A number without '#' is printed unchanged.
            int ix = stevilkaNarocila.indexOf('#');
            if (ix != -1) {
                stevilkaNarocila = stevilkaNarocila.substring(ix + 1);
                if (stevilkaNarocila.endsWith("#")) {
                    stevilkaNarocila = stevilkaNarocila.substring(0, stevilkaNarocila.length() - 1);
                }
            }

            engine.put("stevilkaNarocila", stevilkaNarocila);
            engine.put("mizaCode", racunVO.getRacun().getStroskovnoMesto());
            String printTimeFormatted = BlagajnaPos.getLocalDateFormater().format(racunVO.getRacun().getDateKre());

            printTimeFormatted += " " + BlagajnaPos.getLocalTimeFormater().format(racunVO.getRacun().getDateKre());

            engine.put("casTiskanja", printTimeFormatted);

            int ticketEndLines = 3;
            if (blagajnaPos.knownDevice != null
                    && blagajnaPos.knownDevice.getTicketEndLines() != null) {
                ticketEndLines = blagajnaPos.knownDevice.getTicketEndLines();
            }
            // The array's length is the number of blank lines the template adds after the ticket,
            // 3 unless the known device defines its own count. Only its length matters, because
            // the template just loops over it.
            engine.put("emptyLinesAtEnd", new boolean[ticketEndLines]);

            String eval = engine.eval(ticket).toString();
            // The Flutter call is asynchronous, and its callbacks only log. The local print below
            // goes ahead without waiting, whether or not the secondary print succeeds.
            if (AppBO.multipleCashRegisterDevicesInUse(racunBO)) {
                Map<String, Object> param = new HashMap<>(1);
                param.put("printTicket", eval);
                param.put("printType", "1");
                blagajnaPos.flutterEngineChannel.invokeMethod("requestSecondaryPrintForOrder", param, new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        System.out.println("secondaryPrintForOrder success: " + result);
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        System.out.println("secondaryPrintForOrder error: " + errorCode);
                    }

                    @Override
                    public void notImplemented() {
                    }
                });
            }
            ticketParser.printTicket(eval);
            ((RacunBOImpl) racunBO).updateOrderPrinted(oznaciNatisnjene, true);
        } catch (ScriptException e) {
            Log.d(TAG, "natisniLastnoPorabo: message.cannotprintticket", e);
        } catch (TicketPrinterException e) {
            Log.d(TAG, "natisniLastnoPorabo: message.cannotprintticket", e);
            if (("IOException").equals(e.getMessage())) {
                System.out.println("YUHUUUUUUUU: napaka na tiskanju");
            }
        }
    }

    /**
     * Prints a list of open stock. The width comes from tiskalnik, not from the preferences, so
     * with the value set in the constructor the 32-column template is always used. datum is the
     * caller's date, and casTiskanja is the current time. Each stock item becomes a trio of name,
     * quantity as a double and unit of measure.
     */
    public void natisniOdprtoZalogo(Date date, ZalogaTransferVO zalogaTransfer) {
        if (tiskalnik != null) {
            TicketParser ticketParser = ((BlagajnaPos) getAppContext()).getTicketParser();

            try {
                ScriptEngine engine = ScriptFactory.getScriptEngine("velocity");

                int numCharPerLineMainParser = 32;

                String ticket;
                if (tiskalnik.getVelikostTiskalnika().startsWith("32")) {
                    ticket = readClassFile("tickets_v192_21/odprtaZaloga32.xml");
                } else {
                    ticket = readClassFile("tickets_v192_21/odprtaZaloga.xml");
                    numCharPerLineMainParser = 42;
                }
                glavaTiskanegaDokumenta(engine, numCharPerLineMainParser, null);

                // The calendar is set to the current moment, so the printed time is when the list
                // is printed, not the date it describes.
                GregorianCalendar cal = new GregorianCalendar();
                long cas_tiskanja = new Date().getTime();
                cal.setTimeInMillis(cas_tiskanja);

                engine.put("datum", BlagajnaPos.getLocalDateFormater().format(date));
                String printTimeFormatted = BlagajnaPos.getLocalDateFormater().format(cal.getTime());
                printTimeFormatted += " " + BlagajnaPos.getLocalTimeFormater().format(cal.getTime());


                engine.put("casTiskanja", printTimeFormatted);
                List<SimpleTrio> list = new ArrayList<>();
                for (ZalogaVO item : zalogaTransfer.getZaloga()) {
                    SimpleTrio line = new SimpleTrio();
                    line.setEna(item.getNazivIdenta());
                    line.setDva(NumericUtils.doubleKolicina(item.getKolicina()));
                    line.setTri(item.getEm());

                    list.add(line);
                }
                engine.put("lines", list);

                String s = engine.eval(ticket).toString();

                ticketParser.printTicket(s);

            } catch (ScriptException e) {
                Log.e(TAG, "natisniOdprtoZalogo: ", e);
            } catch (TicketPrinterException e) {
                Log.e(TAG, "natisniOdprtoZalogo: ", e);
            }
        }
    }

    /**
     * Prints the sales report. The width rules match natisniRacun, but on the known-device path
     * the template name is built from the character count. For example, 40 reads
     * ticketPorociloProdaje40.xml, so a template for that width must exist among the resources.
     * The report lines are passed as listProdaja, and the template lays them out.
     */
    public void natisniPorociloProdaje(Date date, TicketPorociloProdaje porocilo) {
        if (tiskalnik != null) {
            BlagajnaPos blagajnaPos = (BlagajnaPos) BlagajnaPos.getAppContext();

            TicketParser ticketParser = ((BlagajnaPos) getAppContext()).getTicketParser();

            SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getAppContext());
            String prefStZnakov = defaultPrefs.getString("pref_tisk_st_znakov", "32");
            String vrstaTiskalnika = defaultPrefs.getString("pref_tisk_vrsta_tiskalnika", null);

            try {
                ScriptEngine engine = ScriptFactory.getScriptEngine("velocity");

                int numCharPerLineMainParser = 32;

                String ticket;

                if (
                        blagajnaPos.knownDevice != null
                                && "KnowDevice".equals(vrstaTiskalnika)
                                && blagajnaPos.knownDevice.getPrinterChars() != null
                ) {
                    int printerType = blagajnaPos.knownDevice.getPrinterChars();
                    if (blagajnaPos.getDeviceTicket() != null) {
                        DevicePrinter devPrinter = blagajnaPos.getDeviceTicket().getDevicePrinterByType(DevicePrinterZ100.class);
                        if (devPrinter instanceof DevicePrinterZ100) {
                            printerType = ((DevicePrinterZ100) devPrinter).getPrinterChars();
                        }
                    }
                    ticket = readClassFile("tickets_v192_21/ticketPorociloProdaje" + printerType + ".xml");
                    numCharPerLineMainParser = printerType;
                } else if ("48".equals(prefStZnakov)) {
                    ticket = readClassFile("tickets_v192_21/ticketPorociloProdaje48.xml");
                    numCharPerLineMainParser = 48;
                } else if ("42".equals(prefStZnakov)) {
                    ticket = readClassFile("tickets_v192_21/ticketPorociloProdaje42.xml");
                    numCharPerLineMainParser = 42;
                } else {
                    ticket = readClassFile("tickets_v192_21/ticketPorociloProdaje32.xml");
                    numCharPerLineMainParser = 32;
                }

                glavaTiskanegaDokumenta(engine, numCharPerLineMainParser, null);

                engine.put("datum", BlagajnaPos.getLocalDateFormater().format(date));
                GregorianCalendar cal = new GregorianCalendar();
                long cas_tiskanja = new Date().getTime();
                cal.setTimeInMillis(cas_tiskanja);

                String printTimeFormatted = BlagajnaPos.getLocalDateFormater().format(cal.getTime());
                printTimeFormatted += " " + BlagajnaPos.getLocalTimeFormater().format(cal.getTime());

                engine.put("casTiskanja", printTimeFormatted);
                engine.put("listProdaja", porocilo.getListPorociloProdaje());

                int ticketEndLines = 3;
                if (blagajnaPos.knownDevice != null
                        && blagajnaPos.knownDevice.getTicketEndLines() != null) {
                    ticketEndLines = blagajnaPos.knownDevice.getTicketEndLines();
                }
                engine.put("emptyLinesAtEnd", new boolean[ticketEndLines]);

                String s = engine.eval(ticket).toString();

                ticketParser.printTicket(s);

            } catch (ScriptException e) {
                Log.e(TAG, "natisniPorociloProdaje: ", e);
            } catch (TicketPrinterException e) {
                Log.e(TAG, "natisniPorociloProdaje: ", e);
            }
        }
    }

    /**
     * Prints the X report. A non-null obracuni means the manager's version, which lists each
     * user's total before the shifts and gives full detail for every shift. Otherwise it is the
     * cashier's version, which carries the cashier's name. Every row is built here in Java with
     * fitTextIntoLine, at the same width as the template. Unpaid documents, when any are given,
     * are appended at the end.
     */
    public void natisniPorociloX(String username, Date date, List<DnevneIzmeneVO> izmene, List<Obracun> obracuni, List<Racun> nezapriRacuni) {
        if (tiskalnik != null) {
            BlagajnaPos blagajnaPos = (BlagajnaPos) BlagajnaPos.getAppContext();

            TicketParser ticketParser = ((BlagajnaPos) getAppContext()).getTicketParser();

            SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getAppContext());
            String prefStZnakov = defaultPrefs.getString("pref_tisk_st_znakov", "32");
            String vrstaTiskalnika = defaultPrefs.getString("pref_tisk_vrsta_tiskalnika", null);

            try {
                // A non-null list of settlements, even an empty one, switches the whole report to
                // the manager's layout.
                final boolean isPrintForVodja = obracuni != null;

                ScriptEngine engine = ScriptFactory.getScriptEngine("velocity");

                int numCharPerLineMainParser = 32;

                String ticket;
                int fitTextIntoLineLen = 32;
                if (
                        blagajnaPos.knownDevice != null
                                && "KnowDevice".equals(vrstaTiskalnika)
                                && blagajnaPos.knownDevice.getPrinterChars() != null
                ) {
                    int printerType = blagajnaPos.knownDevice.getPrinterChars();
                    if (blagajnaPos.getDeviceTicket() != null) {
                        DevicePrinter devPrinter = blagajnaPos.getDeviceTicket().getDevicePrinterByType(DevicePrinterZ100.class);
                        if (devPrinter instanceof DevicePrinterZ100) {
                            printerType = ((DevicePrinterZ100) devPrinter).getPrinterChars();
                        }
                    }
                    ticket = readClassFile("tickets_v192_21/xTicket" + printerType + ".xml");
                    numCharPerLineMainParser = printerType;
                    // fitTextIntoLineLen has to follow the template width, or the prebuilt rows
                    // would be wider or narrower than the template's own lines.
                    fitTextIntoLineLen = numCharPerLineMainParser;
                } else if ("48".equals(prefStZnakov)) {
                    numCharPerLineMainParser = fitTextIntoLineLen = 48;
                    ticket = readClassFile("tickets_v192_21/xTicket48.xml");
                } else if ("42".equals(prefStZnakov)) {
                    numCharPerLineMainParser = fitTextIntoLineLen = 42;
                    ticket = readClassFile("tickets_v192_21/xTicket42.xml");
                } else {
                    ticket = readClassFile("tickets_v192_21/xTicket32.xml");
                }

                glavaTiskanegaDokumenta(engine, numCharPerLineMainParser, null);

                engine.put("xDatum", BlagajnaPos.getLocalDateFormater().format(date));
                GregorianCalendar cal = new GregorianCalendar();
                long cas_tiskanja = new Date().getTime();
                cal.setTimeInMillis(cas_tiskanja);

                String printTimeFormatted = BlagajnaPos.getLocalDateFormater().format(cal.getTime());
                printTimeFormatted += " " + BlagajnaPos.getLocalTimeFormater().format(cal.getTime());

                engine.put("casTiskanja", printTimeFormatted);

                engine.put("tiskamoZaVodjo", isPrintForVodja);

                if (!isPrintForVodja) {
                    engine.put("blagajnik", username);
                }

                List<String> tIzmena = new ArrayList<>();

                if (isPrintForVodja) {
                    for (Obracun obracun : obracuni) {
                        // Settlements for user id -1 are skipped and get no total row.
                        if(obracun.getUporabnik().getUporabnikId() == -1) continue;
                        // A one-element array lets the lambda add into the total, because a
                        // captured local variable cannot be reassigned. For example, payments of
                        // 10.00 and 5.50 leave 15.50.
                        BigDecimal[] payment = new BigDecimal[]{new BigDecimal("0.00")};
                        obracun.getAgPoNacinuPlacila().forEach(
                                agregacija -> {
                                    payment[0] = payment[0].add(agregacija.getZnesek());
                                }
                        );
                        tIzmena.add(fitTextIntoLine(
                                obracun.getUporabnik().getNaziv(),
                                MoneyUtil.print(payment[0]),
                                fitTextIntoLineLen
                                )
                        );
                    }

                    tIzmena.add(fitTextIntoLine("", "", fitTextIntoLineLen));
                }

                for (DnevneIzmeneVO izmena : izmene) {
                    String razlika;
                    if (isPrintForVodja) {
                        // In the manager's version a virtual shift prints only a blank row instead
                        // of the shift header. Its totals, cash events and payment lines still
                        // print below.
                        if (VodenjeIzmenInDnevnikBO.VIRTUALNA_IZMENA_SEQ.equals(izmena.getDnevnaIzmena().getSeq())) {
                            tIzmena.add(fitTextIntoLine("", "", fitTextIntoLineLen));
                        } else {
                            DnevneIzmene di = izmena.getDnevnaIzmena();

                            // The shift's sequence number is formatted into a localized string and
                            // centred across the line.
                            tIzmena.add(DeviceTicket.alignCenter(
                                    getAppContext().getString(R.string.invoice_shift_sequnce_sign_prefix,
                                            di.getSeq()),
                                    fitTextIntoLineLen)
                            );

                            tIzmena.add(fitTextIntoLine("", "", fitTextIntoLineLen));

                            // + odpiranje
                            tIzmena.add(fitTextIntoLine(
                                    getAppContext().getString(R.string.invoice_shift_open_datetime),
                                    BlagajnaPos.getLocalDateFormater().format(di.getZacetekTs()) + " ob " +
                                            BlagajnaPos
                                                    .getLocalTimeFormater()
                                                    .format(di.getZacetekTs()),
                                    fitTextIntoLineLen)
                            );
                            tIzmena.add(fitTextIntoLine("", izmena.getBlagajnikOdpiranja(), fitTextIntoLineLen));

                            // Closing time and closing cashier are printed only for shifts that
                            // have a closing user, so an open shift shows its opening data alone.
                            if (di.getKonecUserId() != null) {
                                // + zapiranje
                                tIzmena.add(fitTextIntoLine(
                                        getAppContext().getString(R.string.invoice_shift_close_datetime),
                                        BlagajnaPos.getLocalDateFormater().format(di.getKonecTs()) + " ob " + BlagajnaPos
                                                .getLocalTimeFormater()
                                                .format(di.getKonecTs()),
                                        fitTextIntoLineLen)
                                );
                                tIzmena.add(fitTextIntoLine("", izmena.getBlagajnikZapiranja(), fitTextIntoLineLen));
                            }

                            tIzmena.add(fitTextIntoLine("", "", fitTextIntoLineLen));

                            // value by closing
                            String zacetni = di.getZacetniZnesek() == null ? "N/A"
                                    : MoneyUtil.print(di.getZacetniZnesek());
                            tIzmena.add(fitTextIntoLine(getAppContext().getString(R.string.initialAmount), zacetni, fitTextIntoLineLen));

                            String konec = di.getKoncniZnesek() == null ? "N/A"
                                    : MoneyUtil.print(di.getKoncniZnesek());
                            tIzmena.add(fitTextIntoLine(getAppContext().getString(R.string.final_amount), konec, fitTextIntoLineLen));

                            razlika = di.getRazlika() == null ? "N/A" : MoneyUtil.print(di.getRazlika());

                            String predvideno = di.getPricakovano() == null ? "N/A"
                                    : MoneyUtil.print(di.getPricakovano());

                            tIzmena.add(fitTextIntoLine(getAppContext().getString(R.string.expected), predvideno, fitTextIntoLineLen));
                            tIzmena.add(fitTextIntoLine(getAppContext().getString(R.string.gap), razlika, fitTextIntoLineLen));

                            tIzmena.add(fitTextIntoLine("", "", fitTextIntoLineLen));
                            //- zaključek izmene
                        }

                        tIzmena.add(fitTextIntoLine(getAppContext().getString(R.string.total_sum),
                                MoneyUtil.print(izmena.getZnesekSkupaj()),
                                fitTextIntoLineLen
                        ));

                        tIzmena.add(fitTextIntoLine(getAppContext().getString(R.string.invoice_ss_total_tx_count_prefix),
                                String.format("%d", izmena.getSteviloTransakcij()),
                                fitTextIntoLineLen
                        ));

                        tIzmena.add(fitTextIntoLine("", "", fitTextIntoLineLen));

                        if (izmena.getGotovinskiDogodki() != null
                                && !izmena.getGotovinskiDogodki().isEmpty()) {
                            tIzmena.add(fitTextIntoLine(getAppContext().getString(R.string.cash_regiser_events).toUpperCase(),
                                    "",
                                    fitTextIntoLineLen
                            ));
                            for (ObracunAgregacija agregacija : izmena.getGotovinskiDogodki()) {
                                // Each cash event is described by a prefix chosen from its
                                // identifier, followed by its description trimmed, lower-cased and
                                // normalised.
                                String opis = VodenjeIzmenInDnevnikBO.dogodekPrefix(agregacija.getIdentifier()) + StringUtils.normalizeText(VodenjeIzmenInDnevnikBO.trimGotovinskiOpis(agregacija.getOpis()).toLowerCase());
                                tIzmena.add(fitTextIntoLine(opis,
                                        MoneyUtil.print(agregacija.getZnesek()),
                                        fitTextIntoLineLen
                                ));
                            }

                            tIzmena.add(fitTextIntoLine("", "", fitTextIntoLineLen));
                        }

                        tIzmena.add(fitTextIntoLine(getAppContext().getString(R.string.sales_by_payment_methods).toUpperCase(),
                                "",
                                fitTextIntoLineLen
                        ));

                        for (ObracunAgregacija agregacija : izmena.getPoPlacilu()) {
                            tIzmena.add(fitTextIntoLine(agregacija.getOpis(),
                                    MoneyUtil.print(agregacija.getZnesek()),
                                    fitTextIntoLineLen
                            ));
                        }

                        tIzmena.add(fitTextIntoLine("", "", fitTextIntoLineLen));
                    } else {
                        // In the cashier's version a virtual shift prints no shift header, opening
                        // or closing data, but it still prints its totals and its payment-method
                        // breakdown.
                        if (!VodenjeIzmenInDnevnikBO.VIRTUALNA_IZMENA_SEQ.equals(izmena.getDnevnaIzmena().getSeq())) {
                            DnevneIzmene di = izmena.getDnevnaIzmena();

                            tIzmena.add(DeviceTicket.alignCenter(
                                    getAppContext().getString(R.string.invoice_shift_sequnce_sign_prefix,
                                            di.getSeq()),
                                    fitTextIntoLineLen)
                            );

                            tIzmena.add(fitTextIntoLine("", "", fitTextIntoLineLen));

                            // + odpiranje
                            tIzmena.add(fitTextIntoLine(
                                    getAppContext().getString(R.string.invoice_shift_open_datetime),
                                    BlagajnaPos.getLocalDateFormater().format(di.getZacetekTs()) + " ob " +
                                            BlagajnaPos
                                                    .getLocalTimeFormater()
                                                    .format(di.getZacetekTs()),
                                    fitTextIntoLineLen)
                            );
                            tIzmena.add(fitTextIntoLine("", izmena.getBlagajnikOdpiranja(), fitTextIntoLineLen));

                            if (di.getKonecUserId() != null) {
                                // + zapiranje
                                tIzmena.add(fitTextIntoLine(
                                        getAppContext().getString(R.string.invoice_shift_close_datetime),
                                        BlagajnaPos.getLocalDateFormater().format(di.getKonecTs()) + " ob " + BlagajnaPos
                                                .getLocalTimeFormater()
                                                .format(di.getKonecTs()),
                                        fitTextIntoLineLen)
                                );
                                tIzmena.add(fitTextIntoLine("", izmena.getBlagajnikZapiranja(), fitTextIntoLineLen));
                            }

                            tIzmena.add(fitTextIntoLine("", "", fitTextIntoLineLen));

                            // value by closing
                            String zacetni = di.getZacetniZnesek() == null ? "N/A"
                                    : MoneyUtil.print(di.getZacetniZnesek());
                            tIzmena.add(fitTextIntoLine(getAppContext().getString(R.string.initialAmount), zacetni, fitTextIntoLineLen));

                            String konec = di.getKoncniZnesek() == null ? "N/A"
                                    : MoneyUtil.print(di.getKoncniZnesek());
                            tIzmena.add(fitTextIntoLine(getAppContext().getString(R.string.final_amount), konec, fitTextIntoLineLen));

                            razlika = di.getRazlika() == null ? "N/A" : MoneyUtil.print(di.getRazlika());

                            String predvideno = di.getPricakovano() == null ? "N/A"
                                    : MoneyUtil.print(di.getPricakovano());

                            tIzmena.add(fitTextIntoLine(getAppContext().getString(R.string.expected), predvideno, fitTextIntoLineLen));
                            tIzmena.add(fitTextIntoLine(getAppContext().getString(R.string.gap), razlika, fitTextIntoLineLen));

                            tIzmena.add(fitTextIntoLine("", "", fitTextIntoLineLen));
                            //- zaključek izmene
                        }

                        tIzmena.add(fitTextIntoLine(getAppContext().getString(R.string.total_sum),
                                MoneyUtil.print(izmena.getZnesekSkupaj()),
                                fitTextIntoLineLen
                        ));

                        tIzmena.add(fitTextIntoLine(getAppContext().getString(R.string.invoice_ss_total_tx_count_prefix),
                                String.format("%d", izmena.getSteviloTransakcij()),
                                fitTextIntoLineLen
                        ));

                        tIzmena.add(fitTextIntoLine("", "", fitTextIntoLineLen));

                        // cash events are listed only for real shifts
                        if (!VodenjeIzmenInDnevnikBO.VIRTUALNA_IZMENA_SEQ.equals(izmena.getDnevnaIzmena().getSeq())
                                && izmena.getGotovinskiDogodki() != null
                                && !izmena.getGotovinskiDogodki().isEmpty()) {
                            tIzmena.add(fitTextIntoLine(getAppContext().getString(R.string.cash_regiser_events).toUpperCase(),
                                    "",
                                    fitTextIntoLineLen
                            ));
                            for (ObracunAgregacija agregacija : izmena.getGotovinskiDogodki()) {
                                String opis = VodenjeIzmenInDnevnikBO.dogodekPrefix(agregacija.getIdentifier()) + StringUtils.normalizeText(VodenjeIzmenInDnevnikBO.trimGotovinskiOpis(agregacija.getOpis()).toLowerCase());
                                tIzmena.add(fitTextIntoLine(opis,
                                        MoneyUtil.print(agregacija.getZnesek()),
                                        fitTextIntoLineLen
                                ));
                            }

                            tIzmena.add(fitTextIntoLine("", "", fitTextIntoLineLen));
                        }

                        tIzmena.add(fitTextIntoLine(getAppContext().getString(R.string.sales_by_payment_methods).toUpperCase(),
                                "",
                                fitTextIntoLineLen
                        ));

                        for (ObracunAgregacija agregacija : izmena.getPoPlacilu()) {
                            tIzmena.add(fitTextIntoLine(agregacija.getOpis(),
                                    MoneyUtil.print(agregacija.getZnesek()),
                                    fitTextIntoLineLen
                            ));
                        }

                        tIzmena.add(fitTextIntoLine("", "", fitTextIntoLineLen));
                    }
                }

                if (nezapriRacuni != null && !nezapriRacuni.isEmpty()) {
                    // The header is centred with alignCenter's one-argument form, so it uses that
                    // method's own width, not fitTextIntoLineLen.
                    tIzmena.add(DeviceTicket.alignCenter(getAppContext().getString(R.string.unpaid_invoices).toUpperCase()));

                    for (Racun r : nezapriRacuni) {
                        tIzmena.add(fitTextIntoLine(r.getStevilkaRacuna(),
                                MoneyUtil.print(r.getZnesekZaPlacilo()),
                                fitTextIntoLineLen
                        ));

                        // An address row, followed by a blank row, is added only for documents
                        // with a non-blank address.
                        String naslov = StringUtils.nullIfBlank(r.getNaslovRacuna());
                        if (naslov != null) {
                            tIzmena.add(fitTextIntoLine(naslov, "", fitTextIntoLineLen));
                            tIzmena.add(fitTextIntoLine("", "", fitTextIntoLineLen));
                        }

                    }
                    tIzmena.add(fitTextIntoLine("", "", fitTextIntoLineLen));
                }

                int ticketEndLines = 3;
                if (blagajnaPos.knownDevice != null
                        && blagajnaPos.knownDevice.getTicketEndLines() != null) {
                    ticketEndLines = blagajnaPos.knownDevice.getTicketEndLines();
                }
                engine.put("emptyLinesAtEnd", new boolean[ticketEndLines]);

                engine.put("tIzmena", tIzmena);

                String s = engine.eval(ticket).toString();

                ticketParser.printTicket(s);

            } catch (ScriptException e) {
                Log.e(TAG, "natisniPorociloX: ", e);
            } catch (TicketPrinterException e) {
                Log.e(TAG, "natisniPorociloX: ", e);
            }
        }
    }

    /**
     * Prints the Z report. Each key-value pair becomes one fitted row, with a null value printed
     * as empty. It reuses the template variable tIzmena that the X report also uses. When the Z
     * report screen holds a terminal balance in JSON, the first MERCHANT receipt text from
     * printData.receipts is added as terminal_slip.
     */
    public void natisniPorociloZ(Date date, List<KeyValue<String, String>> tPorociloZ) {
        if (tiskalnik != null) {
            BlagajnaPos blagajnaPos = (BlagajnaPos) BlagajnaPos.getAppContext();

            TicketParser ticketParser = ((BlagajnaPos) getAppContext()).getTicketParser();

            SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getAppContext());
            String prefStZnakov = defaultPrefs.getString("pref_tisk_st_znakov", "32");
            String vrstaTiskalnika = defaultPrefs.getString("pref_tisk_vrsta_tiskalnika", null);

            try {

                ScriptEngine engine = ScriptFactory.getScriptEngine("velocity");

                int numCharPerLineMainParser = 32;

                String ticket;
                int fitTextIntoLineLen = 32;
                if (
                        blagajnaPos.knownDevice != null
                                && "KnowDevice".equals(vrstaTiskalnika)
                                && blagajnaPos.knownDevice.getPrinterChars() != null
                ) {
                    int printerType = blagajnaPos.knownDevice.getPrinterChars();
                    if (blagajnaPos.getDeviceTicket() != null) {
                        DevicePrinter devPrinter = blagajnaPos.getDeviceTicket().getDevicePrinterByType(DevicePrinterZ100.class);
                        if (devPrinter instanceof DevicePrinterZ100) {
                            printerType = ((DevicePrinterZ100) devPrinter).getPrinterChars();
                        }
                    }
                    ticket = readClassFile("tickets_v192_21/zTicket" + printerType + ".xml");
                    numCharPerLineMainParser = printerType;
                    fitTextIntoLineLen = numCharPerLineMainParser;
                } else if ("48".equals(prefStZnakov)) {
                    numCharPerLineMainParser = fitTextIntoLineLen = 48;
                    ticket = readClassFile("tickets_v192_21/zTicket48.xml");
                } else if ("42".equals(prefStZnakov)) {
                    numCharPerLineMainParser = fitTextIntoLineLen = 42;
                    ticket = readClassFile("tickets_v192_21/zTicket42.xml");
                } else {
                    ticket = readClassFile("tickets_v192_21/zTicket32.xml");
                }

                glavaTiskanegaDokumenta(engine, numCharPerLineMainParser, null);

                engine.put("xDatum", BlagajnaPos.getLocalDateFormater().format(date));
                GregorianCalendar cal = new GregorianCalendar();
                long cas_tiskanja = new Date().getTime();
                cal.setTimeInMillis(cas_tiskanja);

                String printTimeFormatted = BlagajnaPos.getLocalDateFormater().format(cal.getTime());
                printTimeFormatted += " " + BlagajnaPos.getLocalTimeFormater().format(cal.getTime());

                engine.put("casTiskanja", printTimeFormatted);

                List<String> tPorociloZ_vhodni = new ArrayList<>();

                for (KeyValue<String, String> tka : tPorociloZ) {
                    tPorociloZ_vhodni.add(fitTextIntoLine(tka.getKey(),
                            tka.getValue() == null ? "" : tka.getValue(),
                            fitTextIntoLineLen
                    ));
                }

                // JSON parsing errors are printed and ignored, so the report still prints, just
                // without the terminal slip.
                if (PorociloZFragment.terminalBalance != null) {
                    try {
                        JSONObject container = new JSONObject(PorociloZFragment.terminalBalance);

                        JSONObject data = container
                                .getJSONObject("printData");
                        // get array printData.receipts
                        JSONArray receipts = data.getJSONArray("receipts");
                        for (int i = 0; i < receipts.length(); i++) {
                            JSONObject entry = receipts.getJSONObject(i);
                            if ("MERCHANT".equals(entry
                                    .getString("recipient"))
                            ) {
                                engine.put("terminal_slip", Boolean.TRUE);
                                engine.put("terminal_slip_print",
                                        entry
                                                .getString("value"));
                                break;
                            }
                        }
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                }

                int ticketEndLines = 3;
                if (blagajnaPos.knownDevice != null
                        && blagajnaPos.knownDevice.getTicketEndLines() != null) {
                    ticketEndLines = blagajnaPos.knownDevice.getTicketEndLines();
                }
                engine.put("emptyLinesAtEnd", new boolean[ticketEndLines]);

                engine.put("tIzmena", tPorociloZ_vhodni);

                String s = engine.eval(ticket).toString();

                ticketParser.printTicket(s);

            } catch (ScriptException e) {
                Log.e(TAG, "natisniPorociloZ: ", e);
            } catch (TicketPrinterException e) {
                Log.e(TAG, "natisniPorociloZ: ", e);
            }
        }
    }

    /**
     * Prints a fiscal receipt. It resolves width and copy count, sets the VAT status, header,
     * bank-transfer and customer blocks, payments, VAT and Croatian tax tables, the ZOI/EOR code
     * and card or payment-order codes. The static copy counters are set before the template is
     * evaluated once, or twice for a second copy. user is printed as the cashier as given. Nothing
     * prints, and nothing is logged, when no ticket parser can be prepared.
     */
    public void natisniRacun(RacunVO racunVO, String user) {
        BlagajnaPos blagajnaPos = (BlagajnaPos) BlagajnaPos.getAppContext();

        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getAppContext());
        Boolean prefNatisniSifre = defaultPrefs.getBoolean("pref_racun_natisni_sifre", false);
        Boolean prefNatisniOpis = defaultPrefs.getBoolean("pref_racun_natisni_opis", false);
        String vrstaTiskalnika = defaultPrefs.getString("pref_tisk_vrsta_tiskalnika", null);
        String razmikVrstic = defaultPrefs.getString("pref_tisk_razmik_vrstic", null);
        int prefStKopijLists = Integer.parseInt(defaultPrefs.getString("pref_racun_st_kopija_list", "1"));
        String prefStZnakov = defaultPrefs.getString("pref_tisk_st_znakov", "32");
        int prefVrsticVPostavki = Integer.parseInt(defaultPrefs.getString("pref_racun_vrstic_na_postavko", "2"));

        // The parser is prepared lazily from the device model, and the check is repeated
        // afterwards because preparation may still leave it null.
        if (((BlagajnaPos) getAppContext()).getTicketParser() == null) {
            ((BlagajnaPos) getAppContext()).legacyPrepare(Build.MODEL);
        }

        if (((BlagajnaPos) getAppContext()).getTicketParser() != null) {
            TicketParser ticketParser = ((BlagajnaPos) getAppContext()).getTicketParser();

            try {
                ScriptEngine engine = ScriptFactory.getScriptEngine("velocity");
                engine.put("pref_natisniSifre", prefNatisniSifre);
                engine.put("pref_natisniOpis", prefNatisniOpis);
                engine.put("pref_vrsticNaPostavko", prefVrsticVPostavki);
                int numCharPerLineMainParser = 32;
                int fitTextIntoLineLen = 32;

                String ticket;
                boolean printer32Columns = false;
                if (
                        blagajnaPos.knownDevice != null
                                && "KnowDevice".equals(vrstaTiskalnika)
                                && blagajnaPos.knownDevice.getPrinterChars() != null
                ) {
                    int printerType = blagajnaPos.knownDevice.getPrinterChars();
                    if (blagajnaPos.getDeviceTicket() != null) {
                        DevicePrinter devPrinter = blagajnaPos.getDeviceTicket().getDevicePrinterByType(DevicePrinterZ100.class);
                        if (devPrinter instanceof DevicePrinterZ100) {
                            // For one device model, when the 56 mm preference is on, the width is
                            // forced to 32 columns.
                            printerType = ((DevicePrinterZ100) devPrinter).getPrinterChars();
                        } else if (Build.MODEL.equalsIgnoreCase("T2mini_s")
                                && defaultPrefs.getBoolean("sunmiT2Mini56mm", false)
                        ) {
                            // 56mm/32chars
                            printerType = 32;
                        }
                    }
                    // This flag is true exactly when the resolved width is 32 columns. It selects
                    // the two-line ZOI/EOR split and the shorter HUB3 PDF417 further down.
                    printer32Columns = printerType == 32;
                    ticket = readClassFile("tickets_v192_21/racunTicket" + printerType + ".xml");
                    numCharPerLineMainParser = printerType;
                    fitTextIntoLineLen = numCharPerLineMainParser;
                } else if ("48".equals(prefStZnakov)) {
                    numCharPerLineMainParser = fitTextIntoLineLen = 48;
                    ticket = readClassFile("tickets_v192_21/racunTicket48.xml");
                } else if ("42".equals(prefStZnakov)) {
                    numCharPerLineMainParser = fitTextIntoLineLen = 42;
                    ticket = readClassFile("tickets_v192_21/racunTicket42.xml");
                } else {
                    // The default 32-column layout also sets printer32Columns, so the 28-character
                    // ZOI/EOR split applies here too.
                    printer32Columns = true;
                    ticket = readClassFile("tickets_v192_21/racunTicket32.xml");
                }

                boolean isDDVzavezanec;
                // A VAT clause on the document decides first: any value other than "NotRegistered"
                // counts as VAT-registered. Without a clause, the receipt counts as registered
                // exactly when it has tax summaries.
                if(racunVO.getRacun().getVatOutgoingDocumentVatClause() != null){
                    isDDVzavezanec = !"NotRegistered".equals(racunVO.getRacun().getVatOutgoingDocumentVatClause());
                } else {
                     isDDVzavezanec = PovzetekDavkovVO.imaPovzetkeDavkov(racunVO);
                }

                // storno documents (status 10 is a copy of a storno) with a negative amount get no TRR block
                if (!(StatusRacunE.STORNIRAN.getValue().equals(racunVO.getRacun().getStatus())
                        || Integer.valueOf(10).equals(racunVO.getRacun().getStatus()))
                        || (racunVO.getRacun().getZnesekZaPlacilo().doubleValue() >= 0.0)
                ) {
                    // racunTtrTiskanje runs before glavaTiskanegaDokumenta, so the idZaDDV it puts
                    // is replaced by the header's. Only its TRR lines and premise block take
                    // effect here.
                    racunTtrTiskanje(engine, racunVO.getRacun(), numCharPerLineMainParser, isDDVzavezanec);
                }

                Nastavitve nastavitve = BlagajnaPos.getNastavitve();

                engine.put("nastavitve", nastavitve);
                engine.put("racun", racunVO.getRacun());

                glavaTiskanegaDokumenta(engine, numCharPerLineMainParser, isDDVzavezanec);

                // znesek_trr collects the amount settled by bank transfer and is printed as
                // not_paid_amount. tipAmount is added to the amount to pay.
                BigDecimal znesek_trr = BigDecimal.ZERO;
                BigDecimal tipAmount = BigDecimal.ZERO;

                // A non-zero tip is shown on its own and included in zaPlacilo, but not in
                // zaVsota. For example, a total of 20.00 with a 2.00 tip prints 22,00 to pay and
                // 20,00 as the sum.
                if (racunVO.getRacun().getTipAmount() != null && racunVO.getRacun().getTipAmount().doubleValue() != 0) {
                    engine.put("showTip", Boolean.TRUE);
                    engine.put("tipAmount", MoneyUtil.print(racunVO.getRacun().getTipAmount(), 2));
                    tipAmount = racunVO.getRacun().getTipAmount();
                }

                if (VrstaPlacilaE.isBankCard(racunVO.getRacun()
                        .getVrstaPlacila())) {
                    // Bank-card payments take their copy count from a separate preference.
                    prefStKopijLists = Integer
                            .parseInt(defaultPrefs.getString("pref_racun_st_kopija_bk_list", "1"));
                }

                if (racunVO.getReferencniDokumenti() != null && racunVO.getReferencniDokumenti().getStevilkaDokumenta() != null) {
                    engine.put("refDokument", racunVO.getReferencniDokumenti().getStevilkaDokumenta());
                    engine.put("showRefDokument", Boolean.TRUE);
                }

                if (StatusRacunE.STORNIRAN.getValue().equals(racunVO.getRacun().getStatus())
                        || Integer.valueOf(10).equals(racunVO.getRacun().getStatus())) {
                    // Storno receipts always show the reference line, empty when no reference
                    // document is known, and always print a single copy.
                    if (racunVO.getReferencniDokumenti() == null || racunVO.getReferencniDokumenti().getStevilkaDokumenta() == null) {
                        engine.put("refDokument", "");
                        engine.put("showRefDokument", Boolean.TRUE);
                    }
                    prefStKopijLists = 1;
                }

                if (nastavitve.getPosLogo() != null) {
                    // The logo is set on the shared parser before evaluation, so the template's
                    // logo element can find it.
                    ticketParser.setImagelogo(nastavitve.getPosLogo());
                }

                if (nastavitve.getPosGlava() != null) {
                    engine.put("natisniPosGlava", Boolean.TRUE);
                    engine.put("posGlavaLines", nastavitve.getPosGlava().split("\\r?\\n"));
                }

                if (nastavitve.getPosNoga() != null) {
                    engine.put("natisniPosNoga", Boolean.TRUE);
                    engine.put("posNogaLines", nastavitve.getPosNoga().split("\\r?\\n"));
                }

                List<String> klavzulaLines = new ArrayList<>();
                // The wording of the VAT clause depends on the flavor. A registered company gets
                // one only in hr, and only under cash-based VAT. A company that is not registered
                // gets the statutory exemption sentence in si or hr. Each sentence is wrapped to
                // the printer width.
                if (isDDVzavezanec) {
                    switch (BlagajnaPos.appFlavor()) {
                        case "hr": {
                            // clause only for cash based VAT
                            if(Integer.valueOf(1).equals(nastavitve.getIsCashBasedVAT())){
                                klavzulaLines.addAll(
                                        wordWrap(
                                                "Obračun prema naplaćenim naknadama.",
                                                numCharPerLineMainParser)
                                );
                            }
                            break;
                        }
                        case "si": {
                            // NONE
                            break;
                        }
                        default:
                            // NONE
                            break;
                    }
                } else {
                    switch (BlagajnaPos.appFlavor()) {
                        case "si": {
                            klavzulaLines.addAll(
                                    wordWrap(
                                            "DDV ni obračunan na podlagi 1. odstavka 94. člena ZDDV-1.",
                                            numCharPerLineMainParser)
                            );
                            break;
                        }
                        case "hr": {
                            klavzulaLines.addAll(
                                    wordWrap(
                                            "Obveznik nije u sustavu PDV-a, PDV nije obračunat temeljem čl. 90 st. 1 Zakona o PDV-u.",
                                            numCharPerLineMainParser)
                            );
                            break;
                        }
                        default:
                            // NONE
                            break;
                    }
                }
                if (!klavzulaLines.isEmpty()) {
                    // The single-space entry adds one visually empty line after the clauses.
                    klavzulaLines.add(" ");
                    engine.put("natisniKlavzule", Boolean.TRUE);
                    engine.put("klavzulaLines", klavzulaLines);
                }

                int ticketEndLines = 3;
                if (blagajnaPos.knownDevice != null
                        && blagajnaPos.knownDevice.getTicketEndLines() != null) {
                    ticketEndLines = blagajnaPos.knownDevice.getTicketEndLines();
                }
                engine.put("emptyLinesAtEnd", new boolean[ticketEndLines]);

                engine.put("datum", BlagajnaPos.getLocalDateFormater().format(racunVO.getRacun().getDateKre())
                        + " " +
                        BlagajnaPos.getLocalTimeFormater().format(racunVO.getRacun().getDateKre())
                );

                engine.put("stevilkaRacuna", racunVO.getRacun().getStevilkaRacuna());
                engine.put("postavkeRacuna", racunVO.getPostavkeRacuna());

                // Without calculation info, the discounts are printed from their stored sum and
                // marked with "*". On a VAT-registered receipt, jeDavkaPopust then tells the
                // template that this mark applies. With calculation info, the VAT-inclusive
                // discount amounts from racunVO are printed instead.
                String calcInfoInTax = racunVO.getRacun().getCalcInfo() == null ? "*" : "";
                boolean jeDavkaPopust = false;

                if (racunVO.getRacun().getVsotaPopustov() != null
                        && racunVO.getRacun().getVsotaPopustov().doubleValue() != 0) {
                    engine.put("natisniPopust", Boolean.TRUE);
                    if (racunVO.getRacun().getCalcInfo() == null) {
                        engine.put("popustSkupaj", MoneyUtil.print(racunVO.getRacun().getVsotaPopustov(), 2) + calcInfoInTax);
                        jeDavkaPopust = isDDVzavezanec;
                    } else {
                        engine.put("popustSkupaj", MoneyUtil.print(racunVO.getZnesekPopustov_zDdv(), 2));
                    }
                }
                String superRabatOdstotek = null;
                String sr = null;

                // The additional discount is printed only for a positive percentage. Its label
                // embeds the percentage, and the amount follows the same "*" rule as the discount
                // sum.
                if (racunVO.getRacun().getSuperrabatOdstotek() != null && racunVO.getRacun().getSuperrabatOdstotek().doubleValue() > 0.0) {
                    superRabatOdstotek = BlagajnaPos.getAppContext().getString(R.string.supperRabat, MoneyUtil.print(racunVO.getRacun().getSuperrabatOdstotek()) + "%");
                    if (racunVO.getRacun().getCalcInfo() == null) {
                        sr = MoneyUtil.print(racunVO.getRacun().getSuperrabatVrednost(), 2);
                        jeDavkaPopust = isDDVzavezanec;
                    } else {
                        sr = MoneyUtil.print(racunVO.getZnesekSr_zDdv(), 2);
                    }
                }

                // the payment type is also printed for card and Valu payments
                Boolean natisniVrstaPlacila = defaultPrefs.getBoolean("pref_racun_natisni_vrsta_placila", true);

                if (superRabatOdstotek != null) {
                    ArrayList<String> listKuponi = new ArrayList<>();
                    // The additional discount becomes a single fitted line, label on the left and
                    // amount on the right.
                    listKuponi.add(fitTextIntoLine(superRabatOdstotek, sr + calcInfoInTax, fitTextIntoLineLen));
                    engine.put("listKuponi", listKuponi);
                }

                List<String> listUgodnosti = new ArrayList<>();
                if (!listUgodnosti.isEmpty()) {
                    engine.put("listUgodnosti", listUgodnosti);
                }

                List<DelnoPlaciloVO> plList = new ArrayList<>();
                SifVrstaPlacila vp;

                // Split payments are handled per part. Transfer parts only add to znesek_trr and
                // may set showTrrNotPaid. Every other part is given its payment-type description
                // and listed. Without parts, a transfer payment counts the whole amount as
                // transfer. Any other payment is listed as one synthetic part built from the
                // receipt's total, the cash received and the change returned.
                if (racunVO.getDelnaPlacila() != null && !racunVO.getDelnaPlacila().isEmpty()) {

                    for (DelnoPlaciloVO dnp : racunVO.getDelnaPlacila()) {

                        if (VrstaPlacilaE.TRR.getValue().equals(dnp.getDelnoPlacilo().getFkVrstaPlacilaId())) {
                            // showTrrNotPaid is skipped for storno receipts with a negative
                            // amount, and for receipts whose payment status is 1.
                            if (!(StatusRacunE.STORNIRAN.getValue().equals(racunVO.getRacun().getStatus())
                                    || Integer.valueOf(10).equals(racunVO.getRacun().getStatus()))
                                    || (racunVO.getRacun().getZnesekZaPlacilo().doubleValue() >= 0.0)
                            ) {
                                if (!Integer.valueOf(1).equals(racunVO.getRacun().getStatusPlacila())) {
                                    engine.put("showTrrNotPaid", Boolean.TRUE);
                                }
                            }
                            znesek_trr = znesek_trr.add(dnp.getDelnoPlacilo().getZnesek());
                        }
                        else {
                            vp = findVrstaPlacila(dnp.getDelnoPlacilo().getFkVrstaPlacilaId());
                            dnp.setOpisPlacila(vp != null ? vp.getDescription() : "-");
                            plList.add(dnp);
                        }
                    }

                } else if(VrstaPlacilaE.TRR.getValue().equals(racunVO.getRacun().getVrstaPlacila())){
                    if (!(StatusRacunE.STORNIRAN.getValue().equals(racunVO.getRacun().getStatus())
                            || Integer.valueOf(10).equals(racunVO.getRacun().getStatus()))
                            || (racunVO.getRacun().getZnesekZaPlacilo().doubleValue() >= 0.0)
                    ) {
                        if (!Integer.valueOf(1).equals(racunVO.getRacun().getStatusPlacila())) {
                            engine.put("showTrrNotPaid", Boolean.TRUE);
                        }
                    }
                    znesek_trr = znesek_trr.add(racunVO.getRacun().getZnesekZaPlacilo());
                } else {
                    DelnoPlaciloVO dnp = new DelnoPlaciloVO();
                    DelnoPlacilo dp = new DelnoPlacilo();
                    dp.setZnesek(racunVO.getRacun().getZnesekZaPlacilo());
                    dp.setGotovinaPrejeta(racunVO.getRacun().getGotovinaPrejeta());
                    dp.setGotovinaVrnjena(racunVO.getRacun().getGotovinaVrnjena());

                    vp = findVrstaPlacila(racunVO.getRacun().getVrstaPlacila());
                    dnp.setOpisPlacila(vp != null
                            ? vp.getDescription()
                            : "-"
                    );

                    dnp.setDelnoPlacilo(dp);
                    // TIP
                    if (racunVO.getCardTransactions() != null
                            && !racunVO.getCardTransactions().isEmpty()) {
                        CardTransaction ct = racunVO.getCardTransactions().get(0);
                        if (ct.getTipAmount() != null) {
                            // The first card transaction's tip is added to the listed amount. For
                            // example, 20.00 plus a 2.00 tip lists 22.00.
                            dp.setZnesek(dp.getZnesek().add(ct.getTipAmount()));
                        }
                    }

                    plList.add(dnp);
                }

                engine.put("not_paid_amount", MoneyUtil.print(znesek_trr, 2));

                if (!plList.isEmpty()) {
                    engine.put("listPlacila", plList);
                }
                // In the si flavor the template gets "-" as the sign for the payments section, in
                // other flavors an empty string.
                engine.put("placilaSign", "si".equals(BlagajnaPos.appFlavor()) ? "-" : "");
                engine.put("jePrikazanDDVPopust", jeDavkaPopust);
                // Any Unicode minus sign in a formatted amount is replaced with an ASCII hyphen,
                // so negative amounts print the plain hyphen character.
                engine.put("zaPlacilo", MoneyUtil.print(racunVO.getRacun().getZnesekZaPlacilo().add(tipAmount)).replace("−", "-"));
                engine.put("zaVsota", MoneyUtil.print(racunVO.getRacun().getZnesekZaPlacilo()).replace("−", "-"));

                // For a receipt that settles a prepayment, zaVsota is recomputed as the value of
                // the items with discounts and VAT plus the prepayment. The reference document is
                // read without a null check, so an advance must come with reference documents.
                if (racunVO.getAvansVO() != null) {
                    engine.put("prikaziAvans", Boolean.TRUE);
                    engine.put("avansPlacilo",  MoneyUtil.print(racunVO.getRacun().getPredplacilo()).replace("−", "-"));
                    engine.put("refDokument", racunVO.getReferencniDokumenti().getStevilkaDokumenta());
                    engine.put("zaVsota", MoneyUtil.print(racunVO.getRacun().getVrednostPostavkSPopustiInDdv().add(racunVO.getRacun().getPredplacilo())).replace("−", "-"));
                }

                if (VrstaRacunaE.AVANSNI_RACUN_PREDPLACILO.getValue().equals(racunVO.getRacun().getVrstaRacuna())) {
                    engine.put("jeAvans", Boolean.TRUE);
                } else {
                    engine.put("jeAvans", Boolean.FALSE);
                }

                boolean showVatLetter = false;
                // Net prices and VAT letters are shown only in the si flavor, on a VAT-registered
                // receipt for a VAT-registered customer. Each item is flagged, and the column
                // titles further down switch to their without-VAT texts.
                if (isDDVzavezanec) {
                    boolean showNetPrice = "si".equals(BlagajnaPos.appFlavor())
                            && racunVO.getNarocnik() != null && Boolean.TRUE.equals(racunVO.getNarocnik().getZavezanecZaDdv());

                    if (showNetPrice) {
                        showVatLetter = true;
                        for (PostavkaRacunaXO postavkaRacuna : racunVO.getPostavkeRacuna()) {
                            postavkaRacuna.setShowVatLetter(showVatLetter);
                            postavkaRacuna.setShowNetPrice(showNetPrice);
                        }
                    }

                    List<DavekRacunBean> davki = new ArrayList<>();
                    // Tax summaries are grouped by VAT percentage. Each row is labelled "PDV " and
                    // the rate in hr, with the rate's letter and percentage when VAT letters are
                    // shown, and with the bare percentage otherwise.
                    List<PovzetekDavkov> povzetekDavkov = PovzetekDavkovVO.groupByVatPercentage(
                            racunVO.getPovzetekDavkov(),
                            PovzetekDavkovVO.TAX_TYPE_VAT
                    );
                    for (PovzetekDavkov pd : povzetekDavkov) {
                        DavekRacunBean row = new DavekRacunBean();
                        if ("hr".equals(BlagajnaPos.appFlavor())) {
                            row.setOpisStopnje("PDV " + LocaleUtils.formatVatPercentage(pd.getDdvOdstotek(), Locale.getDefault()));
                        } else if (showVatLetter) {
                            row.setOpisStopnje(VatRateToAlphaString.toAlpha(pd.getVatRateId()) + " " + LocaleUtils.formatVatPercentage(pd.getDdvOdstotek(), Locale.getDefault()));
                        } else {
                            row.setOpisStopnje(LocaleUtils.formatVatPercentage(pd.getDdvOdstotek(), Locale.getDefault()));
                        }
                        row.setOsnova(MoneyUtil.print(pd.getOsnova()).replace("−", "-"));
                        row.setDdv(MoneyUtil.print(pd.getZnesek()).replace("−", "-"));
                        davki.add(row);
                    }

                    engine.put("davki", davki);

                    engine.put("prikaziDavke", Boolean.TRUE);
                }

                // The hr flavor adds two more tables: packaging return fees, from items that carry
                // a return-fee price, and consumption tax (PNP), from items that carry a
                // consumption-tax rate. Either table also turns on prikaziDavke, so the tax
                // section prints even on a receipt that is not VAT-registered.
                if ("hr".equals(BlagajnaPos.appFlavor())) {

                    List<PovratnaNaknadaVO> listPovratnaNaknada = new ArrayList<>();
                    List<PovzetekDavkov> dataListPpn = new ArrayList<>();

                    for (PostavkaRacuna postavka : racunVO.getPostavkeRacuna()) {
                        if (postavka.getReturnFeeForPackagingPrice() != null) {
                            listPovratnaNaknada.add(new PovratnaNaknadaVO(
                                    postavka.getKolicina(),
                                    postavka.getReturnFeeForPackagingPrice()
                            ));
                        }

                        if (postavka.getConsumptionTaxRate() != null) {
                            PovzetekDavkov povzetekDavkov = new PovzetekDavkov();
                            povzetekDavkov.setTaxType(PovzetekDavkovVO.TAX_TYPE_PNP);
                            povzetekDavkov.setDdvOdstotek(postavka.getConsumptionTaxRate().doubleValue());
                            // The VAT base is preferred as the consumption-tax base, and the
                            // item's own consumption-tax base is used only when the VAT base is
                            // null.
                            povzetekDavkov.setOsnova(postavka.getDdvOsnova() != null ? postavka.getDdvOsnova() : postavka.getConsumptionTaxBasic());
                            povzetekDavkov.setZnesek(postavka.getConsumptionTaxAmount());
                            dataListPpn.add(povzetekDavkov);
                        }

                    }

                    if (!listPovratnaNaknada.isEmpty()) {
                        engine.put("povratneNadoknade", PovratnaNaknadaVO.groupByReturnFee(listPovratnaNaknada));
                        engine.put("prikaziPN", Boolean.TRUE);
                    }

                    if (!dataListPpn.isEmpty()) {
                        List<DavekRacunBean> pnpDavki = new ArrayList<>();
                        List<PovzetekDavkov> povzetekDavkov = PovzetekDavkovVO.groupByVatPercentage(
                                dataListPpn,
                                PovzetekDavkovVO.TAX_TYPE_PNP
                        );
                        for (PovzetekDavkov pd : povzetekDavkov) {
                            DavekRacunBean row = new DavekRacunBean();
                            row.setOpisStopnje("PNP " + LocaleUtils.formatPnpPercentage(pd.getDdvOdstotek(), Locale.getDefault()));
                            row.setOsnova(MoneyUtil.print(pd.getOsnova()).replace("−", "-"));
                            row.setDdv(MoneyUtil.print(pd.getZnesek()).replace("−", "-"));
                            pnpDavki.add(row);
                        }

                        engine.put("pnpDavki", pnpDavki);
                        engine.put("prikaziPNPDavke", Boolean.TRUE);
                        engine.put("prikaziDavke", Boolean.TRUE);
                    }
                }

                // The cashier label depends on whether receipts show the cashier's full name.
                engine.put("blagajnikLabel", (AppBO.racunPrikaziPolnoImeBlagajnika() ?
                        ScriptEngineVelocity.getStringByNameByFlavor("invoice_ticket_cashier")
                        :
                        ScriptEngineVelocity.getStringByNameByFlavor("invoice_ticket_operator"))
                );
                engine.put("blagajnik", user);

                // Name, street and post line are each wrapped to the printer width, and null parts
                // are skipped. The VAT line is added only when generateVatIdentification returns
                // text.
                if (racunVO.getNarocnik() != null) {
                    engine.put("jeStranka", Boolean.TRUE);
                    List<String> strankaBlock = new ArrayList<>();
                    if(racunVO.getNarocnik().getNaziv() != null){
                        strankaBlock.addAll(
                                wordWrap(
                                        racunVO.getNarocnik().getNaziv(),
                                        numCharPerLineMainParser
                                )
                        );
                    }
                    if(racunVO.getNarocnik().getUlica() != null){
                        strankaBlock.addAll(
                                wordWrap(
                                        racunVO.getNarocnik().getUlica(),
                                        numCharPerLineMainParser
                                )
                        );
                    }
                    if(racunVO.getNarocnik().getPostaStInPosta() != null){
                        strankaBlock.addAll(
                                wordWrap(
                                        racunVO.getNarocnik().getPostaStInPosta(),
                                        numCharPerLineMainParser
                                )
                        );
                    }
                    String vatIdTicketText = generateVatIdentification(racunVO.getNarocnik());

                    if (vatIdTicketText != null && !vatIdTicketText.isEmpty()) {
                        strankaBlock.add(vatIdTicketText);
                    }

                    engine.put("strankaLines", strankaBlock);
                }

                String code = "";
                String zoiCode = "";

                // The ZOI is put without a null check. The 32-column split below reads its length,
                // so a receipt printed at 32 columns must carry one.
                String zoi = racunVO.getRacun().getZoi();
                engine.put("zoi", zoi);

                String eor = racunVO.getRacun().getEor();
                engine.put("eor", eor != null ? eor : "");

                switch (BlagajnaPos.appFlavor()) {
                    case "si": {
                        // In the si flavor ZoiToCode builds the code from the ZOI, the company tax
                        // number and the creation time. Long.valueOf requires the tax number to be
                        // purely numeric. The same code is stored on the parser as a bitmap and as
                        // text.
                        zoiCode = new ZoiToCode().convert(
                                racunVO.getRacun().getZoi(),
                                Long.valueOf(nastavitve.getPodDs()),
                                racunVO.getRacun().getDateKre()
                        );

                        Bitmap bitmap = TiskanjeDokumentov.generateQR(zoiCode, 190);
                        ticketParser.setBarcodeZOI(bitmap);
                        ticketParser.setZoiCodeForQrCode(zoiCode);
                        break;
                    }
                    case "hr": {
                        if (racunVO.getRacun().getEor() != null) {
                            // In the hr flavor the query takes the JIR when an EOR exists,
                            // otherwise the ZKI. It adds the time as yyyyMMdd_HHmm and the amount
                            // in cents, limited to 10 characters. For example, 12.34 becomes
                            // "1234". longValueExact throws ArithmeticException for an amount with
                            // more than two decimals.
                            code = "jir=" + racunVO.getRacun().getEor();
                        } else {
                            code = "zki=" + racunVO.getRacun().getZoi();
                        }

                        String urlPorezna = "https://porezna.gov.hr/rn?" + code
                                + "&datv=" + new SimpleDateFormat("yyyyMMdd_HHmm", Locale.getDefault())
                                .format(racunVO.getRacun().getDateKre())
                                + "&izn=" + CardTransactionResult.maxLength(
                                        String.valueOf(
                                                racunVO.getRacun().getZnesekZaPlacilo()
                                                        .multiply(BigDecimal.valueOf(100L))
                                                        .longValueExact()
                                        ),
                                        10
                                );

                        zoiCode = urlPorezna;
                        Bitmap bitmap = TiskanjeDokumentov.generateQR(urlPorezna, 220);
                        ticketParser.setBarcodeZOI(bitmap);
                        ticketParser.setZoiCodeForQrCode(urlPorezna);
                        break;
                    }
                    default:
                        // NONE
                        break;
                }

                // On 32-column printers the ZOI and EOR are printed on two lines, the first 28
                // characters and then the rest. For example, a 32-character value splits into 28
                // and 4. Non-empty values must therefore be at least 28 characters long. An empty
                // ZOI, or a null or empty EOR, gives empty strings.
                if (printer32Columns) {
                    String z32_1;
                    String z32_2;
                    if (zoi.length() > 0) {
                        z32_1 = zoi.substring(0, 28);
                        z32_2 = zoi.substring(28);
                    } else {
                        z32_1 = "";
                        z32_2 = "";
                    }

                    String e32_1;
                    String e32_2;
                    if (eor != null && eor.length() > 0) {
                        e32_1 = eor.substring(0, 28);
                        e32_2 = eor.substring(28);
                    } else {
                        e32_1 = "";
                        e32_2 = "";
                    }
                    engine.put("zoi32_1", z32_1);
                    engine.put("zoi32_2", z32_2);
                    engine.put("eor32_1", e32_1);
                    engine.put("eor32_2", e32_2);
                }

                try {
                    // Pro-forma offers and transfer payments also get the account and reference
                    // lines. Any exception while building them is ignored, and the receipt prints
                    // without them.
                    if (VrstaRacunaE.PREDRACUN_PONUDBA.getValue().equals(racunVO.getRacun().getVrstaRacuna())
                            || VrstaPlacilaE.TRR.getValue().equals(racunVO.getRacun().getVrstaPlacila())) {
                        engine.put("trr_rac", Boolean.TRUE);
                        engine.put("trr_iban", "TRR:" + nastavitve.getPodTrr());
                        engine.put("trr_sklic", "Sklic:" + racunVO.getRacun().getStevilkaSklica());
                    }
                } catch (Exception exc) {

                }

                // Only the first card transaction is printed. Its presence forces the payment-type
                // line. A flag records whether the transaction came from one terminal type so that
                // the template can tell it apart.
                if (racunVO.getCardTransactions() != null
                        && !racunVO.getCardTransactions().isEmpty()) {
                    CardTransaction ct = racunVO.getCardTransactions().get(0);
                    natisniVrstaPlacila = Boolean.TRUE;
                    engine.put("card_transaction", Boolean.TRUE);
                    engine.put("card_type", ct.getCardType());
                    engine.put("card_digits", ct.getCardDigits());
                    engine.put("card_tran_code", ct.getTransactionCode());
                    engine.put("card_is_flik", "FlikPOS".equals(ct.getTerminalType()));

                    // For this terminal type the generic card block is replaced by its own slip.
                    // The stored response is split into fields, and fields 13 and 14 (array
                    // indexes 12 and 13) choose localized texts, so the response must yield at
                    // least 14 fields. inSampleSize 5 decodes the contactless logo at one fifth of
                    // its width and height.
                    if ("ePayMonri".equals(ct.getTerminalType())) {
                        engine.put("card_transaction", Boolean.FALSE);
                        engine.put("monri_slip", Boolean.TRUE);
                        String[] terminalResponsePrintReceipt = POSTerminalPayten.removeMarkersAndGetResponseMessageArray(ct.getTerminalResponse(), true);
                        engine.put("monri_data", Arrays.asList(terminalResponsePrintReceipt));
                        engine.put("monri_f13", ScriptEngineVelocity.getStringByNameByFlavor("POS_MonriPayment_f13_" + terminalResponsePrintReceipt[12]));
                        engine.put("monri_f14", ScriptEngineVelocity.getStringByNameByFlavor("POS_MonriPayment_f14_" + terminalResponsePrintReceipt[13]));

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 5;

                        ticketParser.setContactlessPayLogo(BitmapFactory.decodeResource(
                                blagajnaPos.getResources(),
                                R.drawable.pos_monri_contactless_pay,
                                options
                        ));
                    } else if ("WorldlineTIM".equals(ct.getTerminalType())
                            && ct.getTerminalResponse() != null
                    ) {
                        // For this terminal type the first CARDHOLDER receipt in
                        // printData.receipts is printed as the terminal slip. JSON errors are
                        // printed and ignored.
                        try {
                            JSONObject container = new JSONObject(ct.getTerminalResponse());

                            JSONObject data = container
                                    .getJSONObject("printData");
                            // get array printData.receipts
                            JSONArray receipts = data.getJSONArray("receipts");
                            for (int i = 0; i < receipts.length(); i++) {
                                JSONObject entry = receipts.getJSONObject(i);
                                if ("CARDHOLDER".equals(entry
                                        .getString("recipient"))
                                ) {
                                    engine.put("terminal_slip", Boolean.TRUE);
                                    engine.put("terminal_slip_print",
                                            entry
                                                    .getString("value"));
                                    System.out.println(entry
                                            .getString("value"));
                                    break;
                                }
                            }
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }
                }

                // For this payment type, a stored payment record adds its transaction id and
                // forces the payment-type line.
                if (VrstaPlacilaE.VALU.getValue().equals(racunVO.getRacun().getVrstaPlacila())) {
                    ValuPlacilo valuPayment = racunVO.getValuPlacilo();
                    if (valuPayment != null) {
                        natisniVrstaPlacila = Boolean.TRUE;
                        engine.put("valu_data", Boolean.TRUE);
                        engine.put("valu_transakcija", String.valueOf(valuPayment.getTransactionId()));
                    }
                }

                if (Boolean.TRUE.equals(natisniVrstaPlacila)) {
                    SifVrstaPlacila vp1 = findVrstaPlacila(racunVO.getRacun().getVrstaPlacila());
                    String vp1s = vp1 != null ? vp1.getDescription() : "-";

                    engine.put("vrsta_placila", Boolean.TRUE);
                    engine.put("vrsta_placila_opis", vp1s);
                }

                // Pro-forma offers and transfer payments get a payment barcode. In hr it is a HUB3
                // PDF417 stored in the parser's bitmap map under "hub3Pdf417". Elsewhere it is a
                // UPN QR code set on the parser. In both cases the barcode is generated, but
                // showUpnQrCode stays unset for storno receipts with a negative amount.
                boolean useUpnQrIfPossible = (VrstaRacunaE.PREDRACUN_PONUDBA.getValue().equals(racunVO.getRacun().getVrstaRacuna())
                        || VrstaPlacilaE.TRR.getValue().equals(racunVO.getRacun().getVrstaPlacila()));

                //launch UPN QR print
                if (useUpnQrIfPossible) {
                    UpnQrCodeBO upnQrCodeBO = new UpnQrCodeBO();

                    if (racunVO.getNastavitve() == null) {
                        // The payment-code builders read the settings from racunVO, so the global
                        // settings are filled in when it has none.
                        racunVO.setNastavitve(nastavitve);
                    }

                    LastError e = new LastError();
                    if ("hr".equals(BlagajnaPos.appFlavor())) {
                        code = upnQrCodeBO.hrHub3String(racunVO, racunVO.getRacun().getZnesekZaPlacilo(), racunVO.getNastavitve(), e);
                        if (code != null && !code.isEmpty()) {
                            // This only prints a warning to standard error when the receipt is
                            // built on the main thread, then carries on.
                            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                                System.err.println("Tiskanjeracuna is running in MAIN THREAD");
                            }

                            // The smaller PDF417 area is requested for 32-column printers, and
                            // when the line-spacing preference is "min".
                            boolean shortPdf417 = printer32Columns || "min".equals(razmikVrstic);
                            Bitmap bitmap = TiskanjeDokumentov.generatePdf417(code, 0, 0, shortPdf417);
                            ticketParser.getBitmapMap().put("hub3Pdf417", bitmap);

                            if (!(StatusRacunE.STORNIRAN.getValue().equals(racunVO.getRacun().getStatus())
                                    || Integer.valueOf(10).equals(racunVO.getRacun().getStatus()))
                                    || (racunVO.getRacun().getZnesekZaPlacilo().doubleValue() >= 0.0)
                            ) {
                                engine.put("showUpnQrCode", Boolean.TRUE);
                            }
                        }
                    } else {
                        code = upnQrCodeBO.qrCodeString(racunVO, racunVO.getRacun().getZnesekZaPlacilo(), racunVO.getNastavitve(), e);
                        if (code != null && !code.isEmpty()) {
                            Bitmap bitmap = TiskanjeDokumentov.generateUpnQR(code, 256);
                            if (!(StatusRacunE.STORNIRAN.getValue().equals(racunVO.getRacun().getStatus())
                                    || Integer.valueOf(10).equals(racunVO.getRacun().getStatus()))
                                    || (racunVO.getRacun().getZnesekZaPlacilo().doubleValue() >= 0.0)
                            ) {
                                engine.put("showUpnQrCode", Boolean.TRUE);
                            }
                            ticketParser.setUpnQrCode(bitmap);
                            ticketParser.setUpnCodeQrCode(code);
                        }
                    }

                    // When the builder returned null, the reason it recorded in LastError is
                    // printed to standard output.
                    if (code == null) {
                        System.out.println(e.getLastError());
                    }
                }

                // The price and subtotal column titles switch to their without-VAT texts exactly
                // when VAT letters are shown.
                engine.put(
                        "ticketPriceTitle",
                        ScriptEngineVelocity.getStringByNameByFlavor(
                                showVatLetter
                                        ? "invoice_ticket_price_without_vat_short"
                                        : "invoice_ticket_price"
                        )
                );

                engine.put(
                        "ticketSubtotalTitle",
                        ScriptEngineVelocity.getStringByNameByFlavor(
                                showVatLetter
                                        ? "invoice_ticket_item_subtotal_without_vat_short"
                                        : "invoice_ticket_item_subtotal"
                        )
                );

                String ticketQuantityTitleGreek = ScriptEngineVelocity.getStringByNameByFlavor(
                        "invoice_item_header_quantity"
                );
                engine.put(
                        "ticketQuantityTitle",
                        StringUtils.normalizeText(ticketQuantityTitleGreek.toLowerCase()
                        )
                );

                // A second copy is printed only when more than one copy is configured and the
                // receipt is not itself a copy, meaning its copy number is null or 0.
                boolean printerDoubleStart = (
                        prefStKopijLists > 1
                                &&
                                (
                                        racunVO.getRacun().getKopijaSt() == null
                                                || racunVO.getRacun().getKopijaSt() == 0
                                )
                );
                // These static flags and counters are shared across the application and read by
                // the device printer classes. Each class gets doStart set and a copy count of 1 or
                // 2 before the first evaluation.
                DevicePrinterSenraise.doStart.set(true);
                DevicePrinterSenraise.copyCounter.set(printerDoubleStart ? 2 : 1);

                DevicePrinterTelpo.doStart.set(true);
                DevicePrinterTelpo.copyCounter.set(printerDoubleStart ? 2 : 1);

                DevicePrinterSunmi.doStart.set(true);
                DevicePrinterSunmi.copyCounter.set(printerDoubleStart ? 2 : 1);

                DevicePrinterStartUsb.doStart.set(true);
                DevicePrinterStartUsb.copyCounter.set(printerDoubleStart ? 2 : 1);

                String s = engine.eval(ticket).toString();

                ticketParser.printTicket(s);

                if (printerDoubleStart) {
                    // The copy is a second evaluation of the same engine, with the same variables
                    // and barcodes, so it prints the same text as the first.
                    s = engine.eval(ticket).toString();
                    ticketParser.printTicket(s);
                }

            } catch (ScriptException e) {
                Log.d(TAG, "natisniRacun: message.cannotprintticket", e);
            } catch (TicketPrinterException e) {
                Log.d(TAG, "natisniRacun: message.cannotprintticket", e);
                if (("IOException").equals(e.getMessage())) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Prints a payment token as a QR code. The token is wrapped in fixed leading and trailing
     * markers and drawn at 190 pixels with a centred logo. The bitmap goes into the parser's UPN
     * QR slot, and showUpnQrCode makes the template print it.
     */
    public void natisniValuToken(String tokenValuPayment) {
        TicketParser ticketParser = ((BlagajnaPos) getAppContext()).getTicketParser();

        try {
            ScriptEngine engine = ScriptFactory.getScriptEngine("velocity");
            String ticket = readClassFile("tickets_v192_21/valuToken.xml");
            Bitmap bitmap = TiskanjeDokumentov.valuQRCode(
                    "VA" + tokenValuPayment + "LU", 190
            );
            engine.put("showUpnQrCode", Boolean.TRUE);

            ticketParser.setUpnQrCode(bitmap);
            engine.put("valuToken", tokenValuPayment);

            String s = engine.eval(ticket).toString();
            ticketParser.printTicket(s);
        } catch (ScriptException e) {
            Log.d(TAG, "message.cannotprintticket", e);
        } catch (TicketPrinterException e) {
            Log.d(TAG, "message.cannotprintticket", e);
        }
    }

    /**
     * Prints a stock list in the same way as natisniOdprtoZalogo, but with its own templates, and
     * the header is always wrapped to 32 columns, whichever template is chosen.
     */
    public void natisniZalogo(final Date date, final ZalogaTransferVO zalogaTransfer) {
        if (tiskalnik != null) {
            TicketParser ticketParser = ((BlagajnaPos) getAppContext()).getTicketParser();

            try {
                ScriptEngine engine = ScriptFactory.getScriptEngine("velocity");

                String ticket;
                if (tiskalnik.getVelikostTiskalnika().startsWith("32")) {
                    ticket = readClassFile("tickets_v192_21/zalogaTicket32.xml");
                } else {
                    ticket = readClassFile("tickets_v192_21/zalogaTicket.xml");
                }

                glavaTiskanegaDokumenta(engine, 32, null);

                GregorianCalendar cal = new GregorianCalendar();
                long cas_tiskanja = new Date().getTime();
                cal.setTimeInMillis(cas_tiskanja);

                engine.put("datum", BlagajnaPos.getLocalDateFormater().format(date));
                String printTimeFormatted = BlagajnaPos.getLocalDateFormater().format(cal.getTime());
                printTimeFormatted += " " + BlagajnaPos.getLocalTimeFormater().format(cal.getTime());

                engine.put("casTiskanja", printTimeFormatted);
                List<SimpleTrio> list = new ArrayList<>();
                for (ZalogaVO e : zalogaTransfer.getZaloga()) {
                    SimpleTrio e1 = new SimpleTrio();
                    e1.setEna(e.getNazivIdenta());
                    e1.setDva(NumericUtils.doubleKolicina(e.getKolicina()));
                    e1.setTri(e.getEm());
                    list.add(e1);
                }
                engine.put("lines", list);

                String s = engine.eval(ticket).toString();

                ticketParser.printTicket(s);

            } catch (ScriptException e) {
                Log.e(TAG, "natisniZalogo: ", e);
            } catch (TicketPrinterException e) {
                Log.e(TAG, "natisniZalogo: ", e);
            }
        }
    }

    /**
     * Prints an order ticket on the USB printer named in the remote-order preference. An empty
     * preference sends it to the main parser instead. The DeviceTicket receives a callback that
     * prints the same text through the holder array, which stays empty until the parser is
     * assigned. The ticket is then printed directly, and printer exceptions reach the caller.
     */
    public void printOrderOnSecondaryPrint(String printTicket) throws TicketPrinterException {
        String selectedPrinterUsbDevice = AppBO.preferences.getString("pre_remote_order_printer", "");

        if (selectedPrinterUsbDevice.isEmpty()) {
            // no remote order printer selected, print on the main printer
            ((BlagajnaPos) getAppContext()).getTicketParser().printTicket(printTicket);
            return;
        }

        Properties properties = new Properties();
        // A fixed set of properties describes the secondary printer: a USB type, the selected
        // device, a baud rate of 9600, and the printer entry the DeviceTicket is configured with.
        properties.setProperty("printerType", "USB");
        properties.setProperty("printerUsbDevice", selectedPrinterUsbDevice);
        properties.setProperty("printerBaudrate", "9600");
        properties.setProperty("machine.printer", "epson:serial,COM1");
        TicketParser[] ticketParser = new TicketParser[]{null};
        // new print device
        DeviceTicket dt = new DeviceTicket(
                properties,
                null,
                () -> printOnFirstParser(ticketParser, printTicket)
        );
        ticketParser[0] = new TicketParser(dt);
        ticketParser[0].printTicket(printTicket);
    }

    /**
     * QR code with a logo in the middle, used for payment tokens. Level Q recovers more damaged
     * modules than the level M used by generateQR, which leaves room for the covered centre. The
     * margin is one module, and the text is encoded as ISO-8859-2. The method returns null when
     * encoding fails, and the plain QR code when the logo cannot be loaded or drawn.
     */
    public static Bitmap valuQRCode(String token, int size) {
        Hashtable<EncodeHintType, Object> hintMap = new Hashtable<EncodeHintType, Object>();
        hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q);
        hintMap.put(EncodeHintType.MARGIN, 1);
        hintMap.put(EncodeHintType.CHARACTER_SET, "ISO-8859-2");

        QRCodeWriter qrCodeWriter = new QRCodeWriter();

        BitMatrix byteMatrix;
        try {
            byteMatrix = qrCodeWriter.encode(token,
                    BarcodeFormat.QR_CODE, size, size, hintMap);
        } catch (WriterException e2) {
            e2.printStackTrace();
            return null;
        }

        Bitmap bitmap;
        InputStream ins = TiskanjeDokumentov.class.getResourceAsStream("/valu/valu-qr-logo-white.png");
        try {
            Bitmap overlay = BitmapFactory.decodeStream(ins);
            // The logo is scaled to a quarter of the code size minus 16 pixels. For example, 512
            // gives 112 pixels and 190 gives 47 - 16 = 31.
            overlay = Bitmap.createScaledBitmap(overlay, (size / 4) - 16, (size / 4) - 16, true);

            // A new bitmap from toBitmap is passed, so the overlay is drawn on a fresh mutable
            // bitmap.
            bitmap = TiskanjeDokumentov.addOverlayToCenter(
                    toBitmap(byteMatrix),
                    overlay
            );
        } catch (Exception ee) {
            ee.printStackTrace();
            return toBitmap(byteMatrix);
        } finally {
            try {
                ins.close();
            } catch (IOException ex1) {
                ex1.printStackTrace();
            }
        }

        return bitmap;
    }
}
