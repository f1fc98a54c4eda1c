/*
 * Holds one FirebaseRepository per process, built on the first request with double-checked locking
 * on a private lock; the context passed on later calls is ignored.
 */
package com.moengage.firebase.internal

import android.content.Context
import com.moengage.firebase.internal.repository.FirebaseRepository
import com.moengage.firebase.internal.repository.LocalRepository

internal object RepositoryProvider {
  private val lock = Any()

  private var repository: FirebaseRepository? = null

  fun getRepository(context: Context): FirebaseRepository {
    if (repository == null) {
      synchronized(lock) {
        if (repository == null) {
          repository = FirebaseRepository(LocalRepository(context))
        }
      }
    }
    return repository as FirebaseRepository
  }
}
