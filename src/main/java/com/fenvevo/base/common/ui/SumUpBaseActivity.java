/*
 * Base activity that gates startup on platform level and login state, then sets orientation, the
 * action bar and a back-stack menu refresh before handing over to subclasses through onSafeCreate.
 * onCreate pulls its collaborators from BaseCommonInjectionManager.baseCommonComponent, so that
 * component must be set before any subclass starts. The fragment helpers funnel into one
 * showFragment that replaces a container's content, tags by simple class name unless a tag is
 * given, and commits allowing state loss. Starting another activity plays a slide-up pair, and
 * back presses play a slide-down pair.
 */
package com.fenvevo.base.common.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenvevo.base.common.ResourceIds;
import com.fenvevo.base.common.affiliate.AffiliateHelper;
import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.config.LoginStateProvider;
import com.fenvevo.base.common.di.BaseCommonInjectionManager;
import com.fenvevo.base.common.token.AccessTokenChecker;
import com.fenvevo.base.common.token.ExpiredTokenHandler;
import com.fenvevo.base.common.util.DeeplinkHelper;
import com.fenvevo.base.common.util.ViewUtils;

import java.util.Objects;

import logging.Logger2;

public abstract class SumUpBaseActivity extends AppCompatActivity {

    private AccessTokenChecker mAccessTokenChecker;
    private LoginStateProvider mLoginStateProvider;
    /**
     * Public so subclasses can read the same ConfigProvider that onCreate fetched; it is null
     * until onCreate runs.
     */
    public ConfigProvider mConfigProvider;

