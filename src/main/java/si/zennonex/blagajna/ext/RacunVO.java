package si.zennonex.blagajna.ext;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

import si.zennonex.blagajna.model.CardTransaction;
import si.zennonex.blagajna.model.DavcniTekst;
import si.zennonex.blagajna.model.Nastavitve;
import si.zennonex.blagajna.model.NogaRacuna;
import si.zennonex.blagajna.model.PovzetekDavkov;
import si.zennonex.blagajna.model.Racun;
import si.zennonex.blagajna.model.RacunTip;
import si.zennonex.blagajna.model.ReferencniDokumenti;
import si.zennonex.blagajna.model.ValuPlacilo;
import si.zennonex.blagajna.model.ZakljucekRacuna;

/**
 * A receipt with everything that goes with it: its lines, tax summary, buyer, payments, the
 * document it refers to, and the state of the sale screen (return or exchange mode, an order
 * from another device).
 */
@Data
public class RacunVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Racun racun;
	private List<PostavkaRacunaXO> postavkeRacuna;
	private List<PovzetekDavkov> povzetekDavkov;
	private RacunNarocnik narocnik;
	private Nastavitve nastavitve;
	private List<DelnoPlaciloVO> delnaPlacila;
	private List<CardTransaction> cardTransactions;
	private ValuPlacilo valuPlacilo;
	private ReferencniDokumenti referencniDokumenti;
	private RacunVO avansVO;
	private RacunTip racunTip;
	private String predponaRacuna;
	private String blagajnik;
	private Integer stDniZapadlost;
	private DavcniTekst davcniTekst;
	private NogaRacuna nogaRacuna;
	private ZakljucekRacuna zakljucekRacuna;
	private Integer stVrsticOdDobavnice;
	private BigDecimal znesekBrezPopustov_zDdv;
	private BigDecimal znesekPopustov_zDdv;
	private BigDecimal znesekSr_zDdv;
	private String orderHost;
	private boolean remoteOrder;
	private boolean orderDirty;
	private boolean returnMode;
	private boolean exchangeMode;
	private boolean orderCombine;

	/**
	 * True when there is no tax summary or it holds no rate.
	 */
	@JsonIgnore
	public boolean nimaPovzetkaDavkov() {
		return povzetekDavkov == null || povzetekDavkov.isEmpty();
	}
}
