/*
 * Edits a card name in a text field, with an optional logo and a clear button that is shown only
 * while the field has text. acceptState fills the text and hint, moves the cursor to the end, then
 * focuses the field and opens the keyboard after layout. Pressing the keyboard's Done action
 * passes the current text to onSubmitClickListener.
 */
package com.meldalor.paymentsettings.impl.fon.ui.widget.depositsettings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout

import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.showKeyboard
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.commons.utils.SimpleTextWatcher
import com.meldalor.paymentsettings.impl.fon.R
import com.google.android.material.textfield.TextInputEditText

class EditCardWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val editText: TextInputEditText
    private val clearTextIv: ImageView
    private val logoIv: ImageView

    var onSubmitClickListener: (String) -> Unit = {}

    init {
        LayoutInflater.from(context).inflate(R.layout.vh_edit_card_widget, this, true)
        editText = findViewById(R.id.edit_text)
        clearTextIv = findViewById(R.id.image_view)
        logoIv = findViewById(R.id.logo_image_view)
        // Clearing the text is expected to hide this button through the text watcher below.
        clearTextIv.setOnClickListener {
            editText.text?.clear()
        }
        // Only IME_ACTION_DONE is consumed by returning true; any other action returns false and
        // keeps its default handling.
        editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onSubmitClickListener.invoke(editText.text.toString())
                true
            } else {
                false
            }
        }
        SimpleTextWatcher.watch(editText) { _, after ->
            if (after.isNotEmpty()) {
                if (!clearTextIv.isVisible) {
                    clearTextIv.visibility = View.VISIBLE
                }
            } else if (!clearTextIv.isGone) {
                clearTextIv.visibility = View.GONE
            }
        }
    }

    /**
     * The clear button's visibility is set directly at the end, so it matches the new text without
     * depending on the watcher.
     */
    fun acceptState(defaultName: IStringVO, name: IStringVO, logo: IImageVO?) {
        if (logo != null) {
            logo.into(logoIv)
            if (!logoIv.isVisible) {
                logoIv.visibility = View.VISIBLE
            }
        } else {
            if (!logoIv.isGone) {
                logoIv.visibility = View.GONE
            }
        }
        editText.setText(name.get(context))
        editText.hint = defaultName.get(context)
        // Puts the cursor after the last character; an empty or null text gives index 0.
        editText.setSelection(/* index = */ editText.text?.length ?: 0)
        // Focus and the keyboard are deferred to a posted task, so they run once the view is in
        // the message loop; if requestFocus fails, no keyboard is shown.
        editText.post {
            if (editText.requestFocus()) {
                editText.showKeyboard()
            }
        }
        if (editText.text?.isNotEmpty() == true) {
            if (!clearTextIv.isVisible) {
                clearTextIv.visibility = View.VISIBLE
            }
        } else if (!clearTextIv.isGone) {
            clearTextIv.visibility = View.GONE
        }
    }
}
