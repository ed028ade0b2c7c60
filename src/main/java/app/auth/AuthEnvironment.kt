/*
 * Immutable holder for the authentication URL that an auth environment uses.
 */
package app.auth

data class AuthEnvironment(
    val authUrl: String,
)
