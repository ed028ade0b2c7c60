/*
 * Puts the Solo printer use cases behind the SDK flag. In an SDK build, both calls return a
 * feature-disabled error without reaching the printer. Otherwise they hand off to the injected use
 * cases and return their Result unchanged.
 */
package com.fenvevo.merchant.reader.controllers

import com.fenvevo.base.common.config.ConfigProvider
import com.fenvevo.merchant.reader.controllers.usecase.GetIsSoloPrinterConnectedUseCase
import com.fenvevo.merchant.reader.controllers.usecase.PrintWithSoloPrinterUseCase

import javax.inject.Inject

import result.ErrorResult
import result.PrinterError
import result.Result

class SoloPrinterController @Inject constructor(
    private val getIsSoloPrinterConnectedUseCase: GetIsSoloPrinterConnectedUseCase,
    private val printWithSoloPrinterUseCase: PrintWithSoloPrinterUseCase,
    private val configProvider: ConfigProvider
) : SoloPrinterControllerApi {
    /**
     * The function is inline with a reified T, so the fixed ErrorResult can be returned as the
     * block's type; the cast to T is checked at runtime.
     */
    private inline fun <reified T> runIfSoloPrinterFeatureEnabled(block: () -> T): T {
        return when {
            // When isSdk is true the block is never invoked, so no use case runs.
            configProvider.isSdk -> {
                ErrorResult(PrinterError.SOLO_PRINTER_FEATURE_DISABLED) as T
            }

            else -> {
                block.invoke()
            }
        }
    }

    override suspend fun isSoloPrinterConnected(): Result {
        return runIfSoloPrinterFeatureEnabled {
            getIsSoloPrinterConnectedUseCase()
        }
    }

    override suspend fun printWithSoloPrinter(receiptData: ByteArray): Result {
        return runIfSoloPrinterFeatureEnabled {
            printWithSoloPrinterUseCase(receiptData)
        }
    }
}
