/*
 * Shows the sign-in methods the user may choose, phone and email, each as a row with its own
 * divider, plus a cancel button and an email-or-phone-issue button. createUi inflates the layout
 * and caches the views. setupUi wires the clicks to the view model. onViewStateRestored observes
 * the view model's LiveData to show or hide the rows, toggle blocking progress, show error dialogs
 * and reveal the issue button. Back presses are handed to the view model and always reported as
 * handled.
 */
package com.meldalor.signin.impl.fon.ui.view.authmethods

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.core.session.api.domain.data.authprocess.AuthMethod
import com.meldalor.core.uikit.widgets.divider.DividerWidget
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.signin.impl.fon.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.reflect.KClass

@AndroidEntryPoint
internal class AuthMethodsFragment : Hilt_AuthMethodsFragment<IAuthMethodsViewModel>() {

    companion object {
        fun instantiate() = AuthMethodsFragment()
    }

    @Inject
    lateinit var intentHandler: IIntentHandler

    override val viewModelClass: KClass<AuthMethodsViewModel>
        get() = AuthMethodsViewModel::class

    private lateinit var emailAllowedAuthMethodWidget: AllowedAuthMethodWidget
    private lateinit var authMethodsMiddleDividerWidget: DividerWidget
    private lateinit var phoneAllowedAuthMethodWidget: AllowedAuthMethodWidget
    private lateinit var authMethodsBottomDividerWidget: DividerWidget
    private lateinit var cancelBtn: Button
    private lateinit var emailOrPhoneIssueBtn: Button

    override fun toolbarParams() = ToolbarParams(
        IStringVO.Resource(R.string.section_sign_in)
    )

    /**
     * This only looks the views up. The lateinit fields must be assigned here before setupUi or
     * any observer touches them, because reading an unassigned lateinit field throws.
     */
    override fun createUi(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.f_allowed_auth_methods, container, false).apply {
        emailAllowedAuthMethodWidget = findViewById(R.id.f_auth_methods_email_aamw)
        authMethodsMiddleDividerWidget = findViewById(R.id.f_auth_methods_middle_dw)
        phoneAllowedAuthMethodWidget = findViewById(R.id.f_auth_methods_phone_aamw)
        authMethodsBottomDividerWidget = findViewById(R.id.f_auth_methods_bottom_dw)
        cancelBtn = findViewById(R.id.f_auth_methods_cancel_b)
        emailOrPhoneIssueBtn = findViewById(R.id.f_auth_methods_email_or_phone_issue_b)
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        cancelBtn.setOnClickListener { viewModel.onCancelClick() }
        // Calling setOnClickListener directly replaces the widget's own forwarding listener. These
        // rows therefore report a fixed method per widget rather than the method bound through
        // setViewObject.
        phoneAllowedAuthMethodWidget.setOnClickListener {
            viewModel.onAuthMethodSelected(AuthMethod.PHONE)
        }
        emailAllowedAuthMethodWidget.setOnClickListener {
            viewModel.onAuthMethodSelected(AuthMethod.EMAIL)
        }
    }

    /**
     * Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and are
     * registered again for each new view.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Each emission decides both rows again. find takes the first matching entry, so with
        // duplicates only the first one is bound. For example, a list containing only EMAIL hides
        // the phone row and the middle divider, and shows the email row with the bottom divider.
        // An empty list hides all four.
        viewModel.methods.observe(viewLifecycleOwner) { methods ->
            methods.find { it.authMethod == AuthMethod.PHONE }?.let {
                phoneAllowedAuthMethodWidget.setViewObject(it)
                // Visibility is written only when it differs from the target state.
                if (!phoneAllowedAuthMethodWidget.isVisible) {
                    phoneAllowedAuthMethodWidget.visibility = View.VISIBLE
                }

                if (!authMethodsMiddleDividerWidget.isVisible) {
                    authMethodsMiddleDividerWidget.visibility = View.VISIBLE
                }
            } ?: run {
                if (!phoneAllowedAuthMethodWidget.isGone) {
                    phoneAllowedAuthMethodWidget.visibility = View.GONE
                }

                if (!authMethodsMiddleDividerWidget.isGone) {
                    authMethodsMiddleDividerWidget.visibility = View.GONE
                }
            }

            methods.find { it.authMethod == AuthMethod.EMAIL }?.let {
                emailAllowedAuthMethodWidget.setViewObject(it)
                if (!emailAllowedAuthMethodWidget.isVisible) {
                    emailAllowedAuthMethodWidget.visibility = View.VISIBLE
                }

                if (!authMethodsBottomDividerWidget.isVisible) {
                    authMethodsBottomDividerWidget.visibility = View.VISIBLE
                }
            } ?: run {
                if (!emailAllowedAuthMethodWidget.isGone) {
                    emailAllowedAuthMethodWidget.visibility = View.GONE
                }

                if (!authMethodsBottomDividerWidget.isGone) {
                    authMethodsBottomDividerWidget.visibility = View.GONE
                }
            }
        }

        viewModel.isProgressVisible.observe(viewLifecycleOwner) { show ->
            showBlockingProgress(show)
        }

        viewModel.error.observe(viewLifecycleOwner) { error -> showErrorDialog(error) }

        // The issue button stays hidden until a URL arrives and is never hidden again afterwards.
        // Each new URL replaces the click listener, so a tap always passes the latest value to
        // onForgetPasswordUrlClick.
        viewModel.forgetPasswordUrl.observe(viewLifecycleOwner) { url ->
            if (!emailOrPhoneIssueBtn.isVisible) {
                emailOrPhoneIssueBtn.visibility = View.VISIBLE
            }

            emailOrPhoneIssueBtn.setOnClickListener { viewModel.onForgetPasswordUrlClick(url) }
        }

        adjustToolbarNavigation(true)
    }

    /**
     * The back press is delegated to onBackClick and then reported as consumed by returning true.
     */
    override fun handleBackPressed(): Boolean {
        viewModel.onBackClick()
        return true
    }
}
