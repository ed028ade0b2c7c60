/*
 * Binds the views of the fragment_home_folded layout to typed public fields, one for each id the
 * layout must contain. inflate builds the layout, adds it to a parent if asked, and then hands the
 * root to bind. bind can also be called on its own on a view that was built elsewhere. It checks
 * each of the eleven child views in a fixed order and throws on the first one missing, so a
 * returned binding holds no null child field.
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

public final class FragmentHomeFoldedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconButton btnNovRacun;

  /**
   * Required in this layout: bind throws if btn_odprti_racuni is absent instead of storing null.
   */
  @NonNull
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

  private FragmentHomeFoldedBinding(@NonNull LinearLayout rootView, @NonNull IconButton btnNovRacun,
      @NonNull IconButton btnOdprtiRacuni, @NonNull IconButton btnPregledRacunov,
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
  public static FragmentHomeFoldedBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a standalone layout with no parent and no attachment, so the caller places getRoot
    // into a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeFoldedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the new root instead of the parent, so bind receives
    // the right view. The parent only lends layout parameters.
    View root = inflater.inflate(R.layout.fragment_home_folded, parent, false);
    // Passing attachToParent as true with a null parent fails here, since parent is dereferenced
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeFoldedBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    // The labeled block lets any failed lookup jump to the error path, with id still set to the
    // view that was not found.
    missingId: {
      id = R.id.btn_nov_racun;
      IconButton btnNovRacun = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (btnNovRacun == null) {
        break missingId;
      }

      id = R.id.btn_odprti_racuni;
      IconButton btnOdprtiRacuni = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (btnOdprtiRacuni == null) {
        break missingId;
      }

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

      // All eleven lookups have succeeded by this point. The root cast throws ClassCastException
      // if the layout root is not a LinearLayout.
      return new FragmentHomeFoldedBinding((LinearLayout) rootView, btnNovRacun, btnOdprtiRacuni,
          btnPregledRacunov, buttonOdjava, homeBtnMoreinfo, homeBtnUpdate, homeTitleBlagajna,
          homeTitleNaprava, homeTitlePodjetje, homeTitleUporabnik, homeTlsInfo);
    }
    // Resolves the failing id to its qualified name, such as
    // com.landenia.mobilepos:id/btn_odprti_racuni when that button is the first absent one.
    // Lookups after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
