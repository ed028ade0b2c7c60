/*
 * Shows the demo screen, whose button starts the Flutter page on the engine cached under a fixed
 * id and then closes this activity. The Flutter page is the only place the demo account is signed
 * in.
 */
package zennonex.si.spletsispos.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import io.flutter.embedding.android.FlutterActivity;

import zennonex.si.spletsispos.R;

/**
 * Predstavitev (demo): gumb odpre Flutter stran (predpomnjen engine), kjer se prijavi demo račun.
 */
public class DemoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // OnClickRouter with index 0 is the only click handler set on this screen.
        findViewById(R.id.btn_demo).setOnClickListener(new OnClickRouter(this, 0));
    }

    static void onStartDemoClick(DemoActivity activity, View view) {
        // withCachedEngine does not create an engine, so the engine must already be in Flutter's
        // engine cache under this exact id when the button is pressed.
        activity.startActivity(FlutterActivity.withCachedEngine("flutter_pos_engine_id").build(activity));
        // Finishing removes the demo screen from the back stack, so leaving the Flutter page does
        // not return here.
        activity.finish();
    }
}
