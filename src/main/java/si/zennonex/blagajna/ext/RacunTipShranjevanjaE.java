package si.zennonex.blagajna.ext;

/**
 * How a receipt is saved: confirmed (issued, numbered and fiscalised) or only stored as open.
 */
public enum RacunTipShranjevanjaE {
	POTRDI,
	SAMO_SHRANI
}
