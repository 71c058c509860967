// Stand-in for Firebase Cloud Messaging (no Play services here): it issues a push token on this
// machine and keeps it for the process, as the real service keeps one per installation.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {
    private val issued = UUID.randomUUID().toString()

    val token: Task<String> get() = Tasks.forResult(issued)

    companion object {
        private val messaging by lazy { FirebaseMessaging() }

        @JvmStatic
        fun getInstance() = messaging
    }
}
