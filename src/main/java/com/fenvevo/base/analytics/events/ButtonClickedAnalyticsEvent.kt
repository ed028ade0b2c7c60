package com.fenvevo.base.analytics.events

import android.os.Bundle
import com.fenvevo.base.analytics.util.AnalyticsEvent

/**
 * Event capturing which button a user has clicked.
 *
 * @param description the description associated with the button click
 */
class ButtonClickedAnalyticsEvent(description: String) : AnalyticsEvent {

    /**
     * All buttons share one event name, and the description parameter tells them apart.
     */
    override val name: String = EVENT_BUTTON_CLICKED
    /**
     * The bundle is built once, when the event is constructed.
     */
    override val params: Bundle = Bundle().apply {
        putString(PARAM_BUTTON_DESCRIPTION, description)
    }

    private companion object {
        @EventName
        private const val EVENT_BUTTON_CLICKED = "button_clicked"

        @Param
        private const val PARAM_BUTTON_DESCRIPTION = "button_description"
    }
}
