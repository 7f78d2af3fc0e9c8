/*
 * Shows one saved payment card and turns taps on it into callbacks keyed by the card's mask id.
 * The init block inflates the layout and caches the child views once. After that, acceptState is
 * the only method that changes what is shown: Default, Normal and Select draw a read-only card,
 * and EditFilled swaps in an inline rename editor. Callbacks live in nullable fields set by the
 * setters and are read only when a tap happens, so they can be registered before or after
 * acceptState. Any other view object falls through the empty else branch and leaves the previous
 * state on screen.
 */
package com.meldalor.payments.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.solrerix.ui.core.common.ext.hideKeyboard
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.requestFocusAndShowKeyboard
import com.solrerix.ui.core.common.ext.setTextOrMakeInvisible
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.payments.impl.fon.R
import com.meldalor.payments.impl.fon.ui.holder.CreditCardWidgetVO

class CreditCardWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * The click lambdas read these fields at tap time rather than capturing them, so a listener
     * set later still takes effect, and a null field makes that tap do nothing.
     */
    private var onDeleteClickListener: ((cardId: String) -> Unit)? = null
    private var onEditClickListener: ((cardId: String) -> Unit)? = null
    private var onCancelClickListener: ((cardId: String) -> Unit)? = null
    private var onChooseCardClickListener: ((cardId: String) -> Unit)? = null
    /**
     * The save callback gets the card id, cardholder name and expiry from the EditFilled object,
     * the new name from the edit field, and a month or year that may be null.
     */
    private var onSaveClickListener: ((cardId: String, carholderName: String, cardName: String, cardMonth: Int?, cardYear: Int?, isFavorite: Boolean) -> Unit)? =
        null

    private val rootLayout: FrameLayout
    private val cardSelectLayout: FrameLayout
    private val creditCardWidgetBankIc: ImageView
    private val creditCardBankTypeIv: ImageView
    private val creditCardWidgetConstraintLayout: ConstraintLayout
    private val creditCardWidgetCardNumberTv: TextView
    private val creditCardWidgetBtnSave: ImageView
    private val creditCardWidgetBtnEdit: ImageView
    private val creditCardWidgetBtnDelete: ImageView
    private val creditCardWidgetBtnCancel: ImageView
    private val creditCardWidgetBankNameTv: TextView
    private val creditCardWidgetBankNameEd: EditText

    /**
     * The view lookups only work after inflate has attached the layout as children of this
     * FrameLayout, so the calls must stay in this order.
     */
    init {
        inflate(context, R.layout.credit_card_widget, this)
        rootLayout = findViewById(R.id.root_layout)
        cardSelectLayout = findViewById(R.id.card_click_fl)
        creditCardWidgetBankIc = findViewById(R.id.credit_card_widget_bank_ic)
        creditCardWidgetConstraintLayout = findViewById(R.id.credit_card_widget_constraint_layout)
        creditCardWidgetCardNumberTv = findViewById(R.id.credit_card_widget_card_number_tv)
        creditCardWidgetBtnSave = findViewById(R.id.credit_card_widget_btn_save)
        creditCardWidgetBtnEdit = findViewById(R.id.credit_card_widget_btn_edit)
        creditCardWidgetBtnDelete = findViewById(R.id.credit_card_widget_btn_delete)
        creditCardWidgetBtnCancel = findViewById(R.id.credit_card_widget_btn_cancel)
        creditCardWidgetBankNameTv = findViewById(R.id.credit_card_widget_bank_name_tv)
        creditCardWidgetBankNameEd = findViewById(R.id.credit_card_widget_bank_name_ed)
        creditCardBankTypeIv = findViewById(R.id.credit_card_widget_bank_type_iv)
    }

    /**
     * Each branch sets the visibility of every view it manages rather than relying on defaults.
     * For example, EditFilled hides the card block and shows the editor, and a later Default call
     * shows the block again and hides the editor. Each call also replaces the click listeners, so
     * the reported card id is always the one from the most recent view object.
     */
    fun acceptState(viewObject: IViewObject) {
        when (viewObject) {
            is CreditCardWidgetVO.Default -> {
                // toBackground maps Normal and Select to their own drawables; Default falls into
                // its else branch.
                rootLayout.setBackgroundResource(viewObject.toBackground())

                // Each guard writes the property only when its current value differs from the
                // target.
                creditCardWidgetConstraintLayout.apply { if (!isVisible) isVisible = true }
                viewObject.icon.into(creditCardWidgetBankIc)
                creditCardWidgetBankNameEd.apply { if (!isGone) isGone = true }
                creditCardWidgetBtnSave.apply { if (!isGone) isGone = true }
                creditCardWidgetBtnCancel.apply { if (!isGone) isGone = true }
                // The delete button is shown when canDelete is true and gone otherwise; edit
                // follows canEdit the same way.
                creditCardWidgetBtnDelete.apply {
                    if (viewObject.canDelete) {
                        if (!isVisible) isVisible = true
                    } else {
                        if (!isGone) isGone = true
                    }
                }
                creditCardWidgetBtnDelete.setOnClickListener {
                    onDeleteClickListener?.invoke(viewObject.cardMaskId)
                }
                creditCardWidgetBtnEdit.apply {
                    if (viewObject.canEdit) {
                        if (!isVisible) isVisible = true
                    } else {
                        if (!isGone) isGone = true
                    }
                }
                // Visibility follows whether bankTypeIcon is null. The image is loaded only when
                // an icon exists, so a null icon hides the view without replacing its old image.
                creditCardBankTypeIv.apply {
                    if (viewObject.bankTypeIcon != null) {
                        if (!isVisible) isVisible = true
                    } else {
                        if (!isGone) isGone = true
                    }
                }
                viewObject.bankTypeIcon?.into(creditCardBankTypeIv)

                creditCardWidgetBtnEdit.setOnClickListener {
                    onEditClickListener?.invoke(viewObject.cardMaskId)
                }
                creditCardWidgetBankNameTv.setTextOrMakeInvisible(viewObject.bankName)
                creditCardWidgetCardNumberTv.setTextOrMakeInvisible(viewObject.cardNumber)

            }
            is CreditCardWidgetVO.Normal -> {
                rootLayout.setBackgroundResource(viewObject.toBackground())
                // Only the Normal branch attaches a listener to cardSelectLayout, which makes the
                // whole card report a choose-card tap.
                cardSelectLayout.setOnClickListener {
                    onChooseCardClickListener?.invoke(viewObject.cardMaskId)
                }
                creditCardWidgetConstraintLayout.apply { if (!isVisible) isVisible = true }
                viewObject.icon.into(creditCardWidgetBankIc)
                creditCardWidgetBankNameEd.apply { if (!isGone) isGone = true }
                creditCardWidgetBtnSave.apply { if (!isGone) isGone = true }
                creditCardWidgetBtnCancel.apply { if (!isGone) isGone = true }
                creditCardWidgetBtnDelete.apply {
                    if (viewObject.canDelete) {
                        if (!isVisible) isVisible = true
                    } else {
                        if (!isGone) isGone = true
                    }
                }
                creditCardWidgetBtnDelete.setOnClickListener {
                    onDeleteClickListener?.invoke(viewObject.cardMaskId)
                }
                creditCardWidgetBtnEdit.apply {
                    if (viewObject.canEdit) {
                        if (!isVisible) isVisible = true
                    } else {
                        if (!isGone) isGone = true
                    }
                }
                creditCardBankTypeIv.apply {
                    if (viewObject.bankTypeIcon != null) {
                        if (!isVisible) isVisible = true
                    } else {
                        if (!isGone) isGone = true
                    }
                }
                viewObject.bankTypeIcon?.into(creditCardBankTypeIv)

                creditCardWidgetBtnEdit.setOnClickListener {
                    onEditClickListener?.invoke(viewObject.cardMaskId)
                }
                creditCardWidgetBankNameTv.setTextOrMakeInvisible(viewObject.bankName)
                creditCardWidgetCardNumberTv.setTextOrMakeInvisible(viewObject.cardNumber)

            }
            is CreditCardWidgetVO.Select -> {
                // Select draws the same read-only card as Normal, with the select background and
                // without attaching a choose-card listener.
                rootLayout.setBackgroundResource(viewObject.toBackground())
                creditCardWidgetConstraintLayout.apply { if (!isVisible) isVisible = true }
                viewObject.icon.into(creditCardWidgetBankIc)
                creditCardWidgetBankNameEd.apply { if (!isGone) isGone = true }
                creditCardWidgetBtnSave.apply { if (!isGone) isGone = true }
                creditCardWidgetBtnCancel.apply { if (!isGone) isGone = true }
                creditCardWidgetBtnDelete.apply {
                    if (viewObject.canDelete) {
                        if (!isVisible) isVisible = true
                    } else {
                        if (!isGone) isGone = true
                    }
                }

                creditCardBankTypeIv.apply {
                    if (viewObject.bankTypeIcon != null) {
                        if (!isVisible) isVisible = true
                    } else {
                        if (!isGone) isGone = true
                    }
                }
                viewObject.bankTypeIcon?.into(creditCardBankTypeIv)

                creditCardWidgetBtnDelete.setOnClickListener {
                    onDeleteClickListener?.invoke(viewObject.cardMaskId)
                }
                creditCardWidgetBtnEdit.apply {
                    if (viewObject.canEdit) {
                        if (!isVisible) isVisible = true
                    } else {
                        if (!isGone) isGone = true
                    }
                }
                creditCardWidgetBtnEdit.setOnClickListener {
                    onEditClickListener?.invoke(viewObject.cardMaskId)
                }
                creditCardWidgetBankNameTv.setTextOrMakeInvisible(viewObject.bankName)
                creditCardWidgetCardNumberTv.setTextOrMakeInvisible(viewObject.cardNumber)

            }
            is CreditCardWidgetVO.EditFilled -> {
                rootLayout.setBackgroundResource(viewObject.toBackground())

                // In edit mode the card block is hidden, and the name field, save and cancel
                // buttons are shown instead.
                creditCardWidgetConstraintLayout.apply { if (!isGone) isGone = true }
                creditCardWidgetBankNameEd.apply { if (!isVisible) isVisible = true }
                // The field is pre-filled with the current card name, and the next line puts the
                // cursor at the end. An empty or null text gives position 0.
                creditCardWidgetBankNameEd.setText(viewObject.cardName.get(context))
                creditCardWidgetBankNameEd.setSelection(creditCardWidgetBankNameEd.text?.length ?: 0)
                // The field takes focus here, so the focus listener below fires once the user
                // leaves the field.
                creditCardWidgetBankNameEd.requestFocusAndShowKeyboard()
                // Leaving the field in any way counts as cancelling the edit, except when focus is
                // dropped while saving a non-empty name in the save handler below.
                var isSaving = false
                // isSaving is a fresh local for each acceptState call and is shared only by this
                // listener and the save handler. Any focus loss hides the keyboard, whether or not
                // it is treated as a cancel.
                creditCardWidgetBankNameEd.setOnFocusChangeListener { view, hasFocus ->
                    if (hasFocus.not()) {
                        view?.hideKeyboard()
                        if (!isSaving) onCancelClickListener?.invoke(viewObject.cardMaskId)
                    }
                }
                creditCardWidgetBtnSave.apply { if (!isVisible) isVisible = true }
                // The hint repeats the current name, so it is still visible after the cancel
                // button empties the field.
                creditCardWidgetBankNameEd.setHint(viewObject.cardName.get(context))
                creditCardWidgetBtnCancel.apply { if (!isVisible) isVisible = true }
                // The cancel button only empties the text and does not call onCancelClickListener,
                // so the editor stays open. If save is then pressed with the empty field, the
                // empty-name branch clears focus, and the focus listener reports the cancel.
                creditCardWidgetBtnCancel.setOnClickListener {
                    creditCardWidgetBankNameEd.text.clear()
                }
                creditCardWidgetBtnSave.setOnClickListener {
                    // The typed name is read before focus is cleared and is used as is, so a blank
                    // but non-empty name such as a single space still counts as a save.
                    val newCardName = creditCardWidgetBankNameEd.text.toString()
                    if (newCardName.isNotEmpty()) {
                        // Focus is cleared before the save callback runs, so the focus-loss
                        // handler hides the keyboard ahead of onSaveClickListener without
                        // reporting a cancel.
                        isSaving = true
                        creditCardWidgetBankNameEd.clearFocus()
                        // Resetting the flag before the callback runs means any later focus loss
                        // is treated as a cancel again.
                        isSaving = false
                        // Only the card name comes from the user's input; the cardholder name,
                        // expiry and favorite flag are passed through unchanged from the view
                        // object.
                        onSaveClickListener?.invoke(
                            viewObject.cardMaskId,
                            viewObject.cardholderName.get(context),
                            newCardName,
                            viewObject.cardMonth,
                            viewObject.cardYear,
                            viewObject.isFavorite
                        )
                    } else {
                        // An empty name saves nothing. Dropping focus here routes through the
                        // focus listener with isSaving false, so the edit is reported as
                        // cancelled.
                        creditCardWidgetBankNameEd.clearFocus()
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * The setters only store the callback and never touch views. Passing null removes the
     * callback.
     */
    fun setOnDeleteClickListener(listener: ((cardId: String) -> Unit)?) {
        onDeleteClickListener = listener
    }

    fun setOnEditClickListener(listener: ((cardId: String) -> Unit)?) {
        onEditClickListener = listener
    }

    fun setOnCancelClickListener(listener: ((cardId: String) -> Unit)?) {
        onCancelClickListener = listener
    }

    fun setOnChooseCardClickListener(listener: ((cardId: String) -> Unit)?) {
        onChooseCardClickListener = listener
    }

    fun setOnSaveClickListener(listener: ((cardId: String, carholderName: String, cardName: String, cardMonth: Int?, cardYear: Int?, isFavorite: Boolean) -> Unit)?) {
        onSaveClickListener = listener
    }

    /**
     * Only Normal and Select have their own background; Default, EditFilled and any other subtype
     * use the default drawable.
     */
    private fun CreditCardWidgetVO.toBackground(): Int {
        return when (this) {
            is CreditCardWidgetVO.Normal -> R.drawable.bg_normal_credit_card_widget
            is CreditCardWidgetVO.Select -> R.drawable.bg_select_credit_card_widget
            else -> R.drawable.bg_default_credit_card_widget
        }
    }
}
