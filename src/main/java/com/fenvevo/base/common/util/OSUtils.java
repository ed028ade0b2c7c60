/*
 * Wraps Android package-manager, intent and clipboard calls behind one injected object holding a
 * Context and a ConfigProvider. Sharing flows through a chain: shareTo and shareToWithResult first
 * ask canShareTo, which checks that the package is enabled and can resolve a text share intent,
 * then start an ACTION_SEND intent from getBaseShareIntent aimed at that package. Failures in the
 * email, SMS, share and clipboard calls are caught and logged rather than thrown; isPackageEnabled
 * rethrows runtime failures, but only on internal builds.
 */
package com.fenvevo.base.common.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenvevo.base.common.ResourceIds;
import com.fenvevo.base.common.config.ConfigProvider;

import java.util.List;

import javax.inject.Inject;

import logging.Logger2;

public class OSUtils {

    /**
     * Package names that can be passed as the target package to canShareTo and the share methods.
     */
    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    public static final String WHATSAPP_PACKAGE = "com.whatsapp";

    private final Context mContext;
    private final ConfigProvider mConfigProvider;

    /**
     * Applies the same enabled state to each listed component of the context's package;
     * DONT_KILL_APP keeps the running process alive after the change, and an empty list changes
     * nothing.
     */
    public void setComponentsState(Context context, int state,
                                   Class<?>... components) {
        PackageManager pm = context.getPackageManager();
        for (Class<?> c : components) {
            pm.setComponentEnabledSetting(new ComponentName(context, c), state,
                    PackageManager.DONT_KILL_APP);
        }
    }

    public boolean isContactPickerAvailable() {
        // Register-app builds never offer the picker; otherwise an activity must handle picking an
        // email contact.
        if (mConfigProvider.isRegisterApp()) {
            return false;
        } else {
            Intent sharePurposeIntent = new Intent(Intent.ACTION_PICK,
                    ContactsContract.CommonDataKinds.Email.CONTENT_URI);
            PackageManager packageManager = mContext.getPackageManager();
            boolean isIntentSafe = packageManager.resolveActivity(
                    sharePurposeIntent, 0) != null;
            // Not offered on Sony and HTC devices
            return isIntentSafe && !Build.MANUFACTURER.equals("Sony") &&
                    !Build.MANUFACTURER.equals("HTC");
        }
    }

    /**
     * True when at least one activity resolves the intent with the default category; with no
     * handler installed the list is empty and the result false.
     */
    public boolean isIntentTypeSupported(Intent intent) {
        PackageManager manager = mContext.getPackageManager();
        List<ResolveInfo> infos = manager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return infos.size() > 0;
    }

