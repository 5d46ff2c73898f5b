/*
 * Fills one restaurant row in a location picker list with its name, fulfilment text, distance from
 * the user's stored location, next opening hours coloured by open state, and an address that is
 * hidden for delivery-only companies. The delegate accepts Restaurant items, binds the row layout
 * and hands the binding and click listener to an inner view holder. Each bind reads the current
 * location and company from MemoryStorage. The hours link and the whole row both report the same
 * position to the listener.
 */
package com.garrero.modules.locationPicker

import android.location.Location
import android.view.View
import com.garrero.R
import com.garrero.application.MyApplication
import com.garrero.databinding.ItemRestaurantLocationBinding
import com.garrero.services.storage.MemoryStorage
import com.zalrofen.models.Restaurant
import com.zalrofen.services.extensions.enableUnderline
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.views.BaseAdapterDelegate
import com.zalrofen.services.ui.views.BaseViewHolder
import com.zalrofen.services.utils.RestaurantUtils
import java.text.DecimalFormat

class RestaurantLocationAdapterDelegate : BaseAdapterDelegate<Restaurant>() {
    override fun getLayoutId(): Int = R.layout.item_restaurant_location

    /**
     * Returns true for every Restaurant instance, so this delegate handles all Restaurant items
     * offered to it.
     */
    override fun equalsItemViewType(item: Any): Boolean = item is Restaurant

    override fun getViewBinding(itemView: View): ItemRestaurantLocationBinding =
        ItemRestaurantLocationBinding.bind(itemView)

    override fun getViewHolder(
        itemView: View,
        itemListener: AdapterClickListener?
    ): BaseViewHolder<Restaurant> =
        RestaurantLocationViewHolder(getViewBinding(itemView), itemListener)

    inner class RestaurantLocationViewHolder(
        private val binding: ItemRestaurantLocationBinding,
        val itemListener: AdapterClickListener?
    ) : BaseViewHolder<Restaurant>(binding, itemListener) {

        // Every field, including text colour and address visibility, is set on each call, so a
        // recycled row keeps nothing from an earlier restaurant.
        override fun bind(item: Restaurant, position: Int) {
            binding.apply {
                irlTitle.text = item.localeName
                irlPickup.text = item.fulfilmentText

                // Distance from the user's current location, empty when unknown
                irlMiles.text =
                    MemoryStorage.currentLocation?.latLng?.let { latLng ->
                        val location = Location("currentLocation")
                        // The Location only carries the stored coordinates into getDistanceFrom. A
                        // null distance leaves the text empty, just like a missing location does.
                        location.latitude = latLng.latitude
                        location.longitude = latLng.longitude
                        // The pattern keeps at most two decimals and drops trailing zeros, so
                        // 3.456 becomes "3.46" and 2.0 becomes "2".
                        item.address.getDistanceFrom(location)
                            ?.let { miles ->
                                String.format(
                                    MyApplication.appContext.getString(
                                        R.string.distance_miles_variable
                                    ),
                                    DecimalFormat("######.##")
                                        .format(miles)
                                )
                            } ?: ""
                    } ?: ""

                irlWorkingHours.text = RestaurantUtils.getRestaurantNextOpenHours(
                    itemView.context,
                    item,
                    RestaurantUtils.getFulfillmentType(item),
                    true
                )

                // This uses the same fulfilment type as the hours text above, so the colour
                // matches the hours shown.
                if (RestaurantUtils.isRestaurantOpen(
                        item,
                        RestaurantUtils.getFulfillmentType(item)
                    )
                ) {
                    irlWorkingHours.setTextColor(
                        MyApplication.appContext.resources.getColor(
                            R.color.homepage_hours_open,
                            null
                        )
                    )
                } else {
                    irlWorkingHours.setTextColor(
                        MyApplication.appContext.resources.getColor(
                            R.color.homepage_hours_closed,
                            null
                        )
                    )
                }

                // A null company counts as not delivery-only, so the address is shown.
                if (MemoryStorage.company?.isDeliveryOnly == true) {
                    irlAddress.text = ""
                    irlAddress.visibility = View.GONE
                } else {
                    irlAddress.text = RestaurantUtils.getLocationPickerAddress(item)
                    irlAddress.visibility = View.VISIBLE
                }

                irlViewHours.enableUnderline()
                // Both listeners pass the clicked view, so the receiver can tell the hours link
                // from the row. The position is the one captured at bind time.
                irlViewHours.setOnSafeClickListener {
                    itemListener?.onItemClick(it, position)
                }
                // The row click is always attached and does nothing when itemListener is null.
                root.setOnSafeClickListener {
                    itemListener?.onItemClick(it, position)
                }
            }
        }
    }
}
