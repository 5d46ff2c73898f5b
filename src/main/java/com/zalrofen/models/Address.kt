package com.zalrofen.models

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.squareup.moshi.Json
import com.zalrofen.services.utils.AddressFormat

/**
 * A postal address with optional coordinates, used for restaurants, companies and deliveries.
 */
data class Address(
    var street: String? = null,
    var unit: String? = null,
    var city: String? = null,
    var state: String? = null,
    @Json(name = "zip_code") var zipCode: String? = null,
    var country: String? = null,
    var latitude: Double? = null,
    var longitude: Double? = null,
    var meta: Meta? = null
) : BaseModel(), AddressFormat {

    /** Local only: tells which call produced or sent this address. */
    @Json(ignore = true)
    var serverResponse: Int = 0

    /**
     * The af values turn null parts into empty strings, so the formatter never sees null.
     */
    override val afStreet: String get() = street.orEmpty()
    override val afUnit: String get() = unit.orEmpty()
    override val afCity: String get() = city.orEmpty()
    override val afState: String get() = state.orEmpty()
    override val afZipCode: String get() = zipCode.orEmpty()

    /** Null unless both coordinates are known. */
    val latLng: LatLng?
        get() {
            // A missing coordinate gives null, never a point at zero.
            val lat = latitude ?: return null
            val lng = longitude ?: return null
            return LatLng(lat, lng)
        }

    /** One line with street, unit, city, state and zip, as shown for a restaurant. */
    val restaurantDetailAddress: String
        get() = getFormattedAddress(AddressFormat.FormatTypes.Full)

    /** Street, unit and city, as shown for a delivery address. */
    val deliveryAddressFormat: String
        get() = getFormattedAddress(AddressFormat.FormatTypes.StreetCity)

    /**
     * Distance in miles from [location] to this address, or null when the address has no
     * coordinates.
     */
    fun getDistanceFrom(location: Location): Double? {
        val lat = latitude ?: return null
        val lng = longitude ?: return null
        // The provider name is only a label; distanceTo uses just the coordinates.
        val here = Location("address").apply {
            latitude = lat
            longitude = lng
        }
        // distanceTo gives metres as a Float, e.g. 3218.688 m / 1609.344 = 2.0 miles.
        return here.distanceTo(location) / METERS_PER_MILE
    }

    private companion object {
        /**
         * The international mile in metres.
         */
        const val METERS_PER_MILE = 1609.344
    }
}
