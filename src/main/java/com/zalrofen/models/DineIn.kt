package com.zalrofen.models

/**
 * Holds an optional table name for dine-in, null unless set.
 */
data class DineIn(var tableName: String? = null) : BaseModel()
