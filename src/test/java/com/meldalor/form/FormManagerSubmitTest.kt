/*
 * Drives the legacy FormManager through its Builder with every collaborator supplied by the test.
 * A proxy FormGlue hands out a TextGlue per field tag, a deposit handle records each request and
 * answers with the JSON in nextResponse, and callbacks log events as strings. The Rx io and main
 * schedulers are replaced by trampolines, so submit runs the request and its callbacks before
 * returning. Each test parses a JSON form, sets field text through the glues, calls submit, and
 * asserts on field errors, the recorded requests and the event log.
 */
package com.meldalor.form

import android.net.Uri
import com.google.gson.Gson
import com.meldalor.form.impl.fon.sdklegacy.FormManager
import com.meldalor.form.impl.fon.sdklegacy.FormSource
import com.meldalor.form.impl.fon.sdklegacy.IDepositHandle
import com.meldalor.form.impl.fon.sdklegacy.StringComposer
import com.meldalor.form.impl.fon.sdklegacy.ValidationInfo
import com.meldalor.form.impl.fon.sdklegacy.model.Field
import com.meldalor.form.impl.fon.sdklegacy.model.Form
import com.meldalor.form.impl.fon.sdklegacy.response.DepositSubmitFormResponse
import com.meldalor.form.impl.fon.ui.widget.internal.glue.SimpleViewGlueHelper
import io.reactivex.Single
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/**
 * A server-driven deposit form goes through FormManager: the fields are bound to views, validated
 * on submit, sent through the deposit handle, and the server's answer is routed to the callbacks.
 */
@RunWith(RobolectricTestRunner::class)
class FormManagerSubmitTest {

    private val gson = Gson()

    /** A text field as the form screen binds it: the text typed in and the errors shown. */
    private class TextGlue(var value: CharSequence) : FormManager.EditableTextInputViewGlue {
        // Holds the errors and helper texts; the interface methods for them delegate here.
        val helper = SimpleViewGlueHelper()
        override fun getText(): CharSequence = value
        override fun setText(text: CharSequence) { value = text }
        override fun addError(e: CharSequence) = helper.addError(e)
        override fun addHelperTexts(e: CharSequence) = helper.addHelperTexts(e)
        override fun clearErrors() = helper.clearErrors()
        override fun clearHelperTexts() = helper.clearHelperTexts()
        override fun getErrors(): Collection<CharSequence> = helper.errors
        override fun getHelperTexts(): Collection<CharSequence> = helper.helperTexts
    }

    /**
     * Glues in binding order, keyed by view tag. The tests look them up by field name, so the tags
     * here equal the names.
     */
    private val textGlues = linkedMapOf<String, TextGlue>()
    /**
     * Each request's path with a copy of its params.
     */
    private val sent = mutableListOf<Pair<String, Map<String, Any>>>()
    private val events = mutableListOf<String>()
    /**
     * Filled by onValidationFailed and null until the server reports field errors.
     */
    private var validationInfos: List<ValidationInfo>? = null
    /**
     * JSON the deposit handle answers with. It is re-read on every submit, so a test can change it
     * between calls.
     */
    private var nextResponse = "{}"

    /**
     * Proxy for FormGlue. bindEditableTextInputView creates a TextGlue seeded with the field's
     * value or an empty string and records it. Every other call returns null, so only methods with
     * an object or no return value can be invoked through it.
     */
    private val screenGlue = Proxy.newProxyInstance(
        FormManager.FormGlue::class.java.classLoader,
        arrayOf(FormManager.FormGlue::class.java)
    ) { _, method, args ->
        if (method.name == "bindEditableTextInputView") {
            val viewMeta = args[0] as com.meldalor.form.impl.fon.sdklegacy.ViewMeta
            TextGlue(viewMeta.field.value ?: "").also { textGlues[viewMeta.tag] = it }
        } else null
    } as FormManager.FormGlue

