package com.zalrofen.application

/**
 * Tells the library which app hosts it (1 = the diner app). 0 until [initialize] runs.
 */
object SharedApplication {
    var appType: Int = 0
        /**
         * Readable everywhere; only initialize can change it.
         */
        private set

    fun initialize(appType: Int) {
        this.appType = appType
    }
}
