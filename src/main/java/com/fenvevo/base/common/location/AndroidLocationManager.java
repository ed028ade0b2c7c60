/*
 * Keeps the best location fix seen from the platform LocationManager and runs short bursts of live
 * updates. Fixes come from the last-known locations of every provider, read at construction and on
 * each query, and from updates on all enabled providers; isBetterLocation decides which fix
 * replaces mLatestLocation. A burst is guarded by an atomic flag and stops once more updates
 * arrive than there are enabled providers; endLocationScanning queues a delayed handler message
 * that a new request cancels.
 */
package com.fenvevo.base.common.location;

import android.app.Activity;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.fenvevo.base.common.config.ConfigProvider;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

public class AndroidLocationManager implements LocationManager, LocationListener {
    private static final long END_SCANNING_GRACE_PERIOD = 3000;
    public static final int LOCATION_RESOLUTION_REQUEST_CODE = 10;
    /**
     * 120000 ms, used both as the minimum time between updates asked of each provider and as the
     * age gap beyond which isBetterLocation judges a fix by time alone.
     */
    public static final long LOCATION_SCAN_INTERVAL = 1000 * 60 * 2;
    public static final int MSG_ID_STOP = 0;
    private ConfigProvider mConfigProvider;
    private final AndroidLocationManagerHandler mHandler;
    private Location mLatestLocation;
    private int mLocationUpdateCount;
    /**
     * getAndSet on this flag keeps a second request from registering the listener twice while a
     * burst is running.
     */
    private final AtomicBoolean mLocationScanningEnabled;
    private android.location.LocationManager mLocationManager;


    @Override
    public void onFlushComplete(int i) {
    }

    @Override
    public void onLocationChanged(Location location) {
        String.format("Location changed! %s", location);
        if (isBetterLocation(location, this.mLatestLocation)) {
            this.mLatestLocation = location;
        }
        // Every delivered fix counts, kept or not; with two enabled providers the third update
        // stops scanning, since 3 > 2.
        this.mLocationUpdateCount++;
        if (this.mLocationUpdateCount > SystemLocationServicesUtils.getEnabledProviders(this.mLocationManager).size()) {
            stopLocationUpdates();
        }
    }

    @Override
    public void onProviderDisabled(String str) {
    }

    @Override
    public void onProviderEnabled(String str) {
    }

    @Override
    public void onStatusChanged(String str, int i, Bundle bundle) {
    }

    @Override
    public void onLocationChanged(List<Location> list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            onLocationChanged(list.get(i));
        }
    }

    @Inject
    public AndroidLocationManager(android.location.LocationManager mLocationManager, ConfigProvider mConfigProvider) {

        this.mLocationUpdateCount = 0;
        this.mLocationManager = mLocationManager;
        this.mConfigProvider = mConfigProvider;
        this.mLocationScanningEnabled = new AtomicBoolean();
        // Needs mLocationManager assigned first; it seeds mLatestLocation, so hasRecentLocation
        // can be true before any scan.
        fetchBestLastKnownLocation();
        String.format("Starting up with initial location: %s", mLatestLocation);
        this.mHandler = new AndroidLocationManagerHandler(this);
    }

    /**
     * Reads every provider, enabled or not, skips null fixes and stores any better one as a side
     * effect; returns null only while no fix has ever been stored.
     */
    private Location fetchBestLastKnownLocation() {
        for (String str : SystemLocationServicesUtils.getAllProviders(this.mLocationManager)) {
            Location lastKnownLocation = this.mLocationManager.getLastKnownLocation(str);
            if (lastKnownLocation != null && isBetterLocation(lastKnownLocation, this.mLatestLocation)) {
                this.mLatestLocation = lastKnownLocation;
            }
        }
        return this.mLatestLocation;
    }

    private static boolean isBetterLocation(Location location, Location location2) {
        if (location2 == null) {
            return true;
        }
        long time = location.getTime() - location2.getTime();
        // The -120000 below mirrors this interval: a fix over two minutes newer always wins, and
        // one over two minutes older always loses.
        boolean z = time > LOCATION_SCAN_INTERVAL;
        boolean z2 = time < -120000;
        boolean z3 = time > 0;
        if (z) {
            return true;
        }
        if (z2) {
            return false;
        }
        // Accuracy is a radius in metres, so smaller is better; the difference is truncated to
        // int, so a 0.6 m gain counts as equal.
        int accuracy = (int) (location.getAccuracy() - location2.getAccuracy());
        boolean z4 = accuracy > 0;
        boolean z5 = accuracy < 0;
        boolean z6 = accuracy > 200;
        boolean equals = location2.getProvider().equals(location.getProvider());
        if (z5) {
            return true;
        }
        // An older or same-time fix loses here; a newer but less accurate one wins only from the
        // same provider and at most 200 m worse, e.g. 50 m against 20 m gives 30 and passes.
        if (!z3 || z4) {
            return z3 && !z6 && equals;
        }
        // A newer fix with equal accuracy wins.
        return true;
    }

    @Override
    public void areLocationServicesEnabled(LocationManager.LocationStatusListener locationStatusListener, Activity activity) {
        // A register app reports true and false without asking the system; otherwise the first
        // value is true when at least one provider is enabled.
        if (this.mConfigProvider.isRegisterApp()) {
            locationStatusListener.onStatus(true, false);
        } else {
            locationStatusListener.onStatus(!SystemLocationServicesUtils.getEnabledProviders(this.mLocationManager).isEmpty(), true);
        }
    }

    @Override
    public void endLocationScanning() {
        this.mHandler.sendEmptyMessageDelayed(0, END_SCANNING_GRACE_PERIOD);
    }

    @Override
    public void getLastKnownLocation(LocationManager.LocationAvailableListener locationAvailableListener) {
        locationAvailableListener.onLocationSuccess(fetchBestLastKnownLocation());
    }

    @Override
    public Location getLatestLocation() {
        return fetchBestLastKnownLocation();
    }

    @Override
    public boolean hasRecentLocation() {
        return this.mLatestLocation != null;
    }

    @Override
    public void requestLocationUpdates() {
        // Drops any message 0 queued by endLocationScanning, even when the flag check below
        // returns early.
        this.mHandler.removeMessages(0);
        if (this.mLocationScanningEnabled.getAndSet(true)) {
            return;
        }
        if (!this.mLocationScanningEnabled.get()) {
            throw new IllegalStateException("Location scanning was not started");
        }
        // The counter restarts for the burst; each enabled provider gets a 120000 ms minimum
        // interval and zero minimum distance, and with none enabled the flag stays set.
        this.mLocationUpdateCount = 0;
        for (String str : SystemLocationServicesUtils.getEnabledProviders(this.mLocationManager)) {
            StringBuilder sb = new StringBuilder();
            sb.append("> provider: ");
            sb.append(str);
            this.mLocationManager.requestLocationUpdates(str, LOCATION_SCAN_INTERVAL, 0.0f, this);
        }
    }

    @Override
    public void startLocationScanning(boolean z) {
        if (z) {
            requestLocationUpdates();
        } else if (!hasRecentLocation()) {
            requestLocationUpdates();
        }
    }

    public void stopLocationUpdates() {
        // Clearing the flag after removing the listener lets the next request register again.
        this.mLocationManager.removeUpdates(this);
        this.mLocationScanningEnabled.set(false);
    }
}
