/*
 * Holds a menu item's image, read from JSON as its cropped URL.
 */
package com.zalrofen.models

import com.squareup.moshi.Json
import java.io.Serializable

data class MenuItemImage(
    @Json(name = "cropped_url") var croppedUrl: String? = null
) : Serializable
