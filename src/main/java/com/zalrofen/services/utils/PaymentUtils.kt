package com.zalrofen.services.utils

import androidx.annotation.DrawableRes
import com.zalrofen.R

/**
 * Types are lowercased and spaces removed before matching, so "Google Pay", "GOOGLEPAY" and
 * "googlepay" give the same icon.
 */
object PaymentUtils {

    /**
     * The icon of a card type or wallet ("Visa", "GooglePay", ...); unknown or empty types get
     * the generic card.
     */
    @DrawableRes
    fun getCardIcon(cardType: String): Int = when (cardType.lowercase().replace(" ", "")) {
        "visa" -> R.drawable.ic_card_visa
        "mastercard" -> R.drawable.ic_card_mastercard
        "amex", "americanexpress" -> R.drawable.ic_card_amex
        "discover" -> R.drawable.ic_card_discover
        "googlepay" -> R.drawable.ic_card_googlepay
        "applepay" -> R.drawable.ic_card_applepay
        else -> R.drawable.ic_card_generic
    }
}
