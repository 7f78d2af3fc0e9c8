package com.meldalor.core.uikit.widgets.problemstate

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.meldalor.core.uikit.widgets.databinding.VProblemState2Binding
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.ext.setTextOrMakeGone

/**
 * Shows a [ProblemStateVO]: title (gone without one), description (in quotes when the view object
 * asks for it) and the action button, shown only when the view object makes it visible.
 */
class ProblemStateWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = VProblemState2Binding.inflate(LayoutInflater.from(context), this)

    private var viewObject: ProblemStateVO? = null
    private var onButtonClickListener: ((ProblemStateVO) -> Unit)? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        setPadding(dip(16), dip(24), dip(16), dip(24))
        binding.actionB.setOnClickListener {
            viewObject?.let { onButtonClickListener?.invoke(it) }
        }
    }

    fun setViewObject(viewObject: ProblemStateVO) {
        this.viewObject = viewObject

        binding.titleTv.setTextOrMakeGone(viewObject.title)

        val description = viewObject.description?.get(context)
        if (description.isNullOrEmpty()) {
            binding.descriptionTv.isGone = true
        } else {
            binding.descriptionTv.text =
                if (viewObject.shouldQuotesDescription) "\u00AB$description\u00BB" else description
            binding.descriptionTv.isVisible = true
        }

        val buttonText = viewObject.buttonText
        if (viewObject.isButtonVisible && buttonText != null) {
            binding.actionB.setText(buttonText)
            binding.actionB.isVisible = true
        } else {
            binding.actionB.isGone = true
        }
    }

    fun onButtonClickListener(listener: ((ProblemStateVO) -> Unit)?) {
        onButtonClickListener = listener
    }

    /** The state to show (the screens' name for [setViewObject]). */
    fun acceptState(viewObject: ProblemStateVO) = setViewObject(viewObject)

    /** What the button runs (the screens' name for [onButtonClickListener]). */
    fun setOnRetryCallback(callback: ((ProblemStateVO) -> Unit)?) = onButtonClickListener(callback)

    /** Called after the state and the callback are set; the button reads both when pressed. */
    fun afterPropsSets() {}
}
