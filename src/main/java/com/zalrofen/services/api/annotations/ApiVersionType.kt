/*
 * Lists the selectable API versions, each with its version number text.
 */
package com.zalrofen.services.api.annotations

enum class ApiVersionType(val versionNumber: String) {
    default_("3.0"),
    v4("4.0"),
    v5("5.0")
}
