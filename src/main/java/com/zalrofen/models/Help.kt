package com.zalrofen.models

/**
 * A customer support page; [body] is HTML.
 */
data class Help(
    var title: String? = null,
    var body: String? = null
) : BaseModel()
