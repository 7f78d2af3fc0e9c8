/*
 * Builds a horizontal message-composer row holding an attach button, a multiline text field and a
 * send button, with a divider drawable between them. Callers assign the three lambda listeners.
 * Every text edit is forwarded, and attach clicks always are. Send clicks reach the listener only
 * after acceptState marks the message sendable. acceptState also shows or hides the attach button
 * and recolours the send button, while setText and clear change the field from outside. After
 * every layout pass, the touch areas of both buttons are enlarged through a composite touch
 * delegate set on the row.
 */
package com.meldalor.core.support.impl.fon.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.TextViewCompat
import com.solrerix.ui.core.common.ext.TouchDelegateComposite
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.getDrawableCompat
import com.solrerix.ui.core.common.ext.increaseHitRect
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setSelectableActionBarItemBackground
import com.solrerix.ui.core.common.vo.IColorVO
import com.meldalor.core.support.api.ui.vo.ChatNewMessagesState
import com.meldalor.core.support.fon.R

class NewMessageWidget @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

  /**
   * The attach icon always uses this tint, while the send icon switches between this and
   * disabledColor in acceptState.
   */
  private val activeColor: ColorStateList
  private val disabledColor: ColorStateList
  /**
   * Installed as the row's touch delegate so touches in the enlarged areas reach the buttons, and
   * refilled on each onLayout.
   */
  private val touchDelegateComposite: TouchDelegateComposite

  /**
   * Listeners default to no-ops, so events that arrive before a caller assigns them are dropped
   * without error.
   */
  var onSendMessageClickListener: () -> Unit = {}
  var onAttachClickListener: () -> Unit = {}
  var onTextChangedListener: (String) -> Unit = {}

  private val attachButton: AppCompatImageView
  private val textInputEditText: AppCompatEditText
  private val sendMessageButton: AppCompatImageView

  init {
    activeColor = ColorStateList.valueOf(IColorVO.Attribute(R.attr.color_grey_900_100).get(context))
    disabledColor = ColorStateList.valueOf(IColorVO.Attribute(R.attr.color_grey_500_100).get(context))
    touchDelegateComposite = TouchDelegateComposite(this)
    touchDelegate = touchDelegateComposite
    orientation = HORIZONTAL
    // The divider drawable is drawn only between children, spacing the buttons from the field.
    showDividers = SHOW_DIVIDER_MIDDLE
    dividerDrawable = context.getDrawableCompat(R.drawable.space_w_12)
    attachButton = AppCompatImageView(context).apply {
      layoutParams = ViewGroup.MarginLayoutParams(dip(16), dip(17))
      setImageResource(R.drawable.ic_attachment)
      ImageViewCompat.setImageTintList(this, activeColor)
      setSelectableActionBarItemBackground()
      z = 1f
      addView(this)
      setOnClickListener { onAttachClickListener() }
    }
    textInputEditText = AppCompatEditText(context).apply {
      TextViewCompat.setTextAppearance(this, R.style.Widget_Betting_Text_Medium_14_ColorGrey_900_100)
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        textCursorDrawable = ResourcesCompat.getDrawable(resources, R.drawable.bg_edit_cursor, context.theme)
      } else {
        // Before API 29 the cursor drawable can only be set through the hidden TextView field.
        TextView::class.java.getDeclaredField("mCursorDrawableRes").also { field ->
          field.isAccessible = true
          field.set(this, R.drawable.bg_edit_cursor)
        }
      }
      setHintTextColor(IColorVO.Attribute(R.attr.color_grey_500_100).get(context))
      // Zero width with weight 1 gives the field all the width left over by the two fixed-size
      // buttons.
      layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT).apply {
        weight = 1f
      }
      background = null
      gravity = Gravity.CENTER_VERTICAL
      // minimumHeight is the View minimum and minHeight the TextView one, so both are set to keep
      // the field at least 46dp tall.
      minimumHeight = dip(46)
      minHeight = dip(46)
      // The multiline flag makes Enter insert a newline instead of triggering an editor action.
      inputType = (InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
          or InputType.TYPE_CLASS_TEXT
          or InputType.TYPE_TEXT_FLAG_AUTO_CORRECT
          or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
      hint = context.getString(R.string.ticket_new_comment_placeholder)
      isFocusableInTouchMode = true
      isFocusable = true
      setPadding(paddingLeft, dip(4), paddingRight, dip(4))
      isSingleLine = false
      // With z 2 the field is drawn above the buttons, which sit at z 1.
      z = 2f
      // Because single-line mode is off, the field grows up to five lines and scrolls after that.
      maxLines = 5
      addView(this)
      addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(text: Editable?) {}

        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
          // Fires on every change, including setText and clear, with null text forwarded as an
          // empty string.
          onTextChangedListener(text?.toString() ?: "")
        }
      })
    }
    sendMessageButton = AppCompatImageView(context).apply {
      layoutParams = ViewGroup.MarginLayoutParams(dip(24), dip(24))
      setImageResource(R.drawable.ic_chat_send_message)
      ImageViewCompat.setImageTintList(this, activeColor)
      setSelectableActionBarItemBackground()
      z = 1f
      // The send button starts with no listener and no clicks until acceptState reports the
      // message as sendable.
      isClickable = false
      addView(this)
    }
  }

  /**
   * Hit areas depend on final child positions, so the delegates are cleared and rebuilt after each
   * layout, and each button's area grows by 24.
   */
  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    super.onLayout(changed, l, t, r, b)
    with(touchDelegateComposite) {
      clearDelegates()
      attachButton.increaseHitRect(24, this)
      sendMessageButton.increaseHitRect(24, this)
    }
  }

  /**
   * Visibility is only written when it actually changes, for example VISIBLE to GONE when
   * attachments become unavailable.
   */
  fun acceptState(state: ChatNewMessagesState.Visible) {
    if (state.isAttachmentAvailable) {
      if (!attachButton.isVisible()) {
        attachButton.visibility = View.VISIBLE
      }
    } else {
      if (!attachButton.isGone()) {
        attachButton.visibility = View.GONE
      }
    }
    // Tint, listener and clickability change together, so the greyed-out send button never calls
    // onSendMessageClickListener.
    if (state.isMessageSendable) {
      ImageViewCompat.setImageTintList(sendMessageButton, activeColor)
      sendMessageButton.setOnClickListener { onSendMessageClickListener() }
      sendMessageButton.isClickable = true
    } else {
      ImageViewCompat.setImageTintList(sendMessageButton, disabledColor)
      sendMessageButton.setOnClickListener(null)
      sendMessageButton.isClickable = false
    }
  }

  /**
   * Replacing the text also triggers the watcher, so onTextChangedListener receives the new text.
   */
  fun setText(text: String) {
    textInputEditText.setText(text)
  }

  /**
   * Empties the field in place, and the watcher then reports an empty string to
   * onTextChangedListener.
   */
  fun clear() {
    textInputEditText.text?.clear()
  }
}
