/*
 * Inflates each field view from its own layout and binds it to a Field that Gson parses from JSON.
 * Plain inputs are checked for the text and enabled state that the meta gives them. Inputs and
 * pickers are also checked for the validation items they record after subscription. One picker is
 * attached to an activity so its option list can open as a popup and take a real tap. A bank
 * search receives a BankItemDTO and shows one entry of its data map. Its field value comes from
 * the key the field names.
 */
package com.meldalor.form.impl.fon.sdklegacy

import android.app.Activity
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.ListPopupWindow
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.meldalor.form.impl.fon.R
import com.meldalor.form.impl.fon.data.dto.FieldValidationItemDTO
import com.meldalor.form.impl.fon.sdklegacy.model.Field
import com.meldalor.form.impl.fon.ui.widget.FormEditableTextInput
import com.meldalor.form.impl.fon.ui.widget.FormOptionPicker
import com.meldalor.form.impl.fon.ui.widget.FormReadOnlyTextInput
import com.meldalor.form.impl.fon.ui.widget.FormSearchView
import com.meldalor.form.impl.fon.ui.widget.FormStaticText
import com.meldalor.payments.commons.network.dto.BankItemDTO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A withdrawal form's fields in the views FormViewFactory inflates for them: each shows its field,
 * a mandatory input or picker is invalid until filled, a bank search shows the picked bank.
 */
@RunWith(RobolectricTestRunner::class)
class FormInputViewsTest {
    private val context = ContextThemeWrapper(
        ApplicationProvider.getApplicationContext(),
        com.meldalor.R.style.Theme_MaterialComponents_DayNight_NoActionBar
    )

    private fun meta(json: String) = ViewMeta(Gson().fromJson(json, Field::class.java))

    /**
     * The cast to V is unchecked. A layout whose root is another class fails with
     * ClassCastException where the result is used. There is no parent, so layout params from the
     * XML root are not applied.
     */
    private fun <V : View> inflate(layout: Int) = LayoutInflater.from(context).inflate(layout, null) as V

    @Test
    fun aWithdrawalFormsFieldsShowWhatTheyHold() {
        val header = inflate<FormStaticText>(R.layout.v_form_static_text_header)
        header.setViewMeta(meta("""{"name":"title","type":"text","text":"Withdraw to <b>card</b>"}"""))
        assertEquals("Withdraw to card", header.findViewById<TextView>(R.id.static_text_tv).text.toString())

        val account = inflate<FormReadOnlyTextInput>(R.layout.v_form_read_only_text_input)
        // Because "readOnly" is true, the view is disabled. The caption becomes the hint and the
        // value becomes the text.
        account.setViewMeta(meta("""{"name":"account","type":"text","caption":"Account","value":"40817","readOnly":true}"""))
        assertEquals("40817", account.text.toString())
        assertEquals("Account", account.hint.toString())
        assertEquals(false, account.isEnabled)

        val card = inflate<FormEditableTextInput>(R.layout.v_form_editable_text_input)
        card.setViewMeta(meta("""{"name":"card","type":"text","caption":"Card number"}"""))
        // The card field has no "optional" key. Subscribing therefore yields EmptyMandatoryField
        // first, and typing a number then adds Correct.
        val cardValidity = card.validationItemsStream.test()
        card.editText!!.setText("4111111111111111")
        assertEquals(listOf(FieldValidationItemDTO.EmptyMandatoryField::class, FieldValidationItemDTO.Correct::class),
            cardValidity.values().map { it::class })
    }

    @Test
    fun anOptionPickerIsValidOnceAnOptionIsPicked() {
        val picker = inflate<FormOptionPicker>(R.layout.v_form_option_picker)
        // The options keep the JSON order, so index 1 is the Dollar entry whose value is "USD".
        picker.setViewMeta(meta("""{"name":"currency","type":"select","caption":"Currency",
            "values":[{"text":"Rouble","value":"RUB"},{"text":"Dollar","value":"USD"}]}"""))
        val validity = picker.validationItemsStream.test()

        picker.setSelectedOption(picker.getAllOptions()[1])
        assertEquals("Dollar", picker.editText!!.text.toString())
        assertEquals("USD", picker.getSelectedOption()!!.value)
        assertEquals(listOf(FieldValidationItemDTO.EmptyMandatoryField::class, FieldValidationItemDTO.Correct::class),
            validity.values().map { it::class })
    }

    @Test
    fun anOptionTappedInThePickersListIsShownAndClosesTheList() {
        val picker = inflate<FormOptionPicker>(R.layout.v_form_option_picker)
        // The picker is placed in a started activity. Without a window the popup could not show.
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(picker)
        picker.setViewMeta(meta("""{"name":"currency","type":"select","caption":"Currency",
            "values":[{"text":"Rouble","value":"RUB"},{"text":"Dollar","value":"USD"}]}"""))
        var popup: ListPopupWindow? = null
        // The picker hands its popup to this listener instead of showing it itself. The test shows
        // the popup and keeps it for the later checks.
        picker.setOnPopupWindowReadyToShowListener { it.show(); popup = it }

        picker.performClick()
        val list = popup!!.listView!!
        // The row at position 1 is Dollar, and clicking it must pick that option and dismiss the
        // popup.
        list.adapter.getView(1, null, list).performClick()
        assertEquals("Dollar", picker.editText!!.text.toString())
        assertFalse(popup!!.isShowing)
    }

    @Test
    fun aBankSearchShowsThePickedBankAndHoldsItsId() {
        val search = inflate<FormSearchView>(R.layout.v_form_search)
        // "dataField" is "bic", so the field's value is read from that key of the picked item's
        // data. The shown text comes from its "name" entry.
        search.setViewMeta(meta("""{"name":"bank","type":"search","caption":"Bank","dataSuggest":"banks","dataField":"bic"}"""))

        search.setSelectedData(BankItemDTO(7, mapOf("bic" to "044525225", "name" to "Savings Bank")))
        assertEquals("Savings Bank", search.editText!!.text.toString())
        assertEquals("044525225", search.getFieldValue())
    }
}
