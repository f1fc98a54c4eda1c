/*
 * The token argument is nullable, so implementations must handle null.
 */
package com.moengage.firebase.listener

/**
 * Implemented by the app to receive each push token, on the main thread.
 */
interface FirebaseListener {
  fun onTokenAvailable(token: String?)
}
