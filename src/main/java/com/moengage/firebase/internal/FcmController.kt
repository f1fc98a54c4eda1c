/*
 * Obtains an FCM push token and hands it to TokenHandler, retrying on a timer while the app is in
 * the foreground. getPushToken first checks that registration is enabled and push is not opted
 * out. It then either fetches a token for a configured sender id on an SDK task, or asks
 * FirebaseInstanceId asynchronously for the default instance id. Every failure or empty token goes
 * to scheduleTokenRegistrationRetry, which reruns getPushToken on a single-thread scheduler. That
 * scheduler is shared state, and goingToBackground shuts it down.
 */
package com.moengage.firebase.internal

import android.content.Context
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.moe.pushlibrary.MoEHelper
import com.moengage.core.AppStateManager
import com.moengage.core.CoreConfigProvider
import com.moengage.core.CoreUtils
import com.moengage.core.Logger
import com.moengage.core.MoEConstants
import com.moengage.core.executor.SDKTask
import com.moengage.core.executor.TaskManager
import com.moengage.core.listeners.AppStateListener
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

internal class FcmController private constructor() : AppStateListener {

  private val tag = "FCM_4.1.04_FcmController"

  private var scheduler: ScheduledExecutorService? = null

  companion object {
    private var instance: FcmController? = null
    fun getInstance(): FcmController {
      if (instance == null) {
        synchronized(FcmController::class.java) {
          if (instance == null) {
            instance = FcmController()
          }
        }
      }
      return instance as FcmController
    }
  }

  /**
   * Registering in init means the singleton gets background callbacks from its first use, so
   * pending retries are cancelled when the app leaves the foreground.
   */
  init {
    AppStateManager.getInstance().addListener(this)
  }

  override fun goingToBackground(context: Context) {
    try {
      Logger.debug("$tag goingToBackground() : Will shutdown scheduler.")
      // With no scheduler the safe call yields null rather than false, so nothing happens;
      // otherwise shutdownNow drops the pending retry.
      if (scheduler?.isShutdown == false) {
        scheduler?.shutdownNow()

      }
    } catch (e: Exception) {
      Logger.error("$tag goingToBackground() : ", e)
    }

  }

  /**
   * Use this method to obtain a push token from firebase.
   *
   * @param context Context of the Activity or any Service
   */
  fun getPushToken(context: Context) {
    try {
      Logger.debug("$tag getPushToken() : Will try to register for push.")
      if (!isPushRegistrationAllowed(context)) {
        return
      }

      // A non-empty configured sender id takes priority, and its token fetch blocks the calling
      // thread, so it runs through TaskManager instead of the caller's thread.
      if (!CoreUtils.isEmptyString(
          CoreConfigProvider.getConfig().push.fcm.getSenderId()
        )
      ) {
        Logger.debug("$tag getPushToken() : Sender-id is set by the client, will use it for push token registration.")
        TaskManager.getInstance().processImmediate(object : SDKTask {

          override fun execute() {
            processPushTokenForSenderId(context)
          }
        })
        return
      }
      Logger.debug("$tag getPushToken() : Regular app registration.")

      FirebaseInstanceId.getInstance()
          .instanceId
          .addOnCompleteListener(object : OnCompleteListener<InstanceIdResult> {
            override fun onComplete(task: Task<InstanceIdResult>) {
              try {
                if (!task.isSuccessful) {
                  Logger.error("$tag onComplete() : Task<InstanceIdResult> failed. ", task.exception)
                  scheduleTokenRegistrationRetry(context)
                  return
                }
                // A successful task can still yield a null or empty token, which is handled like a
                // failure.
                val token: String? = task.result?.token
                if (CoreUtils.isEmptyString(token)) {
                  scheduleTokenRegistrationRetry(context)
                  return
                }
                TokenHandler.processToken(context, token, MoEConstants.ATTRIBUTE_TOKEN_REGISTERED_MOE)
              } catch (e: Exception) {
                Logger.error("$tag onComplete() : ", e)
                scheduleTokenRegistrationRetry(context)
              }
            }
          })
    } catch (e: Exception) {
      Logger.error("$tag getPushToken() : ", e)
    }
  }

  private fun processPushTokenForSenderId(context: Context) {
    try {
      val senderId = CoreConfigProvider.getConfig().push.fcm.getSenderId()
      // getSenderId returns a nullable value, so a null id produces a null token and falls into
      // the retry path below.
      val token = if (senderId != null) {
        FirebaseInstanceId.getInstance().getToken(senderId, "FCM")
      } else {
        null
      }
      if (CoreUtils.isEmptyString(token)) {
        Logger.debug(tag + " processPushTokenForSenderId() : Empty token returned. Scheduling a retry.")
        scheduleTokenRegistrationRetry(context)
        return
      }
      Logger.debug("$tag processPushTokenForSenderId() : Token: $token")
      TokenHandler.processToken(context, token, MoEConstants.ATTRIBUTE_TOKEN_REGISTERED_MOE)
    } catch (e: Exception) {
      Logger.error("$tag processPushTokenForSenderId() : ", e)
      scheduleTokenRegistrationRetry(context)
    }
  }

  private fun scheduleTokenRegistrationRetry(context: Context) {
    // No retry is scheduled while the app is in the background, matching goingToBackground, which
    // shuts the scheduler down.
    if (MoEHelper.isAppInBackground()) {
      return
    }
    Logger.debug("$tag scheduleTokenRegistrationRetry() : Will schedule token registration retry.")
    // A shut-down executor rejects new tasks, so a fresh single-thread pool replaces it after a
    // background transition.
    if (scheduler == null || scheduler!!.isShutdown) {
      scheduler = Executors.newScheduledThreadPool(1)
    }
    val task = object : Runnable {
      override fun run() {
        Logger.debug("$tag run() : Will try attempt to register for token.")
        getPushToken(context)
      }
    }
    // The delay is tokenRetryInterval in seconds; for example, 20 runs the retry 20 s later. The
    // retry repeats the whole getPushToken flow, including the permission check.
    scheduler?.schedule(
        task, CoreConfigProvider.getConfig().push.tokenRetryInterval.toLong(), TimeUnit.SECONDS
    )
  }

  private fun isPushRegistrationAllowed(context: Context): Boolean {
    // Registration needs the config flag on and no stored push opt-out; either one alone blocks
    // it.
    return (CoreConfigProvider.getConfig().push.fcm.isRegistrationEnabled() &&
        !RepositoryProvider.getRepository(context).isPushOptedOut())
  }
}
