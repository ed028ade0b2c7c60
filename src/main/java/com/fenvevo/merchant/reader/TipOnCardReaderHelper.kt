/*
 * Turns the current order's gross amount into whole minor-unit integers for tips on the card
 * reader, and writes a chosen tip back to the order. Every value reads the shared OrderModel
 * singleton at call time. Amounts are scaled by the decimal places of the identity's server
 * currency. Tip on device is offered only on a SOLO reader that passes the software-version check
 * and uses a two-decimal currency.
 */
package com.fenvevo.merchant.reader

import com.fenvevo.base.common.util.LocalMoneyFormatUtils
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager
import com.fenvevo.merchant.reader.models.OrderModel
import com.fenvevo.merchant.reader.models.Reader
import com.fenvevo.merchant.reader.util.StringUtils

import java.math.BigDecimal

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TipOnCardReaderHelper @Inject constructor(
    private val readerPreferencesManager: ReaderPreferencesManager,
    private val identityModel: IdentityModel
) {

    var showTipOnDevice = false

    /**
     * Re-read on every access, so a change of server currency takes effect at once.
     */
    private val decimalPlaces: Int
        get() = LocalMoneyFormatUtils.getDecimalPlaces(identityModel.serverCurrencyCode)

    /**
     * For a gross of 12.34 and "0.15", the product is 1.8510, movePointRight(2) gives 185.10 and
     * toInt truncates it to 185.
     */
    private fun getRateForPercentage(percentage: String): Int {
        return OrderModel.Instance().grossAmount.multiply(BigDecimal(percentage))
            .movePointRight(decimalPlaces).toInt()
    }

    /**
     * Holds the ten, fifteen and twenty percent tips, in that order, and recomputes them from the
     * order on each read.
     */
    val calculatedRates: IntArray
        get() = intArrayOf(
            getRateForPercentage(TEN_PERCENT_STRING),
            getRateForPercentage(FIFTEEN_PERCENT_STRING),
            getRateForPercentage(TWENTY_PERCENT_STRING)
        )

    val totalAmount: Int
        get() = OrderModel.Instance().grossAmount.movePointRight(decimalPlaces).toInt()

    val isTipOnDeviceAvailable: Boolean
        get() = when {
            readerPreferencesManager.savedReaderType != Reader.Type.SOLO -> false
            StringUtils.isLessThanSoftwareVersion(
                SUPPORTED_FROM_SOLO_VERSION,
                readerPreferencesManager.savedReaderMainSoftwareVersion
            ) -> false
            else -> decimalPlaces == 2
        }

    /**
     * Reverses the scaling, so 185 with 2 decimal places stores 1.85 as the order's tip.
     */
    fun setTipAmount(tipAmount: Int) {
        OrderModel.Instance().tipAmount =
            BigDecimal(tipAmount).movePointLeft(decimalPlaces)
    }

    /**
     * True only when the gross is strictly below 10 in major units, so a gross of exactly 10
     * returns false.
     */
    fun shouldDoSmartTipping(): Boolean =
        OrderModel.Instance().grossAmount.compareTo(BigDecimal(SMART_TIPPING_THRESHOLD)) < 0

    companion object {
        private const val TEN_PERCENT_STRING = "0.10"
        private const val FIFTEEN_PERCENT_STRING = "0.15"
        private const val TWENTY_PERCENT_STRING = "0.20"
        private const val SMART_TIPPING_THRESHOLD = 10
        const val SUPPORTED_FROM_SOLO_VERSION = "3.3.12.1"
    }
}
