/*
 * Builds the text payloads for payment QR codes from an invoice and the issuer's settings.
 * createAndValidate copies and trims the payer, amount, purpose, due date, receiver IBAN and
 * reference into an UpnQrCode. On the first problem it writes a message into LastError and returns
 * null. qrCodeString and hrHub3String then lay those fields out line by line in two different
 * layouts. When the invoice has no reference, generateBankReference derives one with a mod-11
 * check digit and a prefix that depends on the application flavor.
 */
package si.zennonex.blagajna.bo;

import util.StringUtils;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import si.zennonex.blagajna.banka.UpnQrCode;
import si.zennonex.blagajna.dao.DaoHelper;
import si.zennonex.blagajna.ext.RacunNarocnik;
import si.zennonex.blagajna.ext.RacunVO;
import si.zennonex.blagajna.ext.VrstaRacunaE;
import si.zennonex.blagajna.model.Nastavitve;
import si.zennonex.blagajna.model.Racun;
import si.zennonex.utils.MoneyUtil;

import zennonex.si.spletsispos.app.BlagajnaPos;

public class UpnQrCodeBO {

    private static final String LF = "\n";

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

    /**
     * Appends a weighted mod-11 check digit: digits are read from the right with weights 2, 3, 4
     * and so on, and the check is 11 minus the sum mod 11. Results of 10 or 11 become 0. For
     * example, "12" gives 2×2 + 1×3 = 7, and 11 − 7 = 4, so the result is "124".
     */
    private static String _generateBankReference(String input) {
        int sum = 0;
        int weight = 2;
        int length = input.length();
        String cifra;
        int cifraInt;

        for (int i = length; i >= 1; i--) {
            cifra = input.substring(i - 1, i);

            if (cifra.compareTo("0") >= 0 && cifra.compareTo("9") <= 0 && sum >= 0) { // parse each numeric value into an integer
                cifraInt = Integer.parseInt(cifra);
                sum += cifraInt * weight;
                weight++;
            } else {
                sum = -1;
                break;
            }
        }

        if (sum >= 0) {
            sum = 11 - sum % 11;
            if (sum > 9) {
                sum = 0;
            }
        }

        return input + sum;
    }

