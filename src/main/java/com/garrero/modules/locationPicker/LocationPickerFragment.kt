/*
 * Lists the company's locations and turns a choice into the selected restaurant. loadCompany
 * fetches the company after any cached copy is shown. A row tap either opens an hours dialog or
 * asks RestaurantViewModel for details. The view model's observers, keyed by pendingRestaurantId,
 * close the loading modal, store the restaurant in MemoryStorage and switch the pager to MENU.
 */
package com.garrero.modules.locationPicker

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrero.R
import com.garrero.databinding.FragmentLocationPickerBinding
import com.garrero.databinding.ViewRestaurantInfoHoursBinding
import com.garrero.modules.mainViewPager.PageSwitcher
import com.garrero.services.api.useCases.company.GetCompany
import com.garrero.services.navigation.BaseFragment
import com.garrero.services.storage.MemoryStorage
import com.garrero.services.ui.views.ModalUtils
import com.garrero.viewModels.RestaurantViewModel
import com.zalrofen.models.Company
import com.zalrofen.models.Day
import com.zalrofen.models.Restaurant
import com.zalrofen.services.ui.adapters.NonPaginatedAdapterRecylerview
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.viewBinding.viewBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * HOME page of the main pager: the company's locations. Choosing one loads its details, makes it
 * the selected restaurant and shows MENU; "view hours" shows its opening hours.
 */
class LocationPickerFragment : BaseFragment(R.layout.fragment_location_picker) {
    override var screenName: String = "Location Picker"

    private val binding by viewBinding(FragmentLocationPickerBinding::bind)
    /**
     * Scoped to this fragment, so its LiveData answers come only from requests made here.
     */
    private val restaurantViewModel: RestaurantViewModel by viewModels()
    private val disposable = CompositeDisposable()
    /**
     * Created in onViewCreated; the click listener reads it only when a tap happens, after it is
     * set.
     */
    private lateinit var adapter: NonPaginatedAdapterRecylerview<Restaurant>

    /** The location whose details are loading; the view model's last answer is kept, so only this one counts. */
    private var pendingRestaurantId: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = NonPaginatedAdapterRecylerview(object : AdapterClickListener {
            override fun onItemClick(view: View, position: Int) {
                val restaurant = adapter.getItem(position) ?: return
                // The hours link inside a row has its own id; any other view of the row selects
                // the location.
                if (view.id == R.id.irl_view_hours) {
                    showHours(restaurant)
                } else {
                    selectRestaurant(restaurant)
                }
            }
        }, RestaurantLocationAdapterDelegate())
        binding.locationPickerList.layoutManager = LinearLayoutManager(context)
        binding.locationPickerList.adapter = adapter

        // An answer for another id is ignored, and so is one replayed when the view is recreated
        // after the pending id was cleared, so neither moves the pager.
        restaurantViewModel.restaurant.observe(viewLifecycleOwner) { restaurant ->
            if (restaurant != null && restaurant.id == pendingRestaurantId) {
                pendingRestaurantId = null
                ModalUtils.dismissLoadingModal()
                // Stored before the page switch so MenuFragment's onResume finds the new
                // restaurant and loads its menu.
                MemoryStorage.selectedRestaurant = restaurant
                router?.viewPagerDisplay(PageSwitcher.Page.MENU, true)
            }
        }
        restaurantViewModel.serverResponse.observe(viewLifecycleOwner) { response ->
            if (response != null && response.type == 17 && !response.isSuccess && pendingRestaurantId != null) {
                pendingRestaurantId = null
                ModalUtils.dismissLoadingModal()
            }
        }

        // A company cached from an earlier load fills the list at once; loadCompany then refreshes
        // it.
        MemoryStorage.company?.let { showCompany(it) }
        loadCompany()
    }

    override fun onDestroyView() {
        disposable.clear()
        super.onDestroyView()
    }

    private fun loadCompany() {
        disposable.add(
            GetCompany.execute(getString(R.string.company_id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    val company = response.body()
                    if (response.isSuccessful && company != null) {
                        // Cached for the next view and for the delivery check of the hours dialog.
                        MemoryStorage.company = company
                        showCompany(company)
                    } else {
                        showLoadError()
                    }
                }, {
                    Timber.e(it)
                    showLoadError()
                })
        )
    }

    private fun showCompany(company: Company) {
        binding.locationPickerMessage.visibility = View.GONE
        adapter.updateList(company.locations.orEmpty())
    }

    private fun showLoadError() {
        // A failed refresh keeps any list already shown and reveals the message only when nothing
        // is listed.
        if (adapter.list.isEmpty()) {
            binding.locationPickerMessage.visibility = View.VISIBLE
        }
    }

    private fun selectRestaurant(restaurant: Restaurant) {
        // A location without an id cannot be loaded and is ignored.
        val restaurantId = restaurant.id ?: return
        pendingRestaurantId = restaurantId
        ModalUtils.showLoadingModal(requireActivity())
        restaurantViewModel.getRestaurantDetail(restaurantId)
    }

    private fun showHours(restaurant: Restaurant) {
        val hoursBinding = ViewRestaurantInfoHoursBinding.inflate(layoutInflater)
        // Only "delivery" or "pickup" is passed here, from the cached company's delivery-only
        // flag; a company not yet loaded gives "pickup".
        val fulfillmentType = if (MemoryStorage.company?.isDeliveryOnly == true) "delivery" else "pickup"
        hoursBinding.vrihListview.adapter = NonPaginatedAdapterRecylerview<Day>(
            null,
            RestaurantHoursAdapterDelegate(fulfillmentType)
        ).apply { updateList(restaurant.days) }
        // The dialog has only a close button, and the button has no action.
        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.restaurant_hours_title, restaurant.localeName.orEmpty()))
            .setView(hoursBinding.root)
            .setPositiveButton(R.string.close, null)
            .show()
    }
}
