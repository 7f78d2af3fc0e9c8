/*
 * Hosts a bet stake input with a submit button and shows the current BetInputStateVO: a stake
 * input, a place-bet action, a progress bar, a success or failure message, or an action-required
 * button. acceptState picks a renderer for the state type, and each renderer usually re-renders
 * only when relevant fields differ from the previously stored state. Each renderer also sets
 * currentClickListener, which the single button click handler calls. The host must register its
 * listeners before pushing states, because some renderers copy the listener value in effect at
 * that moment. Typed stakes are written back into the stored state, so later comparisons see what
 * the user entered.
 */
package com.meldalor.betting.impl.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solrerix.core.common.ext.ensureExhaustive
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isInvisible
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.solrerix.ui.core.common.vo.IColorVO
import com.meldalor.betting.api.domain.data.BetAction
import com.meldalor.betting.api.domain.data.BetInputSource
import com.meldalor.betting.api.domain.data.BonusBet
import com.meldalor.betting.commons.ui.vo.BetInputStateVO
import com.meldalor.betting.impl.fon.R
import com.meldalor.core.impl.fon.ui.widget.submittable.SubmittableMonetaryInputAreaLayout
import com.meldalor.core.uikit.widgets.monetary.textwatcher.MonetaryFormatSpecification
import com.meldalor.tax.api.domain.ui.vo.BetTaxInfoVO
import java.math.BigDecimal
import java.util.Locale

class BetInputWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val submittableLayout: SubmittableMonetaryInputAreaLayout
    private val bonusBetTv: TextView
    private val limitsTv: TextView
    private val errorTv: TextView
    private val bonusBetIconIv: ImageView
    private val potentialWinAmountTv: TextView
    private val taxInfoTv: TextView

    /**
     * Time of the last place-bet or result acknowledgement. It starts at 0, so the first click
     * always passes the 1.5 s check.
     */
    private var lastImportantClickMillis: Long = 0
    /**
     * Last state given to acceptState. It is null initially and after resetState, and the
     * renderers treat null as a first render.
     */
    private var state: BetInputStateVO? = null

    private var currentClickListener: () -> Unit = {}
    private var placeBetListener: () -> Unit = {}
    private var hideBetListener: () -> Unit = {}
    private var acceptAllChangesListener: () -> Unit = {}
    private var clearAllBlockedQuotesListener: () -> Unit = {}
    private var clearAllRemovedQuotesListener: () -> Unit = {}
    private var requestRestrictionFreeCouponListener: () -> Unit = {}
    private var betResultAcknowledgedListener: (Boolean) -> Unit = {}
    private var manuallyUpdateCouponListener: () -> Unit = {}
    /**
     * Reads betResultAcknowledgedListener at click time, so a listener set later still takes
     * effect here.
     */
    private val betSuccessAcknowledgedListener: () -> Unit = { betResultAcknowledgedListener.invoke(true) }
    private val betFailureAcknowledgedListener: () -> Unit = { betResultAcknowledgedListener.invoke(false) }

    /**
     * Runs when the input layout reports a value. Neither flag set means the user is typing.
     * Either flag set means the edit is being committed, and the cursor is moved to the end of the
     * text.
     */
    private val internalInputListener: (stake: BigDecimal?, clearFocus: Boolean, hideKeyboard: Boolean) -> Unit = { value, clearFocus, hideKeyboard ->
        if (!hideKeyboard && !clearFocus) {
            // Keep the stored input state in sync with the typed stake
            (state as? BetInputStateVO.Input)?.let { input ->
                state = when (input) {
                    is BetInputStateVO.Input.Normal -> input.copy(stake = value)
                    is BetInputStateVO.Input.Erroneous -> input.copy(stake = value)
                }
            }
        } else {
            // Places the caret after the last character, or at 0 when the text is null.
            submittableLayout.requireEditText().setSelection(submittableLayout.requireEditText().text?.length ?: 0)
        }

        if (value == null) {
            // Checking the visibility first avoids setting a value that is already in place.
            if (!potentialWinAmountTv.isGone) {
                potentialWinAmountTv.isGone = true
            }
            // A null stake clears the field, so the placeholder hint comes back and the win amount
            // is hidden. Any non-null stake removes the hint.
            submittableLayout.requireEditText().hint = context.getString(R.string.stake_input_hint)
        } else {
            submittableLayout.requireEditText().hint = null
        }
    }

    init {
        inflate(context, R.layout.v_bet_input, this)
        orientation = VERTICAL
        submittableLayout = findViewById(R.id.bet_submittable_et_layout)
        bonusBetTv = findViewById(R.id.bonus_bet_tv)
        limitsTv = findViewById(R.id.limits_tv)
        errorTv = findViewById(R.id.error_tv)
        bonusBetIconIv = findViewById(R.id.bonus_bet_icon_iv)
        potentialWinAmountTv = findViewById(R.id.potential_win_amount_tv)
        taxInfoTv = findViewById(R.id.tax_info_tv)

        // setOnValueChangedListener replaces this registration with a wrapper that still calls
        // internalInputListener first.
        submittableLayout.setValueListener(internalInputListener)
        submittableLayout.requireButton().setOnClickListener {
            // Example: the last important click was at 10,000 ms. A place-bet click at 11,200 is
            // ignored (difference 1,200). A click at 11,600 goes through (difference 1,600). Other
            // listeners are never throttled.
            val now = System.currentTimeMillis()
            // Repeated place-bet clicks within 1.5 s of the last important click are ignored
            if (currentClickListener != placeBetListener || now - lastImportantClickMillis > 1500L) {
                currentClickListener.invoke()
            }
        }
    }

    fun setOnValueChangedListener(listener: (value: BigDecimal?, clearFocus: Boolean, hideKeyboard: Boolean) -> Unit) {
        // Replaces the value listener set in init. The wrapper calls internalInputListener first,
        // so the stored stake is already updated when the external listener runs.
        submittableLayout.setValueListener { value, clearFocus, hideKeyboard ->
            internalInputListener.invoke(value, clearFocus, hideKeyboard)
            listener.invoke(value, clearFocus, hideKeyboard)
        }
    }

    fun setOnHideBetListener(listener: () -> Unit) {
        hideBetListener = listener
    }

    fun setOnAcceptAllChangesListener(listener: () -> Unit) {
        acceptAllChangesListener = listener
    }

    fun setOnClearAllBlockedQuotesListener(listener: () -> Unit) {
        clearAllBlockedQuotesListener = listener
    }

    fun setOnClearAllRemovedQuotesListener(listener: () -> Unit) {
        clearAllRemovedQuotesListener = listener
    }

    fun setOnRequestRestrictionFreeCouponListener(listener: () -> Unit) {
        requestRestrictionFreeCouponListener = listener
    }

    fun setOnManuallyUpdateCouponListener(listener: () -> Unit) {
        manuallyUpdateCouponListener = listener
    }

    fun setOnPlaceBetListener(listener: () -> Unit) {
        // Wraps the listener so each place-bet records its time. The 1.5 s throttle in init
        // detects place-bet by comparing against this wrapper instance.
        placeBetListener = {
            lastImportantClickMillis = System.currentTimeMillis()
            listener.invoke()
        }
    }

    fun setOnBetResultAcknowledgedListener(listener: (isSuccess: Boolean) -> Unit) {
        // Acknowledging a result also stamps the time, so a place-bet click within 1.5 s of
        // dismissing success or failure is ignored.
        betResultAcknowledgedListener = { isSuccess ->
            lastImportantClickMillis = System.currentTimeMillis()
            listener.invoke(isSuccess)
        }
    }

    fun setOnTaxInfoClickListener(listener: (BetTaxInfoVO) -> Unit) {
        taxInfoTv.setOnClickListener {
            // The state is read when the click happens. Only the two Input variants carry tax
            // info; every other state, and null, ignores the click.
            when (val state = state) {
                is BetInputStateVO.Input.Normal -> listener.invoke(state.taxInfoVO)
                is BetInputStateVO.Input.Erroneous -> listener.invoke(state.taxInfoVO)
                is BetInputStateVO.ActionRequired,
                is BetInputStateVO.BetError,
                is BetInputStateVO.BetFailure,
                is BetInputStateVO.BetInProgress,
                is BetInputStateVO.BetSuccess,
                is BetInputStateVO.InputAndSubmitDisallowed,
                is BetInputStateVO.InsufficientFunds,
                is BetInputStateVO.StakeOutOfLimits.BetLessThanMinLimit,
                is BetInputStateVO.StakeOutOfLimits.BetOverThanMaxLimit,
                null -> Unit
            }
        }
    }

    /**
     * Cancels any error text still waiting on its 1.5 s delay, so an old error cannot appear over
     * the new state.
     */
    fun acceptState(state: BetInputStateVO) {
        delayedRunnable?.let {
            removeCallbacks(it)
            delayedRunnable = null
        }
        // Calling ensureExhaustive makes the when an expression, so the compiler requires every
        // subtype to be handled. Out-of-limits, insufficient-funds and bet-error states leave the
        // UI untouched.
        when (state) {
            is BetInputStateVO.Input -> acceptInputState(state)
            is BetInputStateVO.ActionRequired -> acceptActionRequiredState(state)
            is BetInputStateVO.InputAndSubmitDisallowed -> acceptInputAndSubmitDisallowedState(state)
            is BetInputStateVO.BetInProgress -> acceptInProgressState(state)
            is BetInputStateVO.BetSuccess -> acceptBetSuccessState(state)
            is BetInputStateVO.BetFailure -> acceptBetFailureState(state)
            is BetInputStateVO.StakeOutOfLimits,
            is BetInputStateVO.InsufficientFunds,
            is BetInputStateVO.BetError -> {
                // do nothing
            }
        }.ensureExhaustive()
        // Stored after rendering so that the renderers can compare against the previous state
        // through this.state. Unrendered states are stored too.
        this.state = state
    }

    /**
     * After a reset, the next state renders as a first render. For example, a following BetSuccess
     * renders without sound.
     */
    fun resetState() {
        state = null
    }

    fun setIsEnabled(isEnable: Boolean) {
        // Enables or disables only the text field. The button is not affected.
        submittableLayout.editText?.isEnabled = isEnable
    }

    /**
     * Error display posted by the erroneous click lambda. acceptState removes it.
     */
    private var delayedRunnable: Runnable? = null

    private fun acceptInputState(state: BetInputStateVO.Input) {
        val oldState = this.state as? BetInputStateVO.Input

        // On the first render oldState is null, so the format is applied whenever currency is
        // non-null. startingValue carries the stake into the new format.
        if (state.currency != oldState?.currency || state.fracSize != oldState?.fracSize) {
            submittableLayout.setFormatSpecification(
                MonetaryFormatSpecification(
                    numberFormat = state.currency.createNumberFormat(
                        minFracSize = 0,
                        maxFracSize = state.fracSize,
                        true,
                        locale = Locale.getDefault()
                    )
                ),
                startingValue = state.stake
            )
        }

        // The extra null check covers a first render with a null stake: null != null is false, yet
        // the field must still be set.
        if (state.stake != oldState?.stake || oldState == null) {
            submittableLayout.setValue(state.stake)
        }

        if (state.potentialWinAmount != oldState?.potentialWinAmount) {
            // Example: a formatted amount of "12.50" is shown as "→ 12.50". A null amount is
            // passed as null.
            potentialWinAmountTv.setTextOrMakeGone(state.potentialWinAmount?.get(context)?.let { "→ $it" })
        }

        if (state.betInputSource is BetInputSource.Bonus) {
            // Each bonus kind has its own icon. Unsupported bonuses use the bonus balance icon.
            val iconRes = when ((state.betInputSource as BetInputSource.Bonus).payload) {
                is BonusBet.FreeBet -> R.drawable.ic_free_bet
                is BonusBet.RiskFreeBet -> R.drawable.ic_risk_free_bet
                is BonusBet.UnsupportedBet -> R.drawable.ic_bonus_balance
            }
            bonusBetIconIv.setImageResource(iconRes)
            if (!bonusBetIconIv.isVisible) {
                bonusBetIconIv.isVisible = true
            }
        } else {
            if (!bonusBetIconIv.isGone) {
                bonusBetIconIv.isGone = true
            }
        }

        // Builds the click lambda given to the layout. It shows tax info and clears the error,
        // bonus and limits texts.
        fun acceptInputStateNormalClick(state: BetInputStateVO.Input.Normal, betInputWidget: BetInputWidget): () -> Unit = {
            betInputWidget.showBottomTexts(taxInfoVO = state.taxInfoVO)
        }

        fun acceptInputStateErroneousClick(state: BetInputStateVO.Input.Erroneous, widget: BetInputWidget): () -> Unit = {
            if (state.showWithDelay) {
                val runnable = Runnable {
                    val errorText = state.errorDescription?.get(widget.context)
                    widget.showBottomTexts(error = errorText, taxInfoVO = state.taxInfoVO)
                }
                widget.postDelayed(runnable, 1500)
                widget.delayedRunnable = runnable
            } else {
                val errorText = state.errorDescription?.get(widget.context)
                widget.showBottomTexts(error = errorText, taxInfoVO = state.taxInfoVO)
            }
        }

        if (state is BetInputStateVO.Input.Normal) {
            // isInputApplicable follows whether a stake is present. A bonus stake tints the layout
            // with the colour for its bonus kind.
            submittableLayout.showNormalInput(
                isSubmitAllowed = true,
                isInputApplicable = state.stake != null,
                text = if (state.useBettingTermsV2) {
                    resources.getString(R.string.action_place_bet_2)
                } else {
                    resources.getString(R.string.action_place_bet)
                },
                eventSource = if (state.betInputSource is BetInputSource.Bonus) {
                    // Unsupported bonuses reuse the free-bet colour.
                    val colorAttr = when (state.betInputSource.payload) {
                        is BonusBet.FreeBet -> R.attr.color_accent_spec_freebet_100
                        is BonusBet.RiskFreeBet -> R.attr.color_accent_spec_win_win_100
                        is BonusBet.UnsupportedBet -> R.attr.color_accent_spec_freebet_100
                    }
                    IColorVO.Attribute(colorAttr).let {
                        ColorStateList.valueOf(it.get(context))
                    }
                } else {
                    null
                },
                playChangedAnimation = false,
                onClickListener = acceptInputStateNormalClick(state, this)
            )
        } else if (state is BetInputStateVO.Input.Erroneous) {
            // Erroneous input always passes isInputApplicable = false, while submitting stays
            // allowed.
            submittableLayout.showErroneousInput(
                isSubmitAllowed = true,
                isInputApplicable = false,
                text = if (state.useBettingTermsV2) {
                    resources.getString(R.string.action_place_bet_2)
                } else {
                    resources.getString(R.string.action_place_bet)
                },
                playChangedAnimation = false,
                onClickListener = acceptInputStateErroneousClick(state, this)
            )
        }

        // Copies placeBetListener as it is now. A place-bet listener registered after this line is
        // used only from the next input state.
        currentClickListener = placeBetListener
    }

    private fun acceptActionRequiredState(state: BetInputStateVO.ActionRequired) {
        // Renders the inactive full-width button and error, then returns whichever listener is
        // registered for the action at this moment.
        fun actionRequired(state: BetInputStateVO.ActionRequired): () -> Unit {
            submittableLayout.showFullWidthButton(state.buttonText.get(context), isActive = false)
            showBottomTexts(error = state.errorDescription?.get(context))
            return when (state.action) {
                BetAction.HideBet -> hideBetListener
                BetAction.AcceptAllChanges -> acceptAllChangesListener
                BetAction.ClearAllBlockedQuotes -> clearAllBlockedQuotesListener
                BetAction.ClearAllRemovedQuotes -> clearAllRemovedQuotesListener
                BetAction.RequestRestrictionFreeCoupon -> requestRestrictionFreeCouponListener
                BetAction.ManuallyUpdateCoupon -> manuallyUpdateCouponListener
            }
        }
        currentClickListener = actionRequired(state)
    }

    private fun acceptInputAndSubmitDisallowedState(state: BetInputStateVO.InputAndSubmitDisallowed) {
        // The button shows text only. Clicks are swallowed by the empty listener.
        submittableLayout.showFullWidthButton(state.buttonText.get(context), isActive = false, playChangedAnimation = false)
        showBottomTexts(error = state.errorDescription?.get(context))

        currentClickListener = {}
    }

    private fun acceptInProgressState(state: BetInputStateVO.BetInProgress) {
        val oldState = this.state
        // Re-renders only on entering progress or when the delay changes. Repeated identical
        // states do not restart the progress animation.
        if (oldState !is BetInputStateVO.BetInProgress || oldState.betDelayMillis != state.betDelayMillis) {
            currentClickListener = {}
            submittableLayout.showProgress(
                progressMillis = state.betDelayMillis
            )
            showBottomTexts()
        }
    }

    private fun acceptBetSuccessState(state: BetInputStateVO.BetSuccess) {
        val oldState = this.state
        // Renders once on entering success. A click then acknowledges with true.
        if (oldState !is BetInputStateVO.BetSuccess) {
            currentClickListener = betSuccessAcknowledgedListener
            submittableLayout.showSuccess(
                text = resources.getString(
                    if (state.isFastBet) {
                        if (state.useBettingTermsV2) {
                            R.string.fast_bet_success_2
                        } else {
                            R.string.fast_bet_success
                        }
                    } else {
                        if (state.useBettingTermsV2) {
                            R.string.bet_success_2
                        } else {
                            R.string.bet_success
                        }
                    }
                ),
                playSound = oldState != null,
                playChangedAnimation = false
            )
            showBottomTexts()
        }
    }

    private fun acceptBetFailureState(state: BetInputStateVO.BetFailure) {
        val oldState = this.state
        // Renders once on entering failure, never with sound. A click acknowledges with false.
        if (oldState !is BetInputStateVO.BetFailure) {
            currentClickListener = betFailureAcknowledgedListener
            submittableLayout.showFailure(
                text = if (state.useBettingTermsV2) {
                    resources.getString(R.string.err_bet_failed_2)
                } else {
                    resources.getString(R.string.err_bet_failed)
                },
                playSound = false,
                playChangedAnimation = false
            )
            showBottomTexts(error = state.errorDescription.get(context))
        }
    }

    /**
     * Every parameter defaults to null, so a call with no arguments resets all bottom texts and
     * passes null tax info.
     */
    private fun showBottomTexts(
        error: String? = null,
        bonusBet: String? = null,
        limits: String? = null,
        taxInfoVO: BetTaxInfoVO? = null
    ) {
        errorTv.setTextOrMakeGone(error)
        bonusBetTv.setTextOrMakeGone(bonusBet)
        limitsTv.setTextOrMakeGone(limits)
        setupTaxInfo(taxInfoVO)
    }

    private fun setupTaxInfo(taxInfoVO: BetTaxInfoVO?) {
        // TaxInfo makes the view visible with a title. NoTaxInfo keeps its space but hides it.
        // Unsupported removes it from layout.
        if (taxInfoVO is BetTaxInfoVO.TaxInfo) {
            if (!taxInfoTv.isVisible) {
                taxInfoTv.isVisible = true
            }
            taxInfoTv.setText(taxInfoVO.taxInfoTitle)
        } else if (taxInfoVO == BetTaxInfoVO.NoTaxInfo) {
            if (!taxInfoTv.isInvisible) {
                taxInfoTv.isInvisible = true
            }
        } else if (taxInfoVO == BetTaxInfoVO.TaxInfoUnsupported) {
            if (!taxInfoTv.isGone) {
                taxInfoTv.isGone = true
            }
        } else if (taxInfoVO == null && taxInfoTv.isVisible) {
            if (!taxInfoTv.isInvisible) {
                taxInfoTv.isInvisible = true
            }
        }
    }
}