    private UpnQrCode createAndValidate(RacunVO vo, BigDecimal znesekZaPlacilo, Nastavitve nastavitve, int stPlaces, LastError err) {
        UpnQrCode upn = new UpnQrCode();
        // The default purpose code is written onto the invoice itself, so the caller's Racun
        // changes.
        if (vo.getRacun().getKodaNamena() == null) {
            vo.getRacun().setKodaNamena("GDSV");
        }
        RacunNarocnik n = vo.getNarocnik();
        if (n == null) {
            err.setLastError("Račun nima nastavljenega plačnika.");
            return null;
        }
        upn.setImePlacnika(trimTo(n.getNaziv(), 33));
        upn.setUlicaInStPlacnika(trimTo(n.getUlica(), 33));
        // The postal number and place are each cut to 33, joined with a space, and cut to 33
        // again.
        upn.setKrajPlacnika(trimTo(trimTo(n.getEuPostnaSt(), 33) + " " + trimTo(n.getEuPosta(), 33), 33));
        if (znesekZaPlacilo == null) {
            err.setLastError("Znesek za plačilo ni določen.");
            return null;
        }
        // Pads with zeros, removes separators and keeps a fixed number of trailing digits, giving
        // the amount in cents at a fixed width. For example, an amount printed as "12,50" becomes
        // "00000001250" for 11 places and "000000000001250" for 15.
        String zneskici = "000000000000000" + MoneyUtil.print(znesekZaPlacilo, 2);
        zneskici = zneskici.replace(",", "");
        zneskici = zneskici.replace(".", "");
        zneskici = zneskici.substring(zneskici.length() - stPlaces); // keep only the last stPlaces digits
        upn.setZnesek(zneskici);
        // Only an empty string can fail this check, since null was replaced with the default
        // above.
        if (StringUtils.emptyToNull(vo.getRacun().getKodaNamena()) == null) {
            err.setLastError("Koda namena ni nastavljena");
            return null;
        }
        String kodaNamena = StringUtils.nullToEmpty(vo.getRacun().getKodaNamena());
        if (kodaNamena.length() != 4) {
            err.setLastError("Koda namena nima dolžine 4 znakov");
            return null;
        }
        upn.setKodaNamena(StringUtils.nullToEmpty(vo.getRacun().getKodaNamena()).toUpperCase());
        if (StringUtils.emptyToNull(vo.getRacun().getKratkiNaslov()) == null) {
            // Without a short title, the purpose text is built from the invoice number, with a
            // different prefix for PREDRACUN_PONUDBA invoices.
            String description = (VrstaRacunaE.PREDRACUN_PONUDBA.getValue().equals(vo.getRacun().getVrstaRacuna()) ? "Plač. predrač. " : "Plač. rač. ") + vo.getRacun().getStevilkaRacuna();
            upn.setNamenPlacila(trimTo(description, 42));
        } else {
            upn.setNamenPlacila(trimTo(vo.getRacun().getKratkiNaslov(), 42));
        }
        if (vo.getRacun().getRokPlacila() == null) {
            err.setLastError("Rok plačila ni določen.");
            return null;
        }
        upn.setRokPlacila(dateFormat.format(vo.getRacun().getRokPlacila()));
        String iban = StringUtils.nullToEmpty(nastavitve.getPodTrr());
        if (iban.isEmpty()) {
            err.setLastError("IBAN prejemnika ni določen.");
            return null;
        }
        upn.setIbanPrejemnika(iban);
        String ref = vo.getRacun().getStevilkaSklica();
        if (StringUtils.emptyToNull(ref) == null) {
            // The reference is generated from vo.getNastavitve(), not from the nastavitve argument
            // used for the IBAN. A null result ends here without any message in err.
            ref = generateBankReference(vo.getRacun(), vo.getNastavitve());
            if (ref == null) {
                return null;
            }
        }
        // Whitespace is removed before the reference is cut to 26 characters.
        upn.setReferencaPrejemnika(trimTo(ref.replaceAll("\\s+", ""), 26));
        upn.setImePrejemnika(trimTo(nastavitve.getPodNaziv(), 33));
        upn.setUlicaInStPrejemnika(trimTo(nastavitve.getPodNaslov(), 33));
        upn.setKrajPrejemnika(trimTo(nastavitve.getPodPosta(), 33));

        return upn;
    }

    /**
     * Returns null when the settings or their IBAN are missing, when the flavor is neither "si"
     * nor "hr", or when the IBAN prefix does not fit the flavor.
     */
    public static String generateBankReference(Racun racun, Nastavitve nastavitve) {
        if (nastavitve == null || nastavitve.getPodTrr() == null) {
            return null;
        }

        Calendar rd = Calendar.getInstance();
        rd.setTime(racun.getDateKre());
        // The core digits are "37", the last digit of the creation year, the day of year padded to
        // 3 digits and the sequence number padded to 6; the check digit is appended after them.
        // For example, day 5 and sequence 42 end the core in "005000042".
        String core = DaoHelper.concatFour("37", String.valueOf(rd.get(Calendar.YEAR)).substring(3), String.format("%03d", rd.get(Calendar.DAY_OF_YEAR)), String.format("%06d", racun.getZaporednaSt()));
        String ref = _generateBankReference(core);
        switch (BlagajnaPos.appFlavor()) {
            case "si":
                if (!nastavitve.getPodTrr().toUpperCase().startsWith("SI56")) {
                    return null;
                }
                ref = "SI12" + ref;
                break;
            case "hr":
                if (!nastavitve.getPodTrr().toUpperCase().startsWith("HR")) {
                    return null;
                }
                ref = "HR00" + ref;
                break;
            default:
                return null;

        }
        return ref;
    }

    /**
     * Null becomes empty, and text of len characters or more is cut to exactly len.
     */
    private String trimTo(String input, int len) {
        String res = StringUtils.nullToEmpty(input);
        if (res.length() < len) {
            return res;
        }
        return res.substring(0, len);
    }

