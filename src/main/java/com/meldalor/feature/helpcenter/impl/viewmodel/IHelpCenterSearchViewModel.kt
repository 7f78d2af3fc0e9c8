/*
 * Contract of the search screen's view model: it publishes the found rows, a post to open and the
 * search header's state as LiveData, takes typed or picked text and post opens, and handles footer
 * actions as an IFooterVMDelegate.
 */
package com.meldalor.feature.helpcenter.impl.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.feature.helpcenter.commons.ui.viewstates.SearchHeaderState
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.navigation.api.screen.BaseScreenPayload

/** The help centre's search: the rows found for the typed text, with the footer. */
interface IHelpCenterSearchViewModel : IViewModel, IFooterVMDelegate {
    val items: LiveData<List<IViewObject>>

    val openPostPayload: LiveData<BaseScreenPayload>

    val searchHeaderState: LiveData<SearchHeaderState>

    fun getCurrentSearchText(): String

    fun search(query: String, isSelected: Boolean)

    fun openPost(id: String)
}
