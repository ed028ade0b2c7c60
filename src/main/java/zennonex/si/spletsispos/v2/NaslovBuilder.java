/*
 * Turns an address record into one display line: buildFrom copies the street, place and EU postal
 * fields into a fresh builder, posta() joins the EU postal number and EU place with a single space
 * and skips either one when null, and naslov() appends that postal part to the street part. For
 * example, "SI-1000" and "Ljubljana" give the postal part "SI-1000 Ljubljana", and with no postal
 * values it is "".
 */
package zennonex.si.spletsispos.v2;

import util.DelimitedJoiner;

public class NaslovBuilder {

    private String ulica;
    private String naselje;
    private String euPostnaSt;
    private String euPosta;

    private NaslovBuilder() {
    }

    public static String naslov(final String ulica, final String posta) {
        StringBuilder nas = DelimitedJoiner.builderOf(ulica);
        // posta must not be null; when it is empty, no ", " is added, so the result has no
        // trailing comma.
        if (posta.length() > 0) {
            nas.append(", ");
        }
        nas.append(posta);
        return nas.toString();
    }

    public static NaslovBuilder buildFrom(Naslov naslov) {
        NaslovBuilder b = new NaslovBuilder();
        b.ulica = naslov.getUlica();
        b.naselje = naslov.getKraj();
        b.euPostnaSt = naslov.getEuPostnaSt();
        b.euPosta = naslov.getEuPosta();
        return b;
    }

    public String posta() {
        StringBuilder posta = new StringBuilder();
        if (euPostnaSt != null) {
            posta.append(euPostnaSt);
        }
        if (euPosta != null) {
            if (posta.length() > 0) {
                posta.append(" ");
            }
            posta.append(euPosta);
        }
        return posta.toString();
    }

    public String ulica() {
        // A null street becomes "", so naslov() can always pass it on.
        return ulica != null ? ulica : "";
    }

    /**
     * Naslov je sestavljen iz ulice in poste, locenih z vejico.
     */
    public String naslov() {
        return naslov(ulica(), posta());
    }
}
