/*
 * Startup activity that injects racunBO and sifrantBO and publishes them through static fields on
 * BlagajnaPos. It then opens a FlutterActivity on the engine cached under flutter_pos_engine_id
 * and finishes itself.
 */
package com.landenia.mobilepos;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;

import io.flutter.embedding.android.FlutterActivity;

import javax.inject.Inject;


import si.zennonex.blagajna.service.bo.RacunBO;
import si.zennonex.blagajna.service.bo.SifrantBO;

import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.service.bo.RacunBOImpl;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends AppCompatActivity {

    @Inject
    SifrantBO sifrantBO;

    @Inject
    RacunBO racunBO;

    /**
     * A missing CURRENT_INDEX_PODJETJA counts as not logged in, the same as a stored -1; any other
     * index, including 0, counts as logged in.
     */
    private boolean checkLoginStatus() {
        SharedPreferences prefs = getSharedPreferences(
                "PRIJAVLJENA_PODJETJA", Context.MODE_PRIVATE);
        int podjetje = prefs.getInt("CURRENT_INDEX_PODJETJA", -1);

        return podjetje != -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        BlagajnaPos app = (BlagajnaPos) this.getApplication();
        // Injection and installSplashScreen both come before super.onCreate; the splash screen
        // library requires installSplashScreen to be called first.
        app.inject(this);

        // Handle the splash screen transition.
        SplashScreen.installSplashScreen(this);

        super.onCreate(savedInstanceState);

        // The cast requires the injected RacunBO to be a RacunBOImpl; any other implementation
        // throws ClassCastException here.
        BlagajnaPos.racunBO = (RacunBOImpl) racunBO;
        BlagajnaPos.sifrantBO = sifrantBO;

        // The engine must already be in the Flutter engine cache under this id, or the
        // FlutterActivity cannot start.
        startActivity(
                FlutterActivity
                    .withCachedEngine("flutter_pos_engine_id")
                    .build(getApplicationContext())
        );

        // Finishing takes the splash off the back stack, so leaving the Flutter screen does not
        // return to it.
        finish();
    }
}
