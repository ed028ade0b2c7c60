/*
 * Dagger binding that creates SevenPayResponseActivity and fills its racunBO field. The linker
 * calls attach first to resolve the RacunBO binding by its key. getDependencies reports that
 * binding as a member-injection dependency. get and injectMembers then copy the resolved instance
 * into the field, so attach must run before either of them.
 */
package com.landenia.mobilepos;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import si.zennonex.blagajna.service.bo.RacunBO;

public final class SevenPayResponseActivity$$InjectAdapter extends Binding<SevenPayResponseActivity> implements Provider<SevenPayResponseActivity> {
  private Binding<RacunBO> racunBO;

  public SevenPayResponseActivity$$InjectAdapter() {
    super("com.landenia.mobilepos.SevenPayResponseActivity", "members/com.landenia.mobilepos.SevenPayResponseActivity", false, SevenPayResponseActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    racunBO = (Binding<RacunBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.RacunBO", SevenPayResponseActivity.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(racunBO);
  }

  @Override
  public SevenPayResponseActivity get() {
    SevenPayResponseActivity result = new SevenPayResponseActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SevenPayResponseActivity object) {
    // Calls racunBO.get() on each injection, so racunBO must already be set by attach or this
    // throws NullPointerException.
    object.racunBO = racunBO.get();
  }
}
