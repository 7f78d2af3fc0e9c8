/*
 * Builds the amount-entry block of a payment form: a money field with a submit button, plus texts
 * for limits, commission, deposit bonus and a row of favourite sums. The private Validator owns
 * the field's state. Every change to the value, the view meta, the limits or the submit flag goes
 * through its revalidate. That pass picks a validation item, restyles the info and alert views,
 * pushes the item to a replaying relay and then calls each amount listener. The bonus and
 * commission texts are such listeners. Limits and the display currency arrive only through the
 * AmountLimitsNotifier callback, which needs setCurrencyFactory to have run before it fires.
 */
package com.meldalor.payments.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.commons.ui.listener.setOnClickListenerWithThrottle
import com.meldalor.core.currency.api.domain.ICurrency
import com.meldalor.core.currency.api.domain.ICurrencyFactory
import com.meldalor.core.impl.fon.ui.widget.submittable.SubmittableMonetaryInputAreaLayout
import com.meldalor.core.money.api.domain.Amount
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.money.api.domain.Limits
import com.meldalor.core.uikit.widgets.alert.AlertWidget
import com.meldalor.core.uikit.widgets.monetary.textwatcher.MonetaryFormatSpecification
import com.meldalor.form.impl.fon.data.dto.FieldValidationItemDTO
import com.meldalor.form.impl.fon.sdklegacy.AmountLimitsNotifier
import com.meldalor.form.impl.fon.sdklegacy.FormManager
import com.meldalor.form.impl.fon.sdklegacy.ViewMeta
import com.meldalor.form.impl.fon.sdklegacy.model.BonusSumVO
import com.meldalor.form.impl.fon.sdklegacy.model.ButtonDTO
import com.meldalor.form.impl.fon.sdklegacy.model.DialogInfo
import com.meldalor.form.impl.fon.sdklegacy.model.FavoriteSumsVO
import com.meldalor.form.impl.fon.sdklegacy.model.Field
import com.meldalor.form.impl.fon.ui.widget.internal.glue.SimpleViewGlueHelper
import com.meldalor.form.impl.fon.ui.widget.internal.meta.IViewMetaConsumer
import com.meldalor.form.impl.fon.ui.widget.internal.validation.IValidatableFormView
import com.meldalor.form.impl.fon.ui.widget.provider.IFeeValueProvider
import com.meldalor.payments.impl.fon.R
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.functions.Action
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

/**
 * Validation is delegated wholly to validator, error texts go through glueHelper, and helper texts
 * are dropped.
 */
