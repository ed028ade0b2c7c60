package si.zennonex.blagajna.model;

import H5.DbField;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

@Data
public class Ident implements Serializable{
    /**
     * Must stay the same for serialized instances to keep deserializing.
     */
    private static final long serialVersionUID = 1L;
    
    private Integer id;
    @DbField(name = "bar_koda")
    private String barKoda;
    @DbField(name = "date_kre")
    private Timestamp dateKre;
    @DbField(name = "faktor_enote")
    private Double faktorEnote;
    @DbField(name = "marza")
    private Double marza;
    @DbField(name = "dovoli_spremembo_cene")
    private Integer dovoliSprememboCene;
    @DbField(name = "fk_blg_kategorija_id")
    private Integer fkBlgKategorijaId;
    @DbField(name = "fk_vhodni_ddv_id")
    private Integer fkVhodniDdvId;
    @DbField(name = "fk_sif_enota_mere_id")
    private Integer fkSifEnotaMereId;
    @DbField(name = "fk_sif_status_blg_id")
    private Integer fkSifStatusBlgId;
    @DbField(name = "fk_sif_vrsta_cene_id")
    private Integer fkSifVrstaCeneId;
    @DbField(name = "fk_vodenje_zaloge_id")
    private Integer fkVodenjeZalogeId;
    @DbField(name = "fk_vrsta_identa_id")
    private Integer fkVrstaIdentaId;
    @DbField(name = "color_id")
    private Integer colorId;
    private String ime;
    @DbField(name = "dodaten_opis")
    private String dodatenOpis;
    @DbField(name = "je_modularen")
    private Integer jeModularen;
    @DbField(name = "sort_order")    
    private Integer sortOrder;
    @DbField(name = "sort_x")
    private Integer sortX;
    @DbField(name = "sort_y")
    private Integer sortY;
    private String sifra;
    @DbField(name = "user_kre")
    private Integer userKre;
    @DbField(name = "vat_rate_id")
    private Integer vatRateId;
    @DbField(name = "vat_transaction_type_id")
    private Integer vatTransactionTypeId;
    @DbField(name = "button_text")
    private String buttonText;
    @DbField(name = "return_fee_for_packaging")
    private BigDecimal returnFeeForPackaging;
    @DbField(name = "is_consumption_tax_charged")
    private Integer isConsumptionTaxCharged;
    @DbField(name = "is_alcohol_beverage")
    private Integer isAlcoholBeverage;
    @DbField(name = "classification_code")
    private String classificationCode;
    @DbField(name = "name_internal")
    private String nameInternal;
    @DbField(name = "brand")
    private String brand;
    @DbField(name = "unit_of_measure_code")
    private Integer unitOfMeasureCode;
    @DbField(name = "unit_of_measure")
    private String unitOfMeasure;
    /**
     * The field name does not match the column name, so Lombok generates getTrackedBySnInteger
     * rather than getTrackedBySn.
     */
    @DbField(name = "tracked_by_sn")
    private Integer trackedBySnInteger;
    @DbField(name = "tracked_by_lot")
    private Integer trackedByLotInteger;
    @DbField(name = "currency")
    private String currency;
    @DbField(name = "can_change_description")
    private Integer canChangeDescription;
    @DbField(name = "track_stock")
    private Integer trackStock;

    /**
     * Lombok's generated equals calls this method and, because it is written here, does not
     * generate its own. A subclass that adds fields to equals must override it to return true only
     * for its own type, or equality stops being symmetric.
     */
    public boolean canEqual(Object o) {
        return o instanceof Ident;
    }
}
