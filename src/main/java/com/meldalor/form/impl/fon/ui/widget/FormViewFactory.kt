/*
 * Builds the Android views that make up a form, with one factory method per widget kind. Most
 * methods inflate a layout or construct the view class, give it a fresh id, and hand it the
 * ViewMeta. Some also attach listeners, notifiers, a clock or an uploader. createStaticInfoView
 * merges alert, notice and message strings into one HTML text and moves a phone number from the
 * last message into a bold span appended after it. The only state shared between calls is the
 * constructor's context, the inflater built from it and the two companion constants.
 */
package com.meldalor.form.impl.fon.ui.widget

import android.content.ClipData
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

import com.solrerix.ui.core.common.ext.clipboardManager
import com.solrerix.ui.core.common.ext.getColorStateListCompat
import com.solrerix.ui.core.common.ext.setHtmlText
import com.solrerix.ui.core.common.ext.style
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.currency.api.domain.CurrencyUtils
import com.meldalor.core.currency.api.domain.ICurrencyFactory
import com.meldalor.core.impl.fon.ui.widget.bottombar.TextBottomBar
import com.meldalor.core.money.api.domain.FormatInfo
import com.meldalor.form.impl.fon.R
import com.meldalor.form.impl.fon.sdklegacy.ActionInfo
import com.meldalor.form.impl.fon.sdklegacy.AmountLimitsNotifier
import com.meldalor.form.impl.fon.sdklegacy.FileUploader
import com.meldalor.form.impl.fon.sdklegacy.OptionSelectedNotifier
import com.meldalor.form.impl.fon.sdklegacy.ViewMeta
import com.meldalor.form.impl.fon.sdklegacy.model.InstructionDto
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView

import java.util.Locale

import kotlin.text.Regex

