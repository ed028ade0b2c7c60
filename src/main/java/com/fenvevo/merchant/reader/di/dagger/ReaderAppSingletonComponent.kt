/*
 * Declares the app-side singleton component, whose bindings come from the Hilt ReaderEntryPoint
 * passed to its factory plus the application context bound under the "readerAppContext" name.
 */
package com.fenvevo.merchant.reader.di.dagger

import android.content.Context

import dagger.BindsInstance
import dagger.Component

import javax.inject.Named
import javax.inject.Singleton

@Singleton
@Component(
    dependencies = [ReaderEntryPoint::class],
)
interface ReaderAppSingletonComponent : ReaderComponent {
    @Component.Factory
    interface Factory {
        fun create(
            @BindsInstance @Named("readerAppContext") context: Context,
            readerEntryPoint: ReaderEntryPoint,
        ): ReaderAppSingletonComponent
    }
}
