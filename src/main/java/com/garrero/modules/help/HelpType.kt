package com.garrero.modules.help

/**
 * Kept at runtime; the constants below are the help pages a receipt can open (the page key of
 * API.manifest.getHelp) for a value tagged with it.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class HelpType {
    /**
     * These strings are the exact page keys sent to getHelp. Changing one asks the server for
     * another page.
     */
    companion object {
        const val RECEIPT_PICKUP = "help_auth_receipt_pickup"
        const val RECEIPT_DELIVERY_INHOUSE = "help_auth_receipt_delivery_inhouse"
        const val RECEIPT_DELIVERY_THIRDPARTY = "help_auth_receipt_delivery_thirdparty"
    }
}
