package com.meldalor.payments.impl.fon.ui.widget

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView

/** The form's information message above its fields. */
class PaymentInfoMessage(context: Context) : AppCompatTextView(context) {

    var infoMessage: String? = null
        set(value) {
            field = value
            text = value
        }
}
