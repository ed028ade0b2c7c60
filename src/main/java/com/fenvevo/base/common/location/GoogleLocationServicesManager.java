/*
 * Wraps the fused location provider and settings client to check whether location is usable, fetch
 * one-off fixes, and run a low-power update scan that stops after its first result. The scan and
 * the cache share state. requestLocationUpdates registers the single callback built in the
 * constructor. That callback stores the last location in mLatestLocation and unregisters itself.
 * getLatestLocation then returns that cache or falls back to the provider's last location. Each
 * settings check is first counted by the health tracker. On failure, a q_2 exception with an
 * activity present is passed to its b method before the listener hears the status.
 */
package com.fenvevo.base.common.location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.IntentSender;
import android.location.Location;
import android.os.Build;

import com.google.android.gms.common.api.q_2;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;

import j$.util.Objects;

import javax.inject.Inject;

import s4.Logger2;
import v2.CancellationTokenFactory;
import v2.FailureListener;
import v2.PinPlusReaderListener;
import v2.TextCallbackStub;

/**
 * The {@link LocationManager} implementation using
 * {@link com.google.android.gms.location.LocationServices} API.
 *
 * If you are not interested in the location updates themseleves, but rather just in the current
 * location, you can invoke {@link #requestLocationUpdates} to start the scanning, and then use
 * {@link #getLatestLocation} to retrieve the latest location, as soon as it has been received
 * from the scanner.
 */
@SuppressLint("MissingPermission")
public class GoogleLocationServicesManager implements LocationManager {

    /**
     * Scan interval in milliseconds: 2 * 60 * 1000 = 120000, two minutes, used both for update
     * scans and for the settings check request.
     */
    private static final long LOCATION_SCAN_INTERVAL = 2 * 60 * 1000;

    private FusedLocationProviderClient mFusedLocationProviderClient;
    private SettingsClient mSettingsClient;
    private android.location.LocationManager mSystemLocationManager;
    /**
     * Written by the update callback or by updateLatestLocation and never cleared in this class,
     * so once set, hasRecentLocation stays true and the value never expires.
     */
    private Location mLatestLocation;
    /**
     * One callback instance for the object's lifetime, so the same object is passed when
     * registering and when removing updates.
     */
    private LocationCallback mLocationCallback;
    /**
     * Set before the request is made and cleared only after removal, so neither registration nor
     * removal happens twice in a row.
     */
    private boolean mIsUpdating;
    /**
     * Set each time a q_2 failure is passed to b. The API 29 branch reads it so that a repeat
     * failure while system providers are enabled is reported as usable.
     */
    private boolean mHasTriedResolvingLocationServicesFailure;
    private LocationServicesHealthTracker mLocationServicesHealthTracker;

    @Inject
    public GoogleLocationServicesManager(SettingsClient settingsClient,
                                  FusedLocationProviderClient fusedLocationProviderClient,
                                  android.location.LocationManager systemLocationManager,
                                  LocationServicesHealthTracker locationServicesHealthTracker) {
        mSettingsClient = settingsClient;
        mFusedLocationProviderClient = fusedLocationProviderClient;
        mSystemLocationManager = systemLocationManager;
        mLocationServicesHealthTracker = locationServicesHealthTracker;
        // The callback must exist before any scan starts, because requestLocationUpdates and
        // stopLocationUpdates both pass this field.
        setLocationCallback();
    }

