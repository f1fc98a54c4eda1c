/*
 * Logger's sink: it prints to logcat under one tag and appends a throwable's stack trace after a
 * newline; a null text prints as null.
 */
package com.moengage.core.internal.logger

import android.util.Log

/**
 * Writes each Logger line to logcat.
 */
class LogDispatcher {
  private val tag = "PushSDK"

  fun log(priority: Int, message: String?, throwable: Throwable?) {
    val text = if (throwable == null) message else message + "\n" + Log.getStackTraceString(throwable)
    Log.println(priority, tag, text ?: "null")
  }
}
