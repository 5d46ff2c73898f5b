/*
 * Runtime-retained annotation holding mParticle event name strings; CHECKOUT has the same value
 * "checkout" as the screen and source constants.
 */
package com.garrero.services.analytics

@Retention(AnnotationRetention.RUNTIME)
annotation class MParticleEventName {
    companion object {
        const val VIEW_MENU = "view_menu"
        const val CHECKOUT = "checkout"
        const val ADD_TO_CART = "add_to_cart"
        const val PURCHASE = "purchase"
        const val CONFIGURE_EMAIL_NOTIFICATION = "configure_email_notification"
    }
}
