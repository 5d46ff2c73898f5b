/*
 * Runtime-retained annotation holding screen name strings; the nested modifier name extends the
 * plain details name.
 */
package com.garrero.services.analytics

@Retention(AnnotationRetention.RUNTIME)
annotation class MParticleScreenName {
    companion object {
        const val MENU_ITEM_DETAILS = "menu_item_details"
        const val MENU_ITEM_DETAILS_NESTED_MODIFIER = "menu_item_details_nested_modifier"
        const val CHECKOUT = "checkout"
    }
}