    /**
     * Uses a 15-digit amount, and returns null when validation fails or err already carried an
     * error before the call.
     */
    public String hrHub3String(RacunVO vo, BigDecimal znesekZaPlacilo, Nastavitve nastavitve, LastError err) {
        UpnQrCode upn = createAndValidate(vo, znesekZaPlacilo, nastavitve, 15, err);
        if (upn == null || err.hasError()) {
            return null;
        }
        String referencaPrejemnikaPart2 = upn.getReferencaPrejemnika();
        // The reference is split into its first four characters and the rest, each on its own
        // line, so a reference shorter than four characters cannot be split.
        if (referencaPrejemnikaPart2.length() < 4) {
            err.setLastError("Referenca prejemnika je prekratka.");
            return null;
        }
        String referencaPrejemnikaPart1 = referencaPrejemnikaPart2.substring(0, 4);
        referencaPrejemnikaPart2 = referencaPrejemnikaPart2.substring(4);

        String placilo = LF
                + upn.getZnesek() + LF
                + upn.getImePrejemnika() + LF
                + upn.getUlicaInStPrejemnika() + LF
                + upn.getKrajPrejemnika() + LF
                + upn.getImePlacnika() + LF
                + upn.getUlicaInStPlacnika() + LF
                + upn.getKrajPlacnika() + LF
                + upn.getIbanPrejemnika() + LF
                + referencaPrejemnikaPart1 + LF
                + referencaPrejemnikaPart2 + LF
                + upn.getKodaNamena() + LF
                + "Račun " + vo.getRacun().getStevilkaRacuna();
        // placilo starts with a newline, so the currency and the amount land on separate lines
        // after the header.
        return "HRVHUB30" + LF
                + "EUR" + placilo;

    }

    /**
     * Lays out nineteen newline-terminated fields with an 11-digit amount, followed by a control
     * value and a final newline.
     */
    public String qrCodeString(RacunVO vo, BigDecimal znesekZaPlacilo, Nastavitve nastavitve, LastError err) {
        UpnQrCode upn = createAndValidate(vo, znesekZaPlacilo, nastavitve, 11, err);
        if (upn == null || err.hasError()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(upn.getVodilniSlog()); //1
        sb.append(LF);
        sb.append(upn.getIbanPlacnika()); //2
        sb.append(LF);
        sb.append(upn.getPolog()); //3
        sb.append(LF);
        sb.append(upn.getDvig()); //4
        sb.append(LF);
        sb.append(upn.getReferencaPlacnika()); //5
        sb.append(LF);
        sb.append(upn.getImePlacnika()); //6
        sb.append(LF);
        sb.append(upn.getUlicaInStPlacnika()); //7
        sb.append(LF);
        sb.append(upn.getKrajPlacnika()); //8
        sb.append(LF);
        sb.append(upn.getZnesek()); //9
        sb.append(LF);
        sb.append(upn.getDatumPlacila()); //10
        sb.append(LF);
        sb.append(upn.getNujno()); //11
        sb.append(LF);
        sb.append(upn.getKodaNamena()); //12
        sb.append(LF);
        sb.append(upn.getNamenPlacila()); //13
        sb.append(LF);
        sb.append(upn.getRokPlacila()); //14
        sb.append(LF);
        sb.append(upn.getIbanPrejemnika()); //15
        sb.append(LF);
        sb.append(upn.getReferencaPrejemnika()); //16
        sb.append(LF);
        sb.append(upn.getImePrejemnika()); //17
        sb.append(LF);
        sb.append(upn.getUlicaInStPrejemnika()); //18
        sb.append(LF);
        sb.append(upn.getKrajPrejemnika()); //19
        sb.append(LF);

        // The control value is the length of the nineteen lines including their newlines, padded
        // to three digits when under 100; for example, 87 characters give "087".
        String ks = ((sb.length() < 100) ? "0" : "") + sb.length();

        upn.setKontrolnaVsota(ks);
        sb.append(ks); //20

        sb.append(LF);
        // Spaces pad the whole payload to 411 characters; a longer payload is returned unchanged.
        int nadodaj = 411 - sb.length();
        if (nadodaj > 0) {

            for (int i = 0; i < nadodaj; i++) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    /**
     * Round-trips the text through ISO-8859-2. Charset.encode replaces characters that charset
     * cannot hold with its replacement byte, so the result shows what survives in that encoding.
     */
    public String toISO8859_2(String source) {

        try {
            Charset cs = Charset.forName("ISO-8859-2");
            return new String(cs.encode(source).array(), cs);
        } catch (Exception e) {

            throw new IllegalStateException(e);
        }
    }

}
