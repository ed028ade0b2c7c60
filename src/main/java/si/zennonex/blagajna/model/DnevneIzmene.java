/*
 * Holds one row of the dnevne_izmene table as a plain bean; Lombok's @Data generates getters,
 * setters, equals, hashCode and toString.
 */
package si.zennonex.blagajna.model;

import H5.Column;
import H5.Table;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;

@Data
@Table(name = "dnevne_izmene")
public class DnevneIzmene implements Serializable
{
	private static final long serialVersionUID = 1L;
	private Integer id;
	private Date datum;
	@Column(name = "fk_furs_elek_naprava_id")
	private Integer fkFursElekNapravaId;
	/**
	 * Amounts use BigDecimal for exact decimals; compare them with compareTo, because equals also
	 * checks scale (1.0 differs from 1.00).
	 */
	@Column(name = "koncni_znesek")
	private BigDecimal koncniZnesek;
	@Column(name = "konec_ts")
	private Timestamp konecTs;
	@Column(name = "konec_user_id")
	private Integer konecUserId;
	private BigDecimal razlika;
	private Integer seq;
	@Column(name = "zacetek_ts")
	private Timestamp zacetekTs;
	@Column(name = "zacetek_user_id")
	private Integer zacetekUserId;
	@Column(name = "zacetni_znesek")
	private BigDecimal zacetniZnesek;
	@Column(name = "fk_dnevni_zakljucek_id")
	private Integer fkDnevniZakljucekId;
	@Column(name = "gotovina")
	private BigDecimal gotovina;
	@Column(name = "vrnjeno")
	private BigDecimal vrnjeno;
	@Column(name = "izplacila")
	private BigDecimal izplacila;
	@Column(name = "vplacila")
	private BigDecimal vplacila;
	@Column(name = "depozit")
	private BigDecimal depozit;
	@Column(name = "nakup")
	private BigDecimal nakup;
	@Column(name = "pricakovano")
	private BigDecimal pricakovano;
	@Column(name = "client_id")
	private Integer clientId;
	@Column(name = "server_id")
	private Integer serverId;
	@Column(name = "tip_izmene")
	private Integer tipIzmene;
	@Column(name = "pricakovano_input_type")
	private Integer pricakovanoInputType;
}
