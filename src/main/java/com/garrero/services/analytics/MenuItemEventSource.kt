/*
 * Runtime-retained annotation holding menu item source strings; MENU sends "menu_list" and the
 * carousel sends "reorder_items_carousel".
 */
package com.garrero.services.analytics

@Retention(AnnotationRetention.RUNTIME)
annotation class MenuItemEventSource {
    companion object {
        const val MENU = "menu_list"
        const val MENU_ORDER_AGAIN_CAROUSEL = "reorder_items_carousel"
        const val MENU_ITEM_DETAILS = "menu_item_details"
        const val CHECKOUT = "checkout"
    }
}
