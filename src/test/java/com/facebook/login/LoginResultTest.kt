package com.facebook.login

import android.os.Parcel
import com.facebook.AccessToken
import com.facebook.AuthenticationToken
import com.facebook.AuthenticationTokenClaims
import com.facebook.AuthenticationTokenHeader
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A LoginResult holds real facebook-core tokens and the permission sets. */
@RunWith(RobolectricTestRunner::class)
class LoginResultTest {
    @Test
    fun holdsTheTokensAndPermissions() {
        val token = AccessToken("token", "app", "user", listOf("email", "public_profile"), listOf("friends"), null, null, null, null, null)
        val plain = LoginResult(token, recentlyGrantedPermissions = setOf("email"), recentlyDeniedPermissions = setOf("friends"))
        assertNull(plain.authenticationToken)
        assertSame(token, plain.accessToken)

        // Built from a parcel, as the SDK restores one, since a new token checks its signature online
        val parcel = Parcel.obtain()
        parcel.writeString("header.claims.signature")
        parcel.writeString("nonce")
        parcel.writeParcelable(AuthenticationTokenHeader("RS256", "JWT", "key"), 0)
        parcel.writeParcelable(AuthenticationTokenClaims("jti", "https://facebook.com", "app", "nonce", 2_000_000_000, 1_000_000_000, "user"), 0)
        parcel.writeString("signature")
        parcel.setDataPosition(0)
        val authentication = AuthenticationToken.CREATOR.createFromParcel(parcel)
        val full = LoginResult(token, authentication, setOf("email"), setOf("friends"))
        assertEquals("nonce", full.authenticationToken?.expectedNonce)
        assertEquals(setOf("email") to setOf("friends"), full.recentlyGrantedPermissions to full.recentlyDeniedPermissions)
    }
}
