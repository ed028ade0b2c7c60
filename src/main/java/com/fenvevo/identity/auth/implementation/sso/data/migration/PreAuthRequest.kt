/*
 * Immutable username and password pair, marked @Keep so code shrinking leaves it intact.
 */
package com.fenvevo.identity.auth.implementation.sso.data.migration

import androidx.annotation.Keep

@Keep
data class PreAuthRequest(
    val username: String,
    val password: String,
)
