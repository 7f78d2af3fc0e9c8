/*
 * Drives the deposit limits screen: it shows the current and upcoming limits and lets the user
 * switch daily, weekly and monthly limits on or off and enter their amounts. createUi inflates the
 * layout and stores every view in a lateinit field. setupUi, which relies on those fields, then
 * subscribes to the view model's LiveData and forwards switch, amount and submit input back to the
 * view model. Every dialog, the progress indicator and closing the screen go through the router,
 * and DepositLimitsPayload.isMandatory decides whether back presses are handled by the view model.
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
import com.solrerix.ui.core.common.ext.getPayload
import com.solrerix.ui.core.common.ext.getStatusBarHeight
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.currency.api.domain.ICurrency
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
import com.meldalor.responsiblegaming.api.ui.data.DepositLimitsPayload
import com.meldalor.responsiblegaming.commons.fon.R
import com.meldalor.responsiblegaming.commons.fon.ui.models.AlertWidgetState
import com.meldalor.responsiblegaming.commons.fon.ui.models.ErrorDialogState
import com.meldalor.responsiblegaming.commons.fon.ui.viewmodel.DepositLimitsCloseEvent
import com.meldalor.responsiblegaming.commons.fon.ui.viewmodel.DepositLimitsViewModel
import com.meldalor.responsiblegaming.commons.fon.ui.viewmodel.IDepositLimitsViewModel
import com.meldalor.responsiblegaming.commons.fon.ui.viewmodel.LimitsUpdatedEvent
import com.meldalor.responsiblegaming.commons.fon.ui.widget.CurrentLimitsVO
import com.meldalor.responsiblegaming.commons.fon.ui.widget.CurrentLimitsWidget
import com.meldalor.responsiblegaming.commons.fon.ui.widget.LimitsUpdatedWidget
import com.meldalor.responsiblegaming.commons.fon.ui.widget.NextLimitDatesVO
import com.meldalor.responsiblegaming.commons.fon.ui.widget.NextLimitDatesWidget
import com.meldalor.responsiblegaming.commons.network.dto.DepositLimitKind
import com.meldalor.restrictions.api.fon.ui.agent.IRestrictionWidgetAgent
import com.meldalor.restrictions.api.fon.ui.widget.RestrictionWidgetContainer
import com.meldalor.restrictions.commons.util.LimitationsUtil
import dagger.hilt.android.AndroidEntryPoint
import java.math.BigDecimal
import java.util.Locale
import javax.inject.Inject
import kotlin.reflect.KClass

@AndroidEntryPoint
class DepositLimitsFragment :
  Hilt_DepositLimitsFragment<IDepositLimitsViewModel>() {

  @Inject
  lateinit var restrictionAgent: IRestrictionWidgetAgent

  @Inject
  lateinit var currencyFormatter: ICurrencyFormatter

  @Inject
  lateinit var appFeatures: IAppFeatures

  @Inject
  lateinit var intentHandler: IIntentHandler

  /**
   * Read through the getPayload delegate, which pairs with addPayload in instantiate; only
   * handleBackPressed reads it, for isMandatory.
   */
  private val payload: DepositLimitsPayload by getPayload()

  /**
   * All view fields are assigned in createUi, so any access before it runs, or to a view that
   * createUi has not yet looked up, fails as an uninitialized lateinit.
   */
  private lateinit var contentContainer: LinearLayout
  private lateinit var attentionAlertWidget: AlertWidget
  private lateinit var serviceAlertWidget: AlertWidget
  private lateinit var currentLimits: CurrentLimitsWidget
  private lateinit var nextLimitDates: NextLimitDatesWidget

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

  private lateinit var restrictionWidget: RestrictionWidgetContainer

  private lateinit var footerWidget: FooterWidget

  /**
   * Nullable so onDestroyView can drop it; a new one is built in createUi each time the view is
   * recreated.
   */
  private var footerViewDelegate: FooterViewDelegate? = null

  /**
   * The title resource is chosen by the useBettingTermsV2 feature flag.
   */
  override fun toolbarParams(): ToolbarParams =
    ToolbarParams(
      title = if (appFeatures.useBettingTermsV2) {
        IStringVO.Resource(R.string.section_deposit_limits_2)
      } else {
        IStringVO.Resource(R.string.section_deposit_limits)
      },
    )

  /**
   * Returns the status bar height negated, so a 24 px bar gives a header top margin of -24.
   */
  override fun getHeaderTopMargin(): Int {
    return -requireContext().getStatusBarHeight()
  }

  override val viewModelClass: KClass<DepositLimitsViewModel>
    get() = DepositLimitsViewModel::class

  override fun createUi(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    // attachToRoot is false, so the caller attaches the returned view to container.
    val view = inflater.inflate(R.layout.f_deposit_limits, container, false).apply {
      contentContainer = findViewById(R.id.content_container)
      attentionAlertWidget = findViewById(R.id.attention_alert_widget)
      serviceAlertWidget = findViewById(R.id.service_alert_widget)
      currentLimits = findViewById(R.id.current_limits)
      nextLimitDates = findViewById(R.id.next_limits)

      switchLimitsPerDay = findViewById(R.id.limit_1_day_switch)
      limitsPerDayIl = findViewById(R.id.limit_1_day_il)
      limitsPerDayEt = findViewById(R.id.limit_1_day_et)

      switchLimitsPerWeek = findViewById(R.id.limit_7_days_switch)
      limitsPerWeekIl = findViewById(R.id.limit_7_days_il)
      limitsPerWeekEt = findViewById(R.id.limit_7_days_et)

      switchLimitsPerMonth = findViewById(R.id.limit_1_month_switch)
      limitsPerMonthIl = findViewById(R.id.limit_1_month_il)
      limitsPerMonthEt = findViewById(R.id.limit_1_month_et)

      submitBtn = findViewById(R.id.submit_btn)

      restrictionWidget = findViewById(R.id.restriction_widget)
    }

    footerWidget = view.findViewById(R.id.footer_widget)
    // The delegate gets the view model, router and viewLifecycleOwner, so it should be rebuilt
    // together with the view.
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

    return view
  }

  /**
   * Order matters here: the restriction widget is set up before it is passed to
   * ContentViewPaddingUpdater, and the inputs get their format before the value listeners are
   * attached.
   */
  override fun setupUi(view: View, savedInstanceState: Bundle?) {
    super.setupUi(view, savedInstanceState)

    initRestrictionWidget()

    ContentViewPaddingUpdater(
      view,
      contentContainer,
      listOf(restrictionWidget)
    )

    initLimitsMonetaryInput(limitsPerDayEt)
    initLimitsMonetaryInput(limitsPerWeekEt)
    initLimitsMonetaryInput(limitsPerMonthEt)

    // Hidden only writes GONE if the widget is not already gone; Shown applies the new alertVO
    // first and then makes the widget visible, so it never appears with stale content.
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

    viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
      showLoading(isLoading)
    }

    viewModel.currentLimits.observe(viewLifecycleOwner) { currentLimits ->
      setCurrentLimits(currentLimits)
    }

    viewModel.nextLimitsDates.observe(viewLifecycleOwner) { nextLimitsDates ->
      setNextLimitsDates(nextLimitsDates)
    }

    // Setting isChecked on a SwitchCompat fires its OnCheckedChangeListener when the state
    // actually changes, so once the listeners below exist this update calls
    // toggleDepositLimitSwitch again.
    viewModel.dailyLimit.observe(viewLifecycleOwner) { limit ->
      switchLimitsPerDay.isChecked = limit.isChecked
      with(limitsPerDayIl) {
        if (limit.isChecked) {
          if (!isVisible) visibility = View.VISIBLE
        } else {
          if (!isGone) visibility = View.GONE
        }
      }
      // The field is rewritten only when its numeric value differs, so a field holding 100.50 and
      // a state value of 100.5 count as equal and the field is left as typed; a null field is
      // always rewritten.
      if (limitsPerDayEt.value?.toDouble() != limit.value) {
        // Building the BigDecimal from the Double's string keeps 0.1 as 0.1 instead of its full
        // binary expansion.
        limitsPerDayEt.value = BigDecimal(limit.value.toString())
      }
    }

    viewModel.weeklyLimit.observe(viewLifecycleOwner) { limit ->
      switchLimitsPerWeek.isChecked = limit.isChecked
      with(limitsPerWeekIl) {
        if (limit.isChecked) {
          if (!isVisible) visibility = View.VISIBLE
        } else {
          if (!isGone) visibility = View.GONE
        }
      }
      if (limitsPerWeekEt.value?.toDouble() != limit.value) {
        limitsPerWeekEt.value = BigDecimal(limit.value.toString())
      }
    }

    viewModel.monthyLimit.observe(viewLifecycleOwner) { limit ->
      switchLimitsPerMonth.isChecked = limit.isChecked
      with(limitsPerMonthIl) {
        if (limit.isChecked) {
          if (!isVisible) visibility = View.VISIBLE
        } else {
          if (!isGone) visibility = View.GONE
        }
      }
      if (limitsPerMonthEt.value?.toDouble() != limit.value) {
        limitsPerMonthEt.value = BigDecimal(limit.value.toString())
      }
    }

    viewModel.isSubmitEnabled.observe(viewLifecycleOwner) { isEnabled ->
      setSubmitEnabled(isEnabled)
    }

    viewModel.openSureDialogEvent.observe(viewLifecycleOwner) {
      showSessionLimitsSureDialog()
    }

    viewModel.depositLimitsCloseEvent.observe(viewLifecycleOwner) { event ->
      handleCloseEvent(event)
    }

    viewModel.limitsUpdated.observe(viewLifecycleOwner) { event ->
      showLimitsUpdated(event)
    }

    viewModel.errorData.observe(viewLifecycleOwner) { data ->
      showError(data)
    }

    // The daily switch only informs the view model; the daily input's visibility changes when
    // dailyLimit emits.
    switchLimitsPerDay.setOnCheckedChangeListener { _, isChecked ->
      viewModel.toggleDepositLimitSwitch(kind = DepositLimitKind.DAILY, isChecked = isChecked)
    }

    // The weekly and monthly switches also show or hide their input right away instead of waiting
    // for the next state emission.
    switchLimitsPerWeek.setOnCheckedChangeListener { _, isChecked ->
      viewModel.toggleDepositLimitSwitch(kind = DepositLimitKind.WEEKLY, isChecked = isChecked)
      with(limitsPerWeekIl) {
        if (isChecked) {
          if (!isVisible) visibility = View.VISIBLE
        } else {
          if (!isGone) visibility = View.GONE
        }
      }
    }

    switchLimitsPerMonth.setOnCheckedChangeListener { _, isChecked ->
      viewModel.toggleDepositLimitSwitch(kind = DepositLimitKind.MONTHLY, isChecked = isChecked)
      with(limitsPerMonthIl) {
        if (isChecked) {
          if (!isVisible) visibility = View.VISIBLE
        } else {
          if (!isGone) visibility = View.GONE
        }
      }
    }

    // A null value, such as when the field is cleared, is dropped, so the view model keeps the
    // previous amount.
    limitsPerDayEt.setValueListener { value ->
      value?.let { viewModel.updateDepositLimitsValue(DepositLimitKind.DAILY, it.toDouble()) }
    }

    limitsPerWeekEt.setValueListener { value ->
      value?.let { viewModel.updateDepositLimitsValue(DepositLimitKind.WEEKLY, it.toDouble()) }
    }

    limitsPerMonthEt.setValueListener { value ->
      value?.let { viewModel.updateDepositLimitsValue(DepositLimitKind.MONTHLY, it.toDouble()) }
    }

    // The results of submit come back through the observed events above, such as
    // openSureDialogEvent, limitsUpdated or errorData.
    submitBtn.setOnClickListener {
      viewModel.submit()
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Dropped after super so the delegate is not held past the view it was built for.
    footerViewDelegate = null
  }

  override fun handleBackPressed(): Boolean {
    // For a mandatory payload the press is always consumed and handed to the view model, so the
    // base back behaviour never runs.
    return if (payload.isMandatory) {
      viewModel.handleBackPressed()
      true
    } else {
      super.handleBackPressed()
    }
  }

  /**
   * ShowDialog builds a two-button dialog from the event's title and description, and Close pops
   * the screen through the router.
   */
  private fun handleCloseEvent(event: DepositLimitsCloseEvent) {
    when (event) {
      is DepositLimitsCloseEvent.ShowDialog -> {
        with(router) {
          val buttonConfig =
            DialogContentConfig.Builder().run {
              setTitle(event.title)

              // The primary button has no callback attached here, while the secondary button calls
              // logout.
              addPrimaryButton(IStringVO.Resource(R.string.deposit_limits_sure_action))
              addSecondaryButton(IStringVO.Resource(R.string.action_sign_out)) { viewModel.logout() }

              build()
            }
          obtainDialog(
            SimpleMessageContentCreator(
              message = event.description,
              config = buttonConfig
            )
          ).show()
        }
      }
      is DepositLimitsCloseEvent.Close -> {
        router.back()
      }
    }
  }

  /**
   * The hint is zero formatted by the injected currencyFormatter, while typed input follows a
   * number format built from the user's currency.
   */
  private fun initLimitsMonetaryInput(monetaryInput: MonetaryInputEditText) {
    with(monetaryInput) {
      hint = currencyFormatter.format(0.0)

      val currency: ICurrency = viewModel.userCurrency
      val fractionSize = viewModel.fracSize

      // Allows from zero up to fracSize fraction digits with the currency symbol, using the
      // device's default locale.
      val numberFormat = currency.createNumberFormat(
        minFracSize = 0,
        maxFracSize = fractionSize,
        showCurrencySymbol = true,
        Locale.getDefault()
      )

      val formatSpecification = MonetaryFormatSpecification(
        numberFormat = numberFormat
      )
      this.formatSpecification = formatSpecification
    }
  }

  /**
   * setup must come first: it gives the agent LimitationsUtil::hasLimitations as its check, the
   * router and a modal screen role, and only then is the widget bound.
   */
  private fun initRestrictionWidget() {
    restrictionAgent.setup(
      LimitationsUtil::hasLimitations,
      router = router,
      screenRole = ScreenRole.Modal()
    )
    restrictionAgent.setupRestrictionWidget(
      restrictionWidget,
    )
  }

  /**
   * Loading maps directly to the router's blocking progress dialog, shown on true and hidden on
   * false.
   */
  private fun showLoading(isLoading: Boolean) {
    if (isLoading) {
      router.showBlockingProgressDialog()
    } else {
      router.hideBlockingProgressDialog()
    }
  }

  /**
   * The widget always gets the new state, but it is visible only when limits is non-empty and is
   * gone otherwise.
   */
  private fun setCurrentLimits(currentLimitsVO: CurrentLimitsVO) {
    currentLimits.acceptState(currentLimitsVO)
    if (currentLimitsVO.limits.isNotEmpty()) {
      if (!currentLimits.isVisible) currentLimits.visibility = View.VISIBLE
    } else {
      if (!currentLimits.isGone) currentLimits.visibility = View.GONE
    }
  }

  /**
   * Same rule as setCurrentLimits: the widget takes the state and stays visible only while its
   * limits list is non-empty.
   */
  private fun setNextLimitsDates(nextLimitsDatesVO: NextLimitDatesVO) {
    nextLimitDates.acceptState(nextLimitsDatesVO)
    if (nextLimitsDatesVO.limits.isNotEmpty()) {
      if (!nextLimitDates.isVisible) nextLimitDates.visibility = View.VISIBLE
    } else {
      if (!nextLimitDates.isGone) nextLimitDates.visibility = View.GONE
    }
  }

  private fun setSubmitEnabled(isEnabled: Boolean) {
    submitBtn.isEnabled = isEnabled
  }

  /**
   * Confirmation before saving: only the primary button calls setupDepositLimits, and the cancel
   * button has no callback.
   */
  private fun showSessionLimitsSureDialog() {
    with(router) {
      obtainDialog(
        SimpleMessageContentCreator(
          IStringVO.Resource(R.string.deposit_limits_sure_message),
          config = DialogContentConfig.Builder().run {
            setTitle(IStringVO.Resource(R.string.deposit_limits_sure_title))
            addPrimaryButton(IStringVO.Resource(R.string.deposit_limits_sure_action)) {
              viewModel.setupDepositLimits()
            }
            addSecondaryButton(IStringVO.Resource(R.string.action_cancel))
            build()
          }
        )
      ).show()
    }
  }

  /**
   * A new LimitsUpdatedWidget is built for each event and filled with event.limits before it is
   * wrapped in a dialog with a single close button.
   */
  private fun showLimitsUpdated(event: LimitsUpdatedEvent) {
    with(router) {
      val limitsUpdatedWidget = LimitsUpdatedWidget(requireContext())
      limitsUpdatedWidget.acceptState(event.limits)
      obtainDialog(
        CustomViewContentCreator(
          customView = limitsUpdatedWidget,
          contentConfig = DialogContentConfig.Builder().run {
            setTitle(IStringVO.Resource(R.string.deposit_limits_updated))
            addSimpleDismissButton(IStringVO.Resource(R.string.general_close))
            build()
          }
        )
      ).show()
    }
  }

  /**
   * UnknownError builds its message from errorData with the current context under a generic title,
   * while HandledError shows the title and description it carries; both offer only a close button.
   */
  private fun showError(errorDialogState: ErrorDialogState) {
    when (errorDialogState) {
      is ErrorDialogState.UnknownError -> {
        with(router) {
          obtainDialog(
            SimpleMessageContentCreator(
              IStringVO.Plain(errorDialogState.errorData.getUiDescription(requireContext())),
              config = DialogContentConfig.Builder().run {
                setTitle(IStringVO.Resource(R.string.err))
                addSimpleDismissButton(IStringVO.Resource(R.string.general_close))
                build()
              }
            )
          ).show()
        }
      }
      is ErrorDialogState.HandledError -> {
        with(router) {
          obtainDialog(
            SimpleMessageContentCreator(
              errorDialogState.description,
              config = DialogContentConfig.Builder().run {
                setTitle(errorDialogState.title)
                addSimpleDismissButton(IStringVO.Resource(R.string.general_close))
                build()
              }
            )
          ).show()
        }
      }
    }

  }

  companion object {

    /**
     * Attaches the payload with addPayload so the payload delegate can read it later; the fragment
     * is created without constructor arguments.
     */
    fun instantiate(
      payload: DepositLimitsPayload,
    ): DepositLimitsFragment {
      return DepositLimitsFragment().addPayload(payload)
    }
  }

}
