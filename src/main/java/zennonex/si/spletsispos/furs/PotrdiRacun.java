/*
 * Builds, signs and sends invoice fiscalization requests to the FURS REST service, then records
 * the result against the stored invoice. pripraviRacun turns a RacunVO into an InvoiceRequest:
 * identifiers, amounts, tax breakdown, operator number and protected ID (ZOI). potrdiRacun sends
 * that request and, when the reply starts with "EOR:", saves the EOR and processing time through
 * RacunBOImpl. tehnicnaStornacija builds a zero-amount copy that references the invoice's own
 * identifier, and potrdiRacunTehnicneStornacije sends it and only appends results to a
 * StringBuilder. Every step reads the shared static BlagajnaPos.certInfo, so it must be loaded
 * first.
 */
package zennonex.si.spletsispos.furs;

import android.util.Log;

import util.StringUtils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;

import si.zennonex.blagajna.ext.DdvZavezanecE;
import si.zennonex.blagajna.ext.LastError;
import si.zennonex.blagajna.ext.PostavkaRacunaXO;
import si.zennonex.blagajna.ext.RacunVO;
import si.zennonex.blagajna.ext.StatusRacunaFursE;
import si.zennonex.blagajna.model.Cert;
import si.zennonex.blagajna.model.Nastavitve;
import si.zennonex.blagajna.model.PostavkaRacuna;
import si.zennonex.blagajna.model.PovzetekDavkov;
import si.zennonex.blagajna.model.TaxRate;
import si.zennonex.blagajna.model.Uporabnik;
import si.zennonex.blagajna.service.bo.RacunBO;
import si.zennonex.utils.DatumUtils;
import si.zennonex.utils.MoneyUtil;

import zennonex.si.spletsispos.FiscalPotrdiRacun;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.furs.davcnopotrjevanje.FursClientREST;
import zennonex.si.spletsispos.furs.davcnopotrjevanje.FursREST;
import zennonex.si.spletsispos.furs.davcnopotrjevanje.Zoi;
import zennonex.si.spletsispos.furs.json.beans.GlavaSporocila;
import zennonex.si.spletsispos.furs.json.beans.Invoice;
import zennonex.si.spletsispos.furs.json.beans.InvoiceIdentifier;
import zennonex.si.spletsispos.furs.json.beans.InvoiceRequest;
import zennonex.si.spletsispos.furs.json.beans.ReferenceInvoice;
import zennonex.si.spletsispos.furs.json.beans.ReferenceInvoiceIdentifier;
import zennonex.si.spletsispos.furs.json.beans.TaxesPerSeller;
import zennonex.si.spletsispos.furs.json.beans.VAT;
import zennonex.si.spletsispos.lib.FursCertBuffer;
import zennonex.si.spletsispos.service.bo.RacunBOImpl;
import zennonex.si.spletsispos.v2.JsonStatics;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

public class PotrdiRacun extends FiscalPotrdiRacun {

	private static final String TAG = PotrdiRacun.class.getName();
	
	/**
	 * racunBO is kept by the superclass; every persistence call below casts it to RacunBOImpl, so
	 * it must be that implementation.
	 */
	public PotrdiRacun(RacunBO racunBO, IRacunPotrjenInPoslan racunPotrjenInPoslanCallback) {
		super(racunBO, racunPotrjenInPoslanCallback);
	}

	/**
	 * The error and callback arguments are unused; invoice must be the InvoiceRequest built by
	 * prepareForFiscalization, or the cast fails.
	 */
	@Override
	public String fiscalization(RacunVO racunVO, Object invoice, LastError error, IFiscalOnEor onEorCallback) {		
		return potrdiRacun(racunVO, (InvoiceRequest) invoice);
	}
	
