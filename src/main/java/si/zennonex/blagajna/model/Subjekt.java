/*
 * Serializable record of tax and registration numbers, Integer marker fields, Integer ids named
 * for dobavitelj, kupec, skladisce, konsignator and naslov, plus creation data. Lombok @Data
 * generates its getters, setters, equals, hashCode and toString.
 */
package si.zennonex.blagajna.model;

import H5.Column;
import lombok.Data;

import java.io.Serializable;

@Data
public class Subjekt implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

    @Column(name = "davcna_stevilka")
    private String davcnaStevilka;

    @Column(name = "fk_dobavitelj_id")
    private Integer fkDobaviteljId;

    @Column(name = "fk_kupec_id")
    private Integer fkKupecId;

    @Column(name = "fk_skladisce_id")
    private Integer fkSkladisceId;

    @Column(name = "je_ddv_zavezanec")
    private Integer jeDdvZavezanec;

    /**
     * The je* markers are Integer, not boolean, so each may be null or any int; nothing here
     * limits the range.
     */
    @Column(name = "je_kupec")
    private Integer jeKupec;

    @Column(name = "je_dobavitelj")
    private Integer jeDobavitelj;

    @Column(name = "je_konsignator")
    private Integer jeKonsignator;

    @Column(name = "fk_konsignator_id")
    private Integer fkKonsignatorId;

    @Column(name = "je_banka")
    private Integer jeBanka;

    @Column(name = "je_skladisce")
    private Integer jeSkladisce;

    @Column(name = "oznaka_drzave")
    private String oznakaDrzave;

    @Column(name = "fk_naslov_id")
    private Integer fkNaslovId;

    @Column(name = "maticna_stevilka")
    private String maticnaStevilka;
    
    private String naziv;
    
    private String sifra;

    /**
     * dateKre and userKre have no defaults and stay null unless set.
     */
    @Column(name = "date_kre")
    private java.sql.Timestamp dateKre;

    @Column(name = "user_kre")
    private Integer userKre;

    @Column(name = "opomba")
    private String opomba;
}
