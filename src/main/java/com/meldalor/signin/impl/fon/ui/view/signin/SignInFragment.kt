/*
 * Builds the sign-in screen: for each auth type the view model offers, one tab plus one input
 * widget inside a ViewFlipper, along with a shared password field and sign-in, restore-password
 * and sign-up buttons. createUi inflates the layout, binds the views and builds the tabs. setupUi
 * then wires the listeners and observes the view model's authType, progress, navigation, error and
 * validation LiveData. The view model's authType is the one selector: a tab tap goes up to
 * onAuthTypeSelected, and the authType observer moves both the tab and the flipper. Sign-in reads
 * the login from the widget tagged with the current auth type and the password as a CharArray.
 */
package com.meldalor.signin.impl.fon.ui.view.signin

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ViewFlipper
import androidx.core.view.children
import androidx.lifecycle.ViewModel
import com.solrerix.ui.core.common.ext.executeWithTriggering
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.password_recovery.api.PasswordRecoveryPayloadV2
import com.meldalor.core.api.DebugConfig
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.commons.utils.SimpleTextWatcher
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.core.uikit.widgets.footer.FooterWidget
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.signin.api.domain.AuthType
import com.meldalor.signin.impl.fon.R
import com.meldalor.signin.impl.fon.ui.utils.SignInUtils
import com.meldalor.signin.impl.fon.ui.view.signin.widget.AccountIdInputWidget
import com.meldalor.signin.impl.fon.ui.view.signin.widget.EmailIdInputWidget
import com.meldalor.signin.impl.fon.ui.view.signin.widget.IdInputWidget
import com.meldalor.signin.impl.fon.ui.view.signin.widget.IdInputWidgetVO
import com.meldalor.signin.impl.fon.ui.view.signin.widget.PhoneIdInputWidget
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.reflect.KClass

/**
 * The view fields are lateinit and bound only in createUi, so every method that touches them needs
 * createUi to have run first.
 */
@AndroidEntryPoint
internal class SignInFragment : Hilt_SignInFragment<ISignInViewModel>() {

    companion object {
        fun instantiate() = SignInFragment()
    }

    @Inject
    lateinit var appFeatures: IAppFeatures
    @Inject
    lateinit var intentHandler: IIntentHandler

    private lateinit var tabLayout: TabLayout
    private lateinit var flipper: ViewFlipper
    private lateinit var passwordIl: TextInputLayout
    private lateinit var passwordEt: EditText
    private lateinit var signInBtn: Button
    private lateinit var restorePasswordBtn: Button
    private lateinit var signUpBtn: Button

    private lateinit var tabListener: TabLayout.OnTabSelectedListener

    /**
     * Maps each auth type to the tab created for it, so the authType observer can select a tab
     * without scanning the TabLayout. If availableAuthTypes held a duplicate, two tabs would be
     * added but only the later one would stay here.
     */
    val tabsMap = hashMapOf<AuthType, TabLayout.Tab>()

    private lateinit var footerWidget: FooterWidget
    /**
     * Replaced with a new delegate each time the view state is restored, so it always refers to
     * the current footerWidget and view lifecycle owner.
     */
    private var footerViewDelegate: IFooterViewDelegate? = null

    override fun toolbarParams() = ToolbarParams(
        getString(R.string.section_sign_in),
    )

    override fun createUi(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.f_sign_in,
            container,
            false
        )

        flipper = view.findViewById(R.id.view_flipper)
        tabLayout = view.findViewById(R.id.tab_layout)
        passwordIl = view.findViewById(R.id.password_input_layout)
        passwordEt = view.findViewById(R.id.password_edit_text)
        signInBtn = view.findViewById(R.id.sign_in)
        restorePasswordBtn = view.findViewById(R.id.restore_password)
        signUpBtn = view.findViewById(R.id.sign_up)

        footerWidget = view.findViewById(R.id.footer_widget)

        initTabLayout()