	/**
	 * Returns null on success and "FURS: " plus the reply otherwise, so a failed send that left
	 * eor unset yields "FURS: null".
	 */
	public String potrdiRacun(final RacunVO vo, final InvoiceRequest invoiceRequest) {
		
		final Cert certInfo = BlagajnaPos.certInfo;
		
		// getTestCert() is compared via equals, so a null flag counts as production rather than
		// throwing.
		final boolean isTestCert = Integer.valueOf(1).equals(certInfo.getTestCert());
		
		// An invoice counts as a technical cancellation only when its note contains this exact
		// text; such invoices get their own status update and no stored JSON.
		final boolean tehnicnaStornacija = vo.getRacun().getOpomba() != null && vo.getRacun().getOpomba().contains("Tehnična stornacija");
			
		FursREST fursREST;
		if (isTestCert) {
			fursREST = new FursREST(FursClientREST.Okolje.TEST, new ByteArrayInputStream(certInfo.getData()), certInfo.getPassword(),
					new ByteArrayInputStream(FursCertBuffer.getPublicCert()), new ByteArrayInputStream(FursCertBuffer.getTrustedCert()),
					certInfo.getCertSubjectName(), certInfo.getCertIssuerName(), certInfo.getCertSerial());
		} else {
			// Production picks between two public/trusted certificate pairs depending on
			// FursREST.jeNovoPotrdilo(); the client certificate and identity fields are the same
			// in both environments.
			final boolean je2020 = FursREST.jeNovoPotrdilo();
			
			fursREST = new FursREST(FursClientREST.Okolje.PRODUKCIJA, new ByteArrayInputStream(certInfo.getData()), certInfo.getPassword(),
					new ByteArrayInputStream(je2020 ? FursCertBuffer.getPublicCertProdukcija2020() : FursCertBuffer.getPublicCertProdukcija() ),
					new ByteArrayInputStream(je2020 ? FursCertBuffer.getTrustedCertProdukcija2020() : FursCertBuffer.getTrustedCertProdukcija() ),
					certInfo.getCertSubjectName(), certInfo.getCertIssuerName(), certInfo.getCertSerial());
		}
		
		// With a test certificate the request is serialized, nulls omitted, wrapped under an
		// "InvoiceRequest" key, and stored on the invoice row; serialization errors are only
		// logged and sending still goes on.
		if (isTestCert) {
			final Map<String, Object> litvo = new HashMap<>();
			litvo.put("InvoiceRequest", invoiceRequest);
			
			ObjectMapper objectMapper = new ObjectMapper();
			objectMapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
			objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

			ObjectWriter writter = objectMapper.writer();
			try {
				final String json = writter.writeValueAsString(litvo);
				
				if(!tehnicnaStornacija)
					((RacunBOImpl) racunBO).updateRacunWithFiscalJson(vo.getRacun().getId(), json);
			} catch (JsonProcessingException ex) {
				Log.e(TAG, ex.getMessage(), ex);
			}			
		}
		
		Date fursProcessingDate = null;
		String fursDate = null;
		String eor = null;
		
		try {
			// The one-element array is an out parameter: posljiRacun fills slot 0 with the
			// service's processing timestamp.
			String[] processedTs = new String[]{null};
			eor =  fursREST.posljiRacun(invoiceRequest, processedTs);	
			fursDate = processedTs[0];
		} catch (JSONException ex) {
			// A JSONException is reported and logged, leaving eor null, which ends in the failure
			// return below.
			SsoZennonexLoginBuilder.sendException(ex, "FURS potrjevanje", false, true);
			Log.e(TAG, ex.getMessage(), ex);
		}
		
		// An unparsable timestamp is silently ignored, so the EOR is still saved with a null
		// processing date.
		if (fursDate != null) {
			try {
				fursProcessingDate = FiscalPotrdiRacun.fursDATE.parse(fursDate);
			} catch (Exception ex) {
			}
			
		}

		// Only a reply prefixed with "EOR:" is treated as success; anything else is returned as an
		// error message.
		if (eor != null && eor.startsWith("EOR:")) {
			Log.i(TAG, eor);
			
			// The four-character prefix is dropped, so "EOR:abc123" stores "abc123".
			final String realEor = eor.substring(4);
			vo.getRacun().setEor(realEor);
			// Normal invoices store EOR, current status, confirmed fiscal status and processing
			// date; technical cancellations only get the confirmed fiscal status and keep their
			// EOR unsaved.
			if (!tehnicnaStornacija)
				((RacunBOImpl) racunBO).updateRacunWithEorOverride(vo.getRacun().getId(), realEor, vo.getRacun().getStatus(), StatusRacunaFursE.POTRJEN.getValue(), fursProcessingDate);
			else {
				((RacunBOImpl) racunBO).updateRacunWithTehnicnaStornacijaFursStatus(vo.getRacun().getId(), StatusRacunaFursE.POTRJEN.getValue());
			}
		} else {
			return "FURS: " + eor;
		}
		return null;
	}
	
