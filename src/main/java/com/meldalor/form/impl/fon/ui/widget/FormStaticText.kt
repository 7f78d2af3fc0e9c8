/*
 * Shows a form field's default text as HTML in a text view the user only reads. setViewMeta sets
 * the tag, visibility and text. Errors and helper texts are delegated to a SimpleViewGlueHelper.
 * Both textTv and the helper are wired in onFinishInflate, so setViewMeta, getText and setText
 * need inflation to have finished.
 */
package com.meldalor.form.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.solrerix.ui.core.common.ext.setHtmlText
import com.meldalor.form.impl.fon.R
import com.meldalor.form.impl.fon.data.dto.FieldValidationItemDTO
import com.meldalor.form.impl.fon.sdklegacy.FormManager
import com.meldalor.form.impl.fon.sdklegacy.ViewMeta
import com.meldalor.form.impl.fon.ui.widget.internal.glue.SimpleViewGlueHelper
import com.meldalor.form.impl.fon.ui.widget.internal.meta.IViewMetaConsumer
import com.meldalor.form.impl.fon.ui.widget.internal.validation.IValidatableFormView

import io.reactivex.Observable

/** A form's text that the user only reads (a plain line or a header): the field's text as HTML. */
class FormStaticText
/**
 * Shares one helper between the ViewGlue delegation and onFinishInflate; the public constructors
 * create it.
 */
private constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, private val glueHelper: SimpleViewGlueHelper)
    : LinearLayout(context, attrs, defStyleAttr),
    FormManager.ViewGlue by glueHelper,
    FormManager.StaticTextViewGlue,
    IValidatableFormView,
    IViewMetaConsumer
{

    // Reading it before onFinishInflate throws UninitializedPropertyAccessException.
    private lateinit var textTv: TextView

    // Default style attribute 0 applies no theme style.
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, SimpleViewGlueHelper())

    override fun onFinishInflate() {
        super.onFinishInflate()
        textTv = findViewById(R.id.static_text_tv)
        glueHelper.init(helperTv = findViewById(R.id.helper_tv), errorsTv = findViewById(R.id.error_tv))
    }

    // A null meta hides the view and leaves the text as it was.
    override fun setViewMeta(viewMeta: ViewMeta?) {
        if (viewMeta == null) {
            visibility = View.GONE
            return
        }
        tag = viewMeta.tag
        visibility = if (viewMeta.isVisible) View.VISIBLE else View.GONE
        textTv.setHtmlText("${viewMeta.getDefaultText(false)}")
    }

    override fun getText(): CharSequence = textTv.text

    // Writes straight to the view, so this text stays until the next setViewMeta.
    override fun setText(text: CharSequence?) {
        textTv.text = text
    }

    // Nothing to fill in, so the text is always valid.
    override fun getValidationItemsStream(): Observable<FieldValidationItemDTO> =
        Observable.just(FieldValidationItemDTO.Correct())
}
