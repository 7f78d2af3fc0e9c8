/*
 * Runs the screen where the user starts password recovery. It offers one tab and one input widget
 * per PasswordRecoveryType, reports each widget's validity and input to the view model, and
 * renders the view model's streams. onCreateContentView inflates the binding and fills the flipper
 * with widgets. onBindViewModel then builds the tabs and footer, wires the buttons and subscribes.
 * A tab tap goes to the view model, and the emitted selected type moves the flipper and tab. The
 * fields tabsMap, currentInputWidget and applyInputVO let the selected-type and input-VO streams
 * land the latest view object on the right widget in either order.
 */
package com.solrerix.ui.password_recovery.impl.createprocess

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import com.solrerix.domain.password_recovery.model.PasswordRecoveryType
import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.footer.api.IFooterViewDelegate
import com.solrerix.ui.footer.api.IFooterViewDelegateFactory
import com.solrerix.ui.password_recovery.api.PasswordRecoveryPayloadV2
import com.solrerix.ui.password_recovery.impl.R
import com.solrerix.ui.password_recovery.impl.databinding.FPasswordRecoveryCreateProcessV2Binding
import com.solrerix.ui.password_recovery.widget.input.RecoveryTypeInputWidget
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.core.impl.fon.ext.handleUriWithDefaultHandler
import com.meldalor.core.impl.fon.ui.input.edittextmasks.PhoneNumberChangeListener
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.domain.data.ScreenAnchor
import com.meldalor.navigation.api.screen.config.ScreenChainConfig
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.google.android.material.tabs.TabLayout
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Hilt injects the lateinit fields below before they are used. The generic argument is the
 * view-model interface, while viewModelClass names the concrete class.
 */