	/**
	 * Sends a technical cancellation without touching stored invoices; the timestamp and EOR go
	 * into evidence, and the return value follows potrdiRacun's null-or-"FURS: " rule.
	 */
	public String potrdiRacunTehnicneStornacije(final InvoiceRequest invoiceRequest, final StringBuilder evidence) {
		
		final Cert certInfo = BlagajnaPos.certInfo;
		
		final boolean isTestCert = Integer.valueOf(1).equals(certInfo.getTestCert());
        FursREST fursREST;
		if (isTestCert) {
			fursREST = new FursREST(FursClientREST.Okolje.TEST, new ByteArrayInputStream(certInfo.getData()), certInfo.getPassword(),
					new ByteArrayInputStream(FursCertBuffer.getPublicCert()), new ByteArrayInputStream(FursCertBuffer.getTrustedCert()),
					certInfo.getCertSubjectName(), certInfo.getCertIssuerName(), certInfo.getCertSerial());
		} else {
			final boolean je2020 = FursREST.jeNovoPotrdilo();
			
			fursREST = new FursREST(FursClientREST.Okolje.PRODUKCIJA, new ByteArrayInputStream(certInfo.getData()), certInfo.getPassword(),
					new ByteArrayInputStream(je2020 ? FursCertBuffer.getPublicCertProdukcija2020() : FursCertBuffer.getPublicCertProdukcija() ),
					new ByteArrayInputStream(je2020 ? FursCertBuffer.getTrustedCertProdukcija2020() : FursCertBuffer.getTrustedCertProdukcija() ),
					certInfo.getCertSubjectName(), certInfo.getCertIssuerName(), certInfo.getCertSerial());
		}
		
		String eor = null;
		try {
			String[] processedTs = new String[]{null};
			eor =  fursREST.posljiRacun(invoiceRequest, processedTs);
			
			String fursDate = processedTs[0];
			if (fursDate != null) {
				
				try {
					// Appends " eor ts: " with the ISO form of the parsed time; parse errors skip
					// only this part.
					evidence.append(" eor ts: " + DatumUtils.isoDate(FiscalPotrdiRacun.fursDATE.parse(fursDate)));
				} catch (Exception ex) {
				}
				
			}
		} catch (JSONException ex) {
			SsoZennonexLoginBuilder.sendException(ex, "FURS potrjevanje", false, true);
			Log.e(TAG, ex.getMessage(), ex);
		}
		
		if (eor != null && eor.startsWith("EOR:")) {
			Log.i(TAG, eor);
			
			final String realEor = eor.substring(4);
			evidence.append(" eor: " + realEor);
		} else {
			return "FURS: " + eor;
		}
		return null;
	}
	
	/**
	 * The ZOI callback is unused; the result is null when no operator tax number can be found.
	 */
	@Override
	public Object prepareForFiscalization(RacunVO racunVO, String davcnaStevilkaBlagajnika, IFiscalOnZoi onEor) {
		return pripraviRacun(racunVO, davcnaStevilkaBlagajnika);
	}
	
