/*
 * Maps brand identifiers both ways between constants of the public constants type and the text
 * labels carried in sixml messages. Two static hash tables are filled once, during class
 * initialization, with mirrored entries: one is keyed by constant and one by label. Outbound code
 * calls convert with a constant to get the label to write. Inbound code calls convert or
 * convertIfValid with a label read from a message to get the constant back. Nothing changes the
 * tables after the static initializer finishes, so every call only reads state that class
 * initialization has already completed.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Translates between the com.velneria.timapi.constants.BrandBarBrand constants and the brand strings
 * used in the sixml protocol. The same simple name refers to this class, which is why the other
 * type is always written fully qualified.
 */
public final class BrandBarBrand {

	/**
	 * Blocks instantiation. Every member is static, so callers use BrandBarBrand.convert(...)
	 * directly and no instance could hold state of its own.
	 */
	private BrandBarBrand() {
	}

	/**
	 * Outbound table from constant to wire label. It is created in its declaration so it exists
	 * before the static block below starts putting entries into it, since Java runs static field
	 * initializers and static blocks in textual order. Entries are added only in that block, so a
	 * constant without a put here makes convert(constant) return null rather than throw.
	 */
	private final static Map<com.velneria.timapi.constants.BrandBarBrand, String> timApi2Protocol = new HashMap<>();