@AndroidEntryPoint
internal class PasswordRecoveryCreateProcessFragmentV2 :
    Hilt_PasswordRecoveryCreateProcessFragmentV2<IPasswordRecoveryCreateProcessViewModel>() {

    @Inject
    lateinit var appMetaInfo: IAppMetaInfo

    @Inject
    lateinit var footerViewDelegateFactory: IFooterViewDelegateFactory

    @Inject
    lateinit var intentHandler: IIntentHandler

    /**
     * Non-null only between onCreateContentView and onDestroyView. The binding getter throws
     * outside that window.
     */
    private var _binding: FPasswordRecoveryCreateProcessV2Binding? = null
    private val binding: FPasswordRecoveryCreateProcessV2Binding
        get() = _binding!!

    override val viewModelClass: Class<PasswordRecoveryCreateProcessViewModel>
        get() = PasswordRecoveryCreateProcessViewModel::class.java

    private var footerViewDelegate: IFooterViewDelegate? = null

    /**
     * The widget for the most recently emitted recovery type. It belongs to the view, so
     * onDestroyView clears it.
     */
    private var currentInputWidget: RecoveryTypeInputWidget? = null

    /**
     * Holds the latest input view object as a function. It stays null until recoveryTypeInputVO
     * first emits, so type emissions before then only record the widget.
     */
    private var applyInputVO: ((RecoveryTypeInputWidget) -> Unit)? = null

    override fun onStatusBarCreated(statusBar: FrameLayout) {
        super.onStatusBarCreated(statusBar)
        statusBar.isGone = true
    }

    override fun onToolbarCreated(toolbar: Toolbar) {
        super.onToolbarCreated(toolbar)
        toolbar.setTitle(R.string.password_recovery_toolbar_title)
        toolbar.setNavigationOnClickListener { router.back() }
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FPasswordRecoveryCreateProcessV2Binding.inflate(
            inflater,
            container,
            false
        )
        // Widgets must be in the flipper before selectedPasswordRecoveryType is handled, because
        // that handler finds them by tag.
        initialisePasswordRecoveryTypeFlipper()

        binding.accessLostB.setText(IStringVO.Resource(R.string.password_recovery_create_process_action_access_lost))
        binding.submitB.setText(IStringVO.Resource(R.string.password_recovery_create_process_action_submit))
        return binding.root
    }

    private fun initialiseTabLayout() {
        // Adds one tab per enum value, in declaration order. The tab tag is the type, which
        // tabListener casts back, and tabsMap keeps the same tab for selecting it from code.
        PasswordRecoveryType.values().forEach {
            val title = viewModel.provideTabTitleByRecoveryType(it).get(requireContext())
            val tab = binding.processTypeTl.newTab()
                .setTag(it)
                .setText(title)
            tabsMap[it] = tab
            binding.processTypeTl.addTab(tab)
        }
        // The listener is attached only after the tabs exist. The automatic selection of the first
        // added tab therefore does not reach the view model.
        binding.processTypeTl.addOnTabSelectedListener(tabListener)
    }

    private fun initialisePasswordRecoveryTypeFlipper() {
        PasswordRecoveryType.values().forEach {
            // Each widget is tagged with its own type, and both callbacks report validity and
            // input under that type.
            val item = RecoveryTypeInputWidget(requireContext()).apply {
                tag = it
                getCurrentInputInfo { isValid, input ->
                    viewModel.recoveryInfoIsValidListener(it, isValid, input)
                }
                setOnTextChangedListener { isValid, text ->
                    viewModel.recoveryInfoIsValidListener(it, isValid, text)
                }
                // Phone input formatting depends on the app variant.
                setOnPhoneNumberChangeListener(
                    PhoneNumberChangeListener(appMetaInfo.appVariant)::onChanged
                )
            }

            binding.processTypeVf.addView(item)
        }
    }

    private fun initialiseFooterWidget() {
        // The view model doubles as the footer's delegate, and the footer acts in the modal screen
        // role.
        footerViewDelegate = footerViewDelegateFactory.createFooterViewDelegate(
            viewLifecycleOwner = viewLifecycleOwner,
            footerVMDelegate = viewModel,
            footerWidget = binding.footerWidget,
            router = router,
            intentHandler = intentHandler,
            context = requireContext(),
            screenRole = ScreenRole.Modal()
        )
    }

    override fun onBindViewModel(viewModel: IPasswordRecoveryCreateProcessViewModel) {
        initialiseTabLayout()
        initialiseFooterWidget()
        binding.submitB.setOnClickListener {
            viewModel.onSubmitButtonClick()
        }

        binding.accessLostB.setOnClickListener {
            viewModel.onAccessLostButtonClick()
        }

        bindTo(viewModel.isSubmitButtonEnabled) {
            binding.submitB.isEnabled = it
        }

        // Selecting the tab whose type was just emitted can call onTabSelected, and the view model
        // then receives the same type again. When that tab is already selected, only the no-op
        // onTabReselected runs, so the cycle stops.
        bindTo(viewModel.selectedPasswordRecoveryType) { type ->
            val flip = binding.processTypeVf
            val currentInputView =
                flip.findViewWithTag<RecoveryTypeInputWidget>(type)
            val index = flip.indexOfChild(currentInputView)
            flip.displayedChild = index
            binding.processTypeTl.selectTab(tabsMap[type])

            // The latest input view object is applied to the widget found for the type of the
            // latest emission, not to whichever child is displayed later.
            currentInputWidget = currentInputView
            currentInputView?.let { applyInputVO?.invoke(it) }
        }

        bindTo(viewModel.recoveryTypeInputVO) { viewObject ->
            applyInputVO = { widget ->
                widget.apply {
                    setViewObject(viewObject)
                    afterPropsSet()
                }
            }
            currentInputWidget?.let { applyInputVO?.invoke(it) }
        }

        // Focuses the flipper's displayed child at bind time.
        binding.processTypeVf.currentView.requestFocus()

        bindTo(viewModel.openHelpScreenEvent) { helpScreenUrl ->
            val uri = Uri.parse(helpScreenUrl)
            // URIs the intent handler accepts open forward-modal, anchored to password recovery.
            // Any other URL opens in an internal web screen.
            if (intentHandler.uriCanBeHandled(uri)) {
                intentHandler.handleUriWithDefaultHandler(
                    context = requireContext(),
                    router = router,
                    url = helpScreenUrl,
                    chainConfig = ScreenChainConfig.ForwardModal(),
                    initialScreenAnchor = ScreenAnchor.PASSWORD_RECOVERY_ANCHOR
                ).subscribe()
            } else {
                router.openScreen(
                    WebPayload.internal(helpScreenUrl)
                )
            }
        }

        bindTo(viewModel.accessLostButtonVisibility) {
            val view = binding.accessLostB
            // When false, the button is gone and takes no layout space, rather than merely
            // invisible.
            if (it) view.isVisible = true else view.isGone = true
        }

        bindTo(viewModel.isShowingBlockingProcessDialog) {
            setLoadingState(it)
        }

        bindTo(viewModel.passwordRecoveryUIEvent, ::handlePasswordRecoveryEvent)
    }

    /**
     * Only real selection changes reach the view model; unselect and reselect do nothing.
     */
    private val tabListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            viewModel.onPasswordRecoveryTypeSelected(tab.tag as PasswordRecoveryType)
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) = Unit

        override fun onTabReselected(tab: TabLayout.Tab?) = Unit
    }

    /**
     * Filled in initialiseTabLayout. When the view is rebuilt, entries are overwritten by type.
     */
    private val tabsMap = mutableMapOf<PasswordRecoveryType, TabLayout.Tab>()


    override fun onDestroyView() {
        super.onDestroyView()
        // Releases view references so the destroyed view is not held.
        _binding = null
        currentInputWidget = null
    }

    companion object {
        /**
         * Creates the fragment with a payload carrying the mandatory-change flag and the
         * password-recovery screen kind.
         */
        fun instantiate(isTriggeredByMandatoryChange: Boolean) =
            PasswordRecoveryCreateProcessFragmentV2().addPayload(
                payload = PasswordRecoveryPayloadV2(
                    isTriggeredByMandatoryChange = isTriggeredByMandatoryChange,
                    screenKind = ScreenKind.PASSWORD_RECOVERY
                )
            )
    }
}
