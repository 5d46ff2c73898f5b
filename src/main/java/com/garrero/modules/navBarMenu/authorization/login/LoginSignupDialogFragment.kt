/*
 * Builds one dialog from two stacked pages, shows one of them at a time, and sends the login or
 * signup request on a background thread. The response is handled on the main thread. Requests live
 * in a CompositeDisposable and the bindings are nullable, and both are cleared in onDestroyView,
 * so nothing touches views that are gone. Success needs an HTTP success whose body holds a user
 * id. Any other result shows the first server message, or a generic text.
 */
package com.garrero.modules.navBarMenu.authorization.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import com.garrero.R
import com.garrero.databinding.ItemDialogFragmentLoginBinding
import com.garrero.databinding.ItemDialogFragmentSignupBinding
import com.garrero.services.api.API
import com.garrero.services.api.useCases.customer.Login
import com.garrero.services.api.useCases.customer.Signup
import com.garrero.services.navigation.BaseDialogFragment
import com.zalrofen.models.Authentication
import com.zalrofen.models.User
import com.zalrofen.services.extensions.getErrors
import com.zalrofen.services.extensions.setOnSafeClickListener
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import timber.log.Timber

/**
 * Sign-in and sign-up in one dialog: the login view (email, password) and the signup view, which
 * has no fields of its own and signs up with what the login view holds. On success the screen below
 * hears of it (updateParentFragmentWithSuccess) and the dialog closes; a refusal shows the server's
 * message. The Google buttons show, but Google sign-in is not part of the app.
 */
class LoginSignupDialogFragment : BaseDialogFragment<Any>() {
    /**
     * Both bindings are set in onCreateView and nulled in onDestroyView, so the dialog keeps no
     * views after they are destroyed.
     */
    private var loginBinding: ItemDialogFragmentLoginBinding? = null
    private var signupBinding: ItemDialogFragmentSignupBinding? = null
    /**
     * Cleared in onDestroyView, which disposes pending requests so their results never reach views
     * that are gone.
     */
    private val disposables = CompositeDisposable()

    companion object {
        fun getBundle(): Bundle = bundleOf()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Both pages are inflated and attached to one FrameLayout. showSignup then picks which one
        // is visible.
        val pages = FrameLayout(inflater.context)
        loginBinding = ItemDialogFragmentLoginBinding.inflate(inflater, pages, true)
        signupBinding = ItemDialogFragmentSignupBinding.inflate(inflater, pages, true)
        return pages
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the bindings are missing, the method returns before any listener is set.
        val login = loginBinding ?: return
        val signup = signupBinding ?: return
        // The dialog always opens on the login page with both errors hidden.
        showSignup(false)
        login.loginSignup.setOnSafeClickListener { showSignup(true) }
        signup.signupLogin.setOnSafeClickListener { showSignup(false) }
        login.loginClose.setOnSafeClickListener { navController?.popBackStack() }
        signup.signupClose.setOnSafeClickListener { navController?.popBackStack() }
        login.loginButton.setOnSafeClickListener {
            submit(
                Login.execute(Authentication().apply {
                    // The email is trimmed and the password is sent exactly as typed.
                    email = login.loginEmail.text?.toString()?.trim()
                    password = login.loginPassword.text?.toString()
                }),
                login.loginError
            )
        }
        signup.signupButton.setOnSafeClickListener {
            submit(
                Signup.execute(User().apply {
                    // The signup request is filled from the login page's fields.
                    email = login.loginEmail.text?.toString()?.trim()
                    password = login.loginPassword.text?.toString()
                }),
                signup.signupError
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // The dialog's window width is set after super.onStart, so the dialog fills the screen's
        // width and wraps its content's height.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onDestroyView() {
        // Pending requests are disposed before the bindings are nulled.
        disposables.clear()
        loginBinding = null
        signupBinding = null
        super.onDestroyView()
    }

    /**
     * Switching pages also hides both errors, so a message from one page does not linger when the
     * user returns to it.
     */
    private fun showSignup(signup: Boolean) {
        loginBinding?.root?.visibility = if (signup) View.GONE else View.VISIBLE
        signupBinding?.root?.visibility = if (signup) View.VISIBLE else View.GONE
        loginBinding?.loginError?.visibility = View.GONE
        signupBinding?.signupError?.visibility = View.GONE
    }

    /** Runs a sign-in or sign-up; a user back closes the dialog, anything else shows in [errorView]. */
    private fun submit(request: Single<Response<User>>, errorView: TextView) {
        // Any earlier error is hidden while the new request runs.
        errorView.visibility = View.GONE
        disposables.add(
            request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.isSuccessful && response.body()?.id != null) {
                        // The screen below is told of the success, with this class's simple name,
                        // before the dialog closes.
                        updatePreviousStackEntry(true, LoginSignupDialogFragment::class.simpleName.orEmpty())
                        navController?.popBackStack()
                    } else {
                        // Shows the first message parsed from the error body. When there is none,
                        // showError falls back to the generic text.
                        showError(errorView, response.getErrors(API.moshi)?.firstOrNull()?.message)
                    }
                }, { error ->
                    Timber.e(error)
                    // A failed request, such as a network error, is logged and shows the generic
                    // message.
                    showError(errorView, null)
                })
        )
    }

    private fun showError(errorView: TextView, message: String?) {
        // A null message becomes login_error_generic, so the error view never shows empty.
        errorView.text = message ?: getString(R.string.login_error_generic)
        errorView.visibility = View.VISIBLE
    }
}
