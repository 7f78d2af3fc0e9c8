/*
 * Runs the session limits screen. createUi inflates the layout and binds every view field, and
 * setupUi then wires them up, so setupUi and all handlers depend on createUi having run first.
 * Four switches, one reminder (soft) and three hard daily, weekly and monthly ones, report taps to
 * the view model. The view model's LiveData drives the switch states, progress bars, next-limit
 * texts, the loading dialog, errors, the service alert and confirmation dialogs. Time picker
 * results come back through handleBackstackMessage and go to the view model as the limit being
 * processed.
 */
package com.meldalor.responsiblegaming.commons.fon.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.solrerix.ui.core.common.ext.getStatusBarHeight
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.IStringVO.Companion.Plain
import com.solrerix.ui.core.common.vo.IStringVO.Companion.Resource
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.impl.fon.ui.ContentViewPaddingUpdater
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleErrorWithContactsContentCreator
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.core.uikit.widgets.alert.AlertWidget
import com.meldalor.core.uikit.widgets.footer.FooterWidget
import com.meldalor.core.widget.SwitchButton
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.responsiblegaming.api.ui.data.SessionLimitsPayload
import com.meldalor.responsiblegaming.commons.domain.SessionLimitState
import com.meldalor.responsiblegaming.commons.domain.SessionLimitType
import com.meldalor.responsiblegaming.commons.fon.R
import com.meldalor.responsiblegaming.commons.fon.ui.models.AlertWidgetState
import com.meldalor.responsiblegaming.commons.fon.ui.models.LimitTypeCheckedState
import com.meldalor.responsiblegaming.commons.fon.ui.viewmodel.ISessionLimitsViewModel
import com.meldalor.responsiblegaming.commons.fon.ui.viewmodel.SessionLimitsViewModel
import com.meldalor.responsiblegaming.commons.fon.ui.widget.LimitProgressVO
import com.meldalor.responsiblegaming.commons.fon.ui.widget.SessionLimitsAllProgressesWidget
import com.meldalor.responsiblegaming.commons.fon.ui.widget.SessionNextLimitsWidget
import com.meldalor.restrictions.api.fon.ui.agent.IRestrictionWidgetAgent
import com.meldalor.restrictions.api.fon.ui.widget.RestrictionWidgetContainer
import com.meldalor.restrictions.commons.util.LimitationsUtil
import com.meldalor.timepicker.api.ui.data.TimePickerPayload
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.reflect.KClass