    /**
     * Shows a chooser for the sendto Uri; any exception, such as no handler, is logged and turned
     * into a short toast instead of being thrown.
     */
    public void openEmailClientForUri(Activity activity, Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            activity.startActivity(Intent.createChooser(intent,
                    activity.getString(ResourceIds.string.sumup_intent_send_email_title)));
        } catch (Exception e) {
            Logger2.logError("There was an error while trying to open email " +
                    "app for uri: " + uri +
                    ". Details: " + e.toString());
            // notify user that email app is not available
            Toast.makeText(
                    activity,
                    ResourceIds.string.sumup_error_cannot_send_email,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same pattern as openEmailClientForUri, with the SMS chooser title and error text.
     */
    public void openSmsClientForUri(Activity activity, Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            activity.startActivity(Intent.createChooser(intent,
                    activity.getString(ResourceIds.string.sumup_intent_send_sms_title)));
        } catch (Exception e) {
            Logger2.logError("There was an error while trying to open SMS app" +
                    " for uri: " + uri +
                    ". Details: " + e.toString());
            // notify user that messaging client is not available
            Toast.makeText(
                    activity,
                    ResourceIds.string.sumup_sms_error_failed,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both checks must pass: the package is installed and enabled, and it has an activity for a
     * plain-text ACTION_SEND; the empty text does not affect resolution.
     */
    public boolean canShareTo(String defaultPackage) {
        return isPackageEnabled(defaultPackage)
                && getShareIntent(defaultPackage, "")
                .resolveActivity(mContext.getPackageManager()) != null;
    }

    /**
     * True only when the package manager names an installer for this app; a null or empty name, or
     * any throwable, gives false.
     */
    public boolean isStoreVersion() {
        try {
            String packageName = mContext.getPackageManager()
                    .getInstallerPackageName(mContext.getPackageName());
            if (TextUtils.isEmpty(packageName)) {
                return false;
            }
        } catch (Throwable t) {
            Logger2.logException("Exception getting installer package name: ", t);
            return false;
        }
        return true;
    }

    /**
     * Not installed gives false; other runtime failures give false too, except on internal builds,
     * where they are rethrown.
     */
    public boolean isPackageEnabled(String packageName) {
        try {
            return mContext.getPackageManager().getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.logError("package name not found: " + packageName);
            return false;
        } catch (RuntimeException exception) {
            Logger2.logException("PackageManager failed to get the package info", exception);
            if (mConfigProvider.isInternalBuild()) {
                throw exception;
            }
            return false;
        }
    }

    /**
     * The device argument is a package name; if canShareTo fails it only logs, otherwise it starts
     * the targeted share and logs instead of throwing if the start fails.
     */
    public void shareTo(Activity context, String device, String text, Uri imageUri) {
        if (canShareTo(device)) {
            try {
                Intent intent = getShareIntent(device, text, imageUri);
                context.startActivity(intent);
            } catch (Exception exception) {
                Logger2.logError("Failed to share to package: " + device);
            }
        } else {
            Logger2.logError("Cant share to package: " + device);
        }
    }

    public void shareToWithResult(Activity context, int requestCode, String device, String text) {
        // Text-only variant: passes a null image, so the intent stays text/plain.
        shareToWithResult(context, requestCode, device, text, null);
    }

    public void shareToWithResult(Activity context, int requestCode, String device, String text, Uri imageUri) {
        if (canShareTo(device)) {
            try {
                Intent intent = getShareIntent(device, text, imageUri);
                context.startActivityForResult(intent, requestCode);
            } catch (Exception exception) {
                Logger2.logError("Failed to share to package: " + device);
            }
        } else {
            Logger2.logError("Cant share to package: " + device);
        }
    }

    /**
     * No package is set, so the system may offer any app that handles ACTION_SEND.
     */
    public Intent getActionShareIntent(String text) {
        return getBaseShareIntent(text, null);
    }

    public Intent getActionShareIntent(String text, Uri imageUri) {
        return getBaseShareIntent(text, imageUri);
    }

    private Intent getShareIntent(String device, String text) {
        Intent intent = getBaseShareIntent(text, null);
        intent.setPackage(device);
        return intent;
    }

    private Intent getShareIntent(String device, String text, Uri imageUri) {
        Intent intent = getBaseShareIntent(text, imageUri);
        intent.setPackage(device);
        return intent;
    }

    private Intent getBaseShareIntent(String text, Uri imageUri) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // NEW_TASK lets the intent be started from a non-activity context as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Plain text is the default; an image replaces the type below while keeping the text
        // extra.
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);

        if (imageUri != null) {
            // With an image the type becomes image/png and read permission is granted; the clip
            // data carries the Uri so the grant reaches the receiving app.
            intent.setType("image/png");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            ClipData clipData = ClipData.newRawUri("", imageUri);
            intent.setClipData(clipData);
        }

        return intent;
    }

    public boolean copyToClipboard(String text) {
        // Returns true once the clip is set; any throwable from the clipboard call is logged and
        // yields false.
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData clip = ClipData.newPlainText("", text);
        try {
            clipboard.setPrimaryClip(clip);
            return true;
        } catch (Throwable t) {
            Logger2.logError("There was an error copying to clipboard: " + t.toString());
            return false;
        }
    }

    /**
     * Injected constructor; OSUtils_Factory calls it with the provided Context and ConfigProvider.
     */
    @Inject
    public OSUtils(Context context, ConfigProvider configProvider) {
        mContext = context;
        mConfigProvider = configProvider;
    }

}
