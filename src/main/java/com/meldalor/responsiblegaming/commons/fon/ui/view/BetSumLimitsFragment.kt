/*
 * Shows and edits four bet-sum limits: single bet, daily, weekly and monthly. createUi inflates
 * the layout, binds every view and builds the footer delegate, and setupUi then links view model
 * LiveData to the views and view listeners back to the view model. Each limit's switch state,
 * input visibility and amount come from the view model, while user toggles and edits go back
 * through toggleBetSumLimitSwitch and updateBetSumLimitsValue. The submit button calls submit,
 * openSureDialogEvent opens a confirmation whose primary button calls setupBetSumLimits, and
 * results come back as limitsUpdated or errorData dialogs.
 */
package com.meldalor.responsiblegaming.commons.fon.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.getStatusBarHeight
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.impl.fon.ui.ContentViewPaddingUpdater
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.CustomViewContentCreator
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.core.impl.fon.ui.widget.inputlayout.CustomTextInputLayout
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.uikit.widgets.alert.AlertWidget
import com.meldalor.core.uikit.widgets.footer.FooterWidget
import com.meldalor.core.uikit.widgets.monetary.textwatcher.MonetaryFormatSpecification
import com.meldalor.core.widget.inputlayout.edittext.MonetaryInputEditText
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.responsiblegaming.api.ui.data.BetSumLimitsPayload
import com.meldalor.responsiblegaming.commons.fon.R
import com.meldalor.responsiblegaming.commons.fon.ui.models.AlertWidgetState
import com.meldalor.responsiblegaming.commons.fon.ui.models.ErrorDialogState
import com.meldalor.responsiblegaming.commons.fon.ui.viewmodel.BetSumLimitsViewModel
import com.meldalor.responsiblegaming.commons.fon.ui.viewmodel.IBetSumLimitsViewModel
import com.meldalor.responsiblegaming.commons.fon.ui.viewmodel.LimitsUpdatedEvent
import com.meldalor.responsiblegaming.commons.fon.ui.widget.BetSumLimitsAllProgressesWidget
import com.meldalor.responsiblegaming.commons.fon.ui.widget.LimitProgressVO
import com.meldalor.responsiblegaming.commons.fon.ui.widget.LimitsUpdatedWidget
import com.meldalor.responsiblegaming.commons.fon.ui.widget.NextLimitDatesVO
import com.meldalor.responsiblegaming.commons.fon.ui.widget.NextLimitDatesWidget
import com.meldalor.responsiblegaming.commons.network.dto.BetSumLimitKind
import com.meldalor.restrictions.api.fon.ui.agent.IRestrictionWidgetAgent
import com.meldalor.restrictions.api.fon.ui.widget.RestrictionWidgetContainer
import com.meldalor.restrictions.commons.util.LimitationsUtil
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject

@AndroidEntryPoint
class BetSumLimitsFragment : Hilt_BetSumLimitsFragment<IBetSumLimitsViewModel>() {

    /**
     * Configured in initRestrictionWidget with LimitationsUtil::hasLimitations as its check and
     * bound to restrictionWidget there.
     */
    @Inject lateinit var restrictionAgent: IRestrictionWidgetAgent

    /**
     * Used only to format 0.0 as the hint text of the four amount inputs.
     */
    @Inject lateinit var currencyFormatter: ICurrencyFormatter

    @Inject lateinit var intentHandler: IIntentHandler

    /**
     * Null until createUi runs; set there once the footer widget and view model are available.
     */
    private var footerViewDelegate: FooterViewDelegate? = null

    companion object {
        /**
         * Builds the fragment and attaches the payload with addPayload before it is returned, so
         * callers get an instance that already carries its payload.
         */
        fun instantiate(payload: BetSumLimitsPayload) = BetSumLimitsFragment().apply {
            addPayload(payload)
        }
    }

    /**
     * Bound in createUi, then set up in initRestrictionWidget and passed to
     * ContentViewPaddingUpdater in setupUi.
     */
    private lateinit var restrictionWidget: RestrictionWidgetContainer

    override fun toolbarParams() = ToolbarParams(
        title = IStringVO.Resource(R.string.section_bet_sum_limits)
    )

    /**
     * Returns the status bar height negated, so the header is pulled up by that amount; a 24 px
     * status bar gives -24.
     */
    override fun getHeaderTopMargin(): Int {
        return -requireContext().getStatusBarHeight()
    }