class FormViewFactory(
    private val context: Context,
    private val currencyFactory: ICurrencyFactory,
    private val appMetaInfo: IAppMetaInfo,
) {

    /**
     * Created once from the constructor's context, so every inflated layout resolves theme
     * attributes and resources against that context.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    fun createStaticHeaderTextView(viewMeta: ViewMeta?): FormStaticText {
        // Inflating with a null root means the XML root's layout_ attributes are not turned into
        // layout params, so whoever adds the view to a container must supply them. The cast throws
        // ClassCastException if the layout's root is not a FormStaticText.
        val view = inflater.inflate(R.layout.v_form_static_text_header, null) as FormStaticText
        // generateViewId returns an id that does not clash with resource ids. Views built from the
        // same layout can therefore sit in one hierarchy with distinct ids.
        view.id = View.generateViewId()
        view.setViewMeta(viewMeta)
        return view
    }

    fun createStaticInfoView(
        alerts: List<String>,
        notices: List<String>,
        messages: List<String>,
        onUrlClickListener: (String) -> Unit = {},
    ): MaterialTextView? {
        // Returns null when all three lists are empty, so callers must handle a missing view
        // rather than an empty one.
        if (alerts.isEmpty() && notices.isEmpty() && messages.isEmpty()) {
            return null
        }

        val view = MaterialTextView(context)
        TextViewCompat.setTextAppearance(
            view,
            R.style.Widget_Betting_Text_Regular_14_ColorGrey_900_80
        )
        view.id = View.generateViewId()

        // A phone number found in the last message is shown separately in bold after the text
        val phoneNumber = messages.lastOrNull()?.run { PHONE_NUMBER_PATTERN.find(this)?.value }.orEmpty()
        // The pattern takes only the first match in the last message. With messages ["A", "Call
        // +12345678901"], the phone is "+12345678901" and the whole last message is dropped,
        // leaving ["A"]. With a single message, only the matched digits are cut out and the rest
        // of that message stays.
        val messagesToShow = if (phoneNumber.isNotEmpty()) {
            if (messages.size > 1) {
                messages.take(messages.size - 1)
            } else {
                val messageWithoutPhone = messages.lastOrNull()?.replace(phoneNumber, "")
                listOf(messageWithoutPhone)
            }
        } else {
            messages
        }

        // Alerts come first, then notices, then messages, joined by two HTML line breaks. An empty
        // list contributes no items, so it adds no extra breaks.
        val html = listOf(alerts, notices, messagesToShow)
            .flatten()
            .joinToString(separator = "<br /><br />")

        val spToAppend = SpannableStringBuilder().apply {
            append(phoneNumber.style(style = R.style.Widget_Betting_Text_Bold_16_ColorGrey_900_100, context = context))
        }

        // The bold phone span is passed as spToAppend so it follows the HTML text. The companion's
        // excluded URLs are passed through unchanged.
        view.setHtmlText(
            html = html,
            onUrlClickListener = onUrlClickListener,
            spToAppend = spToAppend,
            urlsToExclude = URLS_TO_EXCLUDE,
        )
        // LinkMovementMethod is what lets taps reach the link spans. Without it, links in the text
        // would render but not respond.
        view.movementMethod = LinkMovementMethod.getInstance()
        return view
    }

    fun createStaticTextView(viewMeta: ViewMeta?): FormStaticText {
        val view = inflater.inflate(R.layout.v_form_static_text, null) as FormStaticText
        view.id = View.generateViewId()
        view.setViewMeta(viewMeta)
        return view
    }

    fun createEditableTextInputView(viewMeta: ViewMeta?): FormEditableTextInput {
        val view = inflater.inflate(R.layout.v_form_editable_text_input, null) as FormEditableTextInput
        view.id = View.generateViewId()
        view.setViewMeta(viewMeta)
        return view
    }

    fun createNonEditableTextInputView(viewMeta: ViewMeta?): FormNonEditableTextInput {
        val view = inflater.inflate(R.layout.v_form_non_editable_text_input, null) as FormNonEditableTextInput
        view.id = View.generateViewId()
        view.setViewMeta(viewMeta)
        // The copy icon is added only when isCanCopy is true; a null viewMeta or field skips it. A
        // click puts the field value on the clipboard as plain text labelled with the caption,
        // then shows a confirmation bar anchored to this view.
        if (viewMeta?.field?.isCanCopy == true) {
            view.endIconMode = TextInputLayout.END_ICON_CUSTOM
            view.endIconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_copy)
            view.setEndIconTintList(context.getColorStateListCompat(R.attr.color_accent_key_100))
            view.setEndIconOnClickListener {
                context.clipboardManager.setPrimaryClip(ClipData.newPlainText(viewMeta.field.caption, viewMeta.field.value))
                TextBottomBar.make(view, context.getString(R.string.action_copied), 0).show()
            }
        }
        return view
    }

    fun createReadOnlyTextInputView(viewMeta: ViewMeta?): FormReadOnlyTextInput {
        val view = inflater.inflate(R.layout.v_form_read_only_text_input, null) as FormReadOnlyTextInput
        view.id = View.generateViewId()
        view.setViewMeta(viewMeta)
        // Same copy-icon wiring as in createNonEditableTextInputView; a change to one usually
        // needs the same change here.
        if (viewMeta?.field?.isCanCopy == true) {
            view.endIconMode = TextInputLayout.END_ICON_CUSTOM
            view.endIconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_copy)
            view.setEndIconTintList(context.getColorStateListCompat(R.attr.color_accent_key_100))
            view.setEndIconOnClickListener {
                context.clipboardManager.setPrimaryClip(ClipData.newPlainText(viewMeta.field.caption, viewMeta.field.value))
                TextBottomBar.make(view, context.getString(R.string.action_copied), 0).show()
            }
        }
        return view
    }

    fun createMoneyTextView(
        viewMeta: ViewMeta?,
        notifier: AmountLimitsNotifier?,
    ): FormMoneyText {
        val view = inflater.inflate(R.layout.v_form_money_text, null) as FormMoneyText
        view.id = View.generateViewId()
        // The locale is read from the device default when the view is created, so a later locale
        // change does not reach this view. The currency comes from CurrencyUtils for the current
        // app variant.
        view.setFormatInfo(FormatInfo(
            Locale.getDefault(),
            CurrencyUtils.defaultCurrency(currencyFactory, appMetaInfo.appVariant),
            true,
            2,
            null,
            null,
        ))
        // Format info and notifier are both in place before setViewMeta runs, so anything
        // setViewMeta does with them sees the configured values.
        view.setNotifier(currencyFactory, notifier)
        view.setViewMeta(viewMeta)
        return view
    }

    fun createDateTimePicker(
        viewMeta: ViewMeta?,
        clock: IClock,
    ): FormDateTimePicker {
        val view = inflater.inflate(R.layout.v_form_datetime_picker, null) as FormDateTimePicker
        view.id = View.generateViewId()
        // The clock is queried on every call rather than captured once, so the picker gets the
        // clock's current time each time it asks.
        view.currentTimeMillisMethod = { clock.currentTimeMillis() }
        view.setViewMeta(viewMeta)
        return view
    }

    fun createOptionPicker(
        viewMeta: ViewMeta?,
        notifier: OptionSelectedNotifier?,
    ): FormOptionPicker {
        val view = inflater.inflate(R.layout.v_form_option_picker, null) as FormOptionPicker
        view.id = View.generateViewId()
        view.setViewMeta(viewMeta)
        // The notifier is assigned after setViewMeta, so it is not yet set while setViewMeta runs.
        view.notifier = notifier
        return view
    }

    fun createSearchView(viewMeta: ViewMeta?): FormSearchView {
        val view = inflater.inflate(R.layout.v_form_search, null) as FormSearchView
        view.id = View.generateViewId()
        view.setViewMeta(viewMeta)
        return view
    }

    fun createAction(
        viewMeta: ViewMeta?,
        actionInfo: ActionInfo?,
    ): FormActionView {
        // Built in code rather than inflated, so no layout XML applies and styling comes from the
        // view class and the context's theme.
        val view = FormActionView(context)
        view.id = View.generateViewId()
        view.setViewMeta(viewMeta)
        view.setActionInfo(actionInfo)
        return view
    }

    fun createCustomAction(
        @StringRes textRes: Int,
        @DrawableRes iconRes: Int? = null,
        actionInfo: ActionInfo? = null,
    ): CustomActionView {
        val view = CustomActionView(context)
        view.id = View.generateViewId()
        view.setText(textRes)
        // The icon is set only when a resource is given; otherwise the view keeps its own default.
        if (iconRes != null) view.setActionIconRes(iconRes)
        view.setActionInfo(actionInfo)
        return view
    }

    internal fun createQr(viewMeta: ViewMeta?): FormQrView {
        val view = FormQrView(context)
        view.id = View.generateViewId()
        view.setViewMeta(viewMeta)
        return view
    }

    fun createFormInstruction(
        instruction: InstructionDto,
        onUrlClickListener: (String) -> Unit,
    ): FormInstructionView {
        val view = FormInstructionView(context)
        // The listener is assigned before setInstruction so it is already present when the
        // instruction content is applied.
        view.onUrlClickListener = onUrlClickListener
        view.id = View.generateViewId()
        view.setInstruction(instruction)
        return view
    }

    fun createInstruction(
        viewMeta: ViewMeta?,
        onUrlClickListener: (String) -> Unit,
    ): FormFieldInstructionView {
        val view = FormFieldInstructionView(context)
        // As in createFormInstruction, the listener precedes setViewMeta so link handling is wired
        // before the content is bound.
        view.onUrlClickListener = onUrlClickListener
        view.id = View.generateViewId()
        view.setViewMeta(viewMeta)
        return view
    }

    fun createInlineLabel(viewMeta: ViewMeta?): FormFieldInlineLabelView {
        val view = FormFieldInlineLabelView(context)
        view.id = View.generateViewId()
        view.setViewMeta(viewMeta)
        return view
    }

    fun createLabel(viewMeta: ViewMeta?): FormFieldLabelView {
        val view = FormFieldLabelView(context)
        view.id = View.generateViewId()
        view.setViewMeta(viewMeta)
        return view
    }

    internal fun createSwitch(viewMeta: ViewMeta?): FormSwitchView {
        val view = FormSwitchView(context)
        view.id = View.generateViewId()
        view.setViewMeta(viewMeta)
        return view
    }

    fun createFileUploadView(
        viewMeta: ViewMeta?,
        uploader: FileUploader,
        callback: FormFileUploadView.Callback,
    ): FormFileUploadView {
        val view = FormFileUploadView(context)
        view.id = View.generateViewId()
        view.setViewMeta(viewMeta)
        // The uploader and callback are attached after the view meta, so they are absent while
        // setViewMeta runs.
        view.setFileUploader(uploader)
        view.setCallback(callback)
        return view
    }

    companion object {
        /**
         * Matches an optional plus followed by 10 to 15 consecutive digits. Spaces or dashes split
         * a number, so in "+7 9001234567" only "9001234567" matches.
         */
        private val PHONE_NUMBER_PATTERN = Regex("(\\+?)[0-9]{10,15}")
        /**
         * Passed to setHtmlText as urlsToExclude for every static info view.
         */
        private val URLS_TO_EXCLUDE = listOf("http://okto.cash")
    }
}
