/*
 * Holds the one ReaderComponent the reader module injects from, built either from the Hilt
 * application graph through an early entry point or from standalone SDK modules. Either create
 * function builds its component and passes it to setupDaggerHandler, which stores it and then
 * hands it to the base-common and transaction-result injectors. One create call must run before
 * getReaderComponent, since reading the lateinit field earlier throws.
 */
package com.fenvevo.merchant.reader.di.dagger

import android.content.Context

import com.fenvevo.base.common.di.BaseCommonInjectionManager
import com.fenvevo.txresult.api.di.dagger.TxResultDaggerHandler

import dagger.hilt.android.EarlyEntryPoints

object DaggerHandler {

    /**
     * Each setup call replaces this, so a second create call rebuilds the whole graph.
     */
    private lateinit var readerComponent: ReaderComponent

    private fun readerAppSingletonComponent(context: Context): ReaderAppSingletonComponent {
        return DaggerReaderAppSingletonComponent.factory().create(
            context = context.applicationContext,
            readerEntryPoint = EarlyEntryPoints.get(
                context,
                ReaderEntryPoint::class.java,
            ),
        )
    }

    private fun readerSDKSingletonComponent(context: Context): ReaderSDKSingletonComponent {
        return DaggerReaderSDKSingletonComponent.factory().create(
            context = context.applicationContext,
        )
    }

    fun createDaggerForApp(context: Context) {
        setupDaggerHandler(
            context = context,
            readerComponentCreator = readerAppSingletonComponent(context),
        )
    }

    fun createDaggerForSDK(context: Context) {
        setupDaggerHandler(
            context = context,
            readerComponentCreator = readerSDKSingletonComponent(context),
        )
    }

    fun getReaderComponent(): ReaderComponent = readerComponent

    /**
     * Compiles only because ReaderComponent is a SumUpHelperComponent, so both getters return the
     * same object.
     */
    fun getSumUpHelperComponent(): SumUpHelperComponent = getReaderComponent()

    fun setupDaggerHandler(
        context: Context,
        readerComponentCreator: ReaderComponent,
    ) {
        // Must be assigned first: the next two calls read it back through getReaderComponent.
        readerComponent = readerComponentCreator
        BaseCommonInjectionManager.setBaseCommonComponent(getReaderComponent())
        TxResultDaggerHandler.setupDaggerHandler(
            context,
            getReaderComponent(),
        )
    }
}
