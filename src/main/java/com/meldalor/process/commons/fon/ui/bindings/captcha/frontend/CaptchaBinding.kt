/*
 * Connects a captcha widget's text field to a backend captcha model in both directions. init seeds
 * the backend with the field's text and input filters only where the backend holds none, then
 * wires the refresh request, the text watcher and the focus listener. subscribe then renders
 * backend glue onto the widget. User typing flows to the backend through the watcher.
 * Backend-sourced text and filters flow back into the field. The isFirstFetch flag is shared
 * between the renderer's error container and the refresh callback.
 */
package com.meldalor.process.commons.fon.ui.bindings.captcha.frontend

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.meldalor.core.commons.utils.applyUiSchedulers
import com.meldalor.core.commons.utils.subscribeInScope
import com.meldalor.process.commons.fon.ui.widget.CaptchaWidget
import com.meldalor.process.commons.ui.binding.base.frontend.IViewBinding
import com.meldalor.process.commons.ui.binding.captcha.backend.IBackendCaptcha
import com.meldalor.process.commons.ui.binding.text.common.FieldUpdateSource
import com.meldalor.process.commons.ui.binding.text.frontend.renderer.TextViewRenderer
import com.uber.autodispose.ScopeProvider

internal class CaptchaBinding(
    private val field: CaptchaWidget,
    private val backend: IBackendCaptcha
) : IViewBinding {

    /**
     * Invoked before backend.requestCaptcha on every refresh request from the widget, receiving
     * the current isFirstFetch value.
     */
    var onCaptchaRequestedListener: ((isFirstFetch: Boolean) -> Unit)? = null

    /**
     * Starts true and turns false on the renderer's first setError call, even when that error is
     * null. Nothing here sets it back to true.
     */
    private var isFirstFetch = true

    private val renderer = TextViewRenderer(
        field.captchaEt,
        object : TextViewRenderer.ErrorContainer {
            override fun setError(error: String?) {
                isFirstFetch = false
                field.showError(error)
            }

            override fun setErrorEnabled(isErrorEnabled: Boolean) {
                field.captchaIl.isErrorEnabled = isErrorEnabled
            }
        }
    )

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        // Every edit is pushed to the backend as it happens, and any error shown on the widget is
        // cleared at once.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            backend.syncTextWithFrontend(s)
            field.showError(null)
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    override fun init() {
        // Values the backend already holds take precedence over the layout's own text and filters.
        if (backend.getText() == null) {
            backend.syncTextWithFrontend(field.captchaEt.text.toString())
        }
        if (backend.getInputFilters() == null) {
            // A null filters array becomes an empty list, so the backend always receives a
            // non-null value here.
            val inputFilters = field.captchaEt.filters?.asList().orEmpty()
            backend.syncInputFiltersWithFrontend(inputFilters)
        }
        field.setOnCaptchaRequestedListener {
            onCaptchaRequestedListener?.invoke(isFirstFetch)
            backend.requestCaptcha()
        }
        field.captchaEt.addTextChangedListener(textWatcher)
        field.captchaEt.setOnFocusChangeListener { v, hasFocus ->
            backend.setIsInFocus(hasFocus)
        }
    }

    override fun subscribe(scope: ScopeProvider) {
        backend.rxFocusRequest.applyUiSchedulers()
            .subscribeInScope(scope, {
                field.captchaEt.requestFocus()
            })

        backend.rxGlue.applyUiSchedulers()
            .subscribeInScope(scope, { glue ->
                if (glue.isVisible) {
                    // Visibility is assigned only when it differs from the current state, so
                    // repeated glue emissions leave the view untouched.
                    if (!field.isVisible) {
                        field.visibility = View.VISIBLE
                    }
                } else if (!field.isGone) {
                    field.visibility = View.GONE
                }
                // Rendering runs whether or not the field is visible.
                renderer.render(glue.fieldInfo, glue.validationData)

                // Only backend-sourced text is written back. Frontend-sourced text already matches
                // the field because the watcher produced it. For example, if the backend sends ""
                // while the field shows "ab7", the field is cleared without the watcher syncing ""
                // back.
                if (glue.fieldInfo.inputInfo.text.source == FieldUpdateSource.BACKEND) {
                    val frontendText = field.captchaEt.text.toString()
                    val backendText = glue.fieldInfo.inputInfo.text.text
                    if (frontendText != backendText) {
                        // Detach the watcher so the backend's own text is not echoed back to it
                        field.captchaEt.removeTextChangedListener(textWatcher)
                        field.captchaEt.setText(backendText)
                        field.captchaEt.addTextChangedListener(textWatcher)
                    }
                }
                val inputFiltersInfo = glue.fieldInfo.inputFiltersInfo
                // A null inputFiltersInfo or a null update skips this step, leaving the field's
                // current filters in place.
                if (inputFiltersInfo?.inputFiltersUpdate?.source == FieldUpdateSource.BACKEND) {
                    field.captchaEt
                        .setFilters(inputFiltersInfo.inputFiltersUpdate.inputFilters.toTypedArray())
                }

                // Captcha state is applied only to a visible field.
                if (glue.isVisible) {
                    field.acceptState(glue.captchaState)
                }
            })
    }
}
