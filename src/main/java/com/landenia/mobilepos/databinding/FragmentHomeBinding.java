/*
 * Binds the views of the fragment_home layout to typed fields, so callers avoid repeated id
 * lookups. A caller gets an instance from inflate, which builds the layout and then delegates to
 * bind, or from bind directly on a view that already exists. bind looks up each child by id in a
 * fixed order. It stops at the first required view that is absent and throws an error naming it.
 * All fields are final and set once in the private constructor.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;
import com.joanzapata.iconify.widget.IconButton;
import com.joanzapata.iconify.widget.IconTextView;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconButton btnNovRacun;

  @Nullable
  public final IconButton btnOdprtiRacuni;

  @NonNull
  public final IconButton btnPregledRacunov;

  @NonNull
  public final IconButton buttonOdjava;

  @NonNull
  public final Button homeBtnMoreinfo;

  @NonNull
  public final Button homeBtnUpdate;

  @NonNull
  public final TextView homeTitleBlagajna;

  @NonNull
  public final TextView homeTitleNaprava;

  @NonNull
  public final TextView homeTitlePodjetje;

  @NonNull
  public final IconTextView homeTitleUporabnik;

  @NonNull
  public final TextView homeTlsInfo;

  /**
   * Only bind calls this, and only after every required lookup has succeeded.
   */
  private FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull IconButton btnNovRacun,
      @Nullable IconButton btnOdprtiRacuni, @NonNull IconButton btnPregledRacunov,
      @NonNull IconButton buttonOdjava, @NonNull Button homeBtnMoreinfo,
      @NonNull Button homeBtnUpdate, @NonNull TextView homeTitleBlagajna,
      @NonNull TextView homeTitleNaprava, @NonNull TextView homeTitlePodjetje,
      @NonNull IconTextView homeTitleUporabnik, @NonNull TextView homeTlsInfo) {
    this.rootView = rootView;
    this.btnNovRacun = btnNovRacun;
    this.btnOdprtiRacuni = btnOdprtiRacuni;
    this.btnPregledRacunov = btnPregledRacunov;
    this.buttonOdjava = buttonOdjava;
    this.homeBtnMoreinfo = homeBtnMoreinfo;
    this.homeBtnUpdate = homeBtnUpdate;
    this.homeTitleBlagajna = homeTitleBlagajna;
    this.homeTitleNaprava = homeTitleNaprava;
    this.homeTitlePodjetje = homeTitlePodjetje;
    this.homeTitleUporabnik = homeTitleUporabnik;
    this.homeTlsInfo = homeTlsInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached layout with no parent, so the caller must add getRoot to a view tree
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes inflate return the layout's own root rather than
    // the parent, which is the view bind needs. The parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // When attachToParent is true the parent must be non-null, because it is dereferenced here
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    // id always holds the id last tried, so after a break it names the view that was missing.
    missingId: {
      id = R.id.btn_nov_racun;
      IconButton btnNovRacun = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (btnNovRacun == null) {
        break missingId;
      }

      // No null test follows this lookup, so an absent btn_odprti_racuni does not stop the
      // binding.
      id = R.id.btn_odprti_racuni;
      IconButton btnOdprtiRacuni = (IconButton) ViewBindings.findChildViewById(rootView, id);

      id = R.id.btn_pregled_racunov;
      IconButton btnPregledRacunov = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (btnPregledRacunov == null) {
        break missingId;
      }

      id = R.id.button_odjava;
      IconButton buttonOdjava = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonOdjava == null) {
        break missingId;
      }

      id = R.id.home_btn_moreinfo;
      Button homeBtnMoreinfo = (Button) ViewBindings.findChildViewById(rootView, id);
      if (homeBtnMoreinfo == null) {
        break missingId;
      }

      id = R.id.home_btn_update;
      Button homeBtnUpdate = (Button) ViewBindings.findChildViewById(rootView, id);
      if (homeBtnUpdate == null) {
        break missingId;
      }

      id = R.id.home_title_blagajna;
      TextView homeTitleBlagajna = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (homeTitleBlagajna == null) {
        break missingId;
      }

      id = R.id.home_title_naprava;
      TextView homeTitleNaprava = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (homeTitleNaprava == null) {
        break missingId;
      }

      id = R.id.home_title_podjetje;
      TextView homeTitlePodjetje = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (homeTitlePodjetje == null) {
        break missingId;
      }

      id = R.id.home_title_uporabnik;
      IconTextView homeTitleUporabnik = (IconTextView) ViewBindings.findChildViewById(rootView, id);
      if (homeTitleUporabnik == null) {
        break missingId;
      }

      id = R.id.home_tls_info;
      TextView homeTlsInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (homeTlsInfo == null) {
        break missingId;
      }

      // Reached only when every checked lookup found its view. The cast throws ClassCastException
      // if the root is not a LinearLayout.
      return new FragmentHomeBinding((LinearLayout) rootView, btnNovRacun, btnOdprtiRacuni,
          btnPregledRacunov, buttonOdjava, homeBtnMoreinfo, homeBtnUpdate, homeTitleBlagajna,
          homeTitleNaprava, homeTitlePodjetje, homeTitleUporabnik, homeTlsInfo);
    }
    // Turns the numeric id into its full resource name, such as
    // com.landenia.mobilepos:id/home_btn_update when that button is the first one missing. Views
    // after it are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
