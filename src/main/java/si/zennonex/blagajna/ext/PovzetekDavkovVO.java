/*
 * Builds per-rate tax summaries for a receipt's line items and then reconciles the items against
 * those summaries. taxRecalculation and pnpTaxRecalculation add each item's base and tax amount
 * into maps keyed by rate. Each map bucket becomes a PovzetekDavkov whose amounts are passed
 * through MoneyUtil.createMoney with 2. The items are then walked again, and any difference
 * between a summary and the per-item sum is added to the last matching item, so both calls change
 * the items they receive. groupByVatPercentage later merges summaries of one tax type by
 * percentage, while getBy and getByOrNew find a summary by rate id and transaction type id.
 */
package si.zennonex.blagajna.ext;

import android.util.Log;

import java.util.Objects;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import si.zennonex.blagajna.model.PostavkaRacuna;
import si.zennonex.blagajna.model.PovzetekDavkov;
import si.zennonex.utils.MoneyUtil;

/**
 * Helper class para calcular os totais de imposto por % de imposto.
 * 
 */
public class PovzetekDavkovVO {

	/**
	 * Value 1; TAX_TYPE_VAT reuses it, so the VAT tax type and this document type share one
	 * number.
	 */
	public static final Integer DOKUMENT_TYPE_RACUN = 1;

	public static final Integer TAX_TYPE_VAT = DOKUMENT_TYPE_RACUN;

	/**
	 * Tag for consumption-tax summaries; the reconciliation loops throw on any summary whose type
	 * they do not handle.
	 */
	public static final Integer TAX_TYPE_PNP = 2;

	/**
	 * Procura o total de imposto caso ele existe pela taxa basica do imposto/IVA.
	 * Se nao existe retorna null.
	 */
	public static PovzetekDavkov getBy(List<PovzetekDavkov> povzetekDavkov, Integer vatRateId,
			Integer vatTransactionTypeId) {
		// A null list yields null rather than an exception; an empty list also yields null once
		// the loop ends.
		if (povzetekDavkov == null) {
			return null;
		}

		PovzetekDavkov danak = null;
		for (PovzetekDavkov itDanak : povzetekDavkov) {
			// Returns the first entry matching both ids. Entries need non-null ids because equals
			// is called on them, while null arguments simply never match.
			if (itDanak.getVatRateId().equals(vatRateId)
					&& itDanak.getVatTransactionTypeId().equals(vatTransactionTypeId)) {
				danak = itDanak;
				break;
			}
		}
		return danak;
	}

	/**
	 * Procura o total de imposto caso ele existe pela taxa basica do imposto/IVA.
	 * Criamos um novo caso nao existe.
	 */
	public static PovzetekDavkov getByOrNew(List<PovzetekDavkov> povzetekDavkov, Integer vatRateId,	Integer vatTransactionTypeId, Double ddvOdstotek) {
		// The list must be non-null on this path because a created entry is appended to it. A
		// later call with the same ids then finds that entry instead of adding a duplicate.
		PovzetekDavkov ddvPovzetek = getBy(povzetekDavkov, vatRateId, vatTransactionTypeId);
		if (ddvPovzetek == null) {
			ddvPovzetek = new PovzetekDavkov();
			ddvPovzetek.setVatRateId(vatRateId);
			ddvPovzetek.setVatTransactionTypeId(vatTransactionTypeId);
			ddvPovzetek.setOsnova(MoneyUtil.createMoney("0.00"));
			ddvPovzetek.setZnesek(MoneyUtil.createMoney("0.00"));
			// The percentage is only used for a new entry; an existing match keeps its own
			// percentage even if ddvOdstotek differs.
			ddvPovzetek.setDdvOdstotek(ddvOdstotek);
			povzetekDavkov.add(ddvPovzetek);
		}
		return ddvPovzetek;
	}

