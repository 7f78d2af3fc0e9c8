/*
 * Shows a problem state as a description and an action button that defaults to a retry label.
 * acceptState must be called before afterPropsSets, because viewObject is lateinit and reading it
 * unset throws. The callback may be set at any time, since it is read only when the button is
 * clicked.
 */
package com.meldalor.payments.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.payments.impl.fon.R

class PaymentsProblemWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle) {

    private val descriptionTv: TextView
    private val actionBtn: Button

    private lateinit var viewObject: ProblemStateVO
    /**
     * Null leaves the button clickable but doing nothing.
     */
    private var onActionCallback: ((ProblemStateVO) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.v_problem_state, this, true)

        descriptionTv = findViewById(R.id.description_tv)
        actionBtn = findViewById(R.id.action_btn)
    }

    fun acceptState(viewObject: ProblemStateVO) {
        this.viewObject = viewObject
    }

    fun setOnRetryCallback(onActionCallback: ((ProblemStateVO) -> Unit)?) {
        this.onActionCallback = onActionCallback
    }

    /**
     * Applies the stored state to the views. A null buttonText falls back to the retry string
     * resource, and visibility is written only when it changes.
     */
    fun afterPropsSets() {
        descriptionTv.setTextOrMakeGone(viewObject.description)
        actionBtn.setText(viewObject.buttonText ?: IStringVO.Resource(R.string.action_retry))
        with(actionBtn) {
            when (viewObject.isButtonVisible) {
                true -> if (!isVisible) visibility = View.VISIBLE
                false -> if (!isGone) visibility = View.GONE
            }

            // The listener reads the viewObject property at click time, so it reports the latest
            // accepted state even if afterPropsSets has not run again.
            setOnClickListener { onActionCallback?.invoke(viewObject) }
        }
    }
}
