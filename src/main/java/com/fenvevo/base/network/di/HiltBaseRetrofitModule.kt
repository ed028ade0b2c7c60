package com.fenvevo.base.network.di

import com.fenvevo.base.common.environment.EnvironmentHandler
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit.Retrofit
import retrofit.RetrofitBuilder

/**
 * Hilt module that provides a shared [Retrofit] instance configured with the base [OkHttpClient]
 * and [EnvironmentHandler.apiGatewayUrl].
 */
@Module
interface HiltBaseRetrofitModule {
    companion object {
        /**
         * Singleton: apiGatewayUrl is read once, when this Retrofit is first built, and every API
         * uses the shared base OkHttpClient.
         */
        @Singleton
        @Provides
        fun provideBaseRetrofit(
            okHttpClient: OkHttpClient,
            environmentHandler: EnvironmentHandler
        ): Retrofit = RetrofitBuilder()
                .client(okHttpClient)
                .baseUrl(environmentHandler.apiGatewayUrl)
                .build()
    }
}
