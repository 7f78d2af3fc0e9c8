package com.meldalor.feature.promo.impl.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.footer.api.ui.IFooterVMDelegate

/** The promo page: the CMS page's markup rows (or its problem state) and the footer. */
internal interface IPromoViewModel : IViewModel, IFooterVMDelegate {
    val items: LiveData<List<IViewObject>>

    fun retry()

    fun toggleSpoiler(spoilerID: Int)
}
