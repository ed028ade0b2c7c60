/*
 * Immutable holder for a single hint string, marked @Keep so code shrinking leaves it intact.
 */
package com.fenvevo.identity.auth.implementation.sso.data.migration

import androidx.annotation.Keep

@Keep
data class PreAuthResponse(
    val hint: String
)