	/**
	 * Agregamos os totais de imposto por taxa do imposto
	 * 
	 * @param povzetekDavkovByVatTransactionAndVatRate Calculamos os totais pela
	 *                                                 taxTypeId e combinacao id da
	 *                                                 taxa das transacoes e IVA
	 */
	public static List<PovzetekDavkov> groupByVatPercentage(List<PovzetekDavkov> povzetekDavkovByVatTransactionAndVatRate, Integer taxTypeId) {
		// Keyed by the Double percentage, so summaries with different rate ids but an equal
		// percentage merge into one entry.
		HashMap<Double, PovzetekDavkov> povzetekDavkovMap = new HashMap<Double, PovzetekDavkov>();
		for (PovzetekDavkov vatOverview : povzetekDavkovByVatTransactionAndVatRate) {
			// taxTypeId must be non-null; summaries of other types, or with a null type, are
			// skipped.
			if (!taxTypeId.equals(vatOverview.getTaxType())) {
				continue;
			}
			Double ddvOdstotek = vatOverview.getDdvOdstotek();
			if (!povzetekDavkovMap.containsKey(ddvOdstotek)) {
				PovzetekDavkov ddvPovzetek = new PovzetekDavkov();
				ddvPovzetek.setDdvOdstotek(ddvOdstotek);
				ddvPovzetek.setOsnova(BigDecimal.ZERO);
				ddvPovzetek.setZnesek(BigDecimal.ZERO);
				// The rate id comes from the first summary seen for this percentage; the
				// transaction type id is not copied.
				ddvPovzetek.setVatRateId(vatOverview.getVatRateId());
				povzetekDavkovMap.put(ddvOdstotek, ddvPovzetek);
			}

			PovzetekDavkov ddvPovzetek = povzetekDavkovMap.get(ddvOdstotek);
			// Each matched summary needs a non-null base and amount. For example, two 22.0
			// summaries with bases 10.00 and 5.50 give one entry with base 15.50.
			ddvPovzetek.setOsnova(ddvPovzetek.getOsnova().add(vatOverview.getOsnova()));
			ddvPovzetek.setZnesek(ddvPovzetek.getZnesek().add(vatOverview.getZnesek()));
		}
		// The result follows HashMap order, not input order.
		return new ArrayList<PovzetekDavkov>(povzetekDavkovMap.values());
	}

	public static boolean imaPovzetkeDavkov(RacunVO v) {
		// True only for a non-null, non-empty summary list.
		return v.getPovzetekDavkov() != null && !v.getPovzetekDavkov().isEmpty();
	}

