/*
 * Shows a form that asks for a name, a phone number and agreement before a chat starts. The start
 * button begins disabled and changes only through setButtonEnabled, so the owner decides when it
 * can be pressed. The input fields and checkbox are public, so code outside the widget can reach
 * them. A click reads the current field text and hands it to the listener as UsedeskUserData.
 */
package com.meldalor.feature.chat.impl.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.solrerix.ui.core.common.ext.setText
import com.meldalor.core.impl.fon.ui.widget.inputlayout.CustomTextInputLayout
import com.meldalor.core.uikit.widgets.edittext.CustomTextInputEditText
import com.meldalor.feature.chat.api.domain.model.UsedeskUserData
import com.meldalor.feature.chat.impl.R
import com.meldalor.feature.chat.impl.ui.callback.INoEmailUserOnButtonClickListener
import com.meldalor.process.commons.fon.ui.widget.CustomCheckboxWidget

class NoPhoneUserChatWidget @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attr, defStyleAttr, defStyleRes) {

    /**
     * Inflation has to come before the findViewById initializers below, which run in declaration
     * order.
     */
    init {
        inflate(context, R.layout.v_nophone_user_chat, this)
    }

    private val titleTv: TextView = findViewById(R.id.title_tv)

    val nameIl: CustomTextInputLayout = findViewById(R.id.name_il)
    val nameEt: CustomTextInputEditText = findViewById(R.id.name_et)
    val phoneIl: CustomTextInputLayout = findViewById(R.id.phone_il)
    val phoneEt: CustomTextInputEditText = findViewById(R.id.phone_et)
    val agreementCw: CustomCheckboxWidget = findViewById(R.id.agreement_ccw)
    private val startChatBtn: Button = findViewById(R.id.start_chat_btn)

    /**
     * This runs after startChatBtn is assigned, because init blocks and initializers run in order;
     * placed earlier, it would touch an uninitialized field.
     */
    init {
        startChatBtn.isEnabled = false
    }

    private var buttonStartClickListener: INoEmailUserOnButtonClickListener? = null

    fun setViewObject(viewObject: NoPhoneUserChatVO) {
        titleTv.setText(viewObject.title)

        // Text is read at click time, not bind time, so later edits are included. The phone value
        // is passed first, then the name.
        startChatBtn.setOnClickListener {
            buttonStartClickListener?.onButtonClick(
                UsedeskUserData(
                    phoneEt.text.toString(),
                    nameEt.text.toString()
                )
            )
        }
    }

    fun setButtonEnabled(isEnabled: Boolean) {
        startChatBtn.apply {
            this.isEnabled = isEnabled
        }
    }

    fun setOnStartChatButtonClickListener(listener: INoEmailUserOnButtonClickListener) {
        buttonStartClickListener = listener
    }

    /**
     * This only forwards the callback to the agreement checkbox widget.
     */
    fun setActionCallback(actionCallback: (String) -> Unit) {
        agreementCw.setActionCallback(actionCallback)
    }
}
