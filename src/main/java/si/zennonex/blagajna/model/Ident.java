/*
 * Holds one database record as a serializable bean whose Lombok-generated getters, setters,
 * equals, hashCode and toString cover every field. Most fields carry a column annotation giving a
 * snake_case column name; id, ime and sifra have none. The hand-written canEqual is called by the
 * generated equals.
 */
package si.zennonex.blagajna.model;

import H5.Column;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

@Data
public class Ident implements Serializable{
    /**
     * A fixed serialVersionUID keeps the serialized form compatible after edits to the class that
     * would otherwise change the UID computed by the JVM.
     */
    private static final long serialVersionUID = 1L;
    
    private Integer id;
    @Column(name = "bar_koda")
    private String barKoda;
    @Column(name = "date_kre")
    private Timestamp dateKre;
    /**
     * faktorEnote and marza are Double, so their values can carry binary rounding error, unlike
     * the BigDecimal fee further down.
     */
    @Column(name = "faktor_enote")
    private Double faktorEnote;
    @Column(name = "marza")
    private Double marza;
    @Column(name = "dovoli_spremembo_cene")
    private Integer dovoliSprememboCene;
    @Column(name = "fk_blg_kategorija_id")
    private Integer fkBlgKategorijaId;

    @Column(name = "fk_ddv_kategorija_id")
    private Integer fkDdvKategorijaId;
    @Column(name = "fk_vhodni_ddv_id")
    private Integer fkVhodniDdvId;
    @Column(name = "fk_sif_enota_mere_id")
    private Integer fkSifEnotaMereId;
    @Column(name = "fk_sif_status_blg_id")
    private Integer fkSifStatusBlgId;
    @Column(name = "fk_sif_vrsta_cene_id")
    private Integer fkSifVrstaCeneId;
    @Column(name = "fk_vodenje_zaloge_id")
    private Integer fkVodenjeZalogeId;
    @Column(name = "fk_vrsta_identa_id")
    private Integer fkVrstaIdentaId;
    @Column(name = "color_id")
    private Integer colorId;
    private String ime;
    @Column(name = "dodaten_opis")
    private String dodatenOpis;
    @Column(name = "je_modularen")
    private Integer jeModularen;
    @Column(name = "sort_order")    
    private Integer sortOrder;
    @Column(name = "sort_x")
    private Integer sortX;
    @Column(name = "sort_y")
    private Integer sortY;
    private String sifra;
    @Column(name = "user_kre")
    private Integer userKre;
    @Column(name = "vat_rate_id")
    private Integer vatRateId;
    @Column(name = "vat_transaction_type_id")
    private Integer vatTransactionTypeId;
    @Column(name = "button_text")
    private String buttonText;
    @Column(name = "return_fee_for_packaging")
    private BigDecimal returnFeeForPackaging;
    @Column(name = "is_consumption_tax_charged")
    private Integer isConsumptionTaxCharged;
    @Column(name = "is_alcohol_beverage")
    private Integer isAlcoholBeverage;
    @Column(name = "classification_code")
    private String classificationCode;
    @Column(name = "name_internal")
    private String nameInternal;
    @Column(name = "brand")
    private String brand;
    @Column(name = "unit_of_measure_code")
    private Integer unitOfMeasureCode;
    @Column(name = "unit_of_measure")
    private String unitOfMeasure;
    /**
     * Lombok names the accessors after the Java field, so callers use getTrackedBySnInteger even
     * though the column is tracked_by_sn. The same holds for trackedByLotInteger.
     */
    @Column(name = "tracked_by_sn")
    private Integer trackedBySnInteger;
    @Column(name = "tracked_by_lot")
    private Integer trackedByLotInteger;
    @Column(name = "currency")
    private String currency;
    @Column(name = "can_change_description")
    private Integer canChangeDescription;
    @Column(name = "track_stock")
    private Integer trackStock;

    /**
     * Lombok generates no canEqual when one is already declared, and its equals checks
     * other.canEqual(this). A subclass that overrides this method therefore stops comparing equal
     * to a plain Ident in either direction.
     */
    public boolean canEqual(Object o) {
        return o instanceof Ident;
    }
}
