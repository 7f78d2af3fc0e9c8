/*
 * Appends footer view objects to the form's view object list, adding nothing when the footer state
 * is disabled.
 */
package com.meldalor.payments.impl.fon.ui.viewmodel.child

import com.solrerix.ui.footer.api.FooterState
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.footer.impl.fon.ext.toVoWithTopDivider

internal object FormFooterAppender : (Pair<List<IViewObject>, FooterState>) -> List<IViewObject> {
    override fun invoke(dataWithFooter: Pair<List<IViewObject>, FooterState>): List<IViewObject> {
        val (data, footerState) = dataWithFooter
        // The when is exhaustive over these two states, and the plus operator returns a new list
        // instead of changing the input list.
        return data + when (footerState) {
            is FooterState.Disabled -> emptyList()
            is FooterState.Enabled -> footerState.toVoWithTopDivider()
        }
    }
}
