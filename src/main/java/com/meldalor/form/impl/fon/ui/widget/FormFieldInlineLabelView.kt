/*
 * A frame layout that shows a field's title and value with an optional divider image, all set from
 * setViewMeta. The error and helper-text calls only pass through to a SimpleViewGlueHelper and
 * never change what is displayed.
 */
package com.meldalor.form.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.meldalor.form.impl.fon.R
import com.meldalor.form.impl.fon.sdklegacy.FormManager
import com.meldalor.form.impl.fon.sdklegacy.ViewMeta
import com.meldalor.form.impl.fon.ui.widget.internal.glue.SimpleViewGlueHelper
import com.meldalor.form.impl.fon.ui.widget.internal.meta.IViewMetaConsumer
import com.google.android.material.textview.MaterialTextView

class FormFieldInlineLabelView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr),
        FormManager.ViewGlue,
        IViewMetaConsumer {

    private val titleTv: MaterialTextView
    private val valueTv: MaterialTextView
    private val dividerIV: ImageView
    private val glueHelper = SimpleViewGlueHelper()

    init {
        LayoutInflater.from(context).inflate(R.layout.v_form_field_inline_label, this, true)

        titleTv = findViewById(R.id.title_tv)
        valueTv = findViewById(R.id.value_tv)
        dividerIV = findViewById(R.id.divider_iv)
    }

    override fun setViewMeta(viewMeta: ViewMeta?) {
        // Title and value are each passed to setTextOrMakeGone as nullable values, so a null meta
        // or field passes null to both.
        titleTv.setTextOrMakeGone(viewMeta?.field?.title)
        valueTv.setTextOrMakeGone(viewMeta?.field?.value)

        // Only an explicit true shows the divider; false, a null field or a null meta all hide it.
        if (viewMeta?.field?.isDivider == true) {
            // Visibility is written only when the check says the divider is not already in the
            // wanted state, so binding the same meta again leaves it untouched.
            if (!dividerIV.isVisible) dividerIV.visibility = VISIBLE
        } else {
            if (!dividerIV.isGone) dividerIV.visibility = GONE
        }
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