class DepositMonetaryInputWidget private constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    private val glueHelper: SimpleViewGlueHelper,
    private val validator: Validator
) : LinearLayout(context, attrs, defStyleAttr),
    FormManager.ViewGlue,
    IValidatableFormView by validator,
    IViewMetaConsumer,
    FormManager.MoneyTextViewGlue {

    /**
     * isDeposit has no default, so every overload needs it; it decides whether an over-max error
     * may use the alert with its description icon. The context is wrapped in a ContextThemeWrapper
     * built from defStyleAttr, and the inflated layout gets that wrapper.
     */
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        isDeposit: Boolean
    ) : this(ContextThemeWrapper(context, defStyleAttr), attrs, defStyleAttr, SimpleViewGlueHelper(), Validator(isDeposit))

    private val submittableLayout: SubmittableMonetaryInputAreaLayout
    private val inputEt: EditText
    private val commissionTv: TextView
    private val bonusSumTV: TextView
    /**
     * Shown when the entered amount is under the bonus minimum, or when the field is empty while
     * such a minimum exists.
     */
    private val bonusSumAlert: AlertWidget
    /**
     * Emptied and rebuilt on each setFavoriteSums call.
     */
    private val favoriteSumsContainer: LinearLayout

    private var feeValueProvider: IFeeValueProvider? = null
    /**
     * Set only in the notifier callback. getAmount and the bonus and commission texts read it, so
     * they throw if used before the first callback. Amount listeners get a non-null amount only
     * once limits exist, and limits are set in that same callback after this field.
     */
    private lateinit var currency: ICurrency
    /**
     * Read when the notifier callback runs and handed to the validator then, so a listener set
     * later reaches the validator only on the next callback.
     */
    private var descriptionClickListener: ((DialogInfo) -> Unit)? = null


    /**
     * revalidate reads these lateinit views. It is reached from the layout's value listener and
     * from each Validator setter that revalidates, so all views are set here before any of those
     * can run.
     */
    init {
        inflate(context, R.layout.v_deposit_monetary_input, this)

        submittableLayout = findViewById(R.id.deposit_submittable_et_layout)
        inputEt = findViewById(R.id.et_deposit_input)
        validator.setInfoTextView(findViewById(R.id.tv_info))
        validator.setAlertInfoFrameLayout(findViewById(R.id.alert_info_layout))
        validator.setAlertInfoTextView(findViewById(R.id.alert_info_tv))
        validator.setImageView(findViewById(R.id.alert_info_iv))
        validator.setLayout(submittableLayout)
        glueHelper.init(
            findViewById<TextView>(R.id.helper_tv),
            findViewById<TextView>(R.id.error_tv)
        )

        commissionTv = findViewById(R.id.commission_tv)
        bonusSumTV = findViewById(R.id.bonus_sum_tv)
        bonusSumAlert = findViewById(R.id.bonus_sum_alert)
        favoriteSumsContainer = findViewById(R.id.favorite_sums_container)
    }

    /**
     * Meta goes to the validator first, so the field is revalidated under the new type and
     * mandatory flag before this view's visibility changes. A null meta hides the view and makes
     * the field count as correct.
     */
    override fun setViewMeta(viewMeta: ViewMeta?) {
        validator.setViewMeta(viewMeta)
        if (viewMeta == null) {
            visibility = View.GONE
        } else {
            tag = viewMeta.tag
            visibility = if (viewMeta.isVisible) View.VISIBLE else View.GONE

            // A meta without a hint keeps whatever hint setHint put there.
            viewMeta.hint?.let {
                submittableLayout.requireEditText().hint = it
            }
        }
    }

    /**
     * Each callback receives a currency code, optional min and max, an optional description and a
     * currencies button. It switches the display currency and the field's input format, then hands
     * the trimmed limits to the validator. A null notifier installs nothing.
     */
    fun setNotifier(notifier: AmountLimitsNotifier?) {
        notifier?.setCallback { currency: String, minAmount: BigDecimal?, maxAmount: BigDecimal?, description: String?, buttonDTO ->
            val displayCurrency = currencyFactory.getInstance(currency)
            val fractionDigits = displayCurrency.defaultFractionDigits
            // Set before setLimits below, because the revalidation that call runs notifies the
            // bonus and commission listeners, and they read this field.
            this.currency = displayCurrency
            val format = displayCurrency.createNumberFormat(0, 2, true, Locale.getDefault())
            val spec = MonetaryFormatSpecification(format)
            submittableLayout.setFormatSpecification(spec)

            // Each bound is trimmed to the currency's fraction digits: the max with FLOOR and the
            // min with CEILING, e.g. with 2 digits a max of 1000.999 becomes 1000.99 and a min of
            // 100.555 becomes 100.56.
            val limits = Limits(
                minAmount?.setScale(
                    fractionDigits,
                    RoundingMode.CEILING
                ),
                maxAmount?.setScale(fractionDigits, RoundingMode.FLOOR),
                displayCurrency
            )

            // setLimits revalidates at once, so the description, currencies button and
            // description callback are set first and that pass already uses them.
            validator.setDescription(description)
            validator.setCurrenciesButton(buttonDTO)
            validator.setOnDescriptionCallback(descriptionClickListener)
            validator.setLimits(limits)
        }
    }

    fun setDescriptionClickListener(clickListener: (DialogInfo) -> Unit) {
        this.descriptionClickListener = clickListener
    }

    private lateinit var currencyFactory: ICurrencyFactory
    fun setCurrencyFactory(currencyFactory: ICurrencyFactory) {
        this.currencyFactory = currencyFactory
        validator.setCurrencyFactory(currencyFactory)
    }

    private lateinit var currencyFormatter: ICurrencyFormatter


    /**
     * The widget's copy is read by the bonus and commission listeners and must be set before they
     * run. In the validator, a missing formatter makes limit texts fall back to empty amounts.
     */
    fun setCurrencyFormatter(currencyFormatter: ICurrencyFormatter) {
        this.currencyFormatter = currencyFormatter
        this.validator.setCurrencyFormatter(currencyFormatter)
    }

    /**
     * Each non-null call adds one more amount listener that is never removed, so calling twice
     * keeps both; null adds nothing and leaves earlier ones working. The listener shows one of
     * three states: the bonus text, the bonus alert, or neither.
     */
    fun setBonusSum(bonusSumVO: BonusSumVO?) {
        bonusSumVO?.also {
            addOnAmountChangedListener { amount: Amount? ->
                amount?.let {
                    // A missing minimum counts as zero, so any entered amount qualifies; e.g. 0.01
                    // with no minimum shows the bonus.
                    if (it.value >= (bonusSumVO.minDepositSum ?: BigDecimal.ZERO)) {
                        if (bonusSumAlert.isGone.not()) {
                            bonusSumAlert.isGone = true
                        }
                        // A remote offer wins over the saved promo: its fixed bonus sum is shown
                        // whatever the amount.
                        val offerRemoteInfo = bonusSumVO.offerDepositBonus
                        val savedPromoInfo = bonusSumVO.promoDepositBonusInfo

                        if (offerRemoteInfo != null) {
                            bonusSumTV.setTextOrMakeGone(
                                IStringVO.Resource(
                                    bonusSumVO.bonusSumRes,
                                    currencyFormatter.format(offerRemoteInfo.bonusSum)
                                )
                            )
                        } else {
                            // With neither an offer nor a promo there is nothing to show, so the
                            // text is hidden and this run of the listener ends.
                            savedPromoInfo ?: run {
                                if (bonusSumTV.isGone.not())
                                    bonusSumTV.isGone = true
                                return@addOnAmountChangedListener
                            }
                            // The promo's maxDepositSum caps the base when it is set: an amount of
                            // 1500 with a cap of 1000 gives 1000.
                            val amountMinValue =
                                it.value.min(savedPromoInfo.maxDepositSum ?: it.value)
                            val percentBigDecimal = BigDecimal.valueOf(savedPromoInfo.percent.toLong())
                            // divide keeps the base's scale and rounds half-even. At 5 percent,
                            // 250.55 gives 1252.75 / 100 = 12.5275, shown as 12.53; at 10 percent,
                            // 1000 gives 100.
                            val amountBonus =
                                amountMinValue.multiply(percentBigDecimal).divide(
                                    BigDecimal.valueOf(100),
                                    RoundingMode.HALF_EVEN
                                )

                            // Formatted in the widget's currency; the notifier callback sets it to
                            // the same currency the limits carry, so it matches the amount.
                            bonusSumTV.setTextOrMakeGone(
                                IStringVO.Resource(
                                    bonusSumVO.bonusSumRes,
                                    currencyFormatter.balanceFormat(Amount(amountBonus, currency))
                                )
                            )
                        }
                    } else {
                        // Under the minimum, the alert replaces the bonus text.
                        bonusSumAlert.setViewObject(bonusSumVO.bonusSumAlert)
                        if (!bonusSumAlert.isVisible) {
                            bonusSumAlert.isVisible = true
                        }
                        if (!bonusSumTV.isGone) {
                            bonusSumTV.isGone = true
                        }
                    }
                } ?: run {
                    // A null amount means an empty field or no limits yet. The alert still shows
                    // when the promo sets a minimum; otherwise both views are hidden.
                    if (!bonusSumTV.isGone) {
                        bonusSumTV.isGone = true
                    }
                    if (bonusSumVO.minDepositSum != null) {
                        bonusSumAlert.setViewObject(bonusSumVO.bonusSumAlert)
                        if (!bonusSumAlert.isVisible) {
                            bonusSumAlert.isVisible = true
                        }
                    } else {
                        if (bonusSumAlert.isGone.not()) {
                            bonusSumAlert.isGone = true
                        }
                    }
                }
            }
        }

    }

    /**
     * The row of favourite sums above the field: a sum tapped is put into the field and validated
     * as a typed one; the set-up button after them opens the sums' settings. Null hides the row.
     */
    fun setFavoriteSums(favoriteSums: FavoriteSumsVO?, settingsClickListener: Action?) {
        // Clearing first keeps repeated calls from stacking old items.
        favoriteSumsContainer.removeAllViews()
        favoriteSumsContainer.isVisible = favoriteSums != null
        favoriteSums ?: return
        favoriteSums.sums.forEach { sum ->
            favoriteSumsContainer.addView(FavoriteSumsItemWidget(context).apply {
                setViewObject(sum)
                // Goes through the validator rather than the widget's setValue, so the tapped sum
                // is explicitly revalidated and the listeners notified.
                setOnItemClickListener { validator.setValue(it.amount) }
            })
        }
        // The set-up button is always added last, even when sums is empty; with a null
        // settingsClickListener, its tap does nothing.
        favoriteSumsContainer.addView(FavoriteSumsSetUpButtonWidget(context).apply {
            setViewObject(FavoriteSumsSetUpButtonVO)
            setOnItemClickListener { settingsClickListener?.run() }
        })
    }

    /**
     * Each call adds another listener, and earlier ones keep writing the same text view. Listeners
     * run in the order added, so the newest one's text is what remains.
     */
    fun setFeeValueProvider(feeValueProvider: IFeeValueProvider) {
        this.feeValueProvider = feeValueProvider
        // Shows the fixed commission for the entered amount, if any
        addOnAmountChangedListener { amount: Amount? ->
            val rateVO = amount
                ?.let { feeValueProvider.getFeeValue(it) }
                ?.feeValuesGreaterThanZero
                ?.values
                ?.firstOrNull()
            // Only the first positive fee value is looked at, and it is shown only when its
            // percent is zero, as its fixed amount. A fee with any percent, no positive fee or an
            // empty field blanks the text.
            commissionTv.text = if (rateVO != null && rateVO.percentage.signum() == 0) {
                context.resources.getString(
                    R.string.label_deposit_commission,
                    currencyFormatter.balanceFormat(Amount(rateVO.fixedAmount, currency))
                )
            } else {
                ""
            }
        }
    }

    fun setButtonText(text: IStringVO) {
        val button = submittableLayout.requireButton()
        button.update(text.get(context), null, 0)
    }

    fun setHint(defaultHint: IStringVO) {
        val editText = submittableLayout.requireEditText()
        editText.hint = defaultHint.get(context)
    }

    /**
     * A null listener still installs a click handler, which then does nothing. Whether a tap gets
     * through also depends on the button being enabled by the validator.
     */
    fun setOnSubmitListener(listener: (() -> Unit)?) {
        submittableLayout.requireButton().setOnClickListenerWithThrottle {
            listener?.invoke()
        }
    }

    /**
     * Takes effect through a revalidation. The button is enabled only when the field shows no
     * error and submit is not disallowed; an out-of-limits amount disables it either way.
     */
    fun disallowSubmit(isSubmitDisallowed: Boolean) {
        validator.setSubmitDisallowed(isSubmitDisallowed)
    }

    /**
     * An empty field reads as "0" rather than an empty string. Values are in plain notation, so
     * 1E+3 comes back as 1000.
     */
    override fun getText(): CharSequence {
        return submittableLayout.value?.toPlainString() ?: "0"
    }

    /**
     * Goes through the edit text, so the layout handles it as typed input; null clears the field.
     */
    override fun setText(value: CharSequence?) {
        submittableLayout.requireEditText().setText(value ?: "")
    }

    /**
     * Listeners run in the order added, after each revalidation. The result is that of the list's
     * add.
     */
    fun addOnAmountChangedListener(listener: (Amount?) -> Unit) =
        validator.onAmountChangedListeners.add(listener)

    /**
     * Removal needs the same function instance that was added. The lambdas created by setBonusSum
     * and setFeeValueProvider are never handed out, so they cannot be removed.
     */
    fun removeOnAmountChangedListener(listener: (Amount?) -> Unit) =
        validator.onAmountChangedListeners.remove(listener)

    /**
     * Null for an empty field. A value read before the first notifier callback throws, because
     * currency is still uninitialised.
     */
    fun getAmount(): Amount? {
        val value = submittableLayout.value

        if (value != null) {
            return Amount(value, currency)
        }
        return null
    }

    /**
     * Unlike the validator's setValue, this sets the layout only and does not call revalidate
     * itself.
     */
    fun setValue(value: BigDecimal?) {
        submittableLayout.value = value
    }

    override fun addError(error: CharSequence) = glueHelper.addError(error)

    /**
     * Helper texts passed in are dropped, so getHelperTexts returns only what glueHelper holds.
     */
    override fun addHelperTexts(helperText: CharSequence) { /*ignored*/
    }

    override fun clearErrors() = glueHelper.clearErrors()

    override fun clearHelperTexts() = glueHelper.clearHelperTexts()

    override fun getErrors(): MutableCollection<CharSequence> = glueHelper.errors

    override fun getHelperTexts(): MutableCollection<CharSequence> = glueHelper.helperTexts

    /**
     * Holds every input to validation and re-derives the whole field state from them on each
     * change. isDeposit is fixed for the widget's life.
     */
    private class Validator(private val isDeposit: Boolean) :
        IValidatableFormView {

        /**
         * BehaviorRelay replays the latest item to each new subscriber and never terminates, so a
         * form that subscribes late still gets the current state.
         */
        private val rxValidationItem = BehaviorRelay.create<FieldValidationItemDTO>()
        lateinit var infoTv: TextView
        private var viewMeta: ViewMeta? = null
        lateinit var submittableLayout: SubmittableMonetaryInputAreaLayout
        /**
         * Set only through setLimits. While it is null, the info text shows the field comment and
         * listeners receive null amounts.
         */
        private var limits: Limits? = null
        /**
         * Only matters in the normal state; in the error state the button is disabled regardless.
         */
        private var isSubmitDisallowed = false
        /**
         * Used only when an over-max error on a deposit field moves the warning into the alert; a
         * blank description keeps the plain info text.
         */
        private var description: String? = null
        private var currenciesButton: ButtonDTO? = null
        lateinit var alertInfoLayout: FrameLayout
        lateinit var alertInfoImageView: ImageView
        lateinit var alertInfoTv: TextView
        var onDescriptionClickListener: ((DialogInfo) -> Unit)? = null

        override fun getValidationItemsStream(): Observable<FieldValidationItemDTO> =
            rxValidationItem

        fun setOnDescriptionCallback(onDescriptionClickListener: ((DialogInfo) -> Unit)?) {
            this.onDescriptionClickListener = onDescriptionClickListener
        }

        fun setInfoTextView(textView: TextView) {
            this.infoTv = textView
        }

        fun setAlertInfoFrameLayout(alertInfoFrameLayout: FrameLayout) {
            this.alertInfoLayout = alertInfoFrameLayout
        }

        fun setAlertInfoTextView(alertInfoTextView: TextView) {
            this.alertInfoTv = alertInfoTextView
        }

        fun setImageView(alertInfoImageView: ImageView) {
            this.alertInfoImageView = alertInfoImageView
        }

        private var currencyFormatter: ICurrencyFormatter? = null

        /**
         * From here on, every value the layout reports is revalidated with the current meta; the
         * listener's other two arguments are ignored.
         */
        fun setLayout(submittableLayout: SubmittableMonetaryInputAreaLayout) {
            this.submittableLayout = submittableLayout
            submittableLayout.setValueListener { value: BigDecimal?, _, _ ->
                revalidate(value, viewMeta, isDeposit)
            }
        }

        private var currencyFactory: ICurrencyFactory? = null

        fun setCurrencyFactory(currencyFactory: ICurrencyFactory) {
            this.currencyFactory = currencyFactory
        }

        fun setCurrencyFormatter(currencyFormatter: ICurrencyFormatter) {
            this.currencyFormatter = currencyFormatter
        }

        fun setViewMeta(viewMeta: ViewMeta?) {
            this.viewMeta = viewMeta
            // Uses the value already in the layout, so a new mandatory flag or type is applied to
            // what is entered.
            revalidate(submittableLayout.value, viewMeta, isDeposit)
        }

        fun setLimits(limits: Limits?) {
            this.limits = limits
            revalidate(submittableLayout.value, viewMeta, isDeposit)
        }

        fun setDescription(description: String?) {
            this.description = description
        }

        fun setCurrenciesButton(currenciesButton: ButtonDTO?) {
            this.currenciesButton = currenciesButton
        }

        /** Puts [value] into the field and validates it, as a value the user typed is. */
        fun setValue(value: BigDecimal?) {
            submittableLayout.value = value
            revalidate(value, viewMeta, isDeposit)
        }

        fun setSubmitDisallowed(isSubmitDisallowed: Boolean) {
            this.isSubmitDisallowed = isSubmitDisallowed
            revalidate(submittableLayout.value, viewMeta, isDeposit)
        }

        /**
         * Order of steps: the views are restyled first, then the item is published to the relay,
         * then each amount listener runs. The meta and isDeposit arguments always come from this
         * class's own fields.
         */
        private fun revalidate(
            value: BigDecimal?,
            viewMeta: ViewMeta?,
            isDeposit: Boolean
        ) {
            // Read once into a local so every step of this pass sees the same limits.
            val limits = limits

            // A null or hidden meta always counts as correct and carries no validation, so the
            // widget shows its normal state whatever the value.
            val (validationItem, validation) = if (viewMeta == null || viewMeta.type == Field.Type.HIDDEN) {
                FieldValidationItemDTO.Correct() to null
            } else {
                when {
                    // An empty mandatory field is reported without a Limits.Validation. The view
                    // therefore keeps its normal limits text and button state, while the relay
                    // carries the empty-field item.
                    value == null && viewMeta.isMandatory ->
                        FieldValidationItemDTO.EmptyMandatoryField() to null
                    else -> getValidation(
                        limits = limits,
                        value = value
                    ).let { validation ->
                        if (validation.isSatisfied().not()) {
                            FieldValidationItemDTO.AmountOutOfLimits() to validation
                        } else {
                            FieldValidationItemDTO.Correct() to null
                        }
                    }
                }
            }

            updateWidgetState(limits, validation, isDeposit)

            rxValidationItem.accept(validationItem)
            // A listener gets an Amount only when both the value and the limits exist, in the
            // limits' currency; otherwise it gets null.
            onAmountChangedListeners.forEach { function ->
                function.invoke((value?.let { value -> limits?.let { limit -> Amount(value, limit.currency) } }))
            }
        }

        val onAmountChangedListeners: MutableList<(Amount?) -> Unit> = mutableListOf()

        private fun getValidation(limits: Limits?, value: BigDecimal?): Limits.Validation {
            // No limits, no bounds or no value each count as satisfied; e.g. an empty optional
            // field with limits 100 to 1000 is valid.
            return if (limits == null || (limits.min == null && limits.max == null) || value == null) {
                Limits.Validation(isMinSatisfied = true, isMaxSatisfied = true)
            } else {
                limits.validate(actual = value, currency = limits.currency)
            }
        }

        private fun updateWidgetState(
            limits: Limits?,
            validation: Limits.Validation?,
            isDeposit: Boolean
        ) {
            // Three states: without limits the field comment is shown; a satisfied or absent
            // validation shows the limits; a failed one shows a warning in the error style.
            when {
                limits == null -> {
                    val comment = viewMeta?.field?.comment

                    if (comment == null) {
                        if (!infoTv.isGone) {
                            infoTv.isGone = true
                        }
                        if (!alertInfoLayout.isGone) {
                            alertInfoLayout.isGone = true
                        }
                    } else {
                        infoTv.text = comment
                        if (!infoTv.isVisible) {
                            infoTv.isVisible = true
                        }
                        if (!alertInfoLayout.isGone) {
                            alertInfoLayout.isGone = true
                        }
                    }

                    updateWidgetState(isError = false)
                }
                validation == null || validation.isSatisfied() -> {
                    // The formatter renders the whole limits range. Without a formatter, the info
                    // text is emptied but still made visible.
                    val text = currencyFormatter?.balanceFormat(limits, Locale.getDefault()) ?: ""

                    infoTv.text = text
                    if (!infoTv.isVisible) {
                        infoTv.isVisible = true
                    }
                    if (!alertInfoLayout.isGone) {
                        alertInfoLayout.isGone = true
                    }
                    updateWidgetState(isError = false)
                }
                else -> {
                    infoTv.text = when {
                        // The minimum is checked first, so an amount that fails both bounds gets
                        // the under-min warning.
                        validation.isMinSatisfied.not() -> {
                            limits.min?.let { limitsMin ->
                                infoTv.context.getString(
                                    R.string.warning_deposit_under_min_limit,
                                    currencyFormatter?.balanceFormat(
                                        Amount(limitsMin, limits.currency)
                                    ) ?: ""
                                )

                            }
                        }
                        else -> {
                            val description = description
                            val currenciesButton = currenciesButton
                            // For a deposit field with a non-blank description, the over-max
                            // warning moves into the alert, and its icon opens a dialog with the
                            // description and the currencies button.
                            if (isDeposit && !description.isNullOrBlank()) {
                                if (!infoTv.isGone) {
                                    infoTv.isGone = true
                                }
                                if (!alertInfoLayout.isVisible) {
                                    alertInfoLayout.isVisible = true
                                }
                                // Returns early so the shared tail below does not hide the alert
                                // again or show the info text.
                                return run {
                                    alertInfoTv.text = limits.max?.let { limitsMax ->
                                        infoTv.context.getString(
                                            R.string.warning_deposit_over_max_limit,
                                            currencyFormatter?.balanceFormat(
                                                Amount(limitsMax, limits.currency)
                                            ) ?: ""
                                        )

                                    }

                                    // Replaced on each such pass; the dialog uses the description
                                    // and button as they were at that pass.
                                    alertInfoImageView.setOnClickListener {
                                        val dialogInfo = DialogInfo(description, currenciesButton)
                                        onDescriptionClickListener?.invoke(dialogInfo)
                                    }

                                    updateWidgetState(true)
                                }
                            } else {
                                // Without a description, the over-max warning goes into the info
                                // text, like the under-min warning.
                                limits.max?.let { limitsMax ->
                                    infoTv.context.getString(
                                        R.string.warning_deposit_over_max_limit,
                                        currencyFormatter?.balanceFormat(
                                            Amount(limitsMax, limits.currency)
                                        ) ?: ""
                                    )

                                }
                            }
                        }

                    }

                    if (!infoTv.isVisible) {
                        infoTv.isVisible = true
                    }
                    if (!alertInfoLayout.isGone) {
                        alertInfoLayout.isGone = true
                    }
                    updateWidgetState(isError = true)
                }
            }
        }

        /**
         * The button state and the info text style are applied in the onAnimated callback handed
         * to the layout, with animation off.
         */
        private fun updateWidgetState(isError: Boolean) {
            if (isError) {
                // An error always disables the button and switches the info text to the negative
                // accent style.
                submittableLayout.showErroneousInput(
                    withAnimation = false, onAnimated = {
                        submittableLayout.requireButton().isEnabled = false
                        TextViewCompat.setTextAppearance(
                            infoTv,
                            R.style.Widget_Betting_Text_Medium_12_ColorAccentNegative_100
                        )
                    }
                )
            } else {
                // In the normal state the button follows the submit flag, and the info text goes
                // back to the regular grey style.
                submittableLayout.showNormalInput(
                    withAnimation = false,
                    onAnimated = {
                        submittableLayout.requireButton().isEnabled = isSubmitDisallowed.not()
                        TextViewCompat.setTextAppearance(
                            infoTv,
                            R.style.Widget_Betting_Text_Regular_12_ColorGrey_900_100
                        )
                    }
                )
            }
        }
    }
}
