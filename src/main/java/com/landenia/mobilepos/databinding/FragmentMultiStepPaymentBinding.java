/*
 * Binds the fragment_multi_step_payment layout: two LinearLayouts, container_layout and
 * step_indicators_layout, plus next and previous buttons, all under a LinearLayout root. inflate
 * builds the layout and passes its root to bind. bind finds the four children in a fixed order and
 * throws on the first absent one, so a returned binding has every field set.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;

public final class FragmentMultiStepPaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final Button previousButton;

  @NonNull
  public final LinearLayout stepIndicatorsLayout;

  private FragmentMultiStepPaymentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerLayout, @NonNull Button nextButton,
      @NonNull Button previousButton, @NonNull LinearLayout stepIndicatorsLayout) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.nextButton = nextButton;
    this.previousButton = previousButton;
    this.stepIndicatorsLayout = stepIndicatorsLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMultiStepPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the caller inserts getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMultiStepPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, inflate returns the new root rather than the parent, and that root
    // is the view bind must receive. Passing attachToParent as true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_multi_step_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultiStepPaymentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    // A failed lookup breaks out with id still set to that view's id.
    missingId: {
      id = R.id.container_layout;
      // The cast assumes container_layout is a LinearLayout. A view of another type throws
      // ClassCastException.
      LinearLayout containerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.previous_button;
      Button previousButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = R.id.step_indicators_layout;
      LinearLayout stepIndicatorsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (stepIndicatorsLayout == null) {
        break missingId;
      }

      return new FragmentMultiStepPaymentBinding((LinearLayout) rootView, containerLayout,
          nextButton, previousButton, stepIndicatorsLayout);
    }
    // For example, if next_button is absent, the message names
    // com.landenia.mobilepos:id/next_button, and previous_button and step_indicators_layout are
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
