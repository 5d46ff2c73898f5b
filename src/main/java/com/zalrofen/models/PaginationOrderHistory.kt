package com.zalrofen.models

/**
 * One page of the order history; [count] is the number of orders in all pages.
 */
data class PaginationOrderHistory(
    var count: Int = 0,
    var results: List<OrderHistory>? = null
) : BaseModel()
