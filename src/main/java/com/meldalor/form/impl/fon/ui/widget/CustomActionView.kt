/*
 * A vertical linear layout around one inflated button that callers can label, give an icon and
 * wire to an action. Its error and helper-text glue calls pass straight through to a
 * SimpleViewGlueHelper, which holds that state for the view.
 */
package com.meldalor.form.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import com.meldalor.form.impl.fon.R
import com.meldalor.form.impl.fon.sdklegacy.ActionInfo
import com.meldalor.form.impl.fon.sdklegacy.FormManager
import com.meldalor.form.impl.fon.ui.widget.internal.glue.SimpleViewGlueHelper

class CustomActionView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr),
        FormManager.ViewGlue,
        FormManager.ActionGlue {

    private val actionBtn: Button
    private val glueHelper = SimpleViewGlueHelper()

    init {
        inflate(context, R.layout.v_custon_action, this)

        orientation = VERTICAL

        // The button comes from the inflated layout, so this lookup must run after the inflate
        // call above.
        actionBtn = findViewById(R.id.action_btn)
        glueHelper.init(null, null)
    }

    fun setText(text: String){
        actionBtn.text = text
    }

    fun setText(textRes: Int){
        actionBtn.setText(textRes)
    }

    /**
     * The icon goes in the start (left) slot only; the zeros clear the other three compound
     * drawables.
     */
    fun setActionIconRes(iconRes: Int){
        actionBtn.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
    }

    /**
     * A null actionInfo still installs a listener, and clicks then do nothing; the button is
     * enabled either way.
     */
    fun setActionInfo(actionInfo: ActionInfo?) {
        actionBtn.setOnClickListener { actionInfo?.performAction() }
        actionBtn.isEnabled = true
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
