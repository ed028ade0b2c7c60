package zennonex.si.spletsispos.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.fragments.PlaciloFragment;
import zennonex.si.spletsispos.fragments.RacunPreviewFragment;
import zennonex.si.spletsispos.fragments.TransakcijaFragment;
import zennonex.si.spletsispos.lib.AppCommon;

/**
 * Aktivnost za placilo.
 */
public class PlaciloActivity extends FragmentActivity implements PlaciloFragment.OnFragmentInteractionListener {

    /**
     * True only when the layout has a visible current_transaction_fragment_container; it decides whether the
     * receipt preview is added as a second pane.
     */
    boolean mIsDualPane;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCommon.prepareFullscreenOnCreate(this);
        setContentView(R.layout.activity_placilo);

        // keep the screen on while activity is running
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        View currentTransaction = findViewById(R.id.current_transaction_fragment_container);
        // A missing view (null) and a hidden view both give single-pane mode.
        this.mIsDualPane = (currentTransaction != null) && (currentTransaction.getVisibility() == View.VISIBLE);

        FragmentManager manager = getSupportFragmentManager();
        // Both fragments go into one transaction, so the payment pane and the preview appear
        // together on one commit.
        final FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.placilo_fragment_container, new PlaciloFragment());
        if (mIsDualPane) {
            transaction.add(R.id.current_transaction_fragment_container, new RacunPreviewFragment());
        }
        transaction.commit();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_placilo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here with no further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Fullscreen handling is repeated on every focus change, not only once in onCreate.
        AppCommon.prepareFullscreenOnFocusChanged(this, hasFocus);
    }

    @Override
    public void onZaracunajPressed() {
        Log.d("Placilo ACTIVITY", " -> onZaracunajPressed()");
        final FragmentTransaction transaction1 = getSupportFragmentManager().beginTransaction();
        transaction1.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down);
        // replace removes the payment fragment from its container. No back-stack entry is added,
        // so Back does not bring it back.
        transaction1.replace(R.id.placilo_fragment_container, new TransakcijaFragment());
        transaction1.commit();
    }

}
