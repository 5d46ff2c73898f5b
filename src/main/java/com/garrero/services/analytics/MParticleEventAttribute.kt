/*
 * Runtime-retained annotation whose companion holds the custom attribute keys for mParticle
 * events; the string values, not the constant names, are what get sent.
 */
package com.garrero.services.analytics

@Retention(AnnotationRetention.RUNTIME)
annotation class MParticleEventAttribute {
    companion object {
        /**
         * MPGenericSelectEvent writes this key after the caller's attributes, so a caller-supplied
         * "source" entry is replaced.
         */
        const val SOURCE = "source"
        /**
         * The key sent is "name", and a caller attribute keyed "name" is overwritten in the same
         * way.
         */
        const val UI_ELEMENT_NAME = "name"
        const val IS_ENABLED = "is_enabled"

        const val HERMOSA_MARKETPLACE_ID = "hermosa_marketplace_id"

        const val RESTAURANT_BRAND_ID = "restaurant_brand_id"
        const val RESTAURANT_LOCATION_ID = "restaurant_location_id"
        const val RESTAURANT_LOCATION_NAME = "restaurant_location_name"
        const val RESTAURANT_LOCATION_CATEGORY = "restaurant_location_category"

        const val MENU_ID = "menu_id"

        const val IS_CART_UPDATE = "is_cart_update"
        const val HAS_AUTO_PROMO = "has_auto_promo"

        const val ORDER_TYPE = "order_type"
        const val ORDER_IS_ASAP = "order_is_asap"
        const val ORDER_IS_REORDER = "order_is_reorder"
        const val ORDER_AHEAD_DATETIME = "order_ahead_datetime"
        const val USER_IS_AUTHENTICATED = "user_is_authenticated"
        const val USER_IS_OPTOUT = "user_is_optout"

        const val MENU_ITEM_ID = "menu_item_id"
        const val HAS_COVER_PHOTO = "has_cover_photo"
        const val ITEM_HAS_NESTED_MODS = "item_has_nested_mods"
        const val ITEM_HAS_PHOTO = "item_has_photo"
        const val MENU_ITEM_SOURCE = "menu_item_source"
    }
}
