package com.meldalor.process.commons.ui.binding.text.frontend

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.meldalor.core.commons.utils.applyUiSchedulers
import com.meldalor.core.commons.utils.subscribeInScope
import com.meldalor.process.commons.ui.binding.base.frontend.IViewBinding
import com.meldalor.process.commons.ui.binding.text.backend.IBackendTextView
import com.meldalor.process.commons.ui.binding.text.common.FieldUpdateSource
import com.meldalor.process.commons.ui.binding.text.frontend.renderer.TextViewRenderer
import com.uber.autodispose.ScopeProvider

/**
 * Binds a text view to its backend field: the user's text, filters and focus go to the backend;
 * the backend's own text and filters, the field's visibility and its rules' errors come back. The
 * errors go to [errorContainer] when given, otherwise to [inputLayout] (or nowhere).
 */
class TextViewBinding(
    private val view: TextView,
    private val field: IBackendTextView,
    errorContainer: TextViewRenderer.ErrorContainer? = null,
    private val inputLayout: TextInputLayout? = null
) : IViewBinding {

    private val renderer = TextViewRenderer(
        view,
        errorContainer ?: inputLayout?.let { layout ->
            object : TextViewRenderer.ErrorContainer {
                override fun setError(error: String?) {
                    layout.error = error
                }

                override fun setErrorEnabled(isErrorEnabled: Boolean) {
                    layout.isErrorEnabled = isErrorEnabled
                }
            }
        }
    )

    /** The view shown or hidden with the field: its input layout when it has one. */
    private val container: View get() = inputLayout ?: view

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            field.syncTextWithFrontend(s)
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    override fun init() {
        // The view seeds the backend only with what the backend does not hold yet.
        if (field.text == null) {
            field.syncTextWithFrontend(view.text.toString())
        }
        if (field.inputFilters == null) {
            field.syncInputFiltersWithFrontend(view.filters?.asList().orEmpty())
        }
        view.addTextChangedListener(textWatcher)
        view.setOnFocusChangeListener { _, hasFocus -> field.setIsInFocus(hasFocus) }
        field.setIsInFocus(view.hasFocus())
    }

    override fun subscribe(scope: ScopeProvider) {
        field.rxGlue.applyUiSchedulers()
            .subscribeInScope(scope, onNext = { glue ->
                val visibility = if (glue.isVisible) View.VISIBLE else View.GONE
                if (container.visibility != visibility) container.visibility = visibility

                renderer.render(glue.fieldInfo, glue.validationData)

                // Only the backend's text is written into the view: the user's came from it.
                val textUpdate = glue.fieldInfo.inputInfo.text
                if (textUpdate.source == FieldUpdateSource.BACKEND && view.text.toString() != textUpdate.text) {
                    view.removeTextChangedListener(textWatcher)
                    view.text = textUpdate.text
                    view.addTextChangedListener(textWatcher)
                }
                val filtersUpdate = glue.fieldInfo.inputFiltersInfo?.inputFiltersUpdate
                if (filtersUpdate?.source == FieldUpdateSource.BACKEND) {
                    view.filters = filtersUpdate.inputFilters.toTypedArray()
                }
            })
    }
}
