package com.mypos.smartsdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Stand-in for the myPOS Smart SDK's entry point (not served by any registry), with the members
 * the app calls. sendExplicitBroadcast sends the intent to each installed receiver of its action,
 * by component, as Android delivers no implicit broadcast to manifest receivers.
 */
public class MyPOSAPI {

    public static void sendExplicitBroadcast(Context context, Intent intent) {
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        for (ResolveInfo info : receivers) {
            Intent explicit = new Intent(intent);
            explicit.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            context.sendBroadcast(explicit);
        }
    }
}
