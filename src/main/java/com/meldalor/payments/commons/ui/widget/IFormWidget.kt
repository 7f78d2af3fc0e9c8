package com.meldalor.payments.commons.ui.widget

import android.graphics.Bitmap
import android.view.View
import android.widget.LinearLayout
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.payments.api.ui.data.FieldSetValidation

/** The container a payment form controller puts the form's field views and submit button into. */
interface IFormWidget {

    fun clearFormContainer()

    fun addViewToFormContainer(view: View, index: Int, layoutParams: LinearLayout.LayoutParams)

    fun formContainerChildCount(): Int

    fun addSubmitButtonToViewContainer(label: IStringVO, listener: () -> Unit, horizontalMarginsDp: Int)

    fun disallowSubmit(isSubmitDisallowed: Boolean)

    fun onValidationFailed(validationInfo: FieldSetValidation)

    fun adjustMargins()

    fun takeScreenshot(): Bitmap
}
