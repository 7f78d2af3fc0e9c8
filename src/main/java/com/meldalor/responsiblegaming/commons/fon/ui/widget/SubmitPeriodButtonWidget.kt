/*
 * A button row that takes its enabled state and label from a SubmitPeriodButtonVO and forwards
 * taps to a callback supplied by the caller.
 */
package com.meldalor.responsiblegaming.commons.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import com.solrerix.ui.core.common.ext.setText
import com.meldalor.responsiblegaming.commons.fon.R

class SubmitPeriodButtonWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private val submitBtn: Button

    init {
        LinearLayout.inflate(context, R.layout.v_submit_period_button, this)
        this.submitBtn = findViewById(R.id.submit_btn)
    }

    fun setViewObject(viewObject: SubmitPeriodButtonVO) {
        this.submitBtn.setEnabled(viewObject.isEnabled)
        this.submitBtn.setText(viewObject.text)
    }

    /**
     * Each call replaces the previous handler. With a null listener the button stays clickable,
     * but the tap does nothing.
     */
    fun setOnSubmitTicketClickListener(listener: (() -> Unit)?) {
        this.submitBtn.setOnClickListener {
            listener?.invoke()
        }
    }
}
