/*
 * Screen where the user turns daily, weekly and monthly deposit limits on or off and enters their
 * amounts. createUi binds the views. setupUi then sets up the three monetary inputs and connects
 * the switches, value listeners and submit button to the view model. Each updateState call fills
 * the switches and fields from the view model's current limits and shows any scheduled next
 * limits. hasPreviousState marks whether a state has been drawn before, so the switches skip their
 * animation only on the first one.
 */
package com.meldalor.process.android.depositlimits.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.solrerix.ui.core.common.ext.hideKeyboard
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setHtmlText
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.impl.fon.ui.widget.inputlayout.CustomTextInputLayout
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.uikit.widgets.monetary.textwatcher.MonetaryFormatSpecification
import com.meldalor.core.widget.inputlayout.edittext.MonetaryInputEditText
import com.meldalor.process.android.R
import com.meldalor.process.android.depositlimits.data.DepositLimitsRange
import com.meldalor.process.android.depositlimits.ui.view.data.DepositLimitsViewState
import com.meldalor.process.android.depositlimits.ui.viewmodel.IDepositLimitsCreateProcessViewModel
import javax.inject.Inject

class DepositLimitsCreateProcessFragment
    : BaseDepositLimitsPageFragment<IDepositLimitsCreateProcessViewModel, DepositLimitsViewState.CreateProcessViewState>() {
    @Inject
    lateinit var currencyFormatter: ICurrencyFormatter

    @Inject
    lateinit var localeManager: ILocaleManager

    override val tagIsUsedForAnalytics: Boolean = true

    // All of these are assigned in createUi, so reading any of them before createUi runs throws an
    // uninitialized-property exception.
    private lateinit var switchLimitsPerDay: SwitchCompat
    private lateinit var limitsPerDayIl: CustomTextInputLayout
    private lateinit var limitsPerDayEt: MonetaryInputEditText
    private lateinit var switchLimitsPerWeek: SwitchCompat
    private lateinit var limitsPerWeekIl: CustomTextInputLayout
    private lateinit var limitsPerWeekEt: MonetaryInputEditText
    private lateinit var switchLimitsPerMonth: SwitchCompat
    private lateinit var limitsPerMonthEt: MonetaryInputEditText
    private lateinit var limitsPerMonthIl: CustomTextInputLayout
    private lateinit var submitBtn: Button
    private lateinit var nextLimitsContainer: View
    private lateinit var nextLimitsStartDate: TextView
    private lateinit var nextDayLimitTv: TextView
    private lateinit var nextWeekLimitTv: TextView
    private lateinit var nextMonthLimitTv: TextView

    // Stays false until the first updateState finishes, then stays true for the life of this
    // instance.
    private var hasPreviousState = false

    // Inflates without attaching to container, then looks up each view by id and keeps it in the
    // lateinit fields that the other methods use.
    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.f_deposit_limits_create_process, container, false).apply {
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

            nextLimitsContainer = findViewById(R.id.next_limits_container)
            nextLimitsStartDate = findViewById(R.id.next_limits_start_date)
            nextDayLimitTv = findViewById(R.id.next_day_limit)
            nextWeekLimitTv = findViewById(R.id.next_week_limit)
            nextMonthLimitTv = findViewById(R.id.next_month_limit)
        }
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        super.setupUi(view, savedInstanceState)
        // Each input gets its hint and number format before setupMoneyInput attaches its value
        // listener.
        initLimitsMonetaryInput(limitsPerDayEt)
        initLimitsMonetaryInput(limitsPerWeekEt)
        initLimitsMonetaryInput(limitsPerMonthEt)

        // Every input layout starts hidden, and only its switch can reveal it.
        setupMoneyInput(limitsPerDayEt, limitsPerDayIl, DepositLimitsRange.DAY)
        setupMoneyInput(limitsPerWeekEt, limitsPerWeekIl, DepositLimitsRange.WEEK)
        setupMoneyInput(limitsPerMonthEt, limitsPerMonthIl, DepositLimitsRange.MONTH)

        // The view model hears about the toggle first, and the layout visibility changes after it.
        // Setting isChecked in code also fires this listener when the value actually changes, so
        // setupLimits reaches toggleDepositLimitsSwitch too. The takeIf guards skip the write when
        // the visibility already matches.
        switchLimitsPerDay.setOnCheckedChangeListener { _, isChecked ->
            viewModel.toggleDepositLimitsSwitch(isChecked, DepositLimitsRange.DAY)
            when {
                isChecked -> limitsPerDayIl.takeIf { !it.isVisible }?.visibility = View.VISIBLE
                else -> limitsPerDayIl.takeIf { !it.isGone }?.visibility = View.GONE
            }
        }

        switchLimitsPerWeek.setOnCheckedChangeListener { _, isChecked ->
            viewModel.toggleDepositLimitsSwitch(isChecked, DepositLimitsRange.WEEK)
            when {
                isChecked -> limitsPerWeekIl.takeIf { !it.isVisible }?.visibility = View.VISIBLE
                else -> limitsPerWeekIl.takeIf { !it.isGone }?.visibility = View.GONE
            }
        }

        switchLimitsPerMonth.setOnCheckedChangeListener { _, isChecked ->
            viewModel.toggleDepositLimitsSwitch(isChecked, DepositLimitsRange.MONTH)
            when {
                isChecked -> limitsPerMonthIl.takeIf { !it.isVisible }?.visibility = View.VISIBLE
                else -> limitsPerMonthIl.takeIf { !it.isGone }?.visibility = View.GONE
            }
        }

        // The keyboard is hidden before submitting so it does not cover whatever the screen shows
        // next.
        submitBtn.setOnClickListener {
            requireActivity().hideKeyboard()
            viewModel.submit()
        }
        // The observer is tied to viewLifecycleOwner, so it is removed with the view, and the
        // button follows the view model's flag.
        viewModel.isSubmitEnabled.observe(viewLifecycleOwner) { isSubmitEnabled ->
            submitBtn.isEnabled = isSubmitEnabled
        }
    }

    // The passed state is not read here. Both helpers take their data from view model properties.
    override fun updateState(state: DepositLimitsViewState.CreateProcessViewState) {
        setupLimits()
        setupNextLimits()
        hasPreviousState = true
    }

    private fun initLimitsMonetaryInput(monetaryInput: MonetaryInputEditText) {
        // The hint is zero formatted by currencyFormatter. The input format is built from the
        // user's currency, viewModel.fracSize and the current locale.
        monetaryInput.hint = currencyFormatter.format(0.0)
        monetaryInput.formatSpecification = (MonetaryFormatSpecification(viewModel.userCurrency.createNumberFormat(
            0,
            viewModel.fracSize,
            true,
            localeManager.locale
        )))
    }

    private fun setupLimits() {
        // Nothing happens when currentLimits is null. Only non-null limits switch a switch on and
        // fill its field, and a null limit leaves its switch unchanged rather than turning it off.
        // Example: limit1Day = 500 with the others null turns on only the day switch and sets the
        // field to 500.
        viewModel.currentLimits?.let { limits ->
            // On the first state the switches skip their toggle animation
            limits.limit1Day
                ?.also { limit ->
                    switchLimitsPerDay.isChecked = true
                    limitsPerDayEt.value = limit
                    if (!hasPreviousState) {
                        switchLimitsPerDay.jumpDrawablesToCurrentState()
                    }
                }

            limits.limit7Days
                ?.also { limit ->
                    switchLimitsPerWeek.isChecked = true
                    limitsPerWeekEt.value = limit
                    if (!hasPreviousState) {
                        switchLimitsPerWeek.jumpDrawablesToCurrentState()
                    }
                }

            limits.limit1Month
                ?.also { limit ->
                    switchLimitsPerMonth.isChecked = true
                    limitsPerMonthEt.value = limit
                    if (!hasPreviousState) {
                        switchLimitsPerMonth.jumpDrawablesToCurrentState()
                    }
                }
        }
    }

    private fun setupNextLimits() {
        // The container is only ever shown here, never hidden. While nextLimitsNext is null it
        // keeps the visibility it already had.
        viewModel.nextLimitsNext?.let { nextLimits ->
            if (!nextLimitsContainer.isVisible) {
                nextLimitsContainer.visibility = View.VISIBLE
            }

            // Each text is resolved against the current context. The start date is set as plain
            // text, and the three limit texts go through setHtmlText.
            nextLimitsStartDate.text = nextLimits.startDate.get(requireContext())
            nextDayLimitTv.setHtmlText(nextLimits.dayLimit.get(requireContext()))
            nextWeekLimitTv.setHtmlText(nextLimits.weekLimit.get(requireContext()))
            nextMonthLimitTv.setHtmlText(nextLimits.monthLimit.get(requireContext()))
        }
    }

    private fun setupMoneyInput(
        monetaryInput: MonetaryInputEditText,
        inputIl: CustomTextInputLayout,
        depositLimitRange: DepositLimitsRange
    ) {
        // The takeIf guard skips the visibility write when the layout is already gone.
        inputIl.takeIf { !it.isGone }
            ?.also { it.visibility = View.GONE }

        // Null values are dropped, so the view model keeps its last value for that range. Non-null
        // values are passed on as Double together with the range this input belongs to.
        monetaryInput.setValueListener {
            it?.let { value ->
                viewModel.updateDepositLimitsValue(value.toDouble(), depositLimitRange)
            }
        }
    }

    companion object {
        /**
         * Takes no arguments, so the fragment gets everything it shows from its view model and
         * injected fields.
         */
        fun instantiate(): DepositLimitsCreateProcessFragment {
            return DepositLimitsCreateProcessFragment()
        }
    }
}
