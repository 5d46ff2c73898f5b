/*
 * Reorder request model that wraps an optional shopping cart, with meta defaulting to
 * "android_v3".
 */
package com.garrero.models

import com.zalrofen.models.BaseModel
import com.zalrofen.models.Meta
import com.zalrofen.models.ShoppingCart

open class ReorderShoppingCart(
    var meta: Meta = Meta("android_v3"),
    var shoppingCart: ShoppingCart? = null
) : BaseModel()
