/*
 * Inflates its layout into itself as a vertical LinearLayout and rebuilds the answer buttons each
 * time a view object is set. Each button reports its answer's value through onClickListener, which
 * is read when the button is tapped. So the callback can be set before or after setViewObject, and
 * while it is null, taps do nothing.
 */
package com.meldalor.core.support.impl.fon.ui.widget.chat

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.google.android.material.button.MaterialButton
import com.meldalor.core.support.fon.databinding.VChatOperatorEvaluationBinding

/** The operator's rating request: its text and one button per answer; a tap gives the answer. */
class ChatOperatorEvaluationWidget(context: Context) : LinearLayout(context) {

    private val binding = VChatOperatorEvaluationBinding.inflate(LayoutInflater.from(context), this)

    private var onClickListener: ((String) -> Unit)? = null

    init {
        orientation = VERTICAL
    }

    fun setOnClickListener(listener: ((String) -> Unit)?) {
        onClickListener = listener
    }

    fun setViewObject(viewObject: OperatorEvaluationVO) {
        binding.chatMessage.text = viewObject.message
        // Without this, rebinding would append the new buttons after the old ones.
        binding.buttonsContainer.removeAllViews()
        viewObject.buttons.forEach { button ->
            binding.buttonsContainer.addView(MaterialButton(context).apply {
                text = button.text
                setOnClickListener { onClickListener?.invoke(button.value) }
            })
        }
    }
}
