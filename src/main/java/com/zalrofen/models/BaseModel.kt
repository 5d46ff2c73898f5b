package com.zalrofen.models

import java.io.Serializable

/**
 * Base of the library's models. Serializable, so models can go into bundles and be deep-copied
 * through object streams.
 */
open class BaseModel : Serializable {
    /**
     * Shared by every model; MenuItemUI takes the id of its first size.
     */
    var id: String? = null

    /** Errors the server attached to this model, if any. */
    var errors: ArrayList<Error>? = null
}
