package com.zalrofen.services.api.useCases.pagination

import io.reactivex.Single
import retrofit2.Response

/**
 * A use case that loads one page of a list: limit items starting at offset, with optional extra
 * query entries and an optional path parameter.
 */
abstract class PaginationUseCase<T> {
    /**
     * offset counts items, not pages. With a limit of 20, the third page starts at offset 40.
     */
    abstract fun execute(limit: Int, offset: Int, queryMap: Map<String, Any>?, pathParam: String?): Single<Response<T>>
}