	/**
	 * Inbound table from wire label to constant. It is a blank final, so the static block must
	 * assign it exactly once before any read, and moving one of its puts above that assignment
	 * would not compile. Lookups rely on String equals and hashCode, so a label matches only with
	 * exact case, spacing and punctuation.
	 */
	private final static Map<String, com.velneria.timapi.constants.BrandBarBrand> protocol2TimApi;
	static {
		// Each entry in this section needs a twin in the inbound section with the same label, or a
		// value sent out by convert(constant) could not be read back by convert(String). For
		// example, VISA maps to "Visa" here and "Visa" maps back to VISA below, while a message
		// carrying "VISA" or "visa" finds no entry.
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.ALIPAY, "Alipay");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.AMEX, "Amex");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.ARAL_ROUTEX, "ARAL Routex");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.AURORA, "Aurora");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.AUSTRO_CARD, "AustroCard");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.BANCOMAT, "Bancomat");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.BCMC, "BCMC");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.BONCARD_PAY, "Boncard PAY");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.BONCARD_POINTS, "Boncard POINTS");
		// BONUS and BONUSCARD are separate constants whose labels differ in case and length,
		// "BONUS" versus "Bonuscard". Because lookups are exact, neither label resolves to the
		// other brand.
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.BONUS, "BONUS");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.BONUSCARD, "Bonuscard");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.BP_ROUTEX, "BP Routex");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.BRUNSCHWIG, "Brunschwig");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.BUSINESS_CARD, "BUSINESScard");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.CASH, "Cash");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.CO2NEUTRAL_CARD, "CO2Neutral Card");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.CONFORAMA, "Conforama");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.COOP_EKZ, "Coop EKZ");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.COOP_MOBILE, "CoopMobile");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.COOP_PRONTO_CARD, "Coop Pronto Card");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.COSY_CARD, "COSY CARD");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.CUP, "CUP");
		// DINERS and DINER_CLUB are kept apart, with labels "Diners" and "DinerClub". Changing one
		// label in both sections leaves the other brand untouched.
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.DINERS, "Diners");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.DINER_CLUB, "DinerClub");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.DIPLOMATKARTE, "Diplomatkarte");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.DKV, "DKV");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.ENI_ROUTEX, "ENI Routex");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.ESHELL_PREPAID, "e-Shell Prepaid");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.ESSO, "Esso");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.EURO_SHELL, "euroShell");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.FNAC, "Fnac");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.FREI_UND_FLOTT, "FreiUndFlott");
		// GIFTC and GIFT_CARD are distinct: the all-caps label "GIFTC" and the label "GiftCard"
		// each map to their own constant, and the twin entries below keep that split.
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.GIFTC, "GIFTC");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.GIFT_CARD, "GiftCard");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.GROUP_CARD, "GroupCard");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.IP_ROUTEX, "IP Routex");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.IQ, "IQ");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.JCB, "Jcb");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.JELMOLI_PAYCARD, "Jelmoli Paycard");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.JET, "Jet");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.JGESCHENKKARTE, "J-Geschenkkarte");
		// Labels may contain spaces and slashes, as in "Jubin Card / Petrol". They are stored
		// verbatim, so incoming text must include the spaces around the slash to match.
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.JUBIN_CARD_PETROL, "Jubin Card / Petrol");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.LEBARA, "Lebara");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.LOEB, "Loeb");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.LOG_PAY, "LogPay");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.LUNCH_CHECK_CARD, "Lunch-Check Card");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.LYCA_MOBILE, "LycaMobile");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.MAESTRO, "Maestro");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.MAESTRO_CH, "Maestro-CH");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.MASTER_CARD, "MasterCard");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.MBUDGET_MC, "MBudgetMc");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.MCARD, "MCard");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.MEDIA_MARKT, "MediaMarkt");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.MERGER_CARD, "Merger Card");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.MIGROLCARD, "Migrolcard");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.MIGROS, "Migros");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.MOVERI, "Moveri");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.MSCOMPANY_CARD, "M-S Company Card");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.MY_ONE, "MyOne");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.NOVOFLEET, "Novofleet");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.OMV_ROUTEX, "OMV Routex");
		// Three Paycard variants share a prefix, but each label is a whole-string key, so "Paycard
		// F" never falls back to PAYCARD. No prefix or partial matching happens anywhere in this
		// class.
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.PAYCARD, "Paycard");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.PAYCARD_F, "Paycard F");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.PAYCARD_APP, "Paycard App");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.PAY_PAL, "PayPal");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.PAY_SYS_GIFTCARD, "PaySys Giftcard");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.PHARMACARD, "Pharmacard");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.PHONECARD, "Phonecard");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.POST_CARD, "PostCard");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.POWER_CARD, "PowerCard");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.REKA, "Reka");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.REKA_LUNCH, "Reka-Lunch");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.REKA_RAIL, "Reka-Rail");
		// The trailing full stop in "Salt." is part of the label, so a message carrying "Salt"
		// without it gets null from the inbound lookup.
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.SALT, "Salt.");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.SBBKARTE, "SBB Karte");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.SHELL_MCA, "Shell MCA");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.STAEDTEKARTE, "STAEDTEKARTE");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.STATOIL_ROUTEX, "Statoil Routex");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.SUNRISE, "Sunrise");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.SUPERCARD_PLUS, "SupercardPlus");
		// "Supercard VISA" contains VISA in upper case, while plain VISA uses "Visa". The two
		// brands never collide because each whole label is its own key.
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.SUPERCARD_VISA, "Supercard VISA");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.SWISS_BONUS_CARD, "Swiss Bonus Card");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.SWISSCOM, "Swisscom");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.TWINT, "TWINT");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.UTA_FULL_SERVICE, "UTA Full Service");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.UTA_SELECT_CARD, "UTA Select Card");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.VALUEMASTER, "Valuemaster");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.VISA, "Visa");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.VISA_ELECTRON, "VisaElectron");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.VORTEILS_CARD, "VORTEILScard");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.VPAY, "VPay");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.WE_CHAT, "WeChat");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.WIR_CARD, "WirCard");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.YALLO, "Yallo");
		// Entries need not follow alphabetical order: POST_MOBILE comes last here, and its twin is
		// likewise last in the inbound section. A HashMap ignores insertion order, so placement
		// has no effect on lookups; it only keeps the two sections easy to compare line by line.
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.POST_MOBILE, "PostMobile");

		// Nothing is derived from the outbound table, which is already filled at this point, so
		// the inbound table holds exactly the explicit puts that follow. Both sections have 95 put
		// calls, and a new brand needs one line in each.
		protocol2TimApi = new HashMap<>();
		// If the same label were put twice, HashMap would silently keep only the last constant
		// given for it. Each label must therefore appear once in this section, just as each
		// constant appears once above.
		protocol2TimApi.put("Alipay", com.velneria.timapi.constants.BrandBarBrand.ALIPAY);
		protocol2TimApi.put("Amex", com.velneria.timapi.constants.BrandBarBrand.AMEX);
		protocol2TimApi.put("ARAL Routex", com.velneria.timapi.constants.BrandBarBrand.ARAL_ROUTEX);
		protocol2TimApi.put("Aurora", com.velneria.timapi.constants.BrandBarBrand.AURORA);
		protocol2TimApi.put("AustroCard", com.velneria.timapi.constants.BrandBarBrand.AUSTRO_CARD);
		protocol2TimApi.put("Bancomat", com.velneria.timapi.constants.BrandBarBrand.BANCOMAT);
		protocol2TimApi.put("BCMC", com.velneria.timapi.constants.BrandBarBrand.BCMC);
		protocol2TimApi.put("Boncard PAY", com.velneria.timapi.constants.BrandBarBrand.BONCARD_PAY);
		protocol2TimApi.put("Boncard POINTS", com.velneria.timapi.constants.BrandBarBrand.BONCARD_POINTS);
		protocol2TimApi.put("BONUS", com.velneria.timapi.constants.BrandBarBrand.BONUS);
		protocol2TimApi.put("Bonuscard", com.velneria.timapi.constants.BrandBarBrand.BONUSCARD);
		protocol2TimApi.put("BP Routex", com.velneria.timapi.constants.BrandBarBrand.BP_ROUTEX);
		protocol2TimApi.put("Brunschwig", com.velneria.timapi.constants.BrandBarBrand.BRUNSCHWIG);
		protocol2TimApi.put("BUSINESScard", com.velneria.timapi.constants.BrandBarBrand.BUSINESS_CARD);
		protocol2TimApi.put("Cash", com.velneria.timapi.constants.BrandBarBrand.CASH);
		protocol2TimApi.put("CO2Neutral Card", com.velneria.timapi.constants.BrandBarBrand.CO2NEUTRAL_CARD);
		protocol2TimApi.put("Conforama", com.velneria.timapi.constants.BrandBarBrand.CONFORAMA);
		protocol2TimApi.put("Coop EKZ", com.velneria.timapi.constants.BrandBarBrand.COOP_EKZ);
		protocol2TimApi.put("CoopMobile", com.velneria.timapi.constants.BrandBarBrand.COOP_MOBILE);
		protocol2TimApi.put("Coop Pronto Card", com.velneria.timapi.constants.BrandBarBrand.COOP_PRONTO_CARD);
		protocol2TimApi.put("COSY CARD", com.velneria.timapi.constants.BrandBarBrand.COSY_CARD);
		protocol2TimApi.put("CUP", com.velneria.timapi.constants.BrandBarBrand.CUP);
		protocol2TimApi.put("Diners", com.velneria.timapi.constants.BrandBarBrand.DINERS);
		protocol2TimApi.put("DinerClub", com.velneria.timapi.constants.BrandBarBrand.DINER_CLUB);
		protocol2TimApi.put("Diplomatkarte", com.velneria.timapi.constants.BrandBarBrand.DIPLOMATKARTE);
		protocol2TimApi.put("DKV", com.velneria.timapi.constants.BrandBarBrand.DKV);
		protocol2TimApi.put("ENI Routex", com.velneria.timapi.constants.BrandBarBrand.ENI_ROUTEX);
		protocol2TimApi.put("e-Shell Prepaid", com.velneria.timapi.constants.BrandBarBrand.ESHELL_PREPAID);
		protocol2TimApi.put("Esso", com.velneria.timapi.constants.BrandBarBrand.ESSO);
		protocol2TimApi.put("euroShell", com.velneria.timapi.constants.BrandBarBrand.EURO_SHELL);
		protocol2TimApi.put("Fnac", com.velneria.timapi.constants.BrandBarBrand.FNAC);
		protocol2TimApi.put("FreiUndFlott", com.velneria.timapi.constants.BrandBarBrand.FREI_UND_FLOTT);
		protocol2TimApi.put("GIFTC", com.velneria.timapi.constants.BrandBarBrand.GIFTC);
		protocol2TimApi.put("GiftCard", com.velneria.timapi.constants.BrandBarBrand.GIFT_CARD);
		protocol2TimApi.put("GroupCard", com.velneria.timapi.constants.BrandBarBrand.GROUP_CARD);
		protocol2TimApi.put("IP Routex", com.velneria.timapi.constants.BrandBarBrand.IP_ROUTEX);
		protocol2TimApi.put("IQ", com.velneria.timapi.constants.BrandBarBrand.IQ);
		protocol2TimApi.put("Jcb", com.velneria.timapi.constants.BrandBarBrand.JCB);
		protocol2TimApi.put("Jelmoli Paycard", com.velneria.timapi.constants.BrandBarBrand.JELMOLI_PAYCARD);
		protocol2TimApi.put("Jet", com.velneria.timapi.constants.BrandBarBrand.JET);
		protocol2TimApi.put("J-Geschenkkarte", com.velneria.timapi.constants.BrandBarBrand.JGESCHENKKARTE);
		protocol2TimApi.put("Jubin Card / Petrol", com.velneria.timapi.constants.BrandBarBrand.JUBIN_CARD_PETROL);
		protocol2TimApi.put("Lebara", com.velneria.timapi.constants.BrandBarBrand.LEBARA);
		protocol2TimApi.put("Loeb", com.velneria.timapi.constants.BrandBarBrand.LOEB);
		protocol2TimApi.put("LogPay", com.velneria.timapi.constants.BrandBarBrand.LOG_PAY);
		protocol2TimApi.put("Lunch-Check Card", com.velneria.timapi.constants.BrandBarBrand.LUNCH_CHECK_CARD);
		protocol2TimApi.put("LycaMobile", com.velneria.timapi.constants.BrandBarBrand.LYCA_MOBILE);
		protocol2TimApi.put("Maestro", com.velneria.timapi.constants.BrandBarBrand.MAESTRO);
		protocol2TimApi.put("Maestro-CH", com.velneria.timapi.constants.BrandBarBrand.MAESTRO_CH);
		protocol2TimApi.put("MasterCard", com.velneria.timapi.constants.BrandBarBrand.MASTER_CARD);
		protocol2TimApi.put("MBudgetMc", com.velneria.timapi.constants.BrandBarBrand.MBUDGET_MC);
		protocol2TimApi.put("MCard", com.velneria.timapi.constants.BrandBarBrand.MCARD);
		protocol2TimApi.put("MediaMarkt", com.velneria.timapi.constants.BrandBarBrand.MEDIA_MARKT);
		protocol2TimApi.put("Merger Card", com.velneria.timapi.constants.BrandBarBrand.MERGER_CARD);
		protocol2TimApi.put("Migrolcard", com.velneria.timapi.constants.BrandBarBrand.MIGROLCARD);
		protocol2TimApi.put("Migros", com.velneria.timapi.constants.BrandBarBrand.MIGROS);
		protocol2TimApi.put("Moveri", com.velneria.timapi.constants.BrandBarBrand.MOVERI);
		protocol2TimApi.put("M-S Company Card", com.velneria.timapi.constants.BrandBarBrand.MSCOMPANY_CARD);
		protocol2TimApi.put("MyOne", com.velneria.timapi.constants.BrandBarBrand.MY_ONE);
		protocol2TimApi.put("Novofleet", com.velneria.timapi.constants.BrandBarBrand.NOVOFLEET);
		protocol2TimApi.put("OMV Routex", com.velneria.timapi.constants.BrandBarBrand.OMV_ROUTEX);
		protocol2TimApi.put("Paycard", com.velneria.timapi.constants.BrandBarBrand.PAYCARD);
		protocol2TimApi.put("Paycard F", com.velneria.timapi.constants.BrandBarBrand.PAYCARD_F);
		protocol2TimApi.put("Paycard App", com.velneria.timapi.constants.BrandBarBrand.PAYCARD_APP);
		protocol2TimApi.put("PayPal", com.velneria.timapi.constants.BrandBarBrand.PAY_PAL);
		protocol2TimApi.put("PaySys Giftcard", com.velneria.timapi.constants.BrandBarBrand.PAY_SYS_GIFTCARD);
		protocol2TimApi.put("Pharmacard", com.velneria.timapi.constants.BrandBarBrand.PHARMACARD);
		protocol2TimApi.put("Phonecard", com.velneria.timapi.constants.BrandBarBrand.PHONECARD);
		protocol2TimApi.put("PostCard", com.velneria.timapi.constants.BrandBarBrand.POST_CARD);
		protocol2TimApi.put("PowerCard", com.velneria.timapi.constants.BrandBarBrand.POWER_CARD);
		protocol2TimApi.put("Reka", com.velneria.timapi.constants.BrandBarBrand.REKA);
		protocol2TimApi.put("Reka-Lunch", com.velneria.timapi.constants.BrandBarBrand.REKA_LUNCH);
		protocol2TimApi.put("Reka-Rail", com.velneria.timapi.constants.BrandBarBrand.REKA_RAIL);
		protocol2TimApi.put("Salt.", com.velneria.timapi.constants.BrandBarBrand.SALT);
		protocol2TimApi.put("SBB Karte", com.velneria.timapi.constants.BrandBarBrand.SBBKARTE);
		protocol2TimApi.put("Shell MCA", com.velneria.timapi.constants.BrandBarBrand.SHELL_MCA);
		protocol2TimApi.put("STAEDTEKARTE", com.velneria.timapi.constants.BrandBarBrand.STAEDTEKARTE);
		protocol2TimApi.put("Statoil Routex", com.velneria.timapi.constants.BrandBarBrand.STATOIL_ROUTEX);
		protocol2TimApi.put("Sunrise", com.velneria.timapi.constants.BrandBarBrand.SUNRISE);
		protocol2TimApi.put("SupercardPlus", com.velneria.timapi.constants.BrandBarBrand.SUPERCARD_PLUS);
		protocol2TimApi.put("Supercard VISA", com.velneria.timapi.constants.BrandBarBrand.SUPERCARD_VISA);
		protocol2TimApi.put("Swiss Bonus Card", com.velneria.timapi.constants.BrandBarBrand.SWISS_BONUS_CARD);
		protocol2TimApi.put("Swisscom", com.velneria.timapi.constants.BrandBarBrand.SWISSCOM);
		protocol2TimApi.put("TWINT", com.velneria.timapi.constants.BrandBarBrand.TWINT);
		protocol2TimApi.put("UTA Full Service", com.velneria.timapi.constants.BrandBarBrand.UTA_FULL_SERVICE);
		protocol2TimApi.put("UTA Select Card", com.velneria.timapi.constants.BrandBarBrand.UTA_SELECT_CARD);
		protocol2TimApi.put("Valuemaster", com.velneria.timapi.constants.BrandBarBrand.VALUEMASTER);
		protocol2TimApi.put("Visa", com.velneria.timapi.constants.BrandBarBrand.VISA);
		protocol2TimApi.put("VisaElectron", com.velneria.timapi.constants.BrandBarBrand.VISA_ELECTRON);
		protocol2TimApi.put("VORTEILScard", com.velneria.timapi.constants.BrandBarBrand.VORTEILS_CARD);
		protocol2TimApi.put("VPay", com.velneria.timapi.constants.BrandBarBrand.VPAY);
		protocol2TimApi.put("WeChat", com.velneria.timapi.constants.BrandBarBrand.WE_CHAT);
		protocol2TimApi.put("WirCard", com.velneria.timapi.constants.BrandBarBrand.WIR_CARD);
		protocol2TimApi.put("Yallo", com.velneria.timapi.constants.BrandBarBrand.YALLO);
		protocol2TimApi.put("PostMobile", com.velneria.timapi.constants.BrandBarBrand.POST_MOBILE);
	}

	/**
	 * Returns the wire label for a constant with a single hash lookup in the outbound table; for
	 * example, SALT gives "Salt.". A constant with no entry, or a null argument, yields null, and
	 * the caller must handle that before writing the value into a message.
	 */
	public static String convert(com.velneria.timapi.constants.BrandBarBrand timApiConst) {
		return timApi2Protocol.get(timApiConst);
	}

	/**
	 * Returns the constant for a label read from a message, or null when the label has no entry.
	 * For an unknown label containsKey is false, so null comes back without calling get. A null
	 * label is allowed by HashMap and also yields null. Example: "TWINT" gives TWINT, while
	 * "Twint" gives null.
	 */
	public static com.velneria.timapi.constants.BrandBarBrand convertIfValid(String protocolConst) {
		return protocol2TimApi.containsKey(protocolConst) ? protocol2TimApi.get(protocolConst) : null;
	}
	
	/**
	 * Same inbound lookup as convertIfValid but done with one get, so an unknown, misspelled or
	 * null label returns null rather than throwing. For example, "Maestro-CH" gives MAESTRO_CH,
	 * while "Maestro CH" gives null. The parameter type picks between this and the
	 * constant-to-label convert, so a bare null argument is ambiguous and needs a cast.
	 */
	public static com.velneria.timapi.constants.BrandBarBrand convert(String protocolConst) {
        return protocol2TimApi.get(protocolConst);
    }
}
