/*
 * Creates the business-object instances the graph hands out. Each provide method builds a fresh
 * object, and because each is marked singleton the graph calls it at most once, so every injection
 * point shares one instance per graph.
 */
package zennonex.si.spletsispos.db;

import javax.inject.Singleton;

import si.zennonex.blagajna.bo.IdentCenaBO;
import si.zennonex.blagajna.bo.UpnQrCodeBO;
import si.zennonex.blagajna.bo.ValuBO;
import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;
import si.zennonex.blagajna.service.bo.BlagajnaBO;
import si.zennonex.blagajna.service.bo.IdentBO;
import si.zennonex.blagajna.service.bo.PorocilaBO;
import si.zennonex.blagajna.service.bo.RacunBO;
import si.zennonex.blagajna.service.bo.SifrantBO;
import si.zennonex.blagajna.service.bo.UporabnikBO;

import zennonex.si.spletsispos.service.bo.BlagajnaBOImpl;
import zennonex.si.spletsispos.service.bo.IdentBOImpl;
import zennonex.si.spletsispos.service.bo.PorocilaBOImpl;
import zennonex.si.spletsispos.service.bo.RacunBOImpl;
import zennonex.si.spletsispos.service.bo.SifrantBOImpl;
import zennonex.si.spletsispos.service.bo.UporabnikBOImpl;
import zennonex.si.spletsispos.service.bo.VodenjeIzmenInDnevnikBOImpl;

public class BoModule {
	@Singleton 
	public BlagajnaBO provideBlagajnaBO(){
		// Constructed with no arguments, so any dependencies the Impl needs have to arrive after
		// construction, for example through the members-injection keys listed in
		// BoModule$$ModuleAdapter.
		return new BlagajnaBOImpl();
	}
	@Singleton 
	public IdentBO provideIdentBO(){
		return new IdentBOImpl();
	}
	@Singleton 
	public IdentCenaBO provideIdentCenaBO(){
		// IdentCenaBO, UpnQrCodeBO and ValuBO are instantiated directly as concrete classes. The
		// other methods return Impl classes behind service.bo interfaces, so swapping one of those
		// implementations means changing only its method here.
		return new IdentCenaBO();
	}
	@Singleton 
	public PorocilaBO providePorocilaBO(){
		return new PorocilaBOImpl();
	}
	@Singleton 
	public RacunBO provideRacunBO(){
		return new RacunBOImpl();
	}
	@Singleton 
	public SifrantBO provideSifrantBO(){
		return new SifrantBOImpl();
	}
	@Singleton 
	public UporabnikBO provideUporabnikBO(){
		return new UporabnikBOImpl();
	}

	@Singleton
	public UpnQrCodeBO provideUpnQrCodeBO(){
		return new UpnQrCodeBO();
	}
	
	@Singleton
	public VodenjeIzmenInDnevnikBO provideVodenjeIzmenInDnevnikBO(){
		return new VodenjeIzmenInDnevnikBOImpl();
	}
	
	@Singleton
	public ValuBO provideValuBO(){
		return new ValuBO();
	}
	
}