	/**
	 * Builds only consumption-tax summaries, the same way as taxRecalculation; items without a
	 * consumption tax rate are ignored in both passes.
	 */
	public static List<PovzetekDavkov> pnpTaxRecalculation(List<PostavkaRacunaXO> postavkaRacunaXOs) {
		BigDecimal oneHundred = new BigDecimal("100.0000");
		HashMap<BigDecimal/*stopnja*/, InteralVatHolder> intervalPovzetekDavkovPnp = new HashMap<BigDecimal, InteralVatHolder>();

		for (PostavkaRacunaXO postavkaRacunaXO : postavkaRacunaXOs) {
			BigDecimal postavkaKoncniZnesekBezpovracila = postavkaRacunaXO.getKoncniZnesek();
			BigDecimal povracila = BigDecimal.ZERO;
			if (postavkaRacunaXO.getReturnFeeForPackagingPrice() != null) {
				// The packaging return fee times quantity, e.g. 0.10 × 3 = 0.30, is taken off the
				// item's final amount; that net amount only feeds the logged koncniZnesek.
				povracila = postavkaRacunaXO.getReturnFeeForPackagingPrice().multiply(
						BigDecimal.valueOf(postavkaRacunaXO.getKolicina()));
			}
			BigDecimal pnpRate = BigDecimal.ZERO;
			if (postavkaRacunaXO.getConsumptionTaxRate() != null) {
				pnpRate = postavkaRacunaXO.getConsumptionTaxRate().divide(oneHundred, 4, RoundingMode.HALF_UP);
			}

			postavkaKoncniZnesekBezpovracila = postavkaKoncniZnesekBezpovracila.subtract(povracila);

			// The rate percent becomes a fraction at scale 4, e.g. 5 becomes 0.0500. The fixed
			// scale keeps keys equal for equal rates, since BigDecimal.equals is scale sensitive.
			BigDecimal keyForPnp = BigDecimal.ZERO;
			if (postavkaRacunaXO.getConsumptionTaxRate() != null) {
				keyForPnp = postavkaRacunaXO.getConsumptionTaxRate().divide(oneHundred, 4, RoundingMode.HALF_UP);
			}

			if (postavkaRacunaXO.getConsumptionTaxRate() != null) {
				if (!intervalPovzetekDavkovPnp.containsKey(keyForPnp)) {
					// The bucket takes its rate id and transaction type id from the first item
					// with this rate.
					InteralVatHolder intDavak = new InteralVatHolder(BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO,
							keyForPnp, postavkaRacunaXO.getVatRateId(), postavkaRacunaXO.getVatTransactionTypeId());
					intervalPovzetekDavkovPnp.put(keyForPnp, intDavak);
				}
				InteralVatHolder internTaxHolder = intervalPovzetekDavkovPnp.get(keyForPnp);
				internTaxHolder.setKoncniZnesek(internTaxHolder.getKoncniZnesek().add(postavkaKoncniZnesekBezpovracila));
				// Each counted item must have a non-null consumption tax basic and amount here,
				// since they are added without checks.
				internTaxHolder.setOsnova(internTaxHolder.getOsnova().add(postavkaRacunaXO.getConsumptionTaxBasic()));
				internTaxHolder.setVatZnesek(internTaxHolder.getVatZnesek().add(postavkaRacunaXO.getConsumptionTaxAmount()));
				internTaxHolder.setItemsCount(internTaxHolder.getItemsCount() + 1);
			}
		}

		// Build tax data
		List<PovzetekDavkov> povzetekDavkovPNP = new ArrayList<PovzetekDavkov>();
		for (Map.Entry<BigDecimal, InteralVatHolder> entry : intervalPovzetekDavkovPnp.entrySet()) {
			PovzetekDavkov tax = new PovzetekDavkov();
			tax.setTaxType(TAX_TYPE_PNP);
			InteralVatHolder value = entry.getValue();
			tax.setVatRateId(value.getVatRateId());
			tax.setVatTransactionTypeId(value.getVatTransactionTypeId());

			BigDecimal osnova = value.getOsnova();
			BigDecimal znesek = value.getVatZnesek();

			Log.d("TAX_CALC", "PNP: " + entry.getKey()
					+ "  osnova: " + osnova
					+ " znesek: " + znesek + " koncniZnesek: " + value.getKoncniZnesek());

			// The summary stores the fraction, e.g. 0.05, which is the value the delta pass
			// compares items against.
			tax.setDdvOdstotek(entry.getKey().doubleValue());
			tax.setOsnova(MoneyUtil.createMoney(osnova, 2));
			tax.setZnesek(MoneyUtil.createMoney(znesek, 2));
			povzetekDavkovPNP.add(tax);
		}

		//Now recalculate delta
		for (PovzetekDavkov tax : povzetekDavkovPNP) {
			if (TAX_TYPE_PNP.equals(tax.getTaxType())) {
				BigDecimal calcOsnova = BigDecimal.ZERO;
				BigDecimal calcZnesekDdv = BigDecimal.ZERO;
				PostavkaRacuna lastPostavka = null;
				// Second pass: re-sum the items that have this summary's rate, remembering the
				// last one in list order.
				for (PostavkaRacunaXO postavkaRacunaXO : postavkaRacunaXOs) {
					if (postavkaRacunaXO.getConsumptionTaxRate() != null) {
						// Matched against the summary's fraction at scale 4. For example, rate 5
						// gives 0.05 on both sides.
						Double ddvOdstrotek = postavkaRacunaXO.getConsumptionTaxRate()
								.divide(oneHundred, 4, RoundingMode.HALF_UP).doubleValue();
						if (postavkaRacunaXO.getConsumptionTaxRate() != null &&
								Objects.equals(tax.getDdvOdstotek(), ddvOdstrotek)) {
							if (postavkaRacunaXO.getConsumptionTaxBasic() != null) {
								calcOsnova = calcOsnova.add(postavkaRacunaXO.getConsumptionTaxBasic());
							}
							calcZnesekDdv = calcZnesekDdv.add(postavkaRacunaXO.getConsumptionTaxAmount());
							lastPostavka = postavkaRacunaXO;
						}
					}
				}
				if (lastPostavka != null) {
					// The gap between the summary value and the item sum is added to the last
					// matching item, so the items again add up to the summary. For example,
					// summary 1.00 against items 0.333 + 0.333 + 0.333 = 0.999 adds 0.001 to the
					// third item.
					BigDecimal delta = tax.getOsnova().subtract(calcOsnova);
					if (delta.compareTo(BigDecimal.ZERO) != 0 || delta.doubleValue() == 0.0) {
						lastPostavka.setConsumptionTaxBasic(lastPostavka.getConsumptionTaxBasic().add(delta));
					}

					delta = tax.getZnesek().subtract(calcZnesekDdv);
					if (delta.compareTo(BigDecimal.ZERO) != 0 || delta.doubleValue() == 0.0) {
						lastPostavka.setConsumptionTaxAmount(lastPostavka.getConsumptionTaxAmount().add(delta));
					}
				}
			} else {
				throw new RuntimeException("Neznan TAX TAYPE: " + tax.getTaxType());
			}
		}
		return povzetekDavkovPNP;
	}

