package com.moengage.firebase

import android.content.Context
import com.moengage.core.CoreUtils
import com.moengage.core.Logger
import com.moengage.core.MoEConstants
import com.moengage.firebase.internal.RepositoryProvider
import com.moengage.firebase.internal.TokenHandler
import com.moengage.firebase.listener.FirebaseListener
import com.moengage.pushbase.PushHelper

/**
 * This class exposes methods required to integrate with FireBase.
 */
class MoEFireBaseHelper private constructor() {

  private val tag = "FCM_4.1.04_MoEFireBaseHelper"

  /**
   * TokenHandler reads this on the main thread to deliver tokens; while null, nobody is told.
   */
  var listener: FirebaseListener? = null
    private set

  companion object {

    private var instance: MoEFireBaseHelper? = null
    fun getInstance(): MoEFireBaseHelper {
      if (instance == null) {
        synchronized(MoEFireBaseHelper::class.java) {
          if (instance == null) {
            instance = MoEFireBaseHelper()
          }
        }
      }
      return instance as MoEFireBaseHelper
    }
  }

  /**
   * Sets the listener that gets each push token.
   */
  fun setFirebaseListener(listener: FirebaseListener?) {
    this.listener = listener
  }

  /**
   * This method hands the push payload over to the push module for processing.
   *
   *
   * It must be invoked when a push notification is received.
   *
   * @param context   Context of the Activity or the service
   * @param payload   push payload received
   */
  fun passPushPayload(context: Context, payload: Map<String, String>) {
    // Any exception from the push module is logged here and never reaches the caller.
    try {
      PushHelper.getInstance().handlePushPayload(context, payload)
    } catch (e: Exception) {
      Logger.error("$tag passPushPayload() : Exception: ", e)
    }
  }

  /**
   * This method passes the push token of the device on for processing.
   *
   *
   * The token is rejected when it is empty or when push notifications are opted out.
   *
   * @param context Context of the Activity or Service
   * @param token   push token of the device
   */
  fun passPushToken(context: Context, token: String) {
    try {
      // Empty tokens stop here, before the repository is created or read.
      if (CoreUtils.isEmptyString(token)) {
        Logger.warn("$tag passPushToken() : Either Context is null or Token is empty/null.")
        return
      }
      // An opted-out user's token is dropped without being stored or passed to listeners.
      if (RepositoryProvider.getRepository(context).isPushOptedOut()) {
        Logger.warn(tag + " passPushToken() : Push notification opted out rejecting token.")
        return
      }
      // Tagged as registered by the app, unlike tokens fetched by FcmController.
      TokenHandler.processToken(context, token, MoEConstants.ATTRIBUTE_TOKEN_REGISTERED_APP)
    } catch (exception: Exception) {
      Logger.error("$tag passPushToken() : Exception: ", exception)
    }
  }
}
