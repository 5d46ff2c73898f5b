package com.zalrofen.models

import com.squareup.moshi.Json
import com.zalrofen.services.utils.TimeStamp

/**
 * One size of a menu item. Items of one category that share a [name] are the sizes of one menu
 * item. [userSelection] and [lastOrderedDate] ("yyyyMMddHHmm") come only with order-again items.
 */
data class MenuCategoryItem(
    var name: String = "",
    var size: String = "",
    var description: String = "",
    var price: Double? = null,
    @Json(name = "is_default") var isDefault: Boolean = false,
    var image: MenuItemImage? = null,
    @Json(name = "modifier_category_ids") var modifierCategoryIds: List<String> = emptyList(),
    @Json(name = "user_selection") var userSelection: UserSelection? = null,
    @Json(name = "last_ordered_date") var lastOrderedDate: String? = null
) : BaseModel() {

    /** The date of the last order, e.g. "Mar 5"; null when unknown or unreadable. */
    val lastOrderedDateLabel: String?
        get() = lastOrderedDate
            ?.let { TimeStamp(it, TimeStamp.ParsingFormat.DateTime).getTimeStampValue(TimeStamp.Type.UnitDate) }
            ?.takeIf { it.isNotEmpty() }
}
