package com.zalrofen.models

import java.io.Serializable

/**
 * A range of 15-minute slots of a day, counted from midnight, [to] included (44 = 11:00).
 */
data class IndexRangeDay(
    var from: Int = 0,
    var to: Int = 0
) : Serializable
