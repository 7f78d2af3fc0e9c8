/*
 * Renders a ticket template's promo field in one of three layouts, picked by the selected value: a
 * pick button when nothing is selected, a promo id row for a Basic value, or a caption block for a
 * Full value. acceptState switches the visibility and text of those three views and then stores
 * the state. setOnPickPromoClickListener gives all three views one callback, which reads the
 * stored field id when the click happens, so acceptState must run before any click is handled.
 */
package com.meldalor.tickets.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.meldalor.tickets.commons.ui.vo.TemplateFieldVO
import com.meldalor.tickets.impl.fon.R

class TemplateFieldPromoWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Set by acceptState and read by the click lambdas when they fire, so a later acceptState
     * changes the fieldId they report without registering the listeners again.
     */
    private lateinit var state: TemplateFieldVO.Promo

    private val actionBtn: Button
    private val promoIdContainer: ViewGroup
    private val promoIdTv: TextView
    private val promoContainer: ViewGroup
    private val promoCaptionTv: TextView

    init {
        inflate(context, R.layout.v_template_field_promo, this)

        actionBtn = findViewById(R.id.action_btn)
        promoIdContainer = findViewById(R.id.promo_id_container)
        promoIdTv = findViewById(R.id.promo_id_tv)
        promoContainer = findViewById(R.id.promo_container)
        // Looked up inside promoContainer rather than the whole widget, so the layout must nest
        // the caption view within that container.
        promoCaptionTv = promoContainer.findViewById(R.id.promo_caption_tv)
    }

    fun acceptState(state: TemplateFieldVO.Promo) {
        // Each branch leaves exactly one of the three views visible. For example, a Full value
        // hides the button and the id row and shows the caption block.
        when (val value = state.value) {
            is TemplateFieldVO.Promo.SelectedValue.Basic -> {
                // Visibility is written only when the isGone or isVisible check shows it differs
                // from the target.
                if (!actionBtn.isGone) {
                    actionBtn.visibility = View.GONE
                }
                if (!promoIdContainer.isVisible) {
                    promoIdContainer.visibility = View.VISIBLE
                }
                if (!promoContainer.isGone) {
                    promoContainer.visibility = View.GONE
                }
                promoIdTv.text = value.promoId
            }
            is TemplateFieldVO.Promo.SelectedValue.Full -> {
                if (!actionBtn.isGone) {
                    actionBtn.visibility = View.GONE
                }
                if (!promoIdContainer.isGone) {
                    promoIdContainer.visibility = View.GONE
                }
                if (!promoContainer.isVisible) {
                    promoContainer.visibility = View.VISIBLE
                }
                promoCaptionTv.text = value.caption
            }
            null -> {
                if (!actionBtn.isVisible) {
                    actionBtn.visibility = View.VISIBLE
                }
                if (!promoIdContainer.isGone) {
                    promoIdContainer.visibility = View.GONE
                }
                if (!promoContainer.isGone) {
                    promoContainer.visibility = View.GONE
                }
                // The pick text is set again on every empty state, so the button always shows it
                // whenever no promo is selected.
                actionBtn.text = context.getString(R.string.ticket_template_pick_promo)
            }
        }

        // Stored only after the views are updated; the click handlers read this field.
        this.state = state
    }

    fun setOnPickPromoClickListener(listener: ((String) -> Unit)?) {
        // A null listener still installs handlers that do nothing, so the three views stay
        // clickable.
        actionBtn.setOnClickListener { listener?.invoke(state.fieldId) }
        promoIdContainer.setOnClickListener { listener?.invoke(state.fieldId) }
        promoContainer.setOnClickListener { listener?.invoke(state.fieldId) }
    }
}
