/*
 * Draws a bonus row in the drawer from a DrawerBonusItemVO and passes taps back through two
 * replaceable callbacks. The layout is inflated first, then its child views are found, then the
 * click handlers are set. Each acceptState call stores its object, so both handlers pass the
 * object from the most recent call.
 */
package com.meldalor.drawer.impl.ui.holder

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.meldalor.drawer.impl.R

internal class DrawerBonusItemWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // This inflate call has to run before the property initializers below, since Kotlin runs
        // initializers and init blocks in order and findViewById finds the children only after
        // they are attached here.
        LayoutInflater.from(context).inflate(R.layout.v_drawer_bonus_item, this, true)
    }

    private val itemContainerView: ViewGroup = findViewById(R.id.item_container)
    private val valueContainerView: ViewGroup = findViewById(R.id.bonus_item_value_container)
    private val textView: TextView = findViewById(R.id.text)
    private val bonusView: TextView = findViewById(R.id.bonus)
    private val riskFreeBetView: TextView = findViewById(R.id.risk_free_bet)
    private val freeSpinView: TextView = findViewById(R.id.free_spin)
    private val actionView: TextView = findViewById(R.id.action)

    /**
     * This stays null until the first acceptState call, and until then both click handlers do
     * nothing.
     */
    private var viewObject: DrawerBonusItemVO? = null
    /**
     * Starts as a no-op, and a null from the setter makes the safe call skip the callback.
     */
    private var itemListener: ((DrawerBonusItemVO) -> Unit)? = {}
    private var enterPromoCodeListener: ((DrawerBonusItemVO) -> Unit)? = {}

    init {
        setOnClickListener { viewObject?.let { itemListener?.invoke(it) } }
        // A tap on the action view goes to the promo-code callback instead of the row callback.
        actionView.setOnClickListener { viewObject?.let { enterPromoCodeListener?.invoke(it) } }
    }

    fun acceptState(viewObject: DrawerBonusItemVO) {
        this.viewObject = viewObject
        itemContainerView.setBackgroundResource(viewObject.positionInGroup.getBackground(viewObject.isSelected))
        textView.setText(viewObject.text)
        bonusView.setTextOrMakeGone(viewObject.freeBet)
        riskFreeBetView.setTextOrMakeGone(viewObject.riskFreeBet)
        freeSpinView.setTextOrMakeGone(viewObject.freeSpin)
        actionView.setText(viewObject.action)
        with(valueContainerView) {
            // Shown when any amount is non-null and set to GONE when all are null; for example,
            // setting only freeSpin keeps it visible.
            if (viewObject.freeBet != null || viewObject.riskFreeBet != null || viewObject.freeSpin != null) {
                if (!isVisible) visibility = View.VISIBLE
            } else {
                if (!isGone) visibility = View.GONE
            }
        }
    }

    fun setOnItemClickListener(listener: ((DrawerBonusItemVO) -> Unit)?) {
        itemListener = listener
    }

    fun setOnEnterPromoCodeClickListener(listener: ((DrawerBonusItemVO) -> Unit)?) {
        enterPromoCodeListener = listener
    }
}