	/**
	 * Builds VAT summaries for every item and consumption-tax summaries for items that have a
	 * consumption tax rate. Returns the VAT entries first, then the consumption-tax entries, and
	 * adjusts the items in place.
	 */
	public static List<PovzetekDavkov> taxRecalculation(List<PostavkaRacunaXO> postavkaRacunaXOs) {

		BigDecimal oneHundred = new BigDecimal("100.0000");

		HashMap<BigDecimal/*stopnja*/, InteralVatHolder> intervalPovzetekDavkov = new HashMap<BigDecimal, InteralVatHolder>();
		HashMap<BigDecimal/*stopnja*/, InteralVatHolder> intervalPovzetekDavkovPnp = new HashMap<BigDecimal, InteralVatHolder>();

		//Collect and aggregate data
		for (PostavkaRacunaXO postavkaRacunaXO : postavkaRacunaXOs) {
			BigDecimal postavkaKoncniZnesekBezpovracila = postavkaRacunaXO.getKoncniZnesek();
			BigDecimal postavkaZnesokOsnove = postavkaRacunaXO.getDdvOsnova();

			// The VAT key is BigDecimal.valueOf of the item's double percentage, which uses its
			// canonical string form, so equal doubles give equal keys.
			BigDecimal postavkaStopnjaIvaInt = BigDecimal.valueOf(postavkaRacunaXO.getDdvOdstotek());
			BigDecimal povracila = BigDecimal.ZERO;
			if (postavkaRacunaXO.getReturnFeeForPackagingPrice() != null) {
				povracila = postavkaRacunaXO.getReturnFeeForPackagingPrice().multiply(BigDecimal.valueOf(postavkaRacunaXO.getKolicina()));
			}

			BigDecimal keyForPnp = BigDecimal.ZERO;
			if (postavkaRacunaXO.getConsumptionTaxRate() != null) {
				keyForPnp = postavkaRacunaXO.getConsumptionTaxRate().divide(oneHundred, 4, RoundingMode.HALF_UP);
			}

			//Vat tax
			postavkaKoncniZnesekBezpovracila = postavkaKoncniZnesekBezpovracila.subtract(povracila);
			if (!intervalPovzetekDavkov.containsKey(postavkaStopnjaIvaInt)) {
				InteralVatHolder intDavak = new InteralVatHolder(BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO,
						postavkaStopnjaIvaInt, postavkaRacunaXO.getVatRateId(), postavkaRacunaXO.getVatTransactionTypeId());
				intervalPovzetekDavkov.put(postavkaStopnjaIvaInt, intDavak);
			}
			InteralVatHolder internTaxHolder = intervalPovzetekDavkov.get(postavkaStopnjaIvaInt);
			internTaxHolder.setKoncniZnesek(internTaxHolder.getKoncniZnesek().add(postavkaKoncniZnesekBezpovracila));
			internTaxHolder.setOsnova(internTaxHolder.getOsnova().add(postavkaZnesokOsnove));
			// Each item must have a non-null DDV base and amount, since they are added without
			// checks.
			internTaxHolder.setVatZnesek(internTaxHolder.getVatZnesek().add(postavkaRacunaXO.getDdvZnesek()));
			internTaxHolder.setItemsCount(internTaxHolder.getItemsCount() + 1);

			//PNP
			if (postavkaRacunaXO.getConsumptionTaxRate() != null) {
				if (!intervalPovzetekDavkovPnp.containsKey(keyForPnp)) {
					InteralVatHolder intDavak = new InteralVatHolder(BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO,
							keyForPnp, postavkaRacunaXO.getVatRateId(), postavkaRacunaXO.getVatTransactionTypeId());
					intervalPovzetekDavkovPnp.put(keyForPnp, intDavak);
				}
				InteralVatHolder internTaxHolder2 = intervalPovzetekDavkovPnp.get(keyForPnp);
				// The same net amount also goes into the consumption-tax bucket, so the item is
				// counted in both maps.
				internTaxHolder2.setKoncniZnesek(internTaxHolder2.getKoncniZnesek().add(postavkaKoncniZnesekBezpovracila));
				// The PNP base here sums the items' consumption tax basic.
				internTaxHolder2.setOsnova(internTaxHolder2.getOsnova().add(postavkaRacunaXO.getConsumptionTaxBasic()));
				internTaxHolder2.setVatZnesek(internTaxHolder2.getVatZnesek().add(postavkaRacunaXO.getConsumptionTaxAmount()));
				internTaxHolder2.setItemsCount(internTaxHolder2.getItemsCount() + 1);
			}
		}

		// Build tax data
		List<PovzetekDavkov> povzetekDavkov = new ArrayList<PovzetekDavkov>(intervalPovzetekDavkov.size());
		for (Map.Entry<BigDecimal, InteralVatHolder> entry : intervalPovzetekDavkov.entrySet()) {
			PovzetekDavkov tax = new PovzetekDavkov();
			tax.setTaxType(TAX_TYPE_VAT);
			InteralVatHolder value = entry.getValue();

			tax.setVatRateId(value.getVatRateId());
			tax.setVatTransactionTypeId(value.getVatTransactionTypeId());

			BigDecimal osnova = value.getOsnova();
			// The factor of one plus the key is only logged, not used in the amounts.
			Log.d("TAX_CALC", "PDV b: " + entry.getKey()
				+ "  osnova: " + osnova 
				+ " taxFaktore: " + ((new BigDecimal("1.0000")).add(entry.getKey()))
				+ " koncniZnesek: " + value.getKoncniZnesek());
			
			BigDecimal znesek = value.getVatZnesek();
			Log.d("TAX_CALC", "PDV: " + entry.getKey()
			+ "  osnova: " + osnova
			+ " znesek: " + znesek + " koncniZnesek: " + value.getKoncniZnesek());

			// The stored percentage is the key turned back into a double, which equals the item's
			// own percentage. This lets the delta pass match items by Double equality.
			tax.setDdvOdstotek(entry.getKey().doubleValue());
			tax.setOsnova(MoneyUtil.createMoney(osnova, 2));
			tax.setZnesek(MoneyUtil.createMoney(znesek, 2));

			povzetekDavkov.add(tax);
		}

		for (Map.Entry<BigDecimal, InteralVatHolder> entry : intervalPovzetekDavkovPnp.entrySet()) {
			PovzetekDavkov tax = new PovzetekDavkov();
			tax.setTaxType(TAX_TYPE_PNP);
			InteralVatHolder value = entry.getValue();
			tax.setVatRateId(value.getVatRateId());
			tax.setVatTransactionTypeId(value.getVatTransactionTypeId());

			BigDecimal osnova = value.getOsnova();
			BigDecimal znesek = value.getVatZnesek();

			Log.d("TAX_CALC", "PNP: " + entry.getKey()
					+ "  osnova: " + osnova
					+ " znesek: " + znesek + " koncniZnesek: " + value.getKoncniZnesek());

			tax.setDdvOdstotek(entry.getKey().doubleValue());
			tax.setOsnova(MoneyUtil.createMoney(osnova, 2));
			tax.setZnesek(MoneyUtil.createMoney(znesek, 2));
			povzetekDavkov.add(tax);
		}

		//Now recalculate delta
		for (PovzetekDavkov tax : povzetekDavkov) {
			if (TAX_TYPE_VAT.equals(tax.getTaxType())) {
				BigDecimal calcOsnova = BigDecimal.ZERO;
				BigDecimal calcZnesekDdv = BigDecimal.ZERO;
				PostavkaRacuna lastPostavka = null;
				for (PostavkaRacunaXO postavkaRacunaXO : postavkaRacunaXOs) {
					// Items are matched by their VAT percentage, the same way they were grouped in
					// the first pass.
					if (Objects.equals(tax.getDdvOdstotek(), postavkaRacunaXO.getDdvOdstotek())) {
						calcOsnova = calcOsnova.add(postavkaRacunaXO.getDdvOsnova());
						calcZnesekDdv = calcZnesekDdv.add(postavkaRacunaXO.getDdvZnesek());

						lastPostavka = postavkaRacunaXO;
					}
				}

				// The rounding gap goes to the last item with this percentage. For example,
				// summary base 10.00 against item bases 3.334 + 6.664 = 9.998 adds 0.002 to the
				// second item.
				BigDecimal delta = tax.getOsnova().subtract(calcOsnova);

				if (delta.compareTo(BigDecimal.ZERO) != 0) {
					lastPostavka.setDdvOsnova(lastPostavka.getDdvOsnova().add(delta));
				}

				delta = tax.getZnesek().subtract(calcZnesekDdv);
				if (delta.compareTo(BigDecimal.ZERO) != 0) {
					lastPostavka.setDdvZnesek(lastPostavka.getDdvZnesek().add(delta));
				}
			} else if (TAX_TYPE_PNP.equals(tax.getTaxType())) {
				BigDecimal calcOsnova = BigDecimal.ZERO;
				BigDecimal calcZnesekDdv = BigDecimal.ZERO;
				PostavkaRacuna lastPostavka = null;
				for (PostavkaRacunaXO postavkaRacunaXO : postavkaRacunaXOs) {
					if (postavkaRacunaXO.getConsumptionTaxRate() != null) {
						Double ddvOdstrotek = postavkaRacunaXO.getConsumptionTaxRate()
								.divide(oneHundred, 4, RoundingMode.HALF_UP).doubleValue();
						if (postavkaRacunaXO.getConsumptionTaxRate() != null &&
								Objects.equals(tax.getDdvOdstotek(), ddvOdstrotek)) {
							if (postavkaRacunaXO.getConsumptionTaxBasic() != null) {
								calcOsnova = calcOsnova.add(postavkaRacunaXO.getConsumptionTaxBasic());
							}
							calcZnesekDdv = calcZnesekDdv.add(postavkaRacunaXO.getConsumptionTaxAmount());
							lastPostavka = postavkaRacunaXO;
						}
					}
				}
				if (lastPostavka != null) {
					BigDecimal delta = tax.getOsnova().subtract(calcOsnova);
					if (delta.compareTo(BigDecimal.ZERO) != 0 || delta.doubleValue() == 0.0) {
						lastPostavka.setConsumptionTaxBasic(lastPostavka.getConsumptionTaxBasic().add(delta));
					}

					delta = tax.getZnesek().subtract(calcZnesekDdv);
					if (delta.compareTo(BigDecimal.ZERO) != 0 || delta.doubleValue() == 0.0) {
						lastPostavka.setConsumptionTaxAmount(lastPostavka.getConsumptionTaxAmount().add(delta));
					}
				}
			} else {
				throw new RuntimeException("Neznan TAX TAYPE: " + tax.getTaxType());
			}
		}
		return povzetekDavkov;
	}
}
