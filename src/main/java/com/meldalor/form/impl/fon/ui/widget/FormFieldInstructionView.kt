/*
 * A text view that shows a field's instruction text and reports taps on its links through
 * onUrlClickListener. setViewMeta wraps the text in an InstructionCharSequence whose callback
 * forwards the tapped URL. Error and helper-text calls only pass through to a
 * SimpleViewGlueHelper.
 */
package com.meldalor.form.impl.fon.ui.widget

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.solrerix.ui.core.common.ext.setText
import com.meldalor.form.impl.fon.R
import com.meldalor.form.impl.fon.sdklegacy.FormManager
import com.meldalor.form.impl.fon.sdklegacy.ViewMeta
import com.meldalor.form.impl.fon.ui.widget.internal.InstructionCharSequence
import com.meldalor.form.impl.fon.ui.widget.internal.glue.SimpleViewGlueHelper
import com.meldalor.form.impl.fon.ui.widget.internal.meta.IViewMetaConsumer
import com.google.android.material.textview.MaterialTextView

class FormFieldInstructionView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr),
        FormManager.ViewGlue,
        IViewMetaConsumer {

    private val instructionView: MaterialTextView
    private val glueHelper = SimpleViewGlueHelper()

    /**
     * Read when a link is tapped, not when text is bound, so it can be set or replaced after
     * setViewMeta.
     */
    var onUrlClickListener: ((String) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.v_form_field_instruction, this, true)

        instructionView = findViewById(R.id.instruction)

        // Without LinkMovementMethod the TextView would not pass taps on to clickable spans in its
        // text.
        instructionView.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun setViewMeta(viewMeta: ViewMeta?) {
        val text = viewMeta?.getDefaultText(true)?.toString()
        // A null meta or null text sets an empty string, so instructions from an earlier bind do
        // not stay on screen.
        if (text != null) {
            val instructionVo = InstructionCharSequence(text) {
                onUrlClickListener?.invoke(it)
            }
            instructionView.setText(instructionVo)
        }  else instructionView.setText("")
    }

    override fun addError(error: CharSequence) {
        glueHelper.addError(error)
    }

    override fun addHelperTexts(error: CharSequence) {
        glueHelper.addHelperTexts(error)
    }

    override fun clearErrors() {
        glueHelper.clearErrors()
    }

    override fun clearHelperTexts() {
        glueHelper.clearHelperTexts()
    }

    override fun getErrors(): Collection<CharSequence> = glueHelper.errors

    override fun getHelperTexts(): Collection<CharSequence> = glueHelper.helperTexts

}
