/*
 * Supplies one singleton Moshi for injection, built with a CustomAdapterFactory that is consulted
 * before Moshi's built-in adapters.
 */
package com.fenvevo.base.network.di

import adapters.CustomAdapterFactory
import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * Hilt module providing a base Moshi instance.
 */
@Module
interface HiltBaseMoshiModule {
    companion object {
        @Singleton
        @Provides
        fun provideBaseMoshi(): Moshi = Moshi.Builder().add(CustomAdapterFactory()).build()
    }
}
