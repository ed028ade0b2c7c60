package si.zennonex.blagajna.model;

import H5.a_2;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;

import lombok.Data;

/**
 * Lombok generates accessors, equals, hashCode and toString over every non-static field here. A
 * Racun whose fields change after it goes into a HashSet or HashMap key will no longer be found.
 */
@Data
public class Racun implements Serializable {

	/**
	 * Keep this fixed. Changing it makes instances serialized under the old value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * All numeric fields are boxed, so null can stand for an unset value. Two nulls compare equal
	 * in the generated equals.
	 */
	private Integer id;

	@a_2(name = "date_kre")
	private Timestamp dateKre;

	@a_2(name = "datum_racuna")
	private Date datumRacuna;

	@a_2(name = "datum_storitve")
	private Date datumStoritve;

	/**
	 * In the generated equals, BigDecimal fields compare scale as well as value, so 1.0 and 1.00
	 * make two invoices unequal.
	 */
	private BigDecimal ddv;

	@a_2(name = "fk_davcni_tekst_id")
	private Integer fkDavcniTekstId;

	@a_2(name = "fk_narocnik_id")
	private Integer fkNarocnikId;

	@a_2(name = "fk_noga_racuna_id")
	private Integer fkNogaRacunaId;

	@a_2(name = "fk_prejemnik_id")
	private Integer fkPrejemnikId;

	@a_2(name = "fk_zakljucek_racuna_id")
	private Integer fkZakljucekRacunaId;

	@a_2(name = "vrsta_placila")
	private Integer vrstaPlacila;

	@a_2(name = "fk_furs_el_naprava_id")
	private Integer fkFursElNapravaId;

	@a_2(name = "zaporedna_st")
	private Integer zaporednaSt;		// zaporedna stevilka racuna

	@a_2(name = "status")
	private Integer status;

	@a_2(name = "status_furs")
	private Integer statusFurs;

	@a_2(name = "funkcija_racuna")
	private String funkcijaRacuna;

	@a_2(name = "client_id")
	private Integer clientId;

	@a_2(name = "server_id")
	private Integer serverId;

	@a_2(name = "glava_tekst")
	private String glavaTekst;

	private BigDecimal izravnava;

	@a_2(name = "koda_namena")
	private String kodaNamena;

	@a_2(name = "kraj_izdaje_racuna")
	private String krajIzdajeRacuna;

	@a_2(name = "nacin_placila")
	private String nacinPlacila;

	@a_2(name = "naslov_racuna")
	private String naslovRacuna;

	@a_2(name = "obdobje_racuna_do")
	private Date obdobjeRacunaDo;

	@a_2(name = "obdobje_racuna_od")
	private Date obdobjeRacunaOd;

	@a_2(name = "opis_obdobja")
	private String opisObdobja;

	@a_2(name = "osnova_za_ddv")
	private BigDecimal osnovaZaDdv;

	private BigDecimal predplacilo;

	@a_2(name = "rok_placila")
	private Date rokPlacila;

	@a_2(name = "stevilka_racuna")
	private String stevilkaRacuna;

	@a_2(name = "stevilka_sklica")
	private String stevilkaSklica;

	@a_2(name = "stroskovno_mesto")
	private String stroskovnoMesto;

	@a_2(name = "superrabat_odstotek")
	private BigDecimal superrabatOdstotek;

	@a_2(name = "superrabat_vrednost")
	private BigDecimal superrabatVrednost;

	@a_2(name = "user_kre")
	private Integer userKre;

	@a_2(name = "valuta_zneska_racuna")
	private String valutaZneskaRacuna;

	@a_2(name = "vrednost_postavk_brez_popustov")
	private BigDecimal vrednostPostavkBrezPopustov;

	@a_2(name = "vrednost_postavk_s_popusti_in_ddv")
	private BigDecimal vrednostPostavkSPopustiInDdv;

	@a_2(name = "kopija_st")
	private Integer kopijaSt;

	@a_2(name = "vrsta_racuna")
	private Integer vrstaRacuna;

	@a_2(name = "vsota_popustov")
	private BigDecimal vsotaPopustov;

	@a_2(name = "zamudne_obresti")
	private BigDecimal zamudneObresti;

	@a_2(name = "znesek_za_placilo")
	private BigDecimal znesekZaPlacilo;

	@a_2(name = "zoi")
	private String zoi;

	@a_2(name = "eor")
	private String eor;

	@a_2(name = "opomba")
	private String opomba;

	@a_2(name = "kratki_naslov")
	private String kratkiNaslov;

	@a_2(name = "fk_popust_id")
	private Integer fkPopustId;

	@a_2(name = "calc_info")
	private Integer calcInfo;

	@a_2(name = "fk_skladisce_id")
	private Integer fkSkladisceId;

	@a_2(name = "vat_outgoing_document_vat_clause")
	private String vatOutgoingDocumentVatClause;

	@a_2(name = "method_of_payment")
	private String methodOfPayment;

	@a_2(name = "operator_tax_id")
	private String operatorTaxID;

	@a_2(name = "fk_dnevna_izmena_id")
	private Integer fkDnevnaIzmenaId;

	@a_2(name = "warehouse_id")
	private String warehouseID;

	@a_2(name = "fiscal_registration_ts")
	private Timestamp fiscalRegistrationTS;

	@a_2(name = "bank_account")
	private String bankAccount;

	@a_2(name = "fiscal_json")
	private String fiscalJson;

	@a_2(name = "storno_reason")
	private String stornoReason;	// razlog storniranja

	@a_2(name = "gotovina_prejeta")
	private BigDecimal gotovinaPrejeta;

	@a_2(name = "gotovina_vrnjena")
	private BigDecimal gotovinaVrnjena;

	@a_2(name = "fk_dnevni_zakljucek_id")
	private Integer fkDnevniZakljucekId;

	@a_2(name = "omizje")
	private String omizje;

	@a_2(name = "tip_amount")
	private BigDecimal tipAmount;

	@a_2(name = "order_table")
	private String orderTable;

	@a_2(name = "order_number")
	private String orderNumber;

	@a_2(name = "order_timestamp")
	private Timestamp orderTimestamp;

	@a_2(name = "locked_at")
	private Timestamp lockedAt;

	@a_2(name = "locked_from")
	private String lockedFrom;

	@a_2(name = "status_placila")
	private Integer statusPlacila;

	@a_2(name = "b2b_invoice")
	private Integer b2bInvoice;

	@a_2(name = "b2b_status")
	private Integer b2bStatus;

	// public, so Lombok's generated equals uses this instead of its protected variant
	public boolean canEqual(Object o) {
		// Lombok's equals calls other.canEqual(this). Because instanceof accepts subclasses, a
		// subclass must override this to keep equals symmetric. It returns false for null.
		return o instanceof Racun;
	}

}
