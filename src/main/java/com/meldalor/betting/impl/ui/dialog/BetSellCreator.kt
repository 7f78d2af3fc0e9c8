/*
 * Builds the content of a dialog that asks the user to confirm selling a bet, then shows the
 * sale's progress and outcome. The creator supplies no title and no extra buttons. When asked for
 * content, it reads the feature flag once and passes the flag, the starting Confirm state and both
 * callbacks to ContentView. ContentView inflates one layout and keeps its title, area and button.
 * Reading view renders the starting state, and each later renderState call repaints the same three
 * views. Every render replaces the button's click listener, so a tap runs the action for the last
 * state rendered, or nothing while loading.
 */
package com.meldalor.betting.impl.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.betting.api.domain.data.BetSellState
import com.meldalor.betting.impl.fon.R
import com.meldalor.history.impl.ui.util.CouponHistoryVOUtil
import com.meldalor.core.api.ui.Change
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.ui.widget.submittable.SubmittableButton
import com.meldalor.core.impl.fon.ui.widget.submittable.SubmittableNoInputAreaLayout
import com.meldalor.coupon.api.domain.data.CouponKind
import com.meldalor.dialog.android.DialogContentHolder
import com.meldalor.dialog.android.api.IDialog
import com.google.android.material.textview.MaterialTextView

internal class BetSellCreator(
  private val state: BetSellState.Confirm,
  private val onCancelClickListener: () -> Unit,
  private val onSellClickListener: (String, Double, CouponKind) -> Unit,
  private val appFeatures: IAppFeatures
) : DialogContentHolder.BaseContentCreator<BetSellCreator.ContentView>() {

  override fun getTitle(isTablet: Boolean): IStringVO? {
    return null
  }

  override fun getButtons(dialog: IDialog, context: Context, isTablet: Boolean): List<View> {
    return emptyList()
  }

  override fun createContentView(
    dialog: IDialog,
    context: Context,
    isTablet: Boolean
  ): ContentView {
    // The flag is copied into the view here, so a view keeps the same wording for its whole life
    // even if the feature value changes later.
    val useBettingTermsV2 = appFeatures.useBettingTermsV2
    return ContentView(
      context, state, onCancelClickListener, onSellClickListener, useBettingTermsV2
    )
  }

  class ContentView(
    val context: Context,
    private val defaultState: BetSellState.Confirm,
    private val onCancelClickListener: () -> Unit,
    val onConfirmClickListener: (String, Double, CouponKind) -> Unit,
    private val useBettingTermsV2: Boolean
  ) : DialogContentHolder.ContentViewWithButtons() {

    /**
     * The layout is inflated once per ContentView with no parent. The three lookups below run at
     * construction, so each id must exist in this layout or construction throws.
     */
    private val container: View = LayoutInflater.from(context)
      .inflate(R.layout.v_bet_sell, null)

    private val title: MaterialTextView = container.findViewById(R.id.title)
    private val area: SubmittableNoInputAreaLayout = container.findViewById(R.id.area_layout)
    private val button: SubmittableButton = container.findViewById(R.id.button)

    /**
     * Every read of view renders defaultState again, so reading it after a later renderState call
     * resets the screen to the confirmation prompt.
     */
    override val view: View get() {
      renderState(defaultState)
      return container
    }

    override fun requiresParentToRemoveHorizontalPadding(isTablet: Boolean): Boolean {
      return true
    }

    /**
     * The when has no else branch, so a state not listed leaves the views untouched. Loading and
     * Success do not set the title, so it keeps the text from the previous render.
     */
    fun renderState(state: BetSellState) {
      when {
        state is BetSellState.Confirm -> {
          title.text = if (useBettingTermsV2) {
            context.getString(R.string.bet_sell_confirmation_2)
          } else {
            context.getString(R.string.bet_sell_confirmation)
          }
          button.setOnClickListener {
            // The marker, amount and coupon kind are taken from the state captured when this
            // listener was set.
            onConfirmClickListener(state.marker, state.amount, state.couponKind)
          }
          area.showDefaultState(
            true,
            if (useBettingTermsV2) {
              context.getString(R.string.bet_sell_sheet_action_sell_format, state.formattedAmount)
            } else {
              context.getString(R.string.bet_sell_price, state.formattedAmount)
            }
          )
        }
        state is BetSellState.Loading -> {
          // With the listener cleared, a tap cannot start another confirm callback while the sale
          // is in progress.
          button.setOnClickListener(null)
          area.showProgress(
            if (useBettingTermsV2) {
              context.getString(R.string.history_coupon_selling_2)
            } else {
              context.getString(R.string.history_coupon_selling_1)
            }
          )
        }
        state is BetSellState.Success -> {
          // After success the button only runs the cancel callback.
          button.setOnClickListener {
            onCancelClickListener()
          }
          area.showSuccess(
            if (useBettingTermsV2) {
              context.getString(R.string.bet_sell_success_2)
            } else {
              context.getString(R.string.bet_sell_success)
            }
          )
        }
        state is BetSellState.ResultUnknown -> {
          title.text = if (useBettingTermsV2) {
            context.getString(R.string.bet_sell_confirmation_2)
          } else {
            context.getString(R.string.bet_sell_confirmation)
          }
          button.setOnClickListener {
            onCancelClickListener()
          }
          area.showFailure(
            if (useBettingTermsV2) {
              context.getString(R.string.warning_bet_sell_unknown_result_2)
            } else {
              context.getString(R.string.warning_bet_sell_unknown_result)
            }
          )
        }
        state is BetSellState.Denied -> {
          val formattedNewAmount = state.formattedNewAmount
          // Denial reason 4 comes with a new amount the bet can be sold at
          if (state.denialReason == 4 && formattedNewAmount != null) {
            // Only formattedNewAmount is null-checked, so this branch requires newAmount to be set
            // whenever formattedNewAmount is, or the assertion throws.
            val change = Change.create(state.amount, state.newAmount!!)
            title.text = CouponHistoryVOUtil.formatCouponAmountChanged(
              context,
              if (useBettingTermsV2) {
                context.getString(R.string.history_coupon_price_change_title_2)
              } else {
                context.getString(R.string.history_coupon_price_change_title)
              },
              change,
              state.formattedAmount,
              formattedNewAmount
            )
            button.setOnClickListener {
              // Confirming from this state resubmits with the new amount instead of the original
              // one, keeping the same marker and coupon kind.
              onConfirmClickListener(
                state.marker,
                state.newAmount!!,
                state.couponKind
              )
            }
            area.showDefaultState(
              true,
              if (useBettingTermsV2) {
                context.getString(R.string.bet_sell_sheet_action_sell_format, state.formattedNewAmount)
              } else {
                context.getString(R.string.bet_sell_price, state.formattedNewAmount)
              }
            )
          } else {
            // Any other denial reason, or reason 4 without a formatted new amount, falls back to
            // the plain confirmation title and a cancel-only button.
            title.text = if (useBettingTermsV2) {
              context.getString(R.string.bet_sell_confirmation_2)
            } else {
              context.getString(R.string.bet_sell_confirmation)
            }
            button.setOnClickListener {
              onCancelClickListener()
            }
            area.showFailure(
              state.denialReasonText ?: if (useBettingTermsV2) {
                context.getString(R.string.warning_bet_sell_unknown_result_2)
              } else {
                context.getString(R.string.warning_bet_sell_unknown_result)
              }
            )
          }
        }
      }
    }
  }
}
