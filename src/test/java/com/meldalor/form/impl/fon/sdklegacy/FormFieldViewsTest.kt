/*
 * Binds three field views to Field objects that Gson parses from backend-shaped JSON. Each view's
 * state is then driven through the view's public setters. A checkbox's validity is read from every
 * item its stream records after subscription, so the assertions check the full order of emissions,
 * not just the last one. An instruction view's link is clicked through its span, and the URL it
 * delivers is captured by the listener installed on the view.
 */
package com.meldalor.form.impl.fon.sdklegacy

import android.text.Spanned
import android.view.ContextThemeWrapper
import android.widget.CheckBox
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.meldalor.form.impl.fon.R
import com.meldalor.form.impl.fon.data.dto.FieldValidationItemDTO
import com.meldalor.form.impl.fon.sdklegacy.model.Field
import com.meldalor.form.impl.fon.ui.widget.FormFieldInstructionView
import com.meldalor.form.impl.fon.ui.widget.FormSwitchView
import com.solrerix.ui.core.common.spanmanager.URLSpanNoUnderline
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The payment forms' field views bound to fields as the backend describes them: a checkbox field
 * checks that a mandatory box is ticked, an instruction field's links go to the form's listener.
 */
@RunWith(RobolectricTestRunner::class)
class FormFieldViewsTest {
    private val context = ContextThemeWrapper(
        ApplicationProvider.getApplicationContext(),
        com.meldalor.R.style.Theme_MaterialComponents_DayNight_NoActionBar
    )

    /**
     * Every test builds its field this way, so the JSON keys must match Field's Gson names.
     */
    private fun meta(json: String) = ViewMeta(Gson().fromJson(json, Field::class.java))

    @Test
    fun aMandatoryCheckboxIsValidOnlyWhileTicked() {
        val view = FormSwitchView(context)
        // The caption carries HTML. The view shows it without the tags, which the next assertion
        // checks as plain text.
        view.setViewMeta(meta("""{"name":"agree","type":"checkbox","caption":"I accept the <b>rules</b>"}"""))
        // Subscribing after setViewMeta already yields EmptyMandatoryField. The JSON has no
        // "optional" key, so the field counts as mandatory while unticked.
        val seen = view.getValidationItemsStream().test()

        assertEquals("I accept the rules", view.findViewById<CheckBox>(R.id.checkbox).text.toString())
        // Ticking gives Correct, and unticking gives EmptyMandatoryField again. Each toggle adds
        // one item.
        view.setOn(true)
        view.setOn(false)
        assertEquals(
            listOf(FieldValidationItemDTO.EmptyMandatoryField::class, FieldValidationItemDTO.Correct::class,
                FieldValidationItemDTO.EmptyMandatoryField::class),
            seen.values().map { it::class })
        assertTrue(!view.isOn())
    }

    @Test
    fun anOptionalCheckboxStaysValidWhenUnticked() {
        val view = FormSwitchView(context)
        // With "optional":true an unticked box counts as Correct. The test expects exactly one
        // item, so toggling the box on and off emits nothing beyond it.
        view.setViewMeta(meta("""{"name":"news","type":"checkbox","caption":"Send me news","optional":true}"""))
        val seen = view.getValidationItemsStream().test()

        view.setOn(true)
        view.setOn(false)
        assertEquals(listOf(FieldValidationItemDTO.Correct::class), seen.values().map { it::class })
    }

    @Test
    fun anInstructionsLinksGoToTheFormsListener() {
        val view = FormFieldInstructionView(context)
        val opened = mutableListOf<String>()
        view.onUrlClickListener = { opened += it }
        // The href mixes upper and lower case. The expected URL keeps that case exactly.
        view.setViewMeta(meta("""{"name":"how","type":"instruction","value":"Pay at <a href=\"HTTPS://Bank.example/Pay\">the bank</a>"}"""))

        val text = view.findViewById<TextView>(R.id.instruction).text as Spanned
        assertEquals("Pay at the bank", text.toString())
        // single() fails unless the text holds exactly one link span of this class.
        val link = text.getSpans(0, text.length, URLSpanNoUnderline::class.java).single()
        link.onClick(view)
        assertEquals(listOf("HTTPS://Bank.example/Pay"), opened)
    }
}
