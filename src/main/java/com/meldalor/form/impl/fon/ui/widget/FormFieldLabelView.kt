/*
 * Shows a form field's caption and value in two text views from an inflated label layout, filled
 * each time setViewMeta is called. All error and helper-text calls from the form glue are passed
 * straight to a SimpleViewGlueHelper, so this view holds no such state itself.
 */
package com.meldalor.form.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.meldalor.form.impl.fon.R
import com.meldalor.form.impl.fon.sdklegacy.FormManager
import com.meldalor.form.impl.fon.sdklegacy.ViewMeta
import com.meldalor.form.impl.fon.ui.widget.internal.glue.SimpleViewGlueHelper
import com.meldalor.form.impl.fon.ui.widget.internal.meta.IViewMetaConsumer
import com.google.android.material.textview.MaterialTextView

class FormFieldLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), FormManager.ViewGlue, IViewMetaConsumer {

    private val captionTv: MaterialTextView
    private val valueTv: MaterialTextView

    private val glueHelper = SimpleViewGlueHelper()

    /**
     * Inflating with attachToRoot set to true adds the layout as a child of this FrameLayout, so
     * the findViewById calls after it can find both text views; the two non-null vals must be
     * assigned here.
     */
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.v_form_field_label, this, true)
        captionTv = findViewById(R.id.caption_tv)
        valueTv = findViewById(R.id.value_tv)
    }

    /**
     * A null viewMeta or a null field gives null for both texts through the safe calls, so no
     * exception is thrown; each text goes to setTextOrMakeGone on its own view.
     */
    override fun setViewMeta(viewMeta: ViewMeta?) {
        captionTv.setTextOrMakeGone(viewMeta?.field?.caption)
        valueTv.setTextOrMakeGone(viewMeta?.field?.value)
    }

    /**
     * This method and every glue method below call glueHelper with the same argument and return
     * its result unchanged.
     */
    override fun addError(error: CharSequence?) {
        glueHelper.addError(error)
    }

    override fun addHelperTexts(error: CharSequence?) {
        glueHelper.addHelperTexts(error)
    }

    override fun clearErrors() {
        glueHelper.clearErrors()
    }

    override fun clearHelperTexts() {
        glueHelper.clearHelperTexts()
    }

    override fun getErrors(): Collection<CharSequence> {
        return glueHelper.getErrors()
    }

    override fun getHelperTexts(): Collection<CharSequence> {
        return glueHelper.getHelperTexts()
    }
}
