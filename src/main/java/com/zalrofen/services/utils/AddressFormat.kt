package com.zalrofen.services.utils

/**
 * An interface describing basic address properties, as well as a configurable basic get address
 * name format function
 */
interface AddressFormat {
    /**
     * street address
     */
    val afStreet: String

    /**
     * address unit, ex: apt#, suite#, ste#, etc
     */
    val afUnit: String

    /**
     * address city
     */
    val afCity: String

    /**
     * address state
     */
    val afState: String

    /**
     * address zip code
     */
    val afZipCode: String

    /** Describes different formatting types for [getFormattedAddress] */
    enum class FormatTypes { Street, StreetUnit, StreetCity, CityState, Full, FullStack }

    /**
     * Returns the formatted address based on the [FormatTypes] parameter
     * @param formatTypes format type
     */
    fun getFormattedAddress(formatTypes: FormatTypes): String {
        // The unit slot is joined with a space even when empty, so trim removes the whitespace
        // left by empty parts, e.g. "12 Main St " becomes "12 Main St".
        val streetUnit = "$afStreet $afUnit".trim()
        return when (formatTypes) {
            FormatTypes.Street -> afStreet
            FormatTypes.StreetUnit -> streetUnit
            FormatTypes.StreetCity -> "$streetUnit, $afCity"
            FormatTypes.CityState -> "$afCity, $afState"
            FormatTypes.Full -> "$streetUnit, $afCity, $afState $afZipCode"
            // FullStack splits street and city onto two lines with a newline rather than a comma.
            FormatTypes.FullStack -> "$streetUnit\n$afCity, $afState $afZipCode"
        }.trim()
    }
}