    // Views
    private lateinit var contentContainer: LinearLayout

    /**
     * The two alerts are driven by separate LiveData streams, attentionAlertState and
     * serviceAlertState, and are shown or hidden independently.
     */
    private lateinit var attentionAlertWidget: AlertWidget
    private lateinit var serviceAlertWidget: AlertWidget

    /**
     * Receives a map keyed by BetSumLimitKind, passed through unchanged by setCurrentLimits.
     */
    private lateinit var limitsProgresses: BetSumLimitsAllProgressesWidget
    /**
     * Visible only while its state has at least one limit; see setNextLimitsDates.
     */
    private lateinit var nextLimitDates: NextLimitDatesWidget

    /**
     * Each limit kind uses a switch, an input layout and an edit text; the switch decides whether
     * the input layout is visible, and the edit text holds the amount.
     */
    private lateinit var switchLimitsPerBet: SwitchCompat
    private lateinit var limitsPerBetIl: CustomTextInputLayout
    private lateinit var limitsPerBetEt: MonetaryInputEditText

    private lateinit var switchLimitsPerDay: SwitchCompat
    private lateinit var limitsPerDayIl: CustomTextInputLayout
    private lateinit var limitsPerDayEt: MonetaryInputEditText

    private lateinit var switchLimitsPerWeek: SwitchCompat
    private lateinit var limitsPerWeekIl: CustomTextInputLayout
    private lateinit var limitsPerWeekEt: MonetaryInputEditText

    private lateinit var switchLimitsPerMonth: SwitchCompat
    private lateinit var limitsPerMonthIl: CustomTextInputLayout
    private lateinit var limitsPerMonthEt: MonetaryInputEditText

    private lateinit var submitBtn: Button

    private lateinit var footerWidget: FooterWidget

    /**
     * Only binds views and builds the footer delegate; no observers or listeners are attached
     * until setupUi.
     */
    override fun createUi(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the returned view is attached by the caller, not here.
        val layout = inflater.inflate(R.layout.f_bet_sum_limits, container, false)

        contentContainer = layout.findViewById(R.id.content_container)
        attentionAlertWidget = layout.findViewById(R.id.attention_alert_widget)
        serviceAlertWidget = layout.findViewById(R.id.service_alert_widget)
        limitsProgresses = layout.findViewById(R.id.limits_progresses)
        nextLimitDates = layout.findViewById(R.id.next_limits)

        switchLimitsPerBet = layout.findViewById(R.id.limit_1_bet_switch)
        limitsPerBetIl = layout.findViewById(R.id.limit_1_bet_il)
        limitsPerBetEt = layout.findViewById(R.id.limit_1_bet_et)

        switchLimitsPerDay = layout.findViewById(R.id.limit_1_day_switch)
        limitsPerDayIl = layout.findViewById(R.id.limit_1_day_il)
        limitsPerDayEt = layout.findViewById(R.id.limit_1_day_et)

        switchLimitsPerWeek = layout.findViewById(R.id.limit_7_days_switch)
        limitsPerWeekIl = layout.findViewById(R.id.limit_7_days_il)
        limitsPerWeekEt = layout.findViewById(R.id.limit_7_days_et)

        switchLimitsPerMonth = layout.findViewById(R.id.limit_1_month_switch)
        limitsPerMonthIl = layout.findViewById(R.id.limit_1_month_il)
        limitsPerMonthEt = layout.findViewById(R.id.limit_1_month_et)

        submitBtn = layout.findViewById(R.id.submit_btn)

        restrictionWidget = layout.findViewById(R.id.restriction_widget)

        footerWidget = layout.findViewById(R.id.footer_widget)
        // The footer delegate shares this fragment's view model, router and role and is tied to
        // viewLifecycleOwner, so it follows the view's lifecycle rather than the fragment's.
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

        return layout
    }

    /**
     * super.setupUi runs first. The restriction widget is set up before it is handed to
     * ContentViewPaddingUpdater, and the monetary inputs get their format before any observer
     * writes a value into them.
     */
    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        super.setupUi(view, savedInstanceState)

        initRestrictionWidget()

        // The instance is not stored, so whatever it sets up between the root view,
        // contentContainer and restrictionWidget happens in its constructor.
        ContentViewPaddingUpdater(
            view,
            contentContainer,
            listOf(restrictionWidget)
        )

