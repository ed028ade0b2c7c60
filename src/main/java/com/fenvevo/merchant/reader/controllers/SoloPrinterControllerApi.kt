/*
 * Contract for a suspending Solo printer connection check and for printing raw receipt bytes.
 */
package com.fenvevo.merchant.reader.controllers

import result.Result

interface SoloPrinterControllerApi {
    suspend fun isSoloPrinterConnected(): Result

    suspend fun printWithSoloPrinter(receiptData: ByteArray): Result
}
