/*
 * Passes calls straight through to LocalRepository for the token and the push opt-out, adding no
 * logic of its own.
 */
package com.moengage.firebase.internal.repository

internal class FirebaseRepository(private val localRepository: LocalRepository) {

  fun getToken(): String? = localRepository.getToken()

  fun saveToken(token: String) = localRepository.saveToken(token)

  fun isPushOptedOut(): Boolean = localRepository.isPushOptedOut()
}
