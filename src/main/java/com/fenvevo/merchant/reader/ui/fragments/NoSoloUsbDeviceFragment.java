/*
 * A connect screen that warns the user and gives a close button. It builds on
 * PinPlusGenericConnectFragment by overriding the three status hooks (circle background tinted
 * with the notify colour, warning icon, message text) and by adding a close-button layout to the
 * view the parent creates.
 */
package com.fenvevo.merchant.reader.ui.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvevo.merchant.reader.R;
import com.fenvevo.merchant.reader.util.DrawableUtils;

import compat.CompatResources;
import app.res.AttrResources;

public class NoSoloUsbDeviceFragment extends PinPlusGenericConnectFragment {

    @Override
    public Drawable getStatusImageBackground() {
        // The generic circle drawable is recoloured with the notify colour attribute, so the
        // circle picks up the theme's warning tint.
        return DrawableUtils
                .getColoredDrawable(getContext(), R.drawable.generic_circle, AttrResources.sumupColorNotify);
    }

    @Override
    public Drawable getStatusImageIcon() {
        // requireContext throws if the fragment is not attached, so this hook must run only while
        // the fragment is attached.
        return CompatResources.getDrawable(requireContext(), R.drawable.sumup_vector_warning);
    }

    @Override
    public String getStatusText() {
        return getString(R.string.sumup_no_air_usb_device);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The parent builds the base connect layout, and the close button is then added on top of
        // it.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The two-argument inflate attaches the close-button layout as a child of view, so view
        // must be a ViewGroup or the cast throws ClassCastException.
        getLayoutInflater(savedInstanceState).inflate(R.layout.sumup_button_close, (ViewGroup) view);

        return view;
    }

}
