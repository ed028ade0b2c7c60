/*
 * Adds nothing to FlutterActivity, so it behaves exactly like its parent.
 */
package zennonex.si.spletsispos.activities;

import io.flutter.embedding.android.FlutterActivity;

public class ScanActivity extends FlutterActivity {
}
