package com.garrero.modules.help

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import com.garrero.R
import com.garrero.databinding.FragmentHelpBinding
import com.garrero.services.api.API
import com.garrero.services.navigation.BaseFragment
import com.zalrofen.models.Help
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.viewBinding.viewBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * The customer-support page of a receipt (start of help_graph_start): the page of its [HelpType]
 * from API.manifest.getHelp for the order's restaurant and the company, its title and its HTML
 * body as text. Back (the button or the system one) returns to the receipt.
 */
class HelpFragment : BaseFragment(R.layout.fragment_help) {
    override var screenName: String = "Help"

    private val binding by viewBinding(FragmentHelpBinding::bind)
    private val disposable = CompositeDisposable()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.helpBack.setOnSafeClickListener { navController?.popBackStack() }
        loadHelp()
    }

    override fun onDestroyView() {
        // Clearing drops a pending request so a late answer never writes to a destroyed view.
        disposable.clear()
        super.onDestroyView()
    }

    private fun loadHelp() {
        // With no page key there is no request; the unavailable text shows at once.
        val helpType = arguments?.getString(helpTypeKey) ?: return showUnavailable()
        // The restaurant id may be null. The company id comes from resources.
        disposable.add(
            API.manifest.getHelp(helpType, arguments?.getString(restaurantIdKey), getString(R.string.company_id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    val help = response.body()
                    // An unsuccessful status or an empty body shows the same text as a failure.
                    // There is no retry.
                    if (response.isSuccessful && help != null) showHelp(help) else showUnavailable()
                }, { error ->
                    Timber.e(error)
                    showUnavailable()
                })
        )
    }

    private fun showHelp(help: Help) {
        // Without a title, the layout's own title text stays.
        help.title?.let { binding.helpTitle.text = it }
        // A null body shows as empty. trim drops the trailing line breaks that block elements
        // leave after HTML conversion.
        binding.helpBody.text = HtmlCompat.fromHtml(help.body.orEmpty(), HtmlCompat.FROM_HTML_MODE_COMPACT).trim()
    }

    private fun showUnavailable() {
        binding.helpBody.text = getString(R.string.help_unavailable)
    }

    companion object {
        const val helpTypeKey: String = "helpTypeKey"
        const val restaurantIdKey: String = "restaurantIdKey"
        const val orderIdKey: String = "orderIdKey"

        /**
         * The page to show ([helpType]) and the order it is about; the restaurant names whom to
         * call on the page.
         */
        fun getBundle(@HelpType helpType: String, restaurantId: String?, orderId: String?): Bundle =
            bundleOf(helpTypeKey to helpType, restaurantIdKey to restaurantId, orderIdKey to orderId)
    }
}
