/*
 * Details screen's view model: its rows, a reload, and spoiler toggling by id, with footer
 * behaviour from IFooterVMDelegate.
 */
package com.meldalor.feature.news.impl.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.footer.api.ui.IFooterVMDelegate

interface INewsDetailsViewModel : IViewModel, IFooterVMDelegate {
    val detailsItems: LiveData<List<IViewObject>>
    fun fetchNews()
    fun toggleSpoiler(id: Int)
}
