/*
 * Dagger component that wires the transaction-result screens: it takes a Context plus the public
 * TxResultComponent and field-injects the success and failed fragments.
 */
package com.fenvevo.txresult.di.dagger

import android.content.Context
import com.fenvevo.txresult.api.di.dagger.TxResultComponent
import com.fenvevo.txresult.failed.TransactionFailedFragment
import com.fenvevo.txresult.success.TransactionSuccessFragment
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton

@Component(
    dependencies = [TxResultComponent::class]
)
@Singleton
internal interface TxResultInternalComponent {

    fun inject(transactionSuccessFragment: TransactionSuccessFragment)
    fun inject(transactionFailedFragment: TransactionFailedFragment)

    @Component.Factory
    interface Factory {
        // Context becomes its own binding, while the TxResultComponent only contributes the
        // bindings it exposes.
        fun create(
            @BindsInstance context: Context,
            txResultComponent: TxResultComponent
        ): TxResultInternalComponent
    }
}
