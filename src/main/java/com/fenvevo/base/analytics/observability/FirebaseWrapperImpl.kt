/*
 * Forwards a user identifier to Crashlytics so that crash reports carry it. Each call fetches the
 * shared Crashlytics instance.
 */
package com.fenvevo.base.analytics.observability

import com.google.firebase.crashlytics.FirebaseCrashlytics
import javax.inject.Inject

/**
 * Wrapper for Firebase interactions.
 */
internal class FirebaseWrapperImpl @Inject constructor() : FirebaseWrapper {
    override fun setUserIdentifier(userIdentifier: String) {
        FirebaseCrashlytics.getInstance().setUserId(userIdentifier)
    }
}
