/*
 * Stores the no-connection row's view object and a retry callback taking a ProblemStateVO; each
 * setter returns this model so calls chain.
 */
package com.meldalor.top.impl.fon.ui.view

import com.meldalor.core.api.ui.vo.ProblemStateVO

/** The top list's row for the no-connection placeholder, on the plain row of [TopPlainEpoxyModel]. */
class GrossPlaceholderNoInternetEpoxyModel2_ : TopPlainEpoxyModel<GrossPlaceholderNoInternetEpoxyModel2_>() {
    private var viewObject: NoInternetErrorVO? = null
    private var retryCallback: ((ProblemStateVO) -> Unit)? = null

    fun viewObject(viewObject: NoInternetErrorVO): GrossPlaceholderNoInternetEpoxyModel2_ {
        // onMutation comes first so Epoxy can flag edits to a model it already holds.
        onMutation()
        this.viewObject = viewObject
        return this
    }

    fun retryCallback(retryCallback: (ProblemStateVO) -> Unit): GrossPlaceholderNoInternetEpoxyModel2_ {
        onMutation()
        this.retryCallback = retryCallback
        return this
    }
}
