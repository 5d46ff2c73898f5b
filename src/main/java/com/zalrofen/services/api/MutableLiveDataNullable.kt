package com.zalrofen.services.api

import androidx.lifecycle.MutableLiveData

/**
 * MutableLiveData whose value may be null, e.g. before the first response is posted.
 */
class MutableLiveDataNullable<T> : MutableLiveData<T?>()
