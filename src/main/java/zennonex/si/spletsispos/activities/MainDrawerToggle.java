/*
 * Drawer toggle used only in portrait that works with MainActivity's diagnostics flag. While the
 * flag is set, dragging the drawer posts ViewRunnableDispatcher work to content_frame: code 0 when
 * the slide offset is at least 0.1 and code 1 below that. The static helpers switch
 * content_frame's visibility and tell Flutter over "legacyShowDiagnosticsWindows". Closing the
 * drawer always makes content_frame visible again.
 */
package zennonex.si.spletsispos.activities;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import io.flutter.embedding.android.FlutterFragment;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.app.BlagajnaPos;

class MainDrawerToggle extends ActionBarDrawerToggle {
	
	final MainActivity mainActivity;
	
	public MainDrawerToggle(MainActivity mainActivity, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
			int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
		this.mainActivity = mainActivity;
	}
	
	@Override
	public void onDrawerClosed(View view)
	{
		mainActivity.findViewById(R.id.content_frame).setVisibility(View.VISIBLE);		
				
		// The flag is cleared only when the diagnostics FlutterFragment has been replaced. It
		// stays set while diagnostics are still shown.
		if (mainActivity.isDiagnosticsOpen() && !(mainActivity.getCurrentMainFragment() instanceof FlutterFragment)) {
			mainActivity.setDiagnosticsOpen(false);
		}	
		super.onDrawerClosed(view);

	}

	@Override
	public void onDrawerOpened(View drawerView)
	{
		super.onDrawerOpened(drawerView);
	}

	@Override
	public void onDrawerSlide(final View drawerView, float slideOffset)
	{
		final View content = mainActivity.findViewById(R.id.content_frame);
		
		// The work is posted to the content view, so it runs after the current slide callback. For
		// example, an offset of 0.25 posts code 0 and 0.05 posts code 1.
		if (mainActivity.isDiagnosticsOpen() && slideOffset >= 0.1) {
			content.post(new ViewRunnableDispatcher(content, 0));
		} else if (mainActivity.isDiagnosticsOpen() && slideOffset < 0.1) {				
			content.post(new ViewRunnableDispatcher(content, 1));
		}
		
		super.onDrawerSlide(drawerView, slideOffset);
	}

	/**
	 * Hides content_frame and asks Flutter, with false, to hide its diagnostics windows; the
	 * result is not awaited.
	 */
	static void hideDiagnosticsWindows(View content) {
		content.setVisibility(View.INVISIBLE);			
		BlagajnaPos.flutterEngineChannel.invokeMethod("legacyShowDiagnosticsWindows", false);
	}

	static void showDiagnosticsWindows(View content) {
		content.setVisibility(View.VISIBLE);
		BlagajnaPos.flutterEngineChannel.invokeMethod("legacyShowDiagnosticsWindows", true);
	}
}