@AndroidEntryPoint
internal class SessionLimitsFragment :
    HiltFrameworkFragment<ISessionLimitsViewModel>() {

    /**
     * Handed to ContentViewPaddingUpdater in setupUi together with the restriction widget.
     */
    private lateinit var contentContainer: LinearLayout

    /**
     * Tapping it opens the dialog built from the view model's infoMessage.
     */
    private lateinit var limitsBtn: View
    /**
     * Bound to SessionLimitType.Soft; the three switches below are bound to the Hard daily, weekly
     * and monthly types.
     */
    private lateinit var reminderSb: SwitchButton
    private lateinit var dailySb: SwitchButton
    private lateinit var weeklySb: SwitchButton
    private lateinit var monthlySb: SwitchButton

    /**
     * Kept visible only while limitsProgresses is visible; see handleSessionLimitsProgresses.
     */
    private lateinit var divider: View
    private lateinit var limitsProgresses: SessionLimitsAllProgressesWidget
    private lateinit var nextLimits: SessionNextLimitsWidget

    private lateinit var restrictionWidget: RestrictionWidgetContainer

    private lateinit var footerWidget: FooterWidget
    private lateinit var serviceAlertWidget: AlertWidget
    /**
     * Built in setupUi from the view model, the footer widget, the router and the view lifecycle
     * owner.
     */
    private lateinit var footerViewDelegate: IFooterViewDelegate

    @Inject
    lateinit var intentHandler: IIntentHandler

    @Inject
    lateinit var restrictionAgent: IRestrictionWidgetAgent

    /**
     * Stays null until setupUi builds it. The cancel button of the confirmation dialog uses it to
     * find the switch for a limit type, and the null-safe calls make that a no-op before then.
     */
    private var limitsToSwitchersMap: Map<SessionLimitType, SwitchButton>? = null

    override fun createUi(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToRoot false, so the returned view is the fragment root and
        // container only supplies layout params.
        return inflater.inflate(R.layout.f_session_limits, container, false).also { view ->
            contentContainer = view.findViewById(R.id.content_container)

            limitsBtn = view.findViewById(R.id.limits_btn)
            reminderSb = view.findViewById(R.id.reminder_sb)
            dailySb = view.findViewById(R.id.daily_sb)
            weeklySb = view.findViewById(R.id.weekly_sb)
            monthlySb = view.findViewById(R.id.monthly_sb)

            divider = view.findViewById(R.id.divider)
            limitsProgresses = view.findViewById(R.id.limits_progresses)
            nextLimits = view.findViewById(R.id.next_limits)

            restrictionWidget = view.findViewById(R.id.restriction_widget)

            footerWidget = view.findViewById(R.id.footer_widget)
            serviceAlertWidget = view.findViewById(R.id.service_alert_widget)
        }
    }

    /**
     * Returns the status bar height negated, so a 24 px status bar gives -24 and the header moves
     * up by that amount.
     */
    override fun getHeaderTopMargin(): Int {
        return -requireContext().getStatusBarHeight()
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        // Runs before ContentViewPaddingUpdater, which receives restrictionWidget in its list.
        initRestrictionWidget()
        ContentViewPaddingUpdater(view, contentContainer, listOf(restrictionWidget))
        limitsBtn.setOnClickListener { showLimitsInfoDialog() }

        // Each call ties both listeners of a switch to one limit type; the reminder switch
        // controls the soft limit.
        setupSwitchButton(reminderSb, SessionLimitType.Soft)
        setupSwitchButton(dailySb, SessionLimitType.Hard.Daily)
        setupSwitchButton(weeklySb, SessionLimitType.Hard.Weekly)
        setupSwitchButton(monthlySb, SessionLimitType.Hard.Monthly)

        // These pairs must match the setupSwitchButton calls above; a type missing here cannot
        // have its switch reverted when the confirmation dialog is cancelled.
        limitsToSwitchersMap = mapOf(
            SessionLimitType.Soft to reminderSb,
            SessionLimitType.Hard.Daily to dailySb,
            SessionLimitType.Hard.Weekly to weeklySb,
            SessionLimitType.Hard.Monthly to monthlySb
        )

        // The event carries the maximum hours the picker may offer; the chosen value returns later
        // through handleBackstackMessage.
        viewModel.openTimePickerEvent.observe(viewLifecycleOwner, ::handleOpenTimePickerEvent)
        viewModel.openSureDialogEvent.observe(viewLifecycleOwner, ::showSessionLimitsSureDialog)

        // Each state overwrites both the checked position and the subtext of its switch; see
        // updateSwitchButton.
        viewModel.reminderLimitState.observe(viewLifecycleOwner) { state ->
            updateSwitchButton(reminderSb, state)
        }
        viewModel.dailyLimitState.observe(viewLifecycleOwner) { state ->
            updateSwitchButton(dailySb, state)
        }
        viewModel.weeklyLimitState.observe(viewLifecycleOwner) { state ->
            updateSwitchButton(weeklySb, state)
        }
        viewModel.monthlyLimitState.observe(viewLifecycleOwner) { state ->
            updateSwitchButton(monthlySb, state)
        }

        // true shows the router's blocking progress dialog and false hides it.
        viewModel.isLoading.observe(viewLifecycleOwner, ::showLoading)
        viewModel.nextHardSessionLimits.observe(
            viewLifecycleOwner, ::handleSessionNextLimits
        )
        viewModel.hardSessionLimitProgresses.observe(
            viewLifecycleOwner, ::handleSessionLimitsProgresses
        )
        viewModel.errorData.observe(viewLifecycleOwner, ::showError)
        // The event value is ignored; each emission shows the same warning dialog.
        viewModel.showLimitsMustBeSetWarningEvent.observe(viewLifecycleOwner) {
            showLimitsMustBeSetWarning()
        }

        footerViewDelegate = FooterViewDelegate(
            vmDelegate = viewModel,
            footerWidget = footerWidget,
            router = router,
            rxScopeProvider = rxScopeProvider,
            intentHandler = intentHandler,
            context = requireContext(),
            role = role,
            lifecycleOwner = viewLifecycleOwner,
        )

        // Shown replaces the alert content before showing it. States other than Shown and Hidden
        // leave the widget unchanged.
        viewModel.serviceAlertState.observe(viewLifecycleOwner) { state ->
            when(state) {
                is AlertWidgetState.Shown -> {
                    serviceAlertWidget.setViewObject(state.alertVO)
                    // Visibility is only written when it differs from the current value.
                    if (!serviceAlertWidget.isVisible) {
                        serviceAlertWidget.visibility = View.VISIBLE
                    }
                }
                is AlertWidgetState.Hidden -> {
                    if (!serviceAlertWidget.isGone) {
                        serviceAlertWidget.visibility = View.GONE
                    }
                }
                else -> {}
            }
        }
    }

    // Receives the hours chosen on the time picker screen
    override fun handleBackstackMessage(bundle: Bundle) {
        // A bundle without the key yields 0, and that 0 still goes to setProcessingLimit.
        val result = bundle.getLong("time_picker_result_key", 0L)
        viewModel.setProcessingLimit(result)
    }

    private fun showLimitsInfoDialog() {
        // The dialog has only a dismiss button.
        val cfg = DialogContentConfig.Builder()
            .apply { addSimpleDismissButton() }
            .build()
        val content = SimpleMessageContentCreator(
            message = viewModel.infoMessage,
            config = cfg
        )
        return router.obtainDialog(content).show()
    }

    private fun initRestrictionWidget() {
        // The agent shows only restrictions accepted by
        // LimitationsUtil::hasLimitations, and it opens screens in the modal role.
        restrictionAgent.setup(
            restrictionPredicate = LimitationsUtil::hasLimitations,
            router = router,
            screenRole = ScreenRole.Modal()
        )
        restrictionAgent.setupRestrictionWidget(
            container = restrictionWidget
        )
    }

    /**
     * state.isChecked is the new switch position the user is asked to confirm, and state.limitType
     * picks the switch.
     */
    private fun showSessionLimitsSureDialog(state: LimitTypeCheckedState) {
        val messageVO = Resource(R.string.session_limits_sure_message)
        val cfg = DialogContentConfig.Builder().apply {
            setTitle(Resource(R.string.session_limits_sure_title))
            addPrimaryButton(Resource(R.string.session_limits_sure_action)) {
                // Confirming calls setupSessionLimit when the switch went on and
                // disableSessionLimit when it went off.
                if (state.isChecked) {
                    viewModel.setupSessionLimit()
                } else {
                    viewModel.disableSessionLimit()
                }
            }
            addSecondaryButton(Resource(R.string.action_cancel)) {
                // Cancelling returns the switch to its previous position
                limitsToSwitchersMap?.get(state.limitType)?.isChecked = state.isChecked.not()
            }
            }.build()
        val content = SimpleMessageContentCreator(
            message = messageVO,
            config = cfg
        )
        return router.obtainDialog(content).show()
    }

    private fun setupSwitchButton(sb: SwitchButton, limit: SessionLimitType) {
        // A tap always forces the switch on and reports isChecked = true, whatever position the
        // switch was in before.
        sb.setOnClickListener {
            sb.isChecked = true
            viewModel.setCheckedSessionLimitType(limit, isChecked = true)
        }
        // Only the user's own toggles of the switch are forwarded here, not isChecked set in
        // updateSwitchButton or on cancel.
        sb.setOnCheckedChangeListener { _, checked ->
            viewModel.setCheckedSessionLimitType(limit, checked)
        }
    }

    /**
     * maxHours goes to the picker payload unchanged.
     */
    private fun handleOpenTimePickerEvent(maxHours: Int) {
        router.openScreen(TimePickerPayload(
            maxHours = maxHours
        ))
    }

    private fun showLoading(isLoading: Boolean) {
        if (isLoading) {
            router.showBlockingProgressDialog()
        } else {
            router.hideBlockingProgressDialog()
        }
    }

    /**
     * Values may be null. Visibility depends only on whether the map has entries, so {Daily to
     * null} still shows the widget, unlike handleSessionNextLimits, which ignores null values.
     */
    private fun handleSessionLimitsProgresses(state: Map<SessionLimitType.Hard, LimitProgressVO?>) {
        limitsProgresses.acceptState(state)
        if (state.values.isNotEmpty()) {
            if (!limitsProgresses.isVisible) {
                limitsProgresses.visibility = View.VISIBLE
            }
        } else {
            if (!limitsProgresses.isGone) {
                limitsProgresses.visibility = View.GONE
            }
        }
        // Reads the visibility that was just set above, so the divider follows the progress
        // widget; reordering these blocks would leave the divider one update behind.
        if (limitsProgresses.isVisible) {
            if (!divider.isVisible) {
                divider.visibility = View.VISIBLE
            }
        } else {
            if (!divider.isGone) {
                divider.visibility = View.GONE
            }
        }
    }

    private fun handleSessionNextLimits(state: Map<SessionLimitType.Hard, IStringVO?>) {
        nextLimits.acceptState(state)
        // The widget still receives the full map, but only non-null texts count. {Daily to null,
        // Weekly to text} shows it, and all-null values hide it.
        val nextLimitsAmount = state.values.filterNotNull()
        if (nextLimitsAmount.isNotEmpty()) {
            if (!nextLimits.isVisible) {
                nextLimits.visibility = View.VISIBLE
            }
        } else {
            if (!nextLimits.isGone) {
                nextLimits.visibility = View.GONE
            }
        }
    }

    private fun updateSwitchButton(sb: SwitchButton, state: SessionLimitState) {
        // The subtext appears only for an enabled limit. A disabled limit, or an enabled one with
        // no periodDescription, gets null.
        sb.isChecked = state.isEnabled
        val stringVO = if (state.isEnabled) state.periodDescription?.get(requireContext()) else null
        sb.setSubText(stringVO)
    }

    /**
     * The message is the error's UI description, resolved with the current context and wrapped as
     * Plain text; the dialog has an error title and a close button.
     */
    private fun showError(errorData: IErrorData) {
        val cfg = DialogContentConfig.Builder().apply {
            setTitle(Resource(R.string.err))
            addSimpleDismissButton(Resource(R.string.general_close))
            }.build()
        val content =
            SimpleErrorWithContactsContentCreator(
                context = requireContext(),
                message = Plain(errorData.getUiDescription(requireContext())),
                config = cfg
            )
        return router.obtainDialog(content).show()
    }

    /**
     * No button is added to this dialog's config here, unlike the other dialogs, which add dismiss
     * or action buttons.
     */
    private fun showLimitsMustBeSetWarning() {
        val messageVO = Resource(R.string.limits_must_be_set_description)
        val cfg = DialogContentConfig.Builder()
            .apply { setTitle(Resource(R.string.limits_must_be_set_caption)) }
            .build()
        val content = SimpleMessageContentCreator(
            message = messageVO,
            config = cfg
        )
        return router.obtainDialog(content).show()
    }

    /**
     * The base class creates the view model from this concrete class, while the field is typed by
     * the ISessionLimitsViewModel interface.
     */
    override val viewModelClass: KClass<SessionLimitsViewModel>
        get() = SessionLimitsViewModel::class

    override fun toolbarParams(): ToolbarParams {
        return ToolbarParams(title = Resource(R.string.session_limits))
    }

    companion object {
        /**
         * The payload is stored under the "payload" key, and anything that reads the arguments
         * must use that same key.
         */
        fun instantiate(payload: SessionLimitsPayload): SessionLimitsFragment =
            SessionLimitsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("payload", payload)
                }
            }
    }

}
