/*
 * Views for the rows of a ticket template form, each a vertical column with left and right padding
 * from the shared row base class. Picker rows keep the id of the field they last showed and hand
 * it to their click listener, so the screen learns which field to fill. The date row instead opens
 * a date dialog itself and reports the field id with the chosen day in milliseconds. Text rows
 * report every edit through one watcher and write state text back only when it differs from what
 * is shown. The other rows show plain or HTML text and the submit and delete buttons.
 */
package com.meldalor.tickets.impl.fon.ui.widget

import android.app.DatePickerDialog
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.meldalor.core.clock.api.IClock
import com.meldalor.tickets.commons.ui.vo.DeleteTicketButtonVO
import com.meldalor.tickets.commons.ui.vo.SubmitTicketButtonVO
import com.meldalor.tickets.commons.ui.vo.TemplateDescriptionVO
import com.meldalor.tickets.commons.ui.vo.TemplateFieldVO
import com.meldalor.tickets.commons.ui.vo.TemplateHtmlTextVO
import com.meldalor.tickets.commons.ui.vo.TemplateSimpleDescriptionVO
import com.meldalor.tickets.impl.fon.R
import com.solrerix.ui.core.common.ext.asHtml
import com.solrerix.ui.core.common.ext.dip
import java.util.Calendar

/** A template form row: its views in a column with the form's side margins. */
abstract class TemplateFormRowWidget(context: Context) : LinearLayout(context) {
    init {
        orientation = VERTICAL
        setPadding(context.dip(16), 0, context.dip(16), 0)
    }
}

/** A field picked on another screen: its caption and a button with the picked value, or asking to pick it. */
abstract class TemplateFieldPickerWidget(context: Context) : TemplateFormRowWidget(context) {
    private val captionTv = TextView(context).also(::addView)
    private val pickBtn = Button(context).also(::addView)
    /**
     * Empty until show runs; the click handler reads it at click time, so a listener set before
     * show still reports the latest field id.
     */
    protected var fieldId: String = ""

    /**
     * pickText is a string resource id used only when value is null, e.g. a bet with no marker yet
     * shows the pick-bet prompt.
     */
    protected fun show(fieldId: String, caption: String, value: String?, pickText: Int) {
        this.fieldId = fieldId
        captionTv.text = caption
        pickBtn.text = value ?: context.getString(pickText)
    }

    protected fun setOnPickListener(listener: ((String) -> Unit)?) {
        pickBtn.setOnClickListener { listener?.invoke(fieldId) }
    }
}

class TemplateFieldBetWidget(context: Context) : TemplateFieldPickerWidget(context) {
    /**
     * Kept until render, unlike the other picker rows, which show at once in acceptState; render
     * before any acceptState changes nothing.
     */
    private var state: TemplateFieldVO.Bet? = null
    var clock: IClock? = null

    fun acceptState(state: TemplateFieldVO.Bet) {
        this.state = state
    }

    fun render() {
        state?.let { show(it.fieldId, it.caption, it.value?.marker, R.string.ticket_template_pick_bet) }
    }

    fun setOnPickBetClickListener(listener: ((String) -> Unit)?) = setOnPickListener(listener)

    /** The field shows the picked coupon's marker only, so there is nothing to expand. */
    fun setOnCouponExpandedListener(listener: ((String) -> Unit)?) {}
}

class TemplateFieldClubWidget(context: Context) : TemplateFieldPickerWidget(context) {
    /**
     * The numeric club id is shown as text; a null value or id shows the pick-club prompt.
     */
    fun acceptState(state: TemplateFieldVO.Club) =
        show(state.fieldId, state.caption, state.value?.clubId?.toString(), R.string.ticket_template_pick_club)

    fun setOnPickClubClickListener(listener: ((String) -> Unit)?) = setOnPickListener(listener)
}

class TemplateFieldOperationWidget(context: Context) : TemplateFieldPickerWidget(context) {
    fun acceptState(state: TemplateFieldVO.Operation) =
        show(state.fieldId, state.caption, state.value?.operationId, R.string.ticket_template_pick_operation)

    fun setOnPickOperationClickListener(listener: ((String) -> Unit)?) = setOnPickListener(listener)
}

/** A date field: the picked date, or a button opening the date picker. */
class TemplateFieldDateTimeWidget(context: Context) : TemplateFieldPickerWidget(context) {
    fun acceptState(state: TemplateFieldVO.DateTime) =
        show(state.fieldId, state.caption, state.value?.formattedDateTime, R.string.ticket_template_pick_date)

