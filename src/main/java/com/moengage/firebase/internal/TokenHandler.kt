package com.moengage.firebase.internal

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.moe.pushlibrary.MoEHelper
import com.moengage.core.CoreUtils
import com.moengage.core.Logger
import com.moengage.core.MoEDispatcher
import com.moengage.core.Properties
import com.moengage.firebase.MoEFireBaseHelper
import com.moengage.push.PushManager
import org.json.JSONObject

/**
 * This class handles processing of token received from FCM server.
 */
internal object TokenHandler {

  private const val tag = "FCM_4.1.04_TokenHandler"

  private val lock = Any()

  /**
   * Runs on the main thread; when no listener is set, nothing happens.
   */
  private class ListenerNotifier internal constructor(private val token: String?) : Runnable {
    override fun run() {
      try {
        val listener =
          MoEFireBaseHelper.getInstance().listener ?: return
        listener.onTokenAvailable(token)
      } catch (e: Exception) {
        Logger.error(tag + " notifyListeners: Exception: ", e)
      }
    }
  }

  private fun notifyListeners(token: String) {
    PushManager.getInstance().notifyTokenChange(token)
    // The push manager is told synchronously, the app listener later on the main thread.
    Handler(Looper.getMainLooper()).post(ListenerNotifier(token))
  }

  // Tokens starting with "|ID|" lose their first 7 characters.
  private fun stripIdPrefix(token: String): String {
    var newToken = token
    if (!CoreUtils.isEmptyString(token) && token.startsWith("|ID|")) {
      newToken = token.substring(7)
    }
    return newToken
  }

  /**
   * Checks if the push token is changed.
   *
   * @param newToken New push token
   * @param oldToken Old push token
   * @return True if the token is changed else false
   */
  private fun isTokenChanged(newToken: String?, oldToken: String?): Boolean {
    // Example: new "a" with old null gives true; new "a" with old "a" gives false; an empty new
    // token always gives false.
    return !CoreUtils.isEmptyString(newToken) && (CoreUtils.isEmptyString(oldToken) || newToken != oldToken)
  }

  /**
   * Records the registering origin as a device attribute; failures are only logged.
   */
  private fun trackDeviceAttributeForRegistration(context: Context, origin: String) {
    try {
      val deviceAttribute = JSONObject()
      deviceAttribute.put("moe_p_reg", origin)
      MoEDispatcher.getInstance(context).setDeviceAttribute(deviceAttribute)
    } catch (e: Exception) {
      Logger.error(tag + " trackDeviceAttributeForRegistration() : ", e)
    }

  }

  private fun trackTokenRegistration(origin: String, context: Context) {
    val properties = Properties()
    properties.addAttribute("registered_by", origin)
    properties.setNonInteractive()
    MoEHelper.getInstance(context).trackEvent("TOKEN_EVENT", properties)
    trackDeviceAttributeForRegistration(context, origin)
  }

  /**
   * Process push token
   *
   * @param context        Context of the activity or the service
   * @param token          Push token received from FCM server
   * @param pushRegisteredBy registered by
   */
  fun processToken(context: Context, token: String?, pushRegisteredBy: String) {
    // Blank tokens, including whitespace only, are ignored without logging.
    if (token == null || token.trim().isEmpty()) {
      return
    }
    Logger.debug(
        (tag + " processToken() : Will try to process push token. Token: "
            + token + " registered by: " + pushRegisteredBy)
    )
    try {
      // The lock makes reading, comparing and saving the stored token one step, so two concurrent
      // deliveries of the same token register once.
      synchronized(lock) {
        val parsedToken: String = stripIdPrefix(token)
        // Listeners get the token after prefix stripping, and are notified even when it is unchanged.
        notifyListeners(parsedToken)
        val registrationRepository =
          RepositoryProvider.getRepository(context)
        val oldToken: String? = registrationRepository.getToken()
        val isTokenRefreshed = isTokenChanged(parsedToken, oldToken)
        // Saving, device registration and tracking happen only for a changed token.
        if (isTokenRefreshed) {
          registrationRepository.saveToken(parsedToken)
          MoEDispatcher.getInstance(context).getDeviceRegistrationManager().registerFcmToken(context)
          trackTokenRegistration(pushRegisteredBy, context)
        }
        Logger.debug((tag
            + " processToken() oldId: = " + oldToken
            + " token = " + parsedToken + " --updating[true/false]: "
            + isTokenRefreshed)
        )
      }
    } catch (e: Exception) {
      Logger.error(tag + " processToken() : Exception ", e)
    }
  }
}