    @Override
    public void areLocationServicesEnabled(final LocationStatusListener listener,
                                           final Activity activity) {
        // Counted before the check is issued, so the tracker sees every invocation, including ones
        // that later fail.
        mLocationServicesHealthTracker.reportCheckingLocationServices();
        LocationSettingsRequest locationSettingsRequest = new LocationSettingsRequest.Builder()
            .addLocationRequest(buildRequest())
            .build();
        Task<LocationSettingsResponse> task =
            mSettingsClient.checkLocationSettings(locationSettingsRequest);
        task.b(new TextCallbackStub<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse settingsResponse) {
                LocationSettingsStates locationSettingsStates =
                    settingsResponse.getLocationSettingsStates();
                // The second argument is false here. The failure paths pass true only when b
                // throws, or when there is no activity or the exception is not a q_2.
                listener.onStatus(locationSettingsStates.isLocationUsable(), false);
            }
        });
        task.a(new FailureListener() {
            @Override
            public void onFailure(Exception e) {
                String settingsErrorMessage = e.getMessage();
                // Without an activity, or for any other exception type, control goes to the else
                // branch, which reports not usable with the second flag true.
                if (activity != null && e instanceof q_2) {
                    if (Build.VERSION.SDK_INT == 29
                        && mHasTriedResolvingLocationServicesFailure
                        && !SystemLocationServicesUtils.getEnabledProviders(mSystemLocationManager).isEmpty()) {
                        // report success after the second time we try solving the issue when
                        // location services gets reported as disabled, yet the system location
                        // manager reports that it is enabled:
                        mHasTriedResolvingLocationServicesFailure = false;
                        listener.onStatus(true, false);
                        return;
                    }

                    // If b returns normally, the finally block gives the listener (false, false).
                    // If it throws SendIntentException, the finally block skips and the listener
                    // gets (false, true) after the log line.
                    boolean couldNotShowDialog = false;
                    try {
                        // Set before calling b so the attempt is recorded even when b throws.
                        mHasTriedResolvingLocationServicesFailure = true;
                        q_2 resolvable = (q_2) e;
                        resolvable.b(activity);
                    } catch (IntentSender.SendIntentException sendEx) {
                        Logger2.log("Could not show dialog " + sendEx.getMessage());
                        couldNotShowDialog = true;
                    } finally {
                        if (!couldNotShowDialog) {
                            listener.onStatus(false, false);
                        }
                    }
                    if (couldNotShowDialog) {
                        listener.onStatus(false, true);
                    }
                } else {
                    listener.onStatus(false, true);
                }
            }
        });
    }

    @Override
    public void endLocationScanning() {
        stopLocationUpdates();
    }

    @Override
    public void getLastKnownLocation(final LocationAvailableListener listener) {
        // Asks for a fresh high-accuracy fix rather than the cache, and the result never touches
        // mLatestLocation. The token below never reports cancellation.
        Task<Location> task = mFusedLocationProviderClient.getCurrentLocation(
            LocationRequest.PRIORITY_HIGH_ACCURACY,
            new CancellationToken() {
                public CancellationToken onCanceledRequested(PinPlusReaderListener cancelListener) {
                    // cancelListener is not stored; a new token from the factory is returned
                    // instead.
                    return new CancellationTokenFactory().token;
                }

                @Override
                public boolean isCancellationRequested() {
                    return false;
                }
            });

        // The listener's success method is given to b, and its failure method, with only the
        // exception message, is given to a.
        task
            .b(listener::onLocationAvailable)
            .a(e -> listener.onLocationFailure(e.getMessage()));
    }

    @Override
    public Location getLatestLocation() {
        Objects.toString(mLatestLocation);
        if (mLatestLocation != null) {
            return mLatestLocation;
        }
        // On a cache miss, tries the provider directly; the result can still be null.
        return updateLatestLocation();
    }

    @Override
    public boolean hasRecentLocation() {
        return mLatestLocation != null;
    }

    public LocationCallback getLocationCallback() {
        return mLocationCallback;
    }

    @Override
    public void startLocationScanning(boolean force) {
        // force registers updates even when a location is cached. requestLocationUpdates still
        // does nothing if a scan is already running.
        if (force) {
            requestLocationUpdates();
            return;
        }
        if (!hasRecentLocation()) {
            requestLocationUpdates();
        }
    }

    private Location updateLatestLocation() {
        Task<LocationAvailability> availability = mFusedLocationProviderClient.getLocationAvailability();
        // Availability is read only when f() is true for its task; otherwise nothing is queried
        // and the cache, null here, is returned.
        if (availability.f() && availability.d().isLocationAvailable()) {
            Task<Location> locationTask = mFusedLocationProviderClient.getLastLocation();
            if (locationTask.f()) {
                mLatestLocation = locationTask.d();
            } else {
                // When f() is false, b is given a lambda that fills the cache later. This call
                // returns null, and a later getLatestLocation can return the value the lambda
                // stored.
                locationTask.b(location -> mLatestLocation = location);
            }
        }
        return mLatestLocation;
    }

    private LocationRequest buildRequest() {
        LocationRequest locationRequest = new LocationRequest();
        // The same low-power request is used for the settings check, so that check tests the
        // settings this scan relies on.
        locationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
        locationRequest.setInterval(LOCATION_SCAN_INTERVAL);
        return locationRequest;
    }

    @Override
    public void requestLocationUpdates() {
        // Calls made while a scan is running are ignored, so the callback is registered at most
        // once at a time.
        if (!mIsUpdating) {
            mIsUpdating = true;
            LocationRequest locationRequest = buildRequest();
            mFusedLocationProviderClient.requestLocationUpdates(
                locationRequest, mLocationCallback, null);
        }
    }

    private void setLocationCallback() {
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // A null result is ignored and the scan keeps running.
                if (locationResult != null) {
                    mLatestLocation = locationResult.getLastLocation();
                    Objects.toString(mLatestLocation);
                    // A single result is enough, so we stop looking further:
                    stopLocationUpdates();
                }
            }
        };
    }

    /**
     * Does nothing when no scan is registered, so endLocationScanning and the callback can both
     * call it without removing twice.
     */
    private void stopLocationUpdates() {
        if (mIsUpdating) {
            mFusedLocationProviderClient.removeLocationUpdates(mLocationCallback);
            mIsUpdating = false;
        }
    }
}