    /**
     * Both submit overloads go to answer, keyed by form.action or by formName. The first test
     * expects the path account/deposit/card for the action /deposit/card, so the path recorded is
     * not the raw action.
     */
    private val depositHandle = object : IDepositHandle {
        override fun submit(form: Form, params: Map<String, Any>, sessionParams: Map<String, String>?) =
            answer(form.action, params)

        override fun submit(formName: String, form: Form, params: Map<String, Any>, sessionParams: Map<String, String>?) =
            answer(formName, params)

        private fun answer(path: String, params: Map<String, Any>): Single<DepositSubmitFormResponse> {
            // HashMap copies the params at call time.
            sent += path to HashMap(params)
            return Single.just(gson.fromJson(nextResponse, DepositSubmitFormResponse::class.java))
        }
    }

    /**
     * Each callback appends one formatted line, and the assertions compare these lines exactly.
     */
    private val callback = object : FormManager.GeneralSubmitCallback {
        override fun onWebRedirect(facilityID: String?, address: Uri, webViewType: String?, rid: String?) {
            events += "web $facilityID $address $webViewType $rid"
        }
        override fun onZalvovikScreenRedirect(facilityID: String?, rid: String?, address: Uri, webViewType: String?) {
            events += "sdk $facilityID $rid $address"
        }
        override fun onFormRedirect(redirectForm: Form, facilityID: String?) { events += "form ${redirectForm.action}" }
        override fun onSuccess(topMessages: List<String>, fields: List<Field>, bottomMessages: List<String>) {
            events += "result $topMessages $bottomMessages"
        }
        override fun onSuccess() { events += "success" }
        override fun onValidationFailed(infos: List<ValidationInfo>) { validationInfos = infos }
        override fun onFailure() { events += "failure" }
        override fun onFailure(error: Throwable) { events += "error ${error.message}" }
    }

    /**
     * The messages contain only the caption or the limit, which gives exact strings to compare.
     */
    private val composer = object : StringComposer {
        override fun errMandatoryField(field: Field) = "${field.caption} is required"
        override fun errValueTooLong(field: Field, currentLength: Int, maxLength: Int) = "at most $maxLength"
        override fun errValueTooShort(field: Field, currentLength: Int, minLength: Int) = "at least $minLength"
    }

    /**
     * Facility card and web view type inapp reappear in the redirect events. An offerId, when
     * given, is expected among the sent params.
     */
    private fun manager(formJson: String, offerId: String? = null): FormManager =
        FormManager.Builder()
            .source(FormSource.PAYMENT)
            .depositHandle(depositHandle)
            .form(gson.fromJson(formJson, Form::class.java))
            .glue(screenGlue)
            .generalSubmitCallback(callback)
            .paymentSubmitCallback { events += "unknown ${it.errorCode} ${it.errorMessage}" }
            .stringComposer(composer)
            .facilityID("card")
            .webViewType("inapp")
            .offerId(offerId)
            .build()

    /**
     * The card number must be 4 to 8 characters, the comment is optional, and the hidden psId
     * carries 7 into every request.
     */
    private val cardForm = """
        {"action": "/deposit/card", "fields": [
          {"name": "cardNumber", "type": "string", "caption": "Card number", "validation": {"min": 4, "max": 8}},
          {"name": "comment", "type": "string", "caption": "Comment", "optional": true},
          {"name": "psId", "type": "hidden", "value": "7"}
        ]}
    """

    @Before
    fun trampolines() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun reset() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test
    fun depositFormIsValidatedSentAndRedirectsToThePaymentPage() {
        val manager = manager(cardForm, offerId = "offer-1")
        // isSubmittable is already true before any input.
        assertTrue(manager.isSubmittable)

        // The mandatory card number is empty: nothing is sent and the field shows why.
        assertFalse(manager.submit(null))
        // Exactly one message, built by errMandatoryField from the caption.
        assertEquals(listOf("Card number is required"), textGlues.getValue("cardNumber").errors.map { it.toString() })
        assertTrue(sent.isEmpty())

        textGlues.getValue("cardNumber").value = "41111"
        // A 301 with a location and no SDK flag is expected to reach onWebRedirect.
        nextResponse = """{"errorCode": 301, "location": "https://pay.example/page", "rid": "r-9"}"""
        assertTrue(manager.submit(null))

        // The error from the failed attempt is cleared by the next valid submit.
        assertTrue(textGlues.getValue("cardNumber").errors.isEmpty())
        val (path, params) = sent.single()
        assertEquals("account/deposit/card", path)
        // The empty optional comment is still sent as an empty string, and offerId is added
        // alongside the fields.
        assertEquals(mapOf("cardNumber" to "41111", "comment" to "", "psId" to "7", "offerId" to "offer-1"), params)
        assertEquals(listOf("web card https://pay.example/page inapp r-9"), events)
    }

