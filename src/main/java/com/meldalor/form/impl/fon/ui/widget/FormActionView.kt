/*
 * A button that runs an ActionInfo on click and can be held disabled by a countdown taken from the
 * view meta's activeIn seconds. setViewMeta and resetAvailability each work out a remaining time
 * in milliseconds and pass it to updateAvailability. That method either shows the label with the
 * seconds left and disables the button, or shows the plain label and enables it. resetAvailability
 * reads the fields stored by setActionInfo and setViewMeta, so both should be set before it is
 * called.
 */
package com.meldalor.form.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import com.meldalor.form.impl.fon.R
import com.meldalor.form.impl.fon.sdklegacy.ActionInfo
import com.meldalor.form.impl.fon.sdklegacy.FormManager
import com.meldalor.form.impl.fon.sdklegacy.ViewMeta
import com.meldalor.form.impl.fon.ui.widget.internal.glue.SimpleViewGlueHelper
import com.meldalor.form.impl.fon.ui.widget.internal.meta.IViewMetaConsumer
import java.util.concurrent.TimeUnit

class FormActionView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr),
        FormManager.ViewGlue,
        FormManager.ActionGlue,
        IViewMetaConsumer {

    private val actionBtn: Button
    private val glueHelper = SimpleViewGlueHelper()
    private var actionInfo: ActionInfo? = null
    private var viewMeta: ViewMeta? = null

    init {
        inflate(context, R.layout.v_form_action, this)

        orientation = VERTICAL

        actionBtn = findViewById(R.id.action_btn)
        glueHelper.init(null, null)
    }

    override fun setViewMeta(viewMeta: ViewMeta?) {
        this.viewMeta = viewMeta
        // Here the whole activeIn span is used, with no base time. A null meta, field or activeIn
        // gives null, which enables the button.
        val availabilityMillis = viewMeta?.field?.activeIn?.times(1000)
        updateAvailability(viewMeta, availabilityMillis)
    }

    fun setActionInfo(actionInfo: ActionInfo?) {
        this.actionInfo = actionInfo
        actionBtn.setOnClickListener { actionInfo?.performAction() }
    }

    fun resetAvailability() {
        val baseSystemTimeMillis = actionInfo?.baseSystemTimeMillis ?: 0L
        val activeIn = viewMeta?.field?.activeIn ?: 0
        // Time left is measured from the action's base time. For example, base 10000, activeIn 30
        // and now 25000 give 10000 + 30000 - 25000 = 15000 ms. A zero base or a zero activeIn
        // gives null instead.
        val availabilityMillis =
                if (baseSystemTimeMillis != 0L && activeIn != 0) {
                    (baseSystemTimeMillis + activeIn * 1000 - System.currentTimeMillis()).toInt()
                } else null
        updateAvailability(viewMeta, availabilityMillis)
    }

    private fun updateAvailability(viewMeta: ViewMeta?, availabilityMillis: Int?) {
        // The conversion truncates, so 1500 ms shows as 1. Anything under 1000 ms, or negative
        // once the time has passed, enables the button.
        val availabilityInSeconds = availabilityMillis?.let { TimeUnit.SECONDS.convert(it.toLong(), TimeUnit.MILLISECONDS) }
        if (availabilityInSeconds != null && availabilityInSeconds > 0) {
            val actionStr = "%s (%s)"
                    .format(viewMeta?.getDefaultText(false) ?: "", availabilityInSeconds)
            actionBtn.text = actionStr
            actionBtn.isEnabled = false
        } else {
            actionBtn.text = viewMeta?.getDefaultText(false)
            actionBtn.isEnabled = true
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
