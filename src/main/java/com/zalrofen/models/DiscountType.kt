package com.zalrofen.models

/**
 * Runtime-retained annotation whose companion holds the two allowed discount-type strings.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class DiscountType {
    companion object {
        const val AUTOMATIC = "automatic"
        const val PROMOCODE = "promo_code"
    }
}
