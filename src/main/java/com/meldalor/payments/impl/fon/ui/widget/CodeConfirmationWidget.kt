package com.meldalor.payments.impl.fon.ui.widget

import android.content.Context
import com.google.android.material.textfield.TextInputEditText
import com.meldalor.form.impl.fon.data.dto.FieldValidationItemDTO
import com.meldalor.form.impl.fon.sdklegacy.ViewMeta
import com.meldalor.form.impl.fon.ui.widget.FormEditableTextInput
import io.reactivex.Observable

/** The form's confirmation code field (a field named "code"): a text input for the code sent to the client. */
class CodeConfirmationWidget(context: Context) : FormEditableTextInput(context) {

    var meta: ViewMeta? = null
        set(value) {
            field = value
            setViewMeta(value)
        }

    val validationItem: Observable<FieldValidationItemDTO>
        get() = validationItemsStream

    init {
        addView(TextInputEditText(context))
    }
}
