/*
 * Counts location settings checks in 30-second windows and sends an analytics event when too many
 * fall within one window. The first call of a window resets the counter and posts a delayed
 * message tagged 42. That message's runnable compares the counter to the threshold. Calls made
 * while the message is still queued only increment the counter.
 */
package com.fenvevo.base.common.location;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenvevo.analyticskit.Analytics;

import javax.inject.Inject;
import javax.inject.Singleton;

import s4.Logger2;

/**
 * Single purpose analytics-based tracker for tracking the malfunction of location services on specific devices.
 */
@Singleton
public class LocationServicesHealthTracker {

    private final Analytics mAnalyticsTracker;

    /**
     * Compared with >=. The window's first call sets the counter to 0, so 30 more calls, 31 in all
     * within 30000 ms, trigger a report.
     */
    private static final int AVAILABILITY_CHECK_MALFUNCTION_THRESHOLD = 30;
    private static final int AVAILABILITY_CHECK_INVOCATIONS_COUNT_DURATION_MS = 30 * 1000;

    /**
     * Tag for the pending message; hasMessages on it tells whether a window is open.
     */
    private static final int AVAILABILITY_CHECK_MESSAGE = 42;

    private static final String EVENT_APP_MONITORING = "app_monitoring";
    private static final String PARAM_LOCATION_SERVICES_MALFUNCTION = "location_services_malfunction";

    /**
     * Bound to the main looper, so the threshold check runs on the main thread whichever thread
     * reported the calls.
     */
    private final Handler mAvailabilityCheckingInvocationsHandler =
        new Handler(Looper.getMainLooper());

    private int mAvailabilityInvocationsCounter = 0;

    /**
     * Runs once per window and leaves the counter as it is; the next
     * reportCheckingLocationServices call opens a new window and resets it.
     */
    private final Runnable mAvailabilityCheckCounterCallback = new Runnable() {
        @Override
        public void run() {
            if (mAvailabilityInvocationsCounter >= AVAILABILITY_CHECK_MALFUNCTION_THRESHOLD) {
                Logger2.log(
                    "Availability check malfunction threshold reached (actual invocations: "
                        + mAvailabilityInvocationsCounter + "). Reporting failure");
                reportMalfunctionThresholdReached();
            }
        }
    };

    @Inject
    public LocationServicesHealthTracker(Analytics analyticsTracker) {
        mAnalyticsTracker = analyticsTracker;
    }

    private void reportMalfunctionThresholdReached() {
        trackLocationServicesMalfunction("Availability check malfunction threshold reached");
    }

    /**
     * Sends one event named app_monitoring, with the payload stored under the malfunction key.
     */
    private void trackLocationServicesMalfunction(String analyticsPayload) {
        Bundle metadata = new Bundle();
        metadata.putString(PARAM_LOCATION_SERVICES_MALFUNCTION, analyticsPayload);
        mAnalyticsTracker.trackEvent(EVENT_APP_MONITORING, metadata);
    }

    public void reportCheckingLocationServices() {
        if (mAvailabilityCheckingInvocationsHandler.hasMessages(AVAILABILITY_CHECK_MESSAGE)) {
            mAvailabilityInvocationsCounter++;
        } else {
            mAvailabilityInvocationsCounter = 0;
            Message message = Message.obtain(mAvailabilityCheckingInvocationsHandler,
                mAvailabilityCheckCounterCallback);
            message.what = AVAILABILITY_CHECK_MESSAGE;
            mAvailabilityCheckingInvocationsHandler.sendMessageDelayed(message,
                AVAILABILITY_CHECK_INVOCATIONS_COUNT_DURATION_MS);
        }
    }
}