    /**
     * A click opens a date dialog set to today; only a confirmed date reaches the listener, with
     * the field id and that date's time in milliseconds.
     */
    fun setOnSelectDateTimeClickListener(listener: ((String, Long) -> Unit)?) = setOnPickListener { fieldId ->
        val now = Calendar.getInstance()
        // Month is zero-based both from the dialog and in Calendar.set, so it passes through
        // unshifted; the hour, minute and second stay those of the moment of picking.
        DatePickerDialog(context, { _, year, month, day ->
            listener?.invoke(fieldId, Calendar.getInstance().apply { set(year, month, day) }.timeInMillis)
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show()
    }
}

/** A text input whose changes are reported; the shown text is replaced only when the state's differs. */
abstract class TemplateTextInputWidget(context: Context) : TemplateFormRowWidget(context) {
    protected val captionTv = TextView(context).also(::addView)
    protected val input = EditText(context).also(::addView)
    /**
     * The single watcher added in init reads this field on each edit, so replacing the listener
     * never stacks watchers.
     */
    private var onTextChanged: ((String) -> Unit)? = null

    init {
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Also fires for setText calls from showText; a null text is reported as an empty
                // string.
                onTextChanged?.invoke(s?.toString().orEmpty())
            }
        })
    }

    protected fun showText(text: String) {
        // Skipping equal text keeps the cursor in place and stops a state that echoes the user's
        // own typing from reporting the change again.
        if (input.text.toString() != text) input.setText(text)
    }

    protected fun setOnTextChanged(listener: ((String) -> Unit)?) {
        onTextChanged = listener
    }
}

class TemplateFieldAdditionalInfoWidget(context: Context) : TemplateTextInputWidget(context) {
    /**
     * Read on each edit, so the listener gets the id of the state accepted last.
     */
    private var fieldId = ""

    fun acceptState(state: TemplateFieldVO.AdditionalInfo) {
        fieldId = state.fieldId
        captionTv.text = state.caption
        showText(state.text)
    }

    /**
     * Adapts the two-argument listener by closing over this widget's fieldId, read when the text
     * changes; a null listener clears reporting.
     */
    fun setOnTextChangedListener(listener: ((String, String) -> Unit)?) =
        setOnTextChanged(listener?.let { { text: String -> it(fieldId, text) } })
}

class TemplateDescriptionWidget(context: Context) : TemplateTextInputWidget(context) {
    fun acceptState(state: TemplateDescriptionVO) {
        input.hint = state.description[context]
        // Set before showText, so the limit also holds for the value written next; a null count
        // clears any limit an earlier state left.
        input.filters = state.maxDescriptionCharactersCount?.let { arrayOf(InputFilter.LengthFilter(it)) } ?: emptyArray()
        showText(state.value)
        if (state.descriptionRequireFocusAfterRender) input.requestFocus()
    }

    fun setOnTextChangedListener(listener: ((String) -> Unit)?) = setOnTextChanged(listener)
}

class TemplateSimpleDescriptionWidget(context: Context) : TemplateFormRowWidget(context) {
    private val textTv = TextView(context).also(::addView)

    fun acceptState(state: TemplateSimpleDescriptionVO) {
        textTv.text = state.text[context]
    }
}

class TemplateFieldHtmlTextWidget(context: Context) : TemplateFormRowWidget(context) {
    private val textTv = TextView(context).also(::addView)

    fun acceptState(state: TemplateHtmlTextVO) {
        textTv.text = state.text[context].asHtml()
    }
}

class SubmitTicketWidget(context: Context) : TemplateFormRowWidget(context) {
    private val submitBtn = Button(context).also(::addView)

    fun acceptState(state: SubmitTicketButtonVO) {
        submitBtn.text = context.getString(R.string.ticket_template_submit)
        // The label is a fixed resource; only whether the button can be clicked comes from the
        // state.
        submitBtn.isEnabled = state.isEnabled
    }

    fun setOnSubmitTicketClickListener(listener: (() -> Unit)?) {
        submitBtn.setOnClickListener { listener?.invoke() }
    }
}

class DeleteTicketWidget(context: Context) : TemplateFormRowWidget(context) {
    private val deleteBtn = Button(context).also(::addView)

    fun acceptState(state: DeleteTicketButtonVO) {
        deleteBtn.text = context.getString(R.string.ticket_template_delete_draft)
    }

    fun setOnDeleteTicketClickListener(listener: (() -> Unit)?) {
        deleteBtn.setOnClickListener { listener?.invoke() }
    }
}
