/*
 * Activity that shows the activity_tiskalnik layout under a dark theme, keeps the screen on, hides
 * system navigation and shows a toolbar with an up button.
 */
package zennonex.si.spletsispos.activities;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.lib.AppCommon;

public class TiskalnikActivity extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		((BlagajnaPos)getApplication()).inject(this);
		zennonex.si.spletsispos.lib.AppCommon.prepareView(this);
		super.onCreate(savedInstanceState);
		setTheme(R.style.MyDarkTheme);
		setContentView(R.layout.activity_tiskalnik);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		zennonex.si.spletsispos.lib.AppCommon.hideSystemNavigation(this, true);

		Toolbar toolbar = findViewById(R.id.toolbar);
		// The layout may lack a toolbar; then no action bar is set and no up button appears.
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		AppCommon.hideSystemNavigation(this, hasFocus);
		super.onWindowFocusChanged(hasFocus);
	}


}
