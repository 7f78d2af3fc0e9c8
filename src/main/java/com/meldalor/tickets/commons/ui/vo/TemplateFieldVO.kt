/*
 * Describes the fields of a template form as view objects, one subclass per field kind, each
 * sharing an id, caption, description and optional flag. Most kinds hold a nullable selected
 * value, so a field can exist with nothing chosen yet. The selection types mostly come in two
 * forms: a Basic one carrying only the identifying key, and a Full one that adds the data needed
 * to display it.
 */
package com.meldalor.tickets.commons.ui.vo

import com.solrerix.bets.impl.ui.widget.main.BetHistoryVO
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.vo.CouponAmountChangeState
import com.meldalor.history.api.ui.vo.CouponHistoryItemVO

/**
 * Being sealed, a `when` over the field kinds is exhaustive, so adding a subclass forces every
 * such match to be updated.
 */
sealed class TemplateFieldVO : IViewObject {
  abstract val fieldId: String
  abstract val caption: String
  abstract val description: String
  abstract val isOptional: Boolean

  data class Promo(
    override val fieldId: String,
    override val caption: String,
    override val description: String,
    override val isOptional: Boolean,
    val value: SelectedValue?
  ) : TemplateFieldVO() {
    /**
     * Basic and Full share promoId, so code that only needs the id can read it without checking
     * which form it holds.
     */
    sealed class SelectedValue {
      abstract val promoId: String

      data class Basic(override val promoId: String) : SelectedValue()

      data class Full(
        override val promoId: String,
        val caption: String,
      ) : SelectedValue()
    }
  }

  data class Club(
    override val fieldId: String,
    override val caption: String,
    override val description: String,
    override val isOptional: Boolean,
    val value: SelectedValue?
  ) : TemplateFieldVO() {
    sealed class SelectedValue {
      abstract val clubId: Int

      data class Basic(override val clubId: Int) : SelectedValue()

      /**
       * Only address is required here; schedule and distance may be null and must be handled when
       * rendering.
       */
      data class Full(
        override val clubId: Int,
        val address: IStringVO,
        val schedule: IStringVO?,
        val distance: IStringVO?
      ) : SelectedValue()
    }
  }

  data class Operation(
    override val fieldId: String,
    override val caption: String,
    override val description: String,
    override val isOptional: Boolean,
    val value: SelectedValue?
  ) : TemplateFieldVO() {
    sealed class SelectedValue {
      abstract val operationId: String
      /**
       * Both forms carry the pair of saldoId and operationId as keys.
       */
      abstract val saldoId: Long

      data class Basic(
        override val saldoId: Long,
        override val operationId: String
      ) : SelectedValue()

      data class Full(
        override val saldoId: Long,
        override val operationId: String,
        val title: IStringVO,
        val titleColor: IColorVO,
        val monetaryStakeState: CouponAmountChangeState,
        val bonusStakeState: CouponAmountChangeState?,
        val marker: String,
        val date: IStringVO,
        val time: IStringVO,
        val type: IStringVO
      ) : SelectedValue()
    }
  }

  data class Bet(
    override val fieldId: String,
    override val caption: String,
    override val description: String,
    override val isOptional: Boolean,
    val value: SelectedValue?,
    val useBettingTermsV2: Boolean
  ) : TemplateFieldVO() {
    sealed class SelectedValue {
      abstract val marker: String

      data class Basic(override val marker: String) : SelectedValue()

      data class Full(
        override val marker: String,
        val betHistoryVO: BetHistoryVO
      ) : SelectedValue()

      /**
       * A third form, so matches on Bet selections have three cases rather than the usual two.
       */
      data class CouponHistoryItem(
        override val marker: String,
        val item: CouponHistoryItemVO
      ) : SelectedValue()
    }
  }

  /**
   * Has no selection, only a text value.
   */
  data class AdditionalInfo(
    override val fieldId: String,
    override val caption: String,
    override val description: String,
    override val isOptional: Boolean,
    val text: String
  ) : TemplateFieldVO()

  data class DateTime(
    override val fieldId: String,
    override val caption: String,
    override val description: String,
    override val isOptional: Boolean,
    val value: Value?
  ) : TemplateFieldVO() {
    /**
     * Holds both the raw millis and an already formatted string; nothing here checks that the two
     * agree.
     */
    data class Value(
      val timeMillis: Long,
      val formattedDateTime: String
    )
  }
}
