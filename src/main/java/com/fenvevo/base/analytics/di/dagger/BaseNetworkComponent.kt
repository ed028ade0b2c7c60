package com.fenvevo.base.analytics.di.dagger

import okhttp3.OkHttpClient

/**
 * Component giving access to the base network dependencies.
 */
interface BaseNetworkComponent {

    /**
     * Exposes the OkHttpClient to the dependant component
     */
    fun okHttpClient(): OkHttpClient
}
