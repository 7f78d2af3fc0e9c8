/*
 * Shows a popup with a title and a net balance. The layout is inflated into this FrameLayout, and
 * setViewObject stores the NetBalance object and writes its title and balance into the two text
 * views. Close taps go to whatever callback setOnCloseListener last registered.
 */
package com.meldalor.feature.inappmessaging.impl.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.solrerix.ui.core.common.ext.setText
import com.meldalor.feature.inappmessaging.impl.R
import com.meldalor.inappmessaging.api.ui.vo.InAppMessagePopupVO
import com.google.android.material.textview.MaterialTextView

class InAppPopUpNetBalanceNotificationWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val container: LinearLayout
    private val titleTv: MaterialTextView
    private val netBalanceTv: MaterialTextView

    private val closeBtn: View

    private var viewObject: InAppMessagePopupVO.NetBalance? = null
    private var onSwipeChangeStateListener: ((Boolean) -> Unit)? = null

    init {
        // The layout attaches to this view and must be inflated before the findViewById lookups
        // below.
        inflate(context, R.layout.v_inapp_popup_net_balance_notification, this)
        container = findViewById(R.id.content_container)
        titleTv = findViewById(R.id.title_tv)
        netBalanceTv = findViewById(R.id.win_sum_tv)
        closeBtn = findViewById(R.id.close_btn)
    }

    /**
     * Each call overwrites both texts; unlike the other popup widgets, no view is hidden here.
     */
    fun setViewObject(viewObject: InAppMessagePopupVO.NetBalance) {
        this.viewObject = viewObject
        titleTv.setText(viewObject.title)
        netBalanceTv.setText(viewObject.netBalance)
    }

    fun setOnCloseListener(listener: () -> Unit) {
        // A later call replaces the previous close callback.
        closeBtn.setOnClickListener { listener.invoke() }
    }

    fun setOnSwipeChangeListener(listener: (Boolean) -> Unit) {
        onSwipeChangeStateListener = listener
    }
}
