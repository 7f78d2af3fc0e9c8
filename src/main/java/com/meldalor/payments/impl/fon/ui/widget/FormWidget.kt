/*
 * Hosts a payment form whose element views are placed into a vertical container by an outside
 * driver through the IFormWidget calls. The driver clears the container, adds element views and
 * then adds a submit button. The widget restyles the container dividers whenever a view is added.
 * Submit enabling depends on a stored flag, so disallowSubmit may be called before or after the
 * button exists. Validation errors go to the first invalid field's view, found by tag, and the
 * whole widget can be drawn into a bitmap.
 */
package com.meldalor.payments.impl.fon.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.core.view.updateLayoutParams
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.getColorAttr
import com.solrerix.ui.core.common.ext.getDrawableCompat
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.form.impl.fon.sdklegacy.FormManager
import com.meldalor.payments.api.ui.data.FieldSetValidation
import com.meldalor.payments.commons.ui.widget.IFormWidget
import com.meldalor.payments.impl.fon.R

class FormWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle), IFormWidget {

    private val formContainer: LinearLayout

    private var submitButton: Button? = null
    /**
     * Kept apart from the button so that a disallow that arrives before the button exists still
     * applies when the button is added.
     */
    private var submitDisallowed: Boolean = false

    init {
        LayoutInflater.from(context).inflate(R.layout.v_payment_form, this, true)

        formContainer = findViewById(R.id.form_container)
    }

    override fun clearFormContainer() {
        formContainer.removeAllViews()
    }

    override fun addViewToFormContainer(
        view: View,
        index: Int,
        params: LinearLayout.LayoutParams,
    ) {
        formContainer.addView(view, index, params)

        // Dividers are recomputed after every add. Without any CardSelectorWidget, only the
        // drawable changes to the 4 spacer and showDividers keeps its current value. With at least
        // one, middle dividers of the 12 alpha line are shown.
        if (formContainer.children.filter { it is CardSelectorWidget }.toList().isEmpty()) {
            formContainer.dividerDrawable = context.getDrawableCompat(R.drawable.space_h_4)
        } else {
            formContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            formContainer.dividerDrawable = context.getDrawableCompat(R.drawable.divider_horizontal_12_alpha)
        }
    }

    override fun formContainerChildCount(): Int = formContainer.childCount

    override fun addSubmitButtonToViewContainer(
        label: IStringVO,
        listener: () -> Unit,
        horizontalMarginsDp: Int,
    ) {
        // inflate with attachToRoot true returns formContainer, so the button is found by
        // searching the container.
        submitButton = LayoutInflater
            .from(context)
            .inflate(R.layout.form_bottom_buttons, formContainer, true)
            .findViewById(R.id.submit_form_btn)

        submitButton?.updateLayoutParams<MarginLayoutParams> {
            marginStart = horizontalMarginsDp
            marginEnd = horizontalMarginsDp
        }
        submitButton?.text = label.get(context)
        submitButton?.setOnClickListener { listener() }

        // Applies any earlier disallowSubmit call to the new button.
        updateIsSubmittable()
    }

    override fun disallowSubmit(isSubmitDisallowed: Boolean) {
        submitDisallowed = isSubmitDisallowed
        updateIsSubmittable()
    }

    override fun onValidationFailed(validationInfo: FieldSetValidation) {
        // Only the first failed field is shown, and an empty list does nothing.
        val invalidField = validationInfo.items.firstOrNull()
        invalidField?.let {
            // The view is found by a tag equal to the field name anywhere in this widget. Only
            // FormManager.ViewGlue views are handled, and old errors are cleared first so that at
            // most the one new error remains.
            val formElementView = findViewWithTag<View>(invalidField.name)
            when (formElementView) {
                is FormManager.ViewGlue -> {
                    formElementView.clearErrors()
                    invalidField.error?.let(formElementView::addError)
                }
            }
        }
    }

    override fun adjustMargins() {
        updateLayoutParams<MarginLayoutParams> {
            // A card selector placed first sits flush at the top and gets 8dp below it. Any other
            // first child gets an 8dp top margin instead, and the bottom margin is 16dp either
            // way.
            if (formContainer.children.firstOrNull() is CardSelectorWidget) {
                topMargin = 0
                bottomMargin = dip(16)

                formContainer.children.firstOrNull()?.updateLayoutParams<MarginLayoutParams> {
                    bottomMargin = dip(8)
                }
            } else {
                topMargin = dip(8)
                bottomMargin = dip(16)
            }
        }
    }

    /**
     * Uses the current width and height, so the widget must be laid out first, because
     * createBitmap rejects a zero size. The background colour is painted first so transparent
     * areas do not come out clear.
     */
    override fun takeScreenshot(): Bitmap = Bitmap
        .createBitmap(width, height, Bitmap.Config.ARGB_8888)
        .also {
            val canvas = Canvas(it)
            canvas.drawColor(context.getColorAttr(R.attr.color_bg_content_100))
            draw(canvas)
        }

    /**
     * Does nothing until a submit button has been added.
     */
    private fun updateIsSubmittable() {
        submitButton?.isEnabled = !submitDisallowed
    }
}