	/**
	 * Returns null when neither the invoice's creating user nor davcnaStevilkaBlagajnika gives an
	 * operator tax number; as a side effect a newly generated ZOI is stored on the invoice.
	 */
	public InvoiceRequest pripraviRacun(RacunVO vo, String davcnaStevilkaBlagajnika) {
		
		Nastavitve nastavitve = BlagajnaPos.getNastavitve();
		InvoiceRequest invoiceRequest = new InvoiceRequest();
		
		GlavaSporocila glavaSporocila = new GlavaSporocila();
		glavaSporocila.setMessageId(UUID.randomUUID().toString());
		glavaSporocila.setDatumPosiljanja(new Date());
		
		Invoice tRacun = new Invoice();
		
		// The seller tax number setting must be numeric or Integer.valueOf throws
		// NumberFormatException.
		tRacun.setDavcnaStevilka(Integer.valueOf(nastavitve.getPodDs()));
		tRacun.setIssueDateTime(vo.getRacun().getDateKre());
		tRacun.setNumberingStructure("B");
		
		// Element 0 is used as the business premise ID and element 1 as the device ID, so the
		// array needs at least two entries.
		String[] oznakeRacuna = BlagajnaPos.oznakeRacuna;
		InvoiceIdentifier invoiceIdentifier = new InvoiceIdentifier();
		invoiceIdentifier.setBusinessPremiseID(oznakeRacuna[0]);
		invoiceIdentifier.setElectronicDeviceID(oznakeRacuna[1]);
		// A missing sequence number leaves the invoice number unset, and it is then also passed as
		// null to ZOI generation.
		if (vo.getRacun().getZaporednaSt() != null)
			invoiceIdentifier.setInvoiceNumber(vo.getRacun().getZaporednaSt().toString());
		tRacun.setInvoiceIdentifier(invoiceIdentifier);
		
		// The referenced invoice must be found by number and date, because its creation time
		// becomes the reference issue time.
		if (vo.getReferencniDokumenti() != null) {
			System.out.println("REFERENČNI DOK: " + vo.getReferencniDokumenti().getStevilkaDokumenta() + " datum: " + vo.getReferencniDokumenti().getDatumDokumenta());
			RacunVO storniraniRacunVO = racunBO.findRacunVOByOznakaRacuna(vo.getReferencniDokumenti().getStevilkaDokumenta(), vo.getReferencniDokumenti().getDatumDokumenta());
			// The document number must have at least three dash-separated parts, e.g. "P1-B2-15"
			// gives premise "P1", device "B2", number "15".
			String[] splitt = vo.getReferencniDokumenti().getStevilkaDokumenta().split("-");
			
			ReferenceInvoice referenceInvoice = new ReferenceInvoice();
			ReferenceInvoiceIdentifier ri = new ReferenceInvoiceIdentifier();
			ri.setBusinessPremiseID(splitt[0]);
			ri.setElectronicDeviceID(splitt[1]);
			ri.setInvoiceNumber(splitt[2]);
			referenceInvoice.setReferenceInvoiceIdentifier(ri);
			referenceInvoice.setReferenceInvoiceIssueDateTime(storniraniRacunVO.getRacun().getDateKre());
			ReferenceInvoice[] referenceInvoices = new ReferenceInvoice[]{referenceInvoice};
			tRacun.setReferenceInvoice(referenceInvoices);
		}
		
		// A blank customer tax number sends no customer VAT number at all.
		if (vo.getNarocnik() != null && StringUtils.trimToNull(vo.getNarocnik().getDavcnaStevilka()) != null) {
			if ( "SI".equals(vo.getNarocnik().getDrzavaOznaka()) ) {
				String test = StringUtils.trimToNull(vo.getNarocnik().getDavcnaStevilka());
				// A Slovenian number is sent trimmed and without prefix, and only when it is
				// exactly 8 characters; other lengths are dropped.
				if (test.length() == 8) {
					tRacun.setCustomerVATNumber(test);
				}
			} else {
				// Foreign numbers get the country code prepended to the untrimmed value, e.g. "XX"
				// and "123" give "XX123".
				tRacun.setCustomerVATNumber(vo.getNarocnik().getDrzavaOznaka() + vo.getNarocnik().getDavcnaStevilka());
			}
		}
		
		tRacun.setInvoiceAmount(vo.getRacun().getVrednostPostavkSPopustiInDdv());
		tRacun.setPaymentAmount(vo.getRacun().getZnesekZaPlacilo());
		

		// A VAT clause on the invoice decides first (anything but "NotRegistered" means VAT
		// breakdown); only without a clause does the VAT-payer setting decide.
		if(vo.getRacun().getVatOutgoingDocumentVatClause() != null ? !"NotRegistered".equals(vo.getRacun().getVatOutgoingDocumentVatClause()) :
			DdvZavezanecE.DA.getValue().equals(nastavitve.getDdvZavezanec())) {

			// Keys are fiscalization strings, with VAT keys also split by percentage, so each VAT
			// rate yields its own VAT entry.
			Map<String, PovzetekDavkov> pp = groupByFiscalizationString(vo.getPostavkeRacuna());
			final List<TaxesPerSeller> taxesPerSellerList = new ArrayList<>();
			final List<VAT> vats = new ArrayList<>();
			TaxesPerSeller tps = new TaxesPerSeller();
			
			for (Map.Entry<String, PovzetekDavkov> mapp : pp.entrySet()) {
				String fiscalString = mapp.getKey();
				PovzetekDavkov pd = mapp.getValue();

				// Each group lands in the first category whose tag its string contains; strings
				// with none of these tags are not reported.
				if (fiscalString.contains("<fu:VAT>")) {
					VAT vat1 = new VAT();
					// The stored percentage is multiplied by 100 and kept to 2 decimals, so 0.22
					// becomes 22.00.
					vat1.setTaxRate(MoneyUtil.createMoney(BigDecimal.valueOf(pd.getDdvOdstotek().doubleValue() * 100), 2));
					vat1.setTaxableAmount(pd.getOsnova());
					vat1.setTaxAmount(pd.getZnesek());
					vats.add(vat1);
				} else if (fiscalString.contains("<fu:ExemptVATTaxableAmount>")) {
					tps.setExemptVATTaxableAmount(pd.getOsnova());
				} else if (fiscalString.contains("<fu:NontaxableAmount>")) {
					tps.setNontaxableAmount(pd.getOsnova());
				} else if (fiscalString.contains("<fu:OtherTaxesAmount>")) {
					tps.setOtherTaxesAmount(pd.getOsnova());
				} else if (fiscalString.contains("<fu:ReverseVATTaxableAmount>")) {
					tps.setReverseVATTaxableAmount(pd.getOsnova());
				} else if (fiscalString.contains("<fu:SpecialTaxRulesAmount>")) {
					tps.setSpecialTaxRulesAmount(pd.getOsnova());
				}				
			}
			
			// An empty list is left unset so no empty VAT array is sent.
			if (!vats.isEmpty()) {
				tps.setVats(vats);
			}
			
			taxesPerSellerList.add(tps);			
			tRacun.setTaxesPerSeller(taxesPerSellerList.toArray(new TaxesPerSeller[taxesPerSellerList.size()]));			
		} else {
			// Without VAT registration the whole payment amount is reported as exempt, regardless
			// of the lines.
			TaxesPerSeller s = new TaxesPerSeller();
			
			s.setExemptVATTaxableAmount(vo.getRacun().getZnesekZaPlacilo());
			
			tRacun.setTaxesPerSeller(new TaxesPerSeller[]{s});
		}
		
		Integer userKre = vo.getRacun().getUserKre();
		Uporabnik prodajalec = null;
		// The invoice's creating user takes precedence over the passed cashier tax number.
		if(userKre != null) {
			prodajalec = ((RacunBOImpl) racunBO).findUporabnik(userKre);
		}
		
		if(prodajalec != null) {
			// The user's tax number must be numeric, otherwise NumberFormatException is thrown.
			tRacun.setOperatorTaxNumber(Integer.valueOf(prodajalec.getDavcnaStevilka()));			
			// The foreign-operator flag is set only when true, leaving it absent otherwise.
			if(Boolean.TRUE.equals(prodajalec.getOperatorIsForeignOperator())) {
				tRacun.setForeignOperator(prodajalec.getOperatorIsForeignOperator());
			}
		} else {
			// With no user and no cashier tax number the whole request is abandoned.
			if(davcnaStevilkaBlagajnika == null) {
				Log.e(TAG, "Ni davčne številke blagajnika");
				return null;
			}
			tRacun.setOperatorTaxNumber(Integer.valueOf(davcnaStevilkaBlagajnika));
		}
			
		final Cert certInfo = BlagajnaPos.certInfo;
		// Without a loaded certificate no protected ID is set, since ZOI generation needs its key
		// data.
		if(certInfo != null) {
			String zoiTemp = vo.getRacun().getZoi();
					
			// An existing 32-character ZOI is reused so resending keeps the same protected ID;
			// anything else is regenerated.
			if(zoiTemp != null && zoiTemp.length() == 32) {
				tRacun.setProtectedID(vo.getRacun().getZoi());
			} else {
				// The ZOI is computed from seller tax number, invoice number, premise, device,
				// amount and issue time, signed with the client certificate.
				String zoiTemp1 = new Zoi().generateZoi(nastavitve.getPodDs(), invoiceIdentifier.getInvoiceNumber(), 
						invoiceIdentifier.getBusinessPremiseID(), invoiceIdentifier.getElectronicDeviceID(),
						tRacun.getInvoiceAmount(), tRacun.getIssueDateTime(),
						new ByteArrayInputStream(certInfo.getData()), certInfo.getPassword());
				
				tRacun.setProtectedID(zoiTemp1);
				
				// The new ZOI is kept both on the value object and on the stored invoice row.
				vo.getRacun().setZoi(zoiTemp1);
				((RacunBOImpl) racunBO).updateRacunWithZoi(vo.getRacun().getId(), zoiTemp1);
			}
		}
				
		invoiceRequest.setGlavaSporocila(glavaSporocila);
		invoiceRequest.setInvoice(tRacun);
		
		return invoiceRequest;
	}
	
