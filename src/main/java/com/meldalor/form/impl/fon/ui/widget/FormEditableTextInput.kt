/*
 * Binds a form text field to its ViewMeta and republishes a validation result whenever the meta or
 * the text changes. The result comes from a validator that subclasses can replace and goes out
 * through a BehaviorRelay. Helper and error texts are handled by a SimpleViewGlueHelper, which
 * receives its two text views once inflation ends.
 */
package com.meldalor.form.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.core.widget.doAfterTextChanged

import com.meldalor.core.commons.ui.widget.inputlayout.BaseCustomTextInputLayout
import com.meldalor.form.impl.fon.R
import com.meldalor.form.impl.fon.data.dto.FieldValidationItemDTO
import com.meldalor.form.impl.fon.sdklegacy.FormManager
import com.meldalor.form.impl.fon.sdklegacy.ViewMeta
import com.meldalor.form.impl.fon.ui.widget.internal.glue.SimpleViewGlueHelper
import com.meldalor.form.impl.fon.ui.widget.internal.meta.IViewMetaConsumer
import com.meldalor.form.impl.fon.ui.widget.internal.validation.IFormViewValidator
import com.meldalor.form.impl.fon.ui.widget.internal.validation.IValidatableFormView
import com.meldalor.form.impl.fon.ui.widget.internal.validation.MandatoryFormViewValidator
import com.jakewharton.rxrelay2.BehaviorRelay

import io.reactivex.Observable

/**
 * A text field of a payment form: shows the field's caption as its hint and its value as the text,
 * and reports a mandatory field as invalid while it is blank. Errors and helper texts go to the
 * layout's helper and error text views.
 */
open class FormEditableTextInput
/**
 * The glue helper is a constructor parameter so that the object receiving the ViewGlue calls is
 * the same one that onFinishInflate initialises.
 */
private constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, private val glueHelper: SimpleViewGlueHelper)
    : BaseCustomTextInputLayout(context, attrs, defStyleAttr),
    FormManager.ViewGlue by glueHelper,
    FormManager.EditableTextInputViewGlue,
    FormManager.EditableMaskedTextInputViewGlue,
    IValidatableFormView,
    IViewMetaConsumer
{

    // Keeps only the latest result and replays it to each new subscriber. It stays empty until
    // validate first runs.
    private val validation = BehaviorRelay.create<FieldValidationItemDTO>()
    private var isMandatory = false
    // Lazy, so the validator is created on the first validate call after construction, and a
    // subclass's createValidator override runs once its own state exists.
    private val validator by lazy { createValidator() }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, com.google.android.material.R.attr.textInputStyle)
    // Every public constructor ends here with a fresh helper.
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, SimpleViewGlueHelper())

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The helper and error views exist only after inflation, so the glue helper has no views
        // before this call.
        glueHelper.init(helperTv = findViewById<TextView>(R.id.helper_tv), errorsTv = findViewById<TextView>(R.id.error_tv))
    }

    override fun onEditTextAdded(editText: EditText) {
        super.onEditTextAdded(editText)
        // Each edit clears the errors shown and validates again, so an error from the server goes
        // away as soon as the user types.
        editText.doAfterTextChanged {
            clearErrors()
            validate()
        }
    }

    override fun setViewMeta(viewMeta: ViewMeta?) {
        // A null meta only hides the field; its tag, hint and other state are left as they were.
        if (viewMeta == null) {
            visibility = View.GONE
            return
        }
        tag = viewMeta.tag
        visibility = if (viewMeta.isVisible) View.VISIBLE else View.GONE
        hint = viewMeta.hint
        isEnabled = viewMeta.isEnabled
        // isMandatory is set before setText, so the validation fired by the text change already
        // sees the new flag.
        isMandatory = viewMeta.isMandatory
        setText(viewMeta.field?.value)
        // Validates once more so a result for this meta is published even when no edit text is
        // attached and setText changed nothing.
        validate()
    }

    // Gives an empty string when no edit text is attached, so validators never receive null.
    override fun getText(): CharSequence = editText?.text?.toString().orEmpty()

    override fun setText(text: CharSequence?) {
        editText?.setText(text)
    }

    override fun getValidationItemsStream(): Observable<FieldValidationItemDTO> = validation

    // By default only the mandatory check is run; subclasses can return a stricter validator.
    protected open fun createValidator(): IFormViewValidator = MandatoryFormViewValidator()

    private fun validate() {
        validation.accept(validator.validate(getText(), isMandatory))
    }
}
