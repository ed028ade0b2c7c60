/*
 * Receives a 7Pay card transaction result as a JSON string in the softpos_ecr intent extra and
 * routes it on. onCreate injects racunBO, stores the raw response through it and reads
 * transactionType from the JSON, then finishes itself. For type 1 it opens RacunActivity, and for
 * types 2 and 3 it opens StornoActivity, passing the same string along. onDestroy later sends the
 * data field to the Flutter side over BlagajnaPos.flutterEngineChannel, so the value set in
 * onCreate is what Flutter receives.
 */
package com.landenia.mobilepos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

import javax.inject.Inject;

import org.json.JSONObject;

import si.zennonex.blagajna.service.bo.RacunBO;

import zennonex.si.spletsispos.activities.StornoActivity;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.racun.RacunActivity;
import zennonex.si.spletsispos.service.bo.RacunBOImpl;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

public class SevenPayResponseActivity extends Activity {

    @Inject
    RacunBO racunBO;
    private Integer transactionType;
    private String data = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        BlagajnaPos app = (BlagajnaPos) this.getApplication();
        // Injection runs before anything else so racunBO is set when the response is stored below;
        // if it is still null, storing is skipped.
        app.inject(this);
        Intent activityIntent = null;
        // Passes null instead of savedInstanceState, so no saved state is restored.
        super.onCreate(null);
        try {
            data = getIntent().getStringExtra("softpos_ecr");
            try {
                // The response is stored before the null or empty check. A storing failure is
                // reported with the raw data and does not stop the parsing below.
                if(racunBO != null){
                    ((RacunBOImpl)racunBO).storeCardTransactionResponse("7PaySmartPOS", data);
                }
            } catch (Exception ex) {
                SsoZennonexLoginBuilder.sendException(null, "7PAY: storeCardTransactionResponse\n" + "URI: " + data, false, false);
            }

            // A missing or empty extra becomes an exception so it is logged and reported like a
            // parse error; transactionType then stays null and no activity is started.
            if(data == null || data.isEmpty())
            {
                throw new Exception("Internal error: 7PAY softpos_ecr is null or empty");
            }

            JSONObject jsonObject = new JSONObject(data);
            // getInt throws if the key is missing or not a number, which also leaves
            // transactionType null. For example, a payload with transactionType 2 routes to
            // StornoActivity.
            transactionType = jsonObject.getInt("transactionType");
        } catch (Exception ex) {
            Log.e("7PAY", ex.getMessage(), ex);
            SsoZennonexLoginBuilder.sendException(ex, null, false, true);
        }
        // finish only marks this activity for closing, so the routing below still runs, and
        // onDestroy follows later.
        finish();
        // Integer.valueOf(...).equals copes with a null transactionType without unboxing it; any
        // value other than 1, 2 or 3 starts nothing.
        if (Integer.valueOf(1).equals(transactionType)) {
            activityIntent = new Intent(this, RacunActivity.class);
        } else if (Integer.valueOf(2).equals(transactionType) || Integer.valueOf(3).equals(transactionType)) {
            activityIntent = new Intent(this, StornoActivity.class);
        }
        if (activityIntent != null) {
            // With CLEAR_TOP and SINGLE_TOP, an existing instance of the target activity is
            // brought to the top and reused instead of a new one being stacked; the raw response
            // goes with it unchanged.
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activityIntent.putExtra("softpos_ecr", data);
            startActivity(activityIntent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // data may be null here if the extra was missing; it is sent as is.
        HashMap<String, Object> transactionPayload = new HashMap<>();
        transactionPayload.put("data", data);
        BlagajnaPos.flutterEngineChannel.invokeMethod("sevenPayResponseFromLegacy", transactionPayload, new MethodChannel.Result() {

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                String errMsg = "ERROR MSG: " + errorMessage + " ERROR DETAILS: " + errorDetails;
                Log.e("7PAY", errMsg);
                SsoZennonexLoginBuilder.sendException(null, errMsg, false, true);
            }

            @Override
            public void notImplemented() {
            }

            @Override
            public void success(Object result) {
            }
        });
    }
}
