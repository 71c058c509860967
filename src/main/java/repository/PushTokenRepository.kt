/*
 * Deletes a push token on the backend, giving the outcome as a Res.
 */
package repository

import util.result

class PushTokenRepository(private val backend: Backend) {
    suspend fun deletePushToken(token: String) = result { backend.deletePushToken(token) }
}
