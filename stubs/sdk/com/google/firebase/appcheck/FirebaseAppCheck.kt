// Stand-in for Firebase App Check (not served by Maven Central): only the members the app calls. No attestation
// provider can run here, so a token request completes, as the real SDK's does without a provider, with an empty
// token, which the app's callers report and go on without.
package com.google.firebase.appcheck

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase

class AppCheckTokenResult(val token: String)

class FirebaseAppCheck private constructor() {
    fun getAppCheckToken(forceRefresh: Boolean): Task<AppCheckTokenResult> = Tasks.forResult(AppCheckTokenResult(""))

    companion object {
        private val instance = FirebaseAppCheck()

        @JvmStatic
        fun getInstance(): FirebaseAppCheck = instance
    }
}

val Firebase.appCheck: FirebaseAppCheck
    get() = FirebaseAppCheck.getInstance()
