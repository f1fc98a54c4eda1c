/*
 * Lazily creates one process-wide LogManager, and through initLogger one LogDispatcher that it
 * hands to Logger; background transitions are ignored.
 */
package com.moengage.core.internal.logger

import android.content.Context
import com.moengage.core.Logger
import com.moengage.core.listeners.AppStateListener

class LogManager private constructor() : AppStateListener {
  private val tag = "LogManager"

  private var logger: LogDispatcher? = null

  fun initLogger() {
    synchronized(LogManager::class.java) {
      // Reuses an existing dispatcher but still passes it to Logger on every call, so repeated
      // calls re-register the same instance.
      if (logger == null) {
        logger = LogDispatcher()
      }
      Logger.setDispatcher(logger)
    }
  }

  override fun goingToBackground(context: Context?) {
  }

  companion object {
    private var instance: LogManager? = null

    @JvmStatic
    fun sharedInstance(): LogManager {
      if (instance == null) {
        synchronized(LogManager::class.java) {
          if (instance == null) {
            instance = LogManager()
          }
        }
      }

      return instance as LogManager
    }
  }
}
