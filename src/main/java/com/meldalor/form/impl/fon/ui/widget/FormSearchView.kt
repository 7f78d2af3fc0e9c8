package com.meldalor.form.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

import com.meldalor.form.impl.fon.sdklegacy.FormManager
import com.meldalor.form.impl.fon.sdklegacy.ViewMeta
import com.meldalor.payments.commons.network.dto.BankItemDTO
import com.meldalor.payments.commons.network.dto.OfficeItemDTO

/**
 * A form field filled by a search elsewhere (a bank, a bank office): a tap goes to the view's click
 * listener, and the item picked there is shown by its display field (the field's dataComment, else
 * "name") while its data field (dataField, else "id") becomes the field's value.
 */
class FormSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.textInputStyle,
) : FormEditableTextInput(context, attrs, defStyleAttr),
    FormManager.SearchViewGlue {

    var meta: ViewMeta? = null
        private set

    private var fieldValue: String? = null

    override fun onEditTextAdded(editText: EditText) {
        super.onEditTextAdded(editText)
        editText.keyListener = null
        editText.isFocusable = false
        editText.setOnClickListener { performClick() }
    }

    override fun setViewMeta(viewMeta: ViewMeta?) {
        meta = viewMeta
        fieldValue = viewMeta?.field?.value
        super.setViewMeta(viewMeta)
    }

    fun setSelectedData(bank: BankItemDTO) = setSelectedData(bank.id, bank.data)

    fun setSelectedData(office: OfficeItemDTO) = setSelectedData(office.id, office.data)

    override fun getFieldValue(): String = fieldValue.orEmpty()

    private fun setSelectedData(id: Int, data: Map<String, String>?) {
        val field = meta?.field
        fieldValue = data?.get(field?.dataField ?: "id") ?: id.toString()
        setText(data?.get(field?.dataComment ?: "name"))
    }
}
