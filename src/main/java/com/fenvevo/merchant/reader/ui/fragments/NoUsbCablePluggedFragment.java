/*
 * A connect screen shown when no USB cable is detected. It extends PinPlusGenericConnectFragment,
 * supplying a notify-tinted circle, a warning icon and the no-USB message through the status
 * hooks, and it appends a close-button layout to the parent's view in onCreateView.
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

public class NoUsbCablePluggedFragment extends PinPlusGenericConnectFragment {

    @Override
    public Drawable getStatusImageBackground() {
        return DrawableUtils
                .getColoredDrawable(getContext(), R.drawable.generic_circle, AttrResources.sumupColorNotify);
    }

    @Override
    public Drawable getStatusImageIcon() {
        return CompatResources.getDrawable(requireContext(), R.drawable.sumup_vector_warning);
    }

    @Override
    public String getStatusText() {
        // Only this string resource sets this screen apart from its sibling warning fragment; the
        // background, the icon and the close button are built the same way.
        return getString(R.string.sumup_no_usb_device);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The inflated close button is attached directly to the parent's root, which must be a
        // ViewGroup for the cast to succeed; the returned view already contains the button.
        getLayoutInflater(savedInstanceState).inflate(R.layout.sumup_button_close, (ViewGroup) view);

        return view;
    }

}
