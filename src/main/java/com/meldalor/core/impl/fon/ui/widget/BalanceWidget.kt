package com.meldalor.core.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.google.android.material.textview.MaterialTextView
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.ext.setTextOrMakeGone

/**
 * The client's balance at the head of a filter bar: the money, what is on hold and the sport bonus
 * (each shown when known); a tap goes to the click listener while payments are enabled.
 */
class BalanceWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val balanceTv = MaterialTextView(context)
    private val onHoldTv = MaterialTextView(context)
    private val bonusTv = MaterialTextView(context)

    private var viewObject: BalanceVO? = null

    private var balanceClickListener: (() -> Unit)? = null

    init {
        orientation = VERTICAL
        addView(balanceTv)
        addView(onHoldTv)
        addView(bonusTv)
        setOnClickListener { if (viewObject?.isPaymentEnabled == true) balanceClickListener?.invoke() }
    }

    fun setViewObject(viewObject: BalanceVO) {
        this.viewObject = viewObject
        balanceTv.setText(viewObject.balance)
        onHoldTv.setTextOrMakeGone(viewObject.onHold)
        bonusTv.setTextOrMakeGone(viewObject.bonus)
    }

    fun setBalanceClickListener(listener: (() -> Unit)?) {
        balanceClickListener = listener
    }

    /** Once the model has set every property: clickable only while a tap can go to payments. */
    fun afterPropsSet() {
        isClickable = viewObject?.isPaymentEnabled == true && balanceClickListener != null
    }
}
