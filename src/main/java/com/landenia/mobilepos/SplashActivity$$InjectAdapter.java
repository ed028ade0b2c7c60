/*
 * Dagger binding that creates SplashActivity and fills its racunBO and sifrantBO fields. It then
 * lets the AppCompatActivity members binding inject anything declared higher in the class tree.
 * attach must run first to resolve all three bindings by key. getDependencies lists all three as
 * member-injection dependencies, and injectMembers sets the two fields before delegating to the
 * supertype binding.
 */
package com.landenia.mobilepos;

import androidx.appcompat.app.AppCompatActivity;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import si.zennonex.blagajna.service.bo.RacunBO;
import si.zennonex.blagajna.service.bo.SifrantBO;

public final class SplashActivity$$InjectAdapter extends Binding<SplashActivity> implements Provider<SplashActivity> {
  private Binding<RacunBO> racunBO;
  private Binding<SifrantBO> sifrantBO;
  private Binding<AppCompatActivity> supertype;

  public SplashActivity$$InjectAdapter() {
    super("com.landenia.mobilepos.SplashActivity", "members/com.landenia.mobilepos.SplashActivity", false, SplashActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    racunBO = (Binding<RacunBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.RacunBO", SplashActivity.class, getClass().getClassLoader());
    sifrantBO = (Binding<SifrantBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.SifrantBO", SplashActivity.class, getClass().getClassLoader());
    // The supertype is requested by its members key with two extra flags: it need not have
    // injectable members, and it is treated as a library binding.
    supertype = (Binding<AppCompatActivity>) linker.requestBinding("members/androidx.appcompat.app.AppCompatActivity", SplashActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(racunBO);
    injectMembersBindings.add(sifrantBO);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SplashActivity get() {
    SplashActivity result = new SplashActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SplashActivity object) {
    object.racunBO = racunBO.get();
    object.sifrantBO = sifrantBO.get();
    // The supertype runs last, after both fields of this class are set.
    supertype.injectMembers(object);
  }
}
