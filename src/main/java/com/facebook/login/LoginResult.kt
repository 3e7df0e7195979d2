package com.facebook.login

import com.facebook.AccessToken
import com.facebook.AuthenticationToken

/**
 * The result of a login attempt.
 *
 * @property accessToken The access token.
 * @property authenticationToken The authentication token, or null.
 * @property recentlyGrantedPermissions The set of permissions granted by this login attempt.
 * @property recentlyDeniedPermissions The set of permissions denied by this login attempt.
 */
data class LoginResult @JvmOverloads constructor(
    val accessToken: AccessToken,
    val authenticationToken: AuthenticationToken? = null,
    val recentlyGrantedPermissions: Set<String>,
    val recentlyDeniedPermissions: Set<String>
)
