/*
 * Renders a form checkbox whose label, enabled state and visibility come from ViewMeta, and
 * reports its validation state as a stream. setViewMeta installs a listener that clears shown
 * errors and pushes Correct or EmptyMandatoryField into a BehaviorRelay, which
 * getValidationItemsStream exposes. setOn and isOn let FormManager drive and read the checked
 * state.
 */
package com.meldalor.form.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatCheckBox

import com.solrerix.ui.core.common.ext.getDrawableOrThrow
import com.solrerix.ui.core.common.ext.setHtmlText
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.meldalor.form.impl.fon.R
import com.meldalor.form.impl.fon.data.dto.FieldValidationItemDTO
import com.meldalor.form.impl.fon.sdklegacy.FormManager
import com.meldalor.form.impl.fon.sdklegacy.ViewMeta
import com.meldalor.form.impl.fon.ui.widget.internal.glue.SimpleViewGlueHelper
import com.meldalor.form.impl.fon.ui.widget.internal.meta.IViewMetaConsumer
import com.meldalor.form.impl.fon.ui.widget.internal.validation.IValidatableFormView
import com.jakewharton.rxrelay2.BehaviorRelay

import io.reactivex.Observable

internal class FormSwitchView
private constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, private val glueHelper: SimpleViewGlueHelper)
    : LinearLayout(context, attrs, defStyleAttr),
    FormManager.ViewGlue by glueHelper,
    FormManager.SwitchViewGlue,
    IValidatableFormView,
    IViewMetaConsumer
{

    private val mainSwitch: AppCompatCheckBox
    // This holds only the latest validation item. For an optional field it stays empty until the
    // box is first checked.
    private val validation = BehaviorRelay.create<FieldValidationItemDTO>()

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, SimpleViewGlueHelper())

    init {
        inflate(context, R.layout.v_form_switch, this)
        orientation = VERTICAL
        showDividers = SHOW_DIVIDER_MIDDLE
        dividerDrawable = context.getDrawableOrThrow(R.drawable.space_h_4)

        mainSwitch = findViewById(R.id.checkbox)

        glueHelper.init(helperTv = findViewById(R.id.helper_tv), errorsTv = findViewById(R.id.error_tv))

        // This listener only runs until setViewMeta replaces it. The replacement also clears
        // errors on toggle.
        mainSwitch.setOnCheckedChangeListener { _, _ ->
            clearErrors()
        }
    }

    override fun setViewMeta(viewMeta: ViewMeta?) {
        if (viewMeta == null) {
            // The isGone check skips setting visibility when the view is already hidden. A null
            // meta leaves the tag, listener and checkbox untouched.
            if (!isGone)
                visibility = View.GONE
        } else {
            tag = viewMeta.tag

            if (viewMeta.isVisible) {
                if (!isVisible)
                    visibility = View.VISIBLE
            } else {
                if (!isGone)
                    visibility = View.GONE
            }

            // This follows the current checked state. Later changes of the checkbox emit
            // through the listener below.
            if (viewMeta.isMandatory)
                // For example, a mandatory field that starts unchecked emits EmptyMandatoryField
                // at once, so subscribers see that state before any user action.
                validation.accept(if (mainSwitch.isChecked) FieldValidationItemDTO.Correct() else FieldValidationItemDTO.EmptyMandatoryField())

            mainSwitch.isEnabled = viewMeta.isEnabled
            mainSwitch.setHtmlText("${viewMeta.getDefaultText(false)}")
            // The lambda captures this viewMeta, so isMandatory is read from the meta of the
            // latest call. Unchecking an optional field emits nothing, so the last emitted item
            // stays in the relay.
            mainSwitch.setOnCheckedChangeListener { _, isChecked ->
                clearErrors()
                if (isChecked) {
                    validation.accept(FieldValidationItemDTO.Correct())
                } else {
                    if (viewMeta.isMandatory)
                        validation.accept(FieldValidationItemDTO.EmptyMandatoryField())
                }
            }
        }
    }

    // A change of state fires the installed listener, so errors are cleared and an item is emitted
    // just as for a user toggle.
    override fun setOn(state: Boolean) {
        mainSwitch.isChecked = state
    }

    override fun isOn(): Boolean = mainSwitch.isChecked

    // The relay is returned typed as an Observable, so callers subscribe rather than push. A new
    // subscriber receives the latest item right away.
    override fun getValidationItemsStream(): Observable<FieldValidationItemDTO> = validation
}
