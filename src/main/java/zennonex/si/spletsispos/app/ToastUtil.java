/*
 * Shows a long, centred toast built from the custom_toast layout. When AppBO.errorSoundAlert()
 * returns true, it also starts an ActionRunnable on a new thread. playBeep plays a short tone on
 * its own.
 */
package zennonex.si.spletsispos.app;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import si.zennonex.lang.ActionRunnable;

public class ToastUtil {

    public static void showCenterToastWithBeep(Context context, String message) {

        // Inflated without a parent, so the layout's root parameters are not applied.
        View toastView = LayoutInflater.from(context).inflate(R.layout.custom_toast, null);

        TextView messageTextView = toastView.findViewById(R.id.toastView);
        messageTextView.setText(message);

        Toast toast = new Toast(context);
        toast.setView(toastView);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

        if (zennonex.si.spletsispos.app.AppBO.errorSoundAlert()) {
            new Thread(new ActionRunnable(1)).start();
        }
    }

    // Predvajaj zvok
    public static void playBeep() {
        // 100 is the top of ToneGenerator's 0–100 volume range. The generator is released on the
        // main looper once the 200 ms tone has played.
        ToneGenerator toneGen = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
        toneGen.startTone(ToneGenerator.TONE_PROP_BEEP, 200);
        new Handler(Looper.getMainLooper()).postDelayed(toneGen::release, 200);
    }

}
