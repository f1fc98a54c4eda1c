/*
 * Reads and writes the push token and the push opt-out through the PreferenceHelper singleton. The
 * singleton is fetched again on every call and never held. getToken returns pushId, which can be
 * null before any token is stored.
 */
package com.moengage.firebase.internal.repository

import android.content.Context
import com.moengage.core.PreferenceHelper

/**
 * The push token and the push opt-out, as core stores them.
 */
internal class LocalRepository(private val context: Context) {

  fun getToken(): String? = PreferenceHelper.getInstance(context).pushTokens.pushId

  fun saveToken(token: String) = PreferenceHelper.getInstance(context).setPushToken(token)

  fun isPushOptedOut(): Boolean = PreferenceHelper.getInstance(context).optOutState.pushOptedOut
}