	/**
	 * Builds a zero-value cancellation request that points back to the invoice itself, with a
	 * fresh ZOI and special notes; returns null under the same condition as pripraviRacun.
	 */
	public InvoiceRequest tehnicnaStornacija(final RacunVO vo, String davcnaStevilkaBlagajnika) {
		BigDecimal zero = new BigDecimal("0.00");
		// deep copy through JSON so the original invoice stays untouched
		RacunVO storniranVO = JsonStatics.fromJson(BlagajnaPos.getObjectMapper(), JsonStatics.toJson(BlagajnaPos.getObjectMapper(), vo), RacunVO.class);

		
		// Totals and each line's VAT base and amount are zeroed, so every tax group sums to 0.00.
		storniranVO.getRacun().setVrednostPostavkSPopustiInDdv(zero);
		storniranVO.getRacun().setZnesekZaPlacilo(zero);
		
		for (PostavkaRacuna postavka : storniranVO.getPostavkeRacuna()) {
			postavka.setDdvOsnova(zero);
			postavka.setDdvZnesek(zero);
		}
		
		// Clearing the ZOI forces pripraviRacun to generate a new one for the zero amounts.
		storniranVO.getRacun().setZoi(null);
		storniranVO.getRacun().setEor(null);
		
		// Without references pripraviRacun skips the lookup; the self-reference is added below
		// instead.
		storniranVO.setReferencniDokumenti(null);
		
		InvoiceRequest invoiceRequest = pripraviRacun(storniranVO, davcnaStevilkaBlagajnika);
		// The copy shares the row id, so the original invoice's stored ZOI is written back.
		((RacunBOImpl) racunBO).updateRacunWithZoi(vo.getRacun().getId(), vo.getRacun().getZoi());
		// The stored ZOI is restored before this check, so it holds even when no request was
		// built.
		if (invoiceRequest == null) {
			return null;
		}
				
		Invoice fiscalInvoice = invoiceRequest.getInvoice();

		// The copy keeps the invoice's identifier and creation time, so the reference names the
		// same invoice that is being cancelled.
		ReferenceInvoice referenceInvoice = new ReferenceInvoice();
		ReferenceInvoiceIdentifier referenceInvoiceIdentifier = new ReferenceInvoiceIdentifier();
		referenceInvoiceIdentifier.setBusinessPremiseID(fiscalInvoice.getInvoiceIdentifier().getBusinessPremiseID());
		referenceInvoiceIdentifier.setElectronicDeviceID(fiscalInvoice.getInvoiceIdentifier().getElectronicDeviceID());
		referenceInvoiceIdentifier.setInvoiceNumber(fiscalInvoice.getInvoiceIdentifier().getInvoiceNumber());
		referenceInvoice.setReferenceInvoiceIdentifier(referenceInvoiceIdentifier);
		referenceInvoice.setReferenceInvoiceIssueDateTime(storniranVO.getRacun().getDateKre());
		ReferenceInvoice[] referenceInvoiceArr = new ReferenceInvoice[]{referenceInvoice};
		fiscalInvoice.setReferenceInvoice(referenceInvoiceArr);
		
		// The notes carry a fixed prefix followed by the current local time, formatted like
		// "2000-01-31T13:45:00".
		fiscalInvoice.setSpecialNotes("S-CHSEQ#1DT" + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", new Locale("sl", "SI")).format(new Date()));

		return invoiceRequest;
	}

	/**
	 * Sums the lines' VAT base and amount per fiscalization string of their tax rate, VAT lines
	 * also per percentage. A line whose rate pair has no tax rate row counts as VAT.
	 */
	private Map<String, PovzetekDavkov> groupByFiscalizationString(List<PostavkaRacunaXO> postavke) {
		Map<String, PovzetekDavkov> skupine = new HashMap<>();
		for (PostavkaRacunaXO postavka : postavke) {
			// A missing rate or transaction type id skips the lookup and falls back to the VAT
			// category.
			TaxRate taxRate = postavka.getVatRateId() == null || postavka.getVatTransactionTypeId() == null ? null
					: ((RacunBOImpl) racunBO).getTaxRate(postavka.getVatRateId(), postavka.getVatTransactionTypeId());
			String fiscalString = taxRate != null && taxRate.getFiscalizationString() != null ? taxRate.getFiscalizationString() : "<fu:VAT>";
			// With no tax rate row and a 0.095 percentage, the key is "<fu:VAT> 0.095"; non-VAT
			// lines share one key per fiscalization string.
			String kljuc = fiscalString.contains("<fu:VAT>") ? fiscalString + " " + postavka.getDdvOdstotek() : fiscalString;
			PovzetekDavkov pd = skupine.get(kljuc);
			// The first line of a group fixes its percentage; later lines only add to the totals.
			if (pd == null) {
				pd = new PovzetekDavkov();
				pd.setDdvOdstotek(postavka.getDdvOdstotek());
				pd.setOsnova(BigDecimal.ZERO);
				pd.setZnesek(BigDecimal.ZERO);
				skupine.put(kljuc, pd);
			}
			// Null base or amount values are skipped, and each running sum is rounded to 2
			// decimals after every addition.
			if (postavka.getDdvOsnova() != null) {
				pd.setOsnova(MoneyUtil.createMoney(pd.getOsnova().add(postavka.getDdvOsnova()), 2));
			}
			if (postavka.getDdvZnesek() != null) {
				pd.setZnesek(MoneyUtil.createMoney(pd.getZnesek().add(postavka.getDdvZnesek()), 2));
			}
		}
		return skupine;
	}

}
