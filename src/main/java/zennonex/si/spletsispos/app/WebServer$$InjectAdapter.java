/*
 * Injects dependencies into a WebServer that already exists, for Dagger. attach resolves one
 * binding for each injected field, plus one for the NanoWSD superclass. getDependencies reports
 * all of them as member-injection dependencies. injectMembers copies each binding's current value
 * into the matching package-private WebServer field, then hands the object to the superclass
 * binding. attach must run before injectMembers, because the binding fields stay null until then.
 */
package zennonex.si.spletsispos.app;

import android.database.sqlite.SQLiteOpenHelper;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import si.zennonex.blagajna.bo.IdentCenaBO;
import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;
import si.zennonex.blagajna.service.bo.IdentBO;
import si.zennonex.blagajna.service.bo.RacunBO;
import si.zennonex.blagajna.service.bo.SifrantBO;
import si.zennonex.blagajna.service.bo.UporabnikBO;
import si.zennonex.blagajna.service.dao.IdentDAO;

/**
 * Dagger binding that injects the members of zennonex.si.spletsispos.app.WebServer.
 */
public final class WebServer$$InjectAdapter extends Binding<WebServer> {
   private Binding<android.database.sqlite.SQLiteOpenHelper> sqLiteOpenHelper;
   private Binding<si.zennonex.blagajna.service.bo.SifrantBO> sifrantBO;
   private Binding<si.zennonex.blagajna.bo.IdentCenaBO> identCenaBO;
   private Binding<si.zennonex.blagajna.service.bo.IdentBO> identBO;
   private Binding<si.zennonex.blagajna.service.dao.IdentDAO> identDAO;
   private Binding<si.zennonex.blagajna.service.bo.RacunBO> racunBO;
   private Binding<si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO> dnevnikBO;
   private Binding<si.zennonex.blagajna.service.bo.UporabnikBO> uporabnikBO;
   /**
    * Binding for the members of the NanoWSD superclass. It is applied only after WebServer's own
    * fields are set.
    */
   private Binding<fi.iki.elonen.NanoWSD> supertype;

   /**
    * This binding is keyed only by the members key, with a null provider key and singleton set to
    * false, so it fills the fields of an existing instance rather than creating one.
    * WebServer.class is recorded as the requester.
    */
   public WebServer$$InjectAdapter() {
      super(null, "members/zennonex.si.spletsispos.app.WebServer", false, WebServer.class);
   }

   @Override
   public void attach(Linker linker) {
      // Each dependency is looked up by its fully qualified type name and attributed to WebServer,
      // using this adapter's class loader.
      sqLiteOpenHelper = (Binding<SQLiteOpenHelper>) linker.requestBinding("android.database.sqlite.SQLiteOpenHelper", WebServer.class, getClass().getClassLoader());
      sifrantBO = (Binding<SifrantBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.SifrantBO", WebServer.class, getClass().getClassLoader());
      identCenaBO = (Binding<IdentCenaBO>) linker.requestBinding("si.zennonex.blagajna.bo.IdentCenaBO", WebServer.class, getClass().getClassLoader());
      identBO = (Binding<IdentBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.IdentBO", WebServer.class, getClass().getClassLoader());
      identDAO = (Binding<IdentDAO>) linker.requestBinding("si.zennonex.blagajna.service.dao.IdentDAO", WebServer.class, getClass().getClassLoader());
      racunBO = (Binding<RacunBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.RacunBO", WebServer.class, getClass().getClassLoader());
      dnevnikBO = (Binding<VodenjeIzmenInDnevnikBO>) linker.requestBinding("si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO", WebServer.class, getClass().getClassLoader());
      uporabnikBO = (Binding<UporabnikBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.UporabnikBO", WebServer.class, getClass().getClassLoader());
      // Passing false for the first trailing flag means NanoWSD is not required to declare
      // injectable members of its own.
      supertype = (Binding<fi.iki.elonen.NanoWSD>) linker.requestBinding("members/fi.iki.elonen.NanoWSD", WebServer.class, getClass().getClassLoader(), false, true);
   }

   @Override
   public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Every binding goes into the members set and none into getBindings, because this adapter
      // only injects fields and never provides a WebServer.
      injectMembersBindings.add(sqLiteOpenHelper);
      injectMembersBindings.add(sifrantBO);
      injectMembersBindings.add(identCenaBO);
      injectMembersBindings.add(identBO);
      injectMembersBindings.add(identDAO);
      injectMembersBindings.add(racunBO);
      injectMembersBindings.add(dnevnikBO);
      injectMembersBindings.add(uporabnikBO);
      injectMembersBindings.add(supertype);
   }

   @Override
   public void injectMembers(WebServer object) {
      // Each get() returns the value the linked binding supplies at call time. The WebServer
      // fields are assigned in declaration order, and superclass members are injected last.
      object.sqLiteOpenHelper = sqLiteOpenHelper.get();
      object.sifrantBO = sifrantBO.get();
      object.identCenaBO = identCenaBO.get();
      object.identBO = identBO.get();
      object.identDAO = identDAO.get();
      object.racunBO = racunBO.get();
      object.dnevnikBO = dnevnikBO.get();
      object.uporabnikBO = uporabnikBO.get();
      supertype.injectMembers(object);
   }

}
