package com.meldalor.form.impl.fon.ui.widget.internal.glue

import android.view.View
import android.widget.TextView
import com.meldalor.form.impl.fon.sdklegacy.FormManager

/**
 * The error and helper-text part of a form field's view glue: keeps the texts and shows them,
 * one per line, in the field's helper and error text views (either may be absent). A text view
 * is hidden while it has nothing to show.
 */
class SimpleViewGlueHelper : FormManager.ViewGlue {

    private var helperTv: TextView? = null
    private var errorsTv: TextView? = null

    private val errorList = mutableListOf<CharSequence>()
    private val helperTextList = mutableListOf<CharSequence>()

    val errors: MutableCollection<CharSequence>
        @JvmName("errorsSnapshot") get() = errorList.toMutableList()

    val helperTexts: MutableCollection<CharSequence>
        @JvmName("helperTextsSnapshot") get() = helperTextList.toMutableList()

    override fun getErrors(): Collection<CharSequence> = errorList.toList()

    override fun getHelperTexts(): Collection<CharSequence> = helperTextList.toList()

    fun init(helperTv: TextView?, errorsTv: TextView?) {
        this.helperTv = helperTv
        this.errorsTv = errorsTv
        show(helperTv, helperTextList)
        show(errorsTv, errorList)
    }

    override fun addError(error: CharSequence?) {
        error ?: return
        errorList.add(error)
        show(errorsTv, errorList)
    }

    override fun addHelperTexts(text: CharSequence?) {
        text ?: return
        helperTextList.add(text)
        show(helperTv, helperTextList)
    }

    override fun clearErrors() {
        errorList.clear()
        show(errorsTv, errorList)
    }

    override fun clearHelperTexts() {
        helperTextList.clear()
        show(helperTv, helperTextList)
    }

    private fun show(view: TextView?, texts: List<CharSequence>) {
        view ?: return
        view.text = texts.joinToString("\n")
        view.visibility = if (texts.isEmpty()) View.GONE else View.VISIBLE
    }
}
