/*
 * Shows a like/dislike feedback prompt for one agent message and reports the user's choice.
 * setViewObject draws the stored choice through setFeedback and binds both buttons to that
 * message's id. A click first notifies the listener in buttonClickListener, then locks the UI into
 * the chosen state. The listener is read at click time, so it can be set before or after
 * setViewObject.
 */
package com.meldalor.feature.chat.impl.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.meldalor.feature.chat.api.domain.data.FeedbackType
import com.meldalor.feature.chat.impl.R
import com.meldalor.feature.chat.impl.ui.callback.IFeedbackOnButtonClickListener
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView

class ChatFeedbackWidget @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attr, defStyleAttr, defStyleRes) {

    /**
     * This block must stay above the view fields. Kotlin runs init blocks and property
     * initializers in declaration order, so the layout has to be inflated before findViewById can
     * find the children.
     */
    init {
        inflate(context, R.layout.v_chat_feedback, this)
    }

    private val titleTv: MaterialTextView = findViewById(R.id.feedback_title)

    private val positiveBtn: MaterialButton = findViewById(R.id.feedback_positive_button)
    private val negativeBtn: MaterialButton = findViewById(R.id.feedback_negative_button)
    /**
     * This is nullable, and a click with no listener still updates the buttons locally.
     */
    private var buttonClickListener: IFeedbackOnButtonClickListener? = null

    /**
     * Calling this again replaces both click handlers, so they report the id of the latest view
     * object.
     */
    fun setViewObject(viewObject: ChatFeedbackVO) {
        setFeedback(viewObject.feedbackType)

        positiveBtn.setOnClickListener {
            buttonClickListener?.onButtonClick(viewObject.agentMessageId, FeedbackType.LIKE)
            setFeedback(FeedbackType.LIKE)
        }

        negativeBtn.setOnClickListener {
            buttonClickListener?.onButtonClick(viewObject.agentMessageId, FeedbackType.DISLIKE)
            setFeedback(FeedbackType.DISLIKE)
        }
    }

    fun setOnButtonClickListener(listener: IFeedbackOnButtonClickListener?) {
        buttonClickListener = listener
    }

    /**
     * null sets the default title, clears the selected flags and enables both buttons.
     */
    private fun setFeedback(feedbackType: FeedbackType?) {
        // For example, LIKE gives the done title, selects only the positive button and disables
        // both buttons, so no second vote can be sent from this state.
        when (feedbackType) {
            null -> {
                titleTv.text = context.getString(R.string.chat_feedback_title_default)
                positiveBtn.isSelected = false
                negativeBtn.isSelected = false
                positiveBtn.isEnabled = true
                negativeBtn.isEnabled = true
            }
            FeedbackType.DISLIKE -> {
                titleTv.text = context.getString(R.string.chat_feedback_title_done)
                negativeBtn.isSelected = true
                positiveBtn.isSelected = false

                positiveBtn.isEnabled = false
                negativeBtn.isEnabled = false
            }
            FeedbackType.LIKE -> {
                titleTv.text = context.getString(R.string.chat_feedback_title_done)
                positiveBtn.isSelected = true
                negativeBtn.isSelected = false

                positiveBtn.isEnabled = false
                negativeBtn.isEnabled = false
            }
        }
    }
}
