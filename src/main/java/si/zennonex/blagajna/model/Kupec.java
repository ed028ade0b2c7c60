/*
 * Serializable bean holding a kupec's settings: dogovorjeniRabat and maxRabat, cenovniRazred,
 * eanKoda, valutaKoda and three nacin strings. Every field is read and written through plain
 * accessors, with no validation, defaults or derived values.
 */
package si.zennonex.blagajna.model;

import H5.Column;

import java.io.Serializable;

public class Kupec implements Serializable{
    private static final long serialVersionUID = 1L;
    
    private Integer id;
    
    /**
     * Double rather than double, so a missing rabat stays null instead of 0.0; code that unboxes
     * it must check for null first.
     */
    @Column(name = "dogovorjeni_rabat")
    private Double dogovorjeniRabat;
    
    @Column(name = "max_rabat")
    private Double maxRabat;
    
    @Column(name = "cenovni_razred")
    private String cenovniRazred;
    
    @Column(name = "ean_koda")
    private String eanKoda;
    
    @Column(name = "valuta_koda")
    private String valutaKoda;
    
    /**
     * The three nacin fields are free-form Strings; this class defines no set of allowed values,
     * so whatever a caller sets is kept as given.
     */
    @Column(name = "nacin_prodaje")
    private String nacinProdaje;
    
    @Column(name = "nacin_poslovanja")
    private String nacinPoslovanja;
    
    @Column(name = "nacin_izracuna_cene")
    private String nacinIzracunaCene;

    public String getCenovniRazred() {
        return cenovniRazred;
    }

    public Double getDogovorjeniRabat() {
        return dogovorjeniRabat;
    }

    public String getEanKoda() {
        return eanKoda;
    }

    public Integer getId() {
        return id;
    }

    public Double getMaxRabat() {
        return maxRabat;
    }

    public String getNacinIzracunaCene() {
        return nacinIzracunaCene;
    }

    public String getNacinPoslovanja() {
        return nacinPoslovanja;
    }

    public String getNacinProdaje() {
        return nacinProdaje;
    }

    public String getValutaKoda() {
        return valutaKoda;
    }

    public void setCenovniRazred(String cenovniRazred) {
        this.cenovniRazred = cenovniRazred;
    }

    /**
     * Stores the given reference directly; passing null clears the value rather than being
     * rejected.
     */
    public void setDogovorjeniRabat(Double dogovorjeniRabat) {
        this.dogovorjeniRabat = dogovorjeniRabat;
    }

    public void setEanKoda(String eanKoda) {
        this.eanKoda = eanKoda;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMaxRabat(Double maxRabat) {
        this.maxRabat = maxRabat;
    }

    public void setNacinIzracunaCene(String nacinIzracunaCene) {
        this.nacinIzracunaCene = nacinIzracunaCene;
    }

    public void setNacinPoslovanja(String nacinPoslovanja) {
        this.nacinPoslovanja = nacinPoslovanja;
    }

    public void setNacinProdaje(String nacinProdaje) {
        this.nacinProdaje = nacinProdaje;
    }

    public void setValutaKoda(String valutaKoda) {
        this.valutaKoda = valutaKoda;
    }
    
    
}
