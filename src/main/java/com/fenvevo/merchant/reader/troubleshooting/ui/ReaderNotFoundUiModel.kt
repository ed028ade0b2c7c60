package com.fenvevo.merchant.reader.troubleshooting.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.fenvevo.merchant.reader.R

/**
 * Handles the UI changes for the Reader Not Found screen
 *
 * [readerImg] is the image to be displayed in the Reader Not Found screen
 */
sealed class ReaderNotFoundUiModel(
    @StringRes
    open val title: Int,
    @StringRes
    open val description: Int,
    open val isHelpCtaVisible: Boolean,
    open val isNewSetupBtnVisible: Boolean,
    val canNavigateBack: Boolean,
    @DrawableRes
    open val readerImg: Int,
    @StringRes
    open val primaryBtnText: Int
) {

    /**
     * Displayed to users if the troubleshooted reader's serial number was not found
     */
    data class ReaderWithUnknownSerialNumber(
        @StringRes
        override val title: Int,
        @StringRes
        override val description: Int,
        override val isHelpCtaVisible: Boolean,
        @DrawableRes
        override val readerImg: Int,
        @StringRes
        override val primaryBtnText: Int
    ): ReaderNotFoundUiModel(
        title = title,
        description = description,
        isHelpCtaVisible = isHelpCtaVisible,
        isNewSetupBtnVisible = false,
        canNavigateBack = true,
        readerImg = readerImg,
        primaryBtnText = primaryBtnText,
    )

    /**
     * Displayed to users when a known reader's serial number was not found.
     */
    data class ReaderWithKnownSerialNumber(
        @StringRes
        override val title: Int,
        @StringRes
        override val description: Int,
        override val isHelpCtaVisible: Boolean,
        override val isNewSetupBtnVisible: Boolean,
        @DrawableRes
        override val readerImg: Int,
    ): ReaderNotFoundUiModel(
        title = title,
        description = description,
        isHelpCtaVisible = isHelpCtaVisible,
        isNewSetupBtnVisible = isNewSetupBtnVisible,
        canNavigateBack = false,
        readerImg = readerImg,
        primaryBtnText = R.string.sumup_btn_retry
    )
}