        initLimitsMonetaryInput(limitsPerBetEt)
        initLimitsMonetaryInput(limitsPerDayEt)
        initLimitsMonetaryInput(limitsPerWeekEt)
        initLimitsMonetaryInput(limitsPerMonthEt)

        // Visibility is written only when it differs from the target. In the Shown branch the
        // alert content is set before the view is made visible, so it never appears with stale
        // content.
        viewModel.attentionAlertState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is AlertWidgetState.Hidden -> {
                    if (!attentionAlertWidget.isGone) {
                        attentionAlertWidget.visibility = View.GONE
                    }
                }
                is AlertWidgetState.Shown -> {
                    attentionAlertWidget.setViewObject(state.alertVO)
                    if (!attentionAlertWidget.isVisible) {
                        attentionAlertWidget.visibility = View.VISIBLE
                    }
                }
            }
        }

        viewModel.serviceAlertState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is AlertWidgetState.Hidden -> {
                    if (!serviceAlertWidget.isGone) {
                        serviceAlertWidget.visibility = View.GONE
                    }
                }
                is AlertWidgetState.Shown -> {
                    serviceAlertWidget.setViewObject(state.alertVO)
                    if (!serviceAlertWidget.isVisible) {
                        serviceAlertWidget.visibility = View.VISIBLE
                    }
                }
            }
        }

        // Loading, current progress and next-limit dates are each forwarded to a private handler
        // below.
        viewModel.isLoading.observe(viewLifecycleOwner, ::showLoading)
        viewModel.currentLimits.observe(viewLifecycleOwner, ::setCurrentLimits)
        viewModel.nextLimitsDates.observe(viewLifecycleOwner, ::setNextLimitsDates)

        // Keeps the single-bet switch, input visibility and amount in step with the view model.
        // Assigning isChecked fires the switch listener below only when the state really changes.
        // The amount is written only when it differs, which breaks the loop with setValueListener:
        // typing 150 sends 150.0 up, and when 150.0 comes back the comparison matches and the
        // field is left alone. A null field with a null value also compares equal.
        viewModel.singleLimit.observe(viewLifecycleOwner) { betSumLimit ->
            switchLimitsPerBet.isChecked = betSumLimit.isChecked
            if (betSumLimit.isChecked) {
                if (!limitsPerBetIl.isVisible) {
                    limitsPerBetIl.visibility = View.VISIBLE
                }
            } else {
                if (!limitsPerBetIl.isGone) {
                    limitsPerBetIl.visibility = View.GONE
                }
            }
            if (limitsPerBetEt.value?.toDouble() != betSumLimit.value) {
                limitsPerBetEt.value = betSumLimit.value?.toBigDecimal()
            }
        }

        // Same sync as for the single-bet limit, applied to the daily switch, input layout and
        // amount.
        viewModel.dailyLimit.observe(viewLifecycleOwner) { betSumLimit ->
            switchLimitsPerDay.isChecked = betSumLimit.isChecked
            if (betSumLimit.isChecked) {
                if (!limitsPerDayIl.isVisible) {
                    limitsPerDayIl.visibility = View.VISIBLE
                }
            } else {
                if (!limitsPerDayIl.isGone) {
                    limitsPerDayIl.visibility = View.GONE
                }
            }
            if (limitsPerDayEt.value?.toDouble() != betSumLimit.value) {
                limitsPerDayEt.value = betSumLimit.value?.toBigDecimal()
            }
        }

        // Same sync as for the single-bet limit, applied to the weekly controls.
        viewModel.weeklyLimit.observe(viewLifecycleOwner) { betSumLimit ->
            switchLimitsPerWeek.isChecked = betSumLimit.isChecked
            if (betSumLimit.isChecked) {
                if (!limitsPerWeekIl.isVisible) {
                    limitsPerWeekIl.visibility = View.VISIBLE
                }
            } else {
                if (!limitsPerWeekIl.isGone) {
                    limitsPerWeekIl.visibility = View.GONE
                }
            }
            if (limitsPerWeekEt.value?.toDouble() != betSumLimit.value) {
                limitsPerWeekEt.value = betSumLimit.value?.toBigDecimal()
            }
        }

        // Same sync as for the single-bet limit, applied to the monthly controls.
        viewModel.monthyLimit.observe(viewLifecycleOwner) { betSumLimit ->
            switchLimitsPerMonth.isChecked = betSumLimit.isChecked
            if (betSumLimit.isChecked) {
                if (!limitsPerMonthIl.isVisible) {
                    limitsPerMonthIl.visibility = View.VISIBLE
                }
            } else {
                if (!limitsPerMonthIl.isGone) {
                    limitsPerMonthIl.visibility = View.GONE
                }
            }
            if (limitsPerMonthEt.value?.toDouble() != betSumLimit.value) {
                limitsPerMonthEt.value = betSumLimit.value?.toBigDecimal()
            }
        }

        viewModel.isSubmitEnabled.observe(viewLifecycleOwner, ::setSubmitEnabled)

        // The event's value is ignored; each emission just opens the confirmation dialog.
        viewModel.openSureDialogEvent.observe(viewLifecycleOwner) { showSessionLimitsSureDialog() }

        viewModel.limitsUpdated.observe(viewLifecycleOwner, ::showLimitsUpdated)
        viewModel.errorData.observe(viewLifecycleOwner, ::showError)

        // The single and daily switches only report to the view model, so their input visibility
        // changes once singleLimit or dailyLimit emits again.
        switchLimitsPerBet.setOnCheckedChangeListener { _, isChecked ->
            viewModel.toggleBetSumLimitSwitch(BetSumLimitKind.SINGLE, isChecked)
        }

        switchLimitsPerDay.setOnCheckedChangeListener { _, isChecked ->
            viewModel.toggleBetSumLimitSwitch(BetSumLimitKind.DAILY, isChecked)
        }

        // Unlike the single and daily switches, the weekly and monthly switches also set input
        // visibility right away, before the view model answers.
        switchLimitsPerWeek.setOnCheckedChangeListener { _, isChecked ->
            viewModel.toggleBetSumLimitSwitch(BetSumLimitKind.WEEKLY, isChecked)
            if (isChecked) {
                if (!limitsPerWeekIl.isVisible) {
                    limitsPerWeekIl.visibility = View.VISIBLE
                }
            } else {
                if (!limitsPerWeekIl.isGone) {
                    limitsPerWeekIl.visibility = View.GONE
                }
            }
        }

        switchLimitsPerMonth.setOnCheckedChangeListener { _, isChecked ->
            viewModel.toggleBetSumLimitSwitch(BetSumLimitKind.MONTHLY, isChecked)
            if (isChecked) {
                if (!limitsPerMonthIl.isVisible) {
                    limitsPerMonthIl.visibility = View.VISIBLE
                }
            } else {
                if (!limitsPerMonthIl.isGone) {
                    limitsPerMonthIl.visibility = View.GONE
                }
            }
        }

        // The BigDecimal amount is passed up as a Double, and an empty field sends null; an entry
        // of 1234.56 arrives as 1234.56.
        limitsPerBetEt.setValueListener {
            viewModel.updateBetSumLimitsValue(BetSumLimitKind.SINGLE, it?.toDouble())
        }

        limitsPerDayEt.setValueListener {
            viewModel.updateBetSumLimitsValue(BetSumLimitKind.DAILY, it?.toDouble())
        }

        limitsPerWeekEt.setValueListener {
            viewModel.updateBetSumLimitsValue(BetSumLimitKind.WEEKLY, it?.toDouble())
        }

        limitsPerMonthEt.setValueListener {
            viewModel.updateBetSumLimitsValue(BetSumLimitKind.MONTHLY, it?.toDouble())
        }

        // Submit only calls the view model; any confirmation or result comes back through
        // openSureDialogEvent, limitsUpdated or errorData.
        submitBtn.setOnClickListener {
            viewModel.submit()
        }
    }

    /**
     * The hint is zero formatted by currencyFormatter. The input format is built from the view
     * model's userCurrency and fracSize with the device default locale, so the same format applies
     * to all four inputs.
     */
    private fun initLimitsMonetaryInput(monetaryInput: MonetaryInputEditText) {
        val hintText = currencyFormatter.format(0.0)
        monetaryInput.hint = hintText
        val currency = viewModel.userCurrency
        val fracSize = viewModel.fracSize
        val formatSpec = currency.createNumberFormat(0, fracSize, true, Locale.getDefault())
        monetaryInput.formatSpecification = MonetaryFormatSpecification(formatSpec)
    }

    /**
     * Passes the hasLimitations check, the router and a modal screen role to the agent, then binds
     * it to the container view found in createUi.
     */
    private fun initRestrictionWidget() {
        restrictionAgent.setup(LimitationsUtil::hasLimitations, router, ScreenRole.Modal())
        restrictionAgent.setupRestrictionWidget(
            container = restrictionWidget,
        )
    }

    /**
     * Loading is shown as the router's blocking progress dialog; true shows it and false hides it.
     */
    private fun showLoading(isLoading: Boolean) {
        if (isLoading) {
            router.showBlockingProgressDialog()
        } else {
            router.hideBlockingProgressDialog()
        }
    }

    private fun setCurrentLimits(currentLimitsState: Map<BetSumLimitKind, LimitProgressVO>) {
        limitsProgresses.acceptState(currentLimitsState)
    }

    /**
     * The state is accepted before visibility is decided, so when the widget appears it already
     * has its content; an empty limits list hides it.
     */
    private fun setNextLimitsDates(nextLimitDatesVO: NextLimitDatesVO) {
        nextLimitDates.acceptState(nextLimitDatesVO)
        if (nextLimitDatesVO.limits.isNotEmpty()) {
            if (!nextLimitDates.isVisible) {
                nextLimitDates.visibility = View.VISIBLE
            }
        } else {
            if (!nextLimitDates.isGone) {
                nextLimitDates.visibility = View.GONE
            }
        }
    }

    private fun setSubmitEnabled(isEnabled: Boolean) {
        submitBtn.isEnabled = isEnabled
    }

    /**
     * Confirmation before saving. Only the primary button calls setupBetSumLimits; the cancel
     * button has no handler, so it makes no view model call.
     */
    private fun showSessionLimitsSureDialog() {
        val message = IStringVO.Resource(R.string.responsible_gaming_bet_sum_limits_sure_message)
        val dialog = router.obtainDialog(
            creator = SimpleMessageContentCreator(
                message = message,
                config = DialogContentConfig.build {
                    title = IStringVO.Resource(R.string.responsible_gaming_bet_sum_limits_sure_title)
                    addPrimaryButton(
                        text = IStringVO.Resource(R.string.responsible_gaming_bet_sum_limits_sure_action),
                        onClick = { viewModel.setupBetSumLimits() }
                    )
                    addSecondaryButton(
                        text = IStringVO.Resource(R.string.action_cancel)
                    )
                }
            ),
        )
        dialog.show()
    }

    /**
     * A new LimitsUpdatedWidget is built for each event, filled with event.limits, and shown
     * inside a dialog with only a close button.
     */
    private fun showLimitsUpdated(event: LimitsUpdatedEvent) {
        val content = LimitsUpdatedWidget(requireContext()).apply {
            acceptState(event.limits)
        }
        val dialog = router.obtainDialog(
            creator = CustomViewContentCreator(
                customView = content,
                contentConfig = DialogContentConfig.build {
                    title = IStringVO.Resource(R.string.responsible_gaming_bet_sum_limits_updated)
                    addSimpleDismissButton(text = IStringVO.Resource(R.string.general_close))
                }
            ),
        )
        dialog.show()
    }

    /**
     * HandledError takes both title and description from the state. UnknownError builds its text
     * from errorData.getUiDescription with the current context, wraps it as plain text and uses
     * the generic err title.
     */
    private fun showError(errorDialogState: ErrorDialogState) {
        when (errorDialogState) {
            is ErrorDialogState.HandledError -> {
                val message = errorDialogState.description
                router
                    .obtainDialog(
                        creator = SimpleMessageContentCreator(
                            message = message,
                            config = DialogContentConfig.build {
                                title = errorDialogState.title
                                addSimpleDismissButton(
                                    text = IStringVO.Resource(R.string.general_close)
                                )
                            }
                        ),
                    ).show()
            }

            is ErrorDialogState.UnknownError -> {
                val unknownErrorMessage =
                    IStringVO.Plain(errorDialogState.errorData.getUiDescription(requireContext()))
                router
                    .obtainDialog(
                        creator = SimpleMessageContentCreator(
                            message = unknownErrorMessage,
                            config = DialogContentConfig.build {
                                title = IStringVO.Resource(R.string.err)
                                addSimpleDismissButton(
                                    text = IStringVO.Resource(R.string.general_close)
                                )
                            }
                        ),
                    ).show()
            }
        }
    }

    /**
     * The base class is typed on IBetSumLimitsViewModel, and this property names
     * BetSumLimitsViewModel as the concrete class to use.
     */
    override val viewModelClass get() = BetSumLimitsViewModel::class
}
