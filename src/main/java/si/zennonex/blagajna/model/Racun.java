/*
 * Holds one row of invoice data as a mutable bean, with one field per column, so that values can
 * be carried and copied between code that reads and writes them. Most fields carry @Column with an
 * explicit snake_case name, and the few without it rely on the field name alone. Lombok's @Data
 * generates every accessor, plus equals, hashCode and toString. The class is Serializable, so
 * whole instances can also be written out as objects.
 */
package si.zennonex.blagajna.model;

import H5.Column;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;

import lombok.Data;

/**
 * The generated equals and hashCode cover every field, so changing any setter value changes the
 * hash. An instance kept in a HashSet or used as a HashMap key must not be modified while it is
 * stored there.
 */
@Data
public class Racun implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable after fields are added or
	 * removed, instead of relying on a computed value that would change with the class shape.
	 */
	private static final long serialVersionUID = 1L;

	private Integer id;

	/**
	 * Timestamp keeps nanoseconds as well as milliseconds, while the plain Date fields below keep
	 * only milliseconds.
	 */
	@Column(name = "date_kre")
	private Timestamp dateKre;

	@Column(name = "datum_racuna")
	private Date datumRacuna;

	@Column(name = "datum_storitve")
	private Date datumStoritve;

	/**
	 * BigDecimal.equals is sensitive to scale, so the generated equals treats ddv values of 22.0
	 * and 22.00 as different, even though compareTo returns 0 for them.
	 */
	private BigDecimal ddv;

	@Column(name = "fk_davcni_tekst_id")
	private Integer fkDavcniTekstId;

	@Column(name = "fk_narocnik_id")
	private Integer fkNarocnikId;

	@Column(name = "fk_noga_racuna_id")
	private Integer fkNogaRacunaId;

	@Column(name = "fk_prejemnik_id")
	private Integer fkPrejemnikId;

	@Column(name = "fk_zakljucek_racuna_id")
	private Integer fkZakljucekRacunaId;

	@Column(name = "fk_povzetek_davkov_id")
	private Integer fkPovzetekDavkovId;

	@Column(name = "vrsta_placila")
	private Integer vrstaPlacila;

	@Column(name = "fk_furs_el_naprava_id")
	private Integer fkFursElNapravaId;

	@Column(name = "zaporedna_st")
	private Integer zaporednaSt;		// zaporedna stevilka racuna

	@Column(name = "status")
	private Integer status;

	@Column(name = "status_furs")
	private Integer statusFurs;

	@Column(name = "funkcija_racuna")
	private String funkcijaRacuna;

	@Column(name = "client_id")
	private Integer clientId;

	@Column(name = "server_id")
	private Integer serverId;

	@Column(name = "glava_tekst")
	private String glavaTekst;

	private BigDecimal izravnava;

	@Column(name = "koda_namena")
	private String kodaNamena;

	@Column(name = "kraj_izdaje_racuna")
	private String krajIzdajeRacuna;

	@Column(name = "nacin_placila")
	private String nacinPlacila;

	@Column(name = "naslov_racuna")
	private String naslovRacuna;

	@Column(name = "obdobje_racuna_do")
	private Date obdobjeRacunaDo;

	@Column(name = "obdobje_racuna_od")
	private Date obdobjeRacunaOd;

	@Column(name = "opis_obdobja")
	private String opisObdobja;

	@Column(name = "osnova_za_ddv")
	private BigDecimal osnovaZaDdv;

	private BigDecimal predplacilo;

	@Column(name = "rok_placila")
	private Date rokPlacila;

	@Column(name = "stevilka_racuna")
	private String stevilkaRacuna;

	@Column(name = "stevilka_sklica")
	private String stevilkaSklica;

	@Column(name = "stroskovno_mesto")
	private String stroskovnoMesto;

	@Column(name = "superrabat_odstotek")
	private BigDecimal superrabatOdstotek;

	@Column(name = "superrabat_vrednost")
	private BigDecimal superrabatVrednost;

	@Column(name = "user_kre")
	private Integer userKre;

	@Column(name = "valuta_zneska_racuna")
	private String valutaZneskaRacuna;

	@Column(name = "vrednost_postavk_brez_popustov")
	private BigDecimal vrednostPostavkBrezPopustov;

	@Column(name = "vrednost_postavk_s_popusti_in_ddv")
	private BigDecimal vrednostPostavkSPopustiInDdv;

	@Column(name = "kopija_st")
	private Integer kopijaSt;

	@Column(name = "vrsta_racuna")
	private Integer vrstaRacuna;

	@Column(name = "vsota_popustov")
	private BigDecimal vsotaPopustov;

	@Column(name = "zamudne_obresti")
	private BigDecimal zamudneObresti;

	@Column(name = "znesek_za_placilo")
	private BigDecimal znesekZaPlacilo;

	@Column(name = "zoi")
	private String zoi;

	@Column(name = "eor")
	private String eor;

	@Column(name = "opomba")
	private String opomba;

	@Column(name = "kratki_naslov")
	private String kratkiNaslov;

	@Column(name = "fk_popust_id")
	private Integer fkPopustId;

	@Column(name = "calc_info")
	private Integer calcInfo;

	@Column(name = "fk_skladisce_id")
	private Integer fkSkladisceId;

	@Column(name = "vat_outgoing_document_vat_clause")
	private String vatOutgoingDocumentVatClause;

	@Column(name = "method_of_payment")
	private String methodOfPayment;

	@Column(name = "operator_tax_id")
	private String operatorTaxID;

	@Column(name = "fk_dnevna_izmena_id")
	private Integer fkDnevnaIzmenaId;

	@Column(name = "warehouse_id")
	private String warehouseID;

	@Column(name = "fiscal_registration_ts")
	private Timestamp fiscalRegistrationTS;

	@Column(name = "bank_account")
	private String bankAccount;

	@Column(name = "fiscal_json")
	private String fiscalJson;

	@Column(name = "storno_reason")
	private String stornoReason;	// razlog storniranja

	/**
	 * Each amount here is a nullable BigDecimal, and the generated equals and hashCode accept null
	 * fields. Callers that do arithmetic must check for null first.
	 */
	@Column(name = "gotovina_prejeta")
	private BigDecimal gotovinaPrejeta;

	@Column(name = "gotovina_vrnjena")
	private BigDecimal gotovinaVrnjena;

	@Column(name = "fk_dnevni_zakljucek_id")
	private Integer fkDnevniZakljucekId;

	@Column(name = "omizje")
	private String omizje;

	@Column(name = "tip_amount")
	private BigDecimal tipAmount;

	@Column(name = "order_table")
	private String orderTable;

	@Column(name = "order_number")
	private String orderNumber;

	@Column(name = "order_timestamp")
	private Timestamp orderTimestamp;

	@Column(name = "locked_at")
	private Timestamp lockedAt;

	@Column(name = "locked_from")
	private String lockedFrom;

	@Column(name = "status_placila")
	private Integer statusPlacila;

	@Column(name = "b2b_invoice")
	private Integer b2bInvoice;

	@Column(name = "b2b_status")
	private Integer b2bStatus;

	// public, so Lombok's generated equals uses this instead of its protected variant
	public boolean canEqual(Object o) {
		// Returns true for any Racun, including subclasses, and false for null. A subclass can
		// override this to refuse equality with plain Racun objects, because the generated equals
		// calls it on the other object.
		return o instanceof Racun;
	}

}
