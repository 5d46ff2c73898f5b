package com.garrero.services.embrace

import com.zalrofen.models.User
import timber.log.Timber

/**
 * Session-monitoring hooks (screens entered and left, the signed-in user). The Embrace SDK is not
 * part of this build, so the records go to Timber.
 */
object EmbraceUtils {

    fun viewScreen(screenName: String) {
        // Each record is only a Timber debug line.
        Timber.d("Embrace startView: $screenName")
    }

    fun exitScreen(screenName: String) {
        Timber.d("Embrace endView: $screenName")
    }

    fun linkUser(user: User) {
        // Only the user's id is logged.
        Timber.d("Embrace user: ${user.id}")
    }
}