    /**
     * Returns the fragment now in fragment_container, or null if nothing has been placed there.
     */
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(ResourceIds.id.fragment_container);
    }

    public Fragment getFragment(String fragmentTag) {
        FragmentManager manager = getSupportFragmentManager();
        Fragment f = manager.findFragmentByTag(fragmentTag);
        return f;
    }

    /**
     * Looks up by simple class name, which matches the default tag showFragment gives when no tag
     * is passed, e.g. a fragment of class Foo shown without a tag is found under "Foo".
     */
    public Fragment getFragment(Class<? extends Fragment> clazz) {
        return getFragment(clazz.getSimpleName());
    }

    public void setLabel(int labelResourceId, CharSequence line) {
        ViewUtils.setLabel(this, labelResourceId, line);
    }

    public void setLabel(int labelResourceId, int resourceId) {
        // Shows the text of the string resource with that id.
        this.setLabel(labelResourceId, getString(resourceId));
    }

    /**
     * Checks if an activity is still active
     *
     * @return True or False
     */
    public boolean isActivityAlive() {
        return !isFinishing() && !isDestroyed();
    }

    /**
     * Animate the activity down
     */
    public void animateDown() {
        overridePendingTransition(ResourceIds.anim.slide_in_left,
                ResourceIds.anim.slide_out_right);
    }

    /**
     * Animate the activity up
     */
    public void animateUp() {
        overridePendingTransition(ResourceIds.anim.slide_in_right,
                ResourceIds.anim.slide_out_left);
    }

    /**
     * Subclasses may return false so phones are not locked to portrait; tablets ignore this and
     * always follow the user's rotation.
     */
    public boolean withOrientation() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mConfigProvider = BaseCommonInjectionManager.baseCommonComponent.configProvider();
        mLoginStateProvider = BaseCommonInjectionManager.baseCommonComponent.loginStateProvider();
        mAccessTokenChecker = BaseCommonInjectionManager.baseCommonComponent.accessTokenChecker();
        ExpiredTokenHandler expiredTokenHandler = BaseCommonInjectionManager.baseCommonComponent.expiredTokenHandler();
        AffiliateHelper affiliateHelper = BaseCommonInjectionManager.baseCommonComponent.affiliateHelper();

        // Below Android O, SDK-mode runs are cancelled at once; super.onCreate still runs because
        // the framework requires it, and null discards saved state so no fragments are restored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && mConfigProvider.isSdk()) {
            super.onCreate(null);
            affiliateHelper.cancelAffiliateCallAPILevelTooLow(this);
        } else if (!mLoginStateProvider.isLoggedIn() && requiresAccessToken()) {
            super.onCreate(null);
            if (mConfigProvider.isSdk()) {
                affiliateHelper.cancelAffiliateCallNotLoggedIn(this, "Log in first before proceeding");
            } else {
                Logger2.logInfo("App was killed in the background, redirecting to login");
                expiredTokenHandler.redirectToLogin(DeeplinkHelper.retrieveDeepLink(getIntent()));
                finish();
            }
        } else {
            // Only this branch restores saved state and reaches onSafeCreate, so subclass setup
            // never runs in the two cancel paths above.
            super.onCreate(savedInstanceState);
            // Tablets follow the user's rotation; phones are held to portrait unless
            // withOrientation returns false, in which case no orientation is requested.
            if (getResources().getBoolean(ResourceIds.bool.isTablet)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            } else if (withOrientation())
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);

            setUpActionBar();

            // Rebuilds the options menu whenever the back stack changes, so menu items can follow
            // the fragment now on top.
            getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
                @Override
                public void onBackStackChanged() {
                    supportInvalidateOptionsMenu();
                }
            });

            onSafeCreate(savedInstanceState);
        }
    }

    /**
     * Subclass setup hook used in place of onCreate; it runs after orientation, the action bar and
     * the back-stack listener are set.
     */
    public abstract void onSafeCreate(Bundle savedInstanceState);

    @Override
    public void onResume() {
        super.onResume();

        // Runs only when the shared config marks the app as having been in the background; the
        // flag is cleared first so the token check runs once per return, and only for a logged-in
        // user.
        if (mConfigProvider.isAppInBackground()) {
            mConfigProvider.setAppInBackground(false);
            if (mLoginStateProvider.isLoggedIn()) {
                mAccessTokenChecker.checkAccessToken();
            }
        }
    }

    /**
     * Called to determine whether the Activity needs a logged-in user to be shown. True by default.
     *
     * @return boolean whether app requires an access token or not
     */
    public boolean requiresAccessToken() {
        return true;
    }

    @Override
    public void startActivity(Intent intent) {
        // Every start from this activity plays the slide-up pair after the framework call.
        super.startActivity(intent);
        animateUp();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        animateUp();
    }

    /**
     * Passes -1 for all four animations, which the full overload reads as no custom animation.
     */
    public void showFragment(int containerId, Fragment fragment, boolean addToBackStack) {
        showFragment(containerId, fragment, addToBackStack, -1, -1, -1, -1);
    }

    public void showFragment(int containerId, Fragment fragment, boolean addToBackStack, int enterAnimation, int exitAnimation, int popEnterAnimation, int popExitAnimation) {
        showFragment(containerId, fragment, fragment.getClass().getSimpleName(), addToBackStack, enterAnimation, exitAnimation, popEnterAnimation, popExitAnimation);
    }

    public void showFragment(Fragment fragment, boolean addToBackStack) {
        showFragment(ResourceIds.id.fragment_container, fragment, addToBackStack);
    }

    public void showFragment(Fragment fragment, String tag, boolean addToBackStack) {
        showFragment(ResourceIds.id.fragment_container, fragment, tag, addToBackStack, -1, -1, -1, -1);
    }

    /**
     * The fragment replaces anything in containerId; nothing but a warning log happens once the
     * activity is finishing.
     */
    public void showFragment(int containerId, Fragment fragment, String tag, boolean addToBackStack, int enterAnimation, int exitAnimation, int popEnterAnimation, int popExitAnimation) {
        if (isFinishing()) {
            Logger2.logWarning("Activity is finishing, not showing fragment");
        } else {
            // Throws NullPointerException for a null fragment before any transaction is begun.
            Objects.requireNonNull(fragment);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (addToBackStack) {
                // Default transition only when no pop animations are given
                if (popEnterAnimation == -1 && popExitAnimation == -1) {
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                }
                // Adds the replace to the back stack with no name, so back navigation restores the
                // previous fragment.
                transaction.addToBackStack(null);
            }

            // Custom animations are set if any one value differs from -1, with the rest passed as
            // they are, e.g. slideInFragment sets enter and exit and passes -1 for both pop
            // values.
            if (enterAnimation != -1 || exitAnimation != -1 || popEnterAnimation != -1 || popExitAnimation != -1) {
                transaction.setCustomAnimations(enterAnimation, exitAnimation, popEnterAnimation, popExitAnimation);
            }
            transaction.replace(containerId, fragment, tag);
            // Allowing state loss avoids the exception a plain commit throws after state is saved;
            // the change can then be lost if the activity is restored.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Replaces the main container without a back-stack entry, sliding the new fragment in from the
     * right.
     */
    public void slideInFragment(Fragment fragment) {
        showFragment(ResourceIds.id.fragment_container, fragment, false, ResourceIds.anim.slide_in_right, ResourceIds.anim.slide_out_left, -1, -1);
    }

    public void fadeInFragment(Fragment fragment) {
        showFragment(ResourceIds.id.fragment_container, fragment, false, ResourceIds.anim.fade_in, ResourceIds.anim.fade_out, -1, -1);
    }

    /**
     * Shows the Up arrow when the theme provides an action bar; onOptionsItemSelected turns its
     * tap into a back press.
     */
    public void setUpActionBar() {
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide-down pair after the framework has handled the back press, whether it
        // popped a fragment or finished the activity.
        animateDown();
    }

    public void onSafeBackPressed() {
        // Ignores the back press while the activity is finishing or being recreated for a
        // configuration change.
        if (!isFinishing() && !isChangingConfigurations()) {
            onBackPressed();
        }
    }
}