    @Test
    fun lengthRulesGiveOneErrorPerField() {
        val manager = manager(cardForm)
        val card = textGlues.getValue("cardNumber")

        // Three characters is below the minimum of 4, and nine is above the maximum of 8. Each
        // case gives exactly one error, replacing the previous one.
        card.value = "411"
        assertFalse(manager.submit(null))
        assertEquals(listOf("at least 4"), card.errors.map { it.toString() })

        card.value = "411111111"
        assertFalse(manager.submit(null))
        assertEquals(listOf("at most 8"), card.errors.map { it.toString() })
        assertTrue(sent.isEmpty())
    }

    @Test
    fun serverAnswersAreRoutedByTheirCode() {
        val manager = manager(cardForm)
        val card = textGlues.getValue("cardNumber")
        card.value = "41111"

        // 302: the server's field errors go to the matching views and to the callback.
        nextResponse = """{"errorCode": 302, "fields": [
            {"name": "cardNumber", "value": "41111", "error": "Card is blocked"},
            {"name": "unknown", "error": "Not on screen"}]}"""
        // The error goes to the cardNumber glue. The unknown field has no view, yet both errors
        // reach onValidationFailed.
        manager.submit(null)
        assertEquals(listOf("Card is blocked"), card.errors.map { it.toString() })
        assertEquals(listOf("cardNumber" to "Card is blocked", "unknown" to "Not on screen"),
            validationInfos!!.map { it.name to it.error })

        // 301 for the payment SDK opens the SDK screen with the request id.
        nextResponse = """{"errorCode": 301, "location": "https://sdk.example/pay", "zalvovikSDK": true, "rid": "r-1"}"""
        manager.submit(null)
        // 301 to the well-known success page ends the payment without any page.
        nextResponse = """{"errorCode": 301, "location": "exampleapp://paySuccess"}"""
        manager.submit(null)
        // 300 with a final form (no action) shows its messages as the result.
        nextResponse = """{"errorCode": 300, "form": {"topMessages": ["Paid"], "bottomNotices": ["Thanks"]}}"""
        manager.submit(null)
        // 300 with a new form goes on to that form.
        nextResponse = """{"errorCode": 300, "form": {"action": "confirm", "fields": [{"name": "code", "type": "string"}]}}"""
        manager.submit(null)
        // Any other code is an unknown error with the server's message.
        nextResponse = """{"errorCode": 505, "errorMessage": "Try later"}"""
        manager.submit(null)
        // A redirect without a location is a failure.
        nextResponse = """{"errorCode": 301}"""
        manager.submit(null)

        // One line per submit in order, except the 302 submit, which went to validationInfos. The
        // new form's action confirm comes back as account/confirm.
        assertEquals(
            listOf(
                "sdk card r-1 https://sdk.example/pay",
                "success",
                "result [Paid] [Thanks]",
                "form account/confirm",
                "unknown 505 Try later",
                "error Redirection URL is missing"
            ),
            events
        )
    }

    @Test
    fun externalFormOpensItsActionWithTheValuesAsQuery() {
        val manager = manager(cardForm)
        textGlues.getValue("cardNumber").value = "4111 22"
        // A code 0 answer with externalGETUrl is expected to produce a web redirect with the field
        // values in the query.
        nextResponse = """{"errorCode": 0, "externalGETUrl": "https://bank.example/pay"}"""

        manager.submit(null)

        // Splitting on spaces gives web, the facility and then the address, so this only works if
        // the space in 4111 22 is encoded inside the address.
        val uri = Uri.parse(events.single().split(" ")[2])
        assertEquals("bank.example", uri.host)
        assertEquals("4111 22", uri.getQueryParameter("cardNumber"))
        assertEquals("7", uri.getQueryParameter("psId"))
    }
}
