package com.meldalor.markup.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.footer.api.ui.IFooterVMDelegate

/**
 * The markup screen: its rendered items (with the footer after them) and spoiler toggling.
 */
interface IMarkupViewModel : IViewModel, IFooterVMDelegate {
    val items: LiveData<List<IViewObject>>

    fun toggleSpoiler(spoilerID: Int)
}
