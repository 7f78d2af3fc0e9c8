/*
 * Shows a form field whose options are the field's values and reports the client's pick.
 * setViewMeta applies the tag, visibility, hint and enabled state, and builds an OptionsAdapter
 * whose TextView rows call the callback they are given. The callback added at construction stores
 * the option in picked, clears errors, pushes Correct into the validation relay and then tells the
 * notifier. Error and helper texts are delegated to a SimpleViewGlueHelper, which is bound to the
 * layout's text views only in onFinishInflate.
 */
package com.meldalor.form.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.meldalor.core.impl.fon.ui.widget.inputlayout.optionpicker.IOptionPickerAdapter
import com.meldalor.core.impl.fon.ui.widget.inputlayout.optionpicker.IOptionPickerCallback
import com.meldalor.core.impl.fon.ui.widget.inputlayout.optionpicker.IOptionPickerTextViewUpdater
import com.meldalor.core.impl.fon.ui.widget.inputlayout.optionpicker.OptionPickerTextInputLayout
import com.meldalor.form.impl.fon.R
import com.meldalor.form.impl.fon.data.dto.FieldValidationItemDTO
import com.meldalor.form.impl.fon.sdklegacy.FormManager
import com.meldalor.form.impl.fon.sdklegacy.OptionSelectedNotifier
import com.meldalor.form.impl.fon.sdklegacy.ViewMeta
import com.meldalor.form.impl.fon.sdklegacy.model.Field
import com.meldalor.form.impl.fon.ui.widget.internal.glue.SimpleViewGlueHelper
import com.meldalor.form.impl.fon.ui.widget.internal.meta.IViewMetaConsumer
import com.meldalor.form.impl.fon.ui.widget.internal.validation.IValidatableFormView
import com.jakewharton.rxrelay2.BehaviorRelay

import io.reactivex.Observable

/**
 * A form field picked from the field's values: a tap lists their texts, the picked one is shown
 * and the form's [notifier] is told. A mandatory field is invalid until something is picked.
 */
class FormOptionPicker
/**
 * Takes the helper as a parameter so that the ViewGlue delegation and onFinishInflate use the same
 * instance; each public constructor passes a new one.
 */
private constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, private val glueHelper: SimpleViewGlueHelper)
    : OptionPickerTextInputLayout<Field.Value>(context, attrs, defStyleAttr),
    FormManager.ViewGlue by glueHelper,
    FormManager.OptionPickerViewGlue,
    IValidatableFormView,
    IViewMetaConsumer
{

    var notifier: OptionSelectedNotifier? = null

    // Keeps only the latest result and replays it to each new subscriber; it holds nothing until a
    // pick, or until a mandatory setViewMeta while nothing is picked.
    private val validation = BehaviorRelay.create<FieldValidationItemDTO>()
    private var picked: Field.Value? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, com.google.android.material.R.attr.textInputStyle)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, SimpleViewGlueHelper())

    init {
        setTextViewUpdater(object : IOptionPickerTextViewUpdater<Field.Value> {
            override fun update(editText: EditText, option: Field.Value) = editText.setText(option.text)
        })
        addCallback(object : IOptionPickerCallback<Field.Value> {
            override fun selectOption(option: Field.Value, isSelectedManually: Boolean) {
                picked = option
                clearErrors()
                validation.accept(FieldValidationItemDTO.Correct())
                // Called last, so a listener that reads getSelectedOption already sees the new
                // option and no error.
                notifier?.notifySelectedOptionChanged()
            }
        })
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // findViewById gives null when the layout lacks a view, and the helper accepts that; init
        // also shows any texts collected before inflation.
        glueHelper.init(helperTv = findViewById(R.id.helper_tv), errorsTv = findViewById(R.id.error_tv))
    }

    override fun setViewMeta(viewMeta: ViewMeta?) {
        if (viewMeta == null) {
            visibility = View.GONE
            return
        }
        tag = viewMeta.tag
        visibility = if (viewMeta.isVisible) View.VISIBLE else View.GONE
        hint = viewMeta.hint
        isEnabled = viewMeta.isEnabled
        // A missing field or value list yields an empty adapter.
        setAdapter(OptionsAdapter(viewMeta.field?.values.orEmpty()))
        if (viewMeta.isMandatory && picked == null)
            validation.accept(FieldValidationItemDTO.EmptyMandatoryField())
    }

    override fun getSelectedOption(): Field.Value? = picked

    override fun setSelectedOption(optionValue: Field.Value) = selectOption(optionValue)

    override fun getValidationItemsStream(): Observable<FieldValidationItemDTO> = validation

    private class OptionsAdapter(override val options: List<Field.Value>) : IOptionPickerAdapter<Field.Value> {

        override fun createOptionView(option: Field.Value, parent: ViewGroup, callback: IOptionPickerCallback<Field.Value>): View =
            updateOptionView(option, TextView(parent.context), callback)

        /**
         * convertView must be a TextView, as createOptionView makes; the listener is replaced on
         * each bind, so a reused row selects its current option.
         */
        override fun updateOptionView(option: Field.Value, convertView: View, callback: IOptionPickerCallback<Field.Value>): View {
            (convertView as TextView).text = option.text
            convertView.setOnClickListener { callback.selectOption(option, true) }
            return convertView
        }
    }
}