        return view
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Android calls onViewStateRestored after onViewCreated, so footerWidget is already bound
        // and viewLifecycleOwner is available here.
        footerViewDelegate = FooterViewDelegate(
            vmDelegate = viewModel,
            footerWidget = footerWidget,
            router = router,
            rxScopeProvider = rxScopeProvider,
            intentHandler = intentHandler,
            context = requireContext(),
            role = role,
            lifecycleOwner = viewLifecycleOwner
        )
    }

    private fun initTabLayout() {
        // Tab order and flipper child order both follow availableAuthTypes, so tab index i and
        // flipper child i belong to the same auth type.
        viewModel.availableAuthTypes.forEach { authType ->
            val tab = tabLayout.newTab()
                .setText(SignInUtils.getTabTitleIdByAuthType(authType))
                .setTag(authType)
            tabLayout.addTab(tab)
            tabsMap[authType] = tab

            val authTypeViewWidget = SignInUtils.mapAuthTypeToInputWidget(authType, requireContext())
            flipper.addView(authTypeViewWidget as View)
            // Validity is reported per auth type, so the view model can track each widget
            // separately, including the hidden ones.
            authTypeViewWidget.watchIsValid(appMetaInfo.appVariant) { isValid ->
                viewModel.onInputValidityChange(isValid = isValid, authType = authType)
            }
        }

        tabListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Only notifies the view model; the flipper switches later, in the authType
                // observer, when the new value comes back.
                viewModel.onAuthTypeSelected(newAuthType = tab.tag as AuthType)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        }
        tabLayout.addOnTabSelectedListener(tabListener)

        // Если конкретный способ авторизации только один, то таб не отображаем
        tabLayout.apply {
            // Zero or one tab hides the bar; for example, availableAuthTypes of [PHONE, EMAIL]
            // gives tabCount 2 and shows it. Visibility is written only when it would actually
            // change.
            if (tabCount > 1) {
                if (!isVisible) {
                    visibility = View.VISIBLE
                }
            } else {
                if (!isGone) {
                    visibility = View.GONE
                }
            }
        }
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        restorePasswordBtn.setOnClickListener {
            onRestorePasswordButtonClickListener()
        }
        signUpBtn.setOnClickListener {
            viewModel.signUp()
        }

        // Keeps the tab and the flipper in step with the view model, whether the change came from
        // a tab tap or from elsewhere, such as the debug prefill.
        viewModel.authType.observe(viewLifecycleOwner) { authType ->
            tabLayout.executeWithTriggering(
                triggering = tabListener,
                action = {
                    val tab = tabsMap[authType]
                    if (tab != tabLayout.getTabAt(tabLayout.selectedTabPosition)) {
                        // Переключение таба с заданным authType
                        tab?.select()
                    }
                }
            )

            // findViewWithTag requires the widget to carry its AuthType as its tag. If none
            // matches, indexOfChild returns -1, which ViewAnimator wraps round to the last child.
            val view = flipper.findViewWithTag<View>(authType)
            flipper.post {
                flipper.displayedChild = flipper.indexOfChild(view)
            }
        }

        viewModel.isProgressVisible.observe(viewLifecycleOwner) {
            showBlockingProgress(show = it)
        }

        // Whitespace-only input counts as blank, so it reports notBlank = false.
        SimpleTextWatcher.watch(passwordEt) { _, after ->
            viewModel.onPasswordNotBlank(notBlank = !after.isBlank())
        }
        signInBtn.setOnClickListener {
            clearFocusFromEditTextViews()
            // If authType has no value yet, the tap does nothing.
            viewModel.authType.value?.let { authType ->
                viewModel.onCreateAuthProcessClick(
                    loginIdent = getLoginText(authType = authType),
                    authType = authType,
                    password = passwordEt.text.toString().toCharArray()
                )
            }
        }

        passwordEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any password error on display is removed as soon as the text changes, and is
                // shown again only if a new validation result arrives.
                passwordIl.error = null
            }

            override fun afterTextChanged(s: Editable?) = Unit
        })

        // Must run after initTabLayout has added the widgets, or the findViewWithTag lookups find
        // nothing and no callbacks are set.
        subscribeToEditTextViewsFocusChange()

        // All three flags must hold. The prefill selects ACCOUNT and fills the account and
        // password fields, and any variant not listed does nothing.
        if (appMetaInfo.isDebug && DebugConfig.processFormsPrefilled && DebugConfig.devPrototype) {
            when (appMetaInfo.appVariant) {
                AppVariant.FON_RU -> {
                    viewModel.onAuthTypeSelected(newAuthType = AuthType.ACCOUNT)
                    (flipper.findViewWithTag<View>(AuthType.ACCOUNT) as AccountIdInputWidget)
                        .accountEt
                        .setText("11")
                    passwordEt.setText("PASSWORD_PLACEHOLDER")
                }

                AppVariant.FON_CY -> {
                    viewModel.onAuthTypeSelected(newAuthType = AuthType.ACCOUNT)
                    (flipper.findViewWithTag<View>(AuthType.ACCOUNT) as AccountIdInputWidget)
                        .accountEt
                        .setText("121")
                    passwordEt.setText("PASSWORD_PLACEHOLDER")
                }

                AppVariant.FON_KZ -> {
                    viewModel.onAuthTypeSelected(newAuthType = AuthType.ACCOUNT)
                    (flipper.findViewWithTag<View>(AuthType.ACCOUNT) as AccountIdInputWidget)
                        .accountEt
                        .setText("110")
                    passwordEt.setText("PASSWORD_PLACEHOLDER")
                }

                AppVariant.FON_BY -> {
                    viewModel.onAuthTypeSelected(newAuthType = AuthType.ACCOUNT)
                    (flipper.findViewWithTag<View>(AuthType.ACCOUNT) as AccountIdInputWidget)
                        .accountEt
                        .setText("141")
                    passwordEt.setText("PASSWORD_PLACEHOLDER")
                }

                AppVariant.FON_GR -> {
                    viewModel.onAuthTypeSelected(newAuthType = AuthType.ACCOUNT)
                    (flipper.findViewWithTag<View>(AuthType.ACCOUNT) as AccountIdInputWidget)
                        .accountEt
                        .setText("130")
                    passwordEt.setText("PASSWORD_PLACEHOLDER")
                }

                AppVariant.FON_UB -> {
                    viewModel.onAuthTypeSelected(newAuthType = AuthType.ACCOUNT)
                    // The safe-call form does nothing when the flipper holds no ACCOUNT widget.
                    flipper.findViewWithTag<AccountIdInputWidget>(AuthType.ACCOUNT)
                        ?.accountEt
                        ?.setText("150")
                    passwordEt.setText("PASSWORD_PLACEHOLDER")
                }

                AppVariant.FON_FB -> {
                    viewModel.onAuthTypeSelected(newAuthType = AuthType.ACCOUNT)
                    flipper.findViewWithTag<AccountIdInputWidget>(AuthType.ACCOUNT)
                        ?.accountEt
                        ?.setText("1002")
                    passwordEt.setText("PASSWORD_PLACEHOLDER")
                }

                AppVariant.PARIBET_RU -> {
                    viewModel.onAuthTypeSelected(newAuthType = AuthType.ACCOUNT)
                    flipper.findViewWithTag<AccountIdInputWidget>(AuthType.ACCOUNT)
                        ?.accountEt
                        ?.setText("20")
                    passwordEt.setText("PASSWORD_PLACEHOLDER")
                }

                AppVariant.FON_FG -> {
                    viewModel.onAuthTypeSelected(newAuthType = AuthType.ACCOUNT)
                    flipper.findViewWithTag<AccountIdInputWidget>(AuthType.ACCOUNT)
                        ?.accountEt
                        ?.setText("180")
                    passwordEt.setText("PASSWORD_PLACEHOLDER")
                }

                else -> Unit
            }
        }

        viewModel.openScreenEvent.observe(viewLifecycleOwner) { screenPayload ->
            router.openScreen(payload = screenPayload)
        }

        viewModel.error.observe(viewLifecycleOwner) { data ->
            showErrorDialog(errorData = data)
        }

        // Every emission is a whole list of errors, routed one field at a time by
        // handleValidationErrors.
        viewModel.validationState.observe(viewLifecycleOwner, ::handleValidationErrors)
    }

    /**
     * Routes each error to the widget of its field. A field whose widget is absent is skipped, and
     * a later error for the same field overwrites an earlier one.
     */
    private fun handleValidationErrors(errors: List<ValidationError>) {
        errors.forEach {
            when (it.field) {
                SignInField.PHONE -> {
                    flipper.findViewWithTag<PhoneIdInputWidget>(AuthType.PHONE)?.setViewObject(
                        IdInputWidgetVO(it.error)
                    )
                }

                SignInField.EMAIL -> {
                    flipper.findViewWithTag<EmailIdInputWidget>(AuthType.EMAIL)?.setViewObject(
                        IdInputWidgetVO(it.error)
                    )
                }

                SignInField.ACCOUNT_ID -> {
                    flipper.findViewWithTag<AccountIdInputWidget>(AuthType.ACCOUNT)?.setViewObject(
                        IdInputWidgetVO(it.error)
                    )
                }

                SignInField.PASSWORD -> {
                    // The password error is resolved to text with the fragment's context, because
                    // a TextInputLayout takes display text rather than an error object.
                    passwordIl.error = it.error.get(requireContext())
                }

                else -> Unit
            }
        }
    }

    /**
     * Precondition: the flipper must hold a view tagged with authType that implements
     * IdInputWidget, or the cast throws. The value is unformatted, so any display formatting is
     * stripped.
     */
    private fun getLoginText(authType: AuthType): String {
        return (flipper.findViewWithTag<View>(authType) as IdInputWidget)
            .getUnformattedValue()
    }

    /**
     * viewModel is typed through the ISignInViewModel base generic, while SignInViewModel is the
     * concrete class given here.
     */
    override val viewModelClass: KClass<out ViewModel>
        get() = SignInViewModel::class

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Focuses the widget of the first auth type. An empty flipper gives null and skips the
        // call.
        flipper.children.firstOrNull()?.requestFocus()
    }

    /**
     * The view model is told about the tap before the password recovery screen opens.
     */
    private fun onRestorePasswordButtonClickListener() {
        viewModel.onRestorePasswordClick()

        router.openScreen(
            payload = PasswordRecoveryPayloadV2()
        )
    }

    /**
     * Each listener sends the field, its focus state and its current text. The login widgets
     * report through getLoginText, so their values are unformatted.
     */
    private fun subscribeToEditTextViewsFocusChange() {
        passwordEt.setOnFocusChangeListener { _, focused ->
            viewModel.onEditTextFocusChanged(
                field = SignInField.PASSWORD,
                hasFocus = focused,
                value = passwordEt.text.toString()
            )
        }

        flipper.findViewWithTag<PhoneIdInputWidget>(AuthType.PHONE)?.setOnFocusChangedCallback { isFocused ->
            viewModel.onEditTextFocusChanged(
                field = SignInField.PHONE,
                hasFocus = isFocused,
                value = getLoginText(authType = AuthType.PHONE)
            )
        }

        flipper.findViewWithTag<EmailIdInputWidget>(AuthType.EMAIL)?.setOnFocusChangedCallback { isFocused ->
            viewModel.onEditTextFocusChanged(
                field = SignInField.EMAIL,
                hasFocus = isFocused,
                value = getLoginText(authType = AuthType.EMAIL)
            )
        }

        flipper.findViewWithTag<AccountIdInputWidget>(AuthType.ACCOUNT)?.setOnFocusChangedCallback { isFocused ->
            viewModel.onEditTextFocusChanged(
                field = SignInField.ACCOUNT_ID,
                hasFocus = isFocused,
                value = getLoginText(authType = AuthType.ACCOUNT)
            )
        }
    }

    private fun clearFocusFromEditTextViews() {
        // Clearing focus on a ViewGroup also clears it from its focused descendant, which fires
        // that widget's focus callback with isFocused false.
        for (i in 0 until flipper.childCount) {
            val childView = flipper.getChildAt(i)
            if (childView.hasFocus()) {
                childView.clearFocus()
            }
        }

        // Triggers the password focus listener, so the view model sees the password field lose
        // focus before the sign-in call.
        if (passwordEt.hasFocus()) {
            passwordEt.clearFocus()
        }
    }
}
