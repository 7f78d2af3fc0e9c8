package com.meldalor.loyalty.impl.fon.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.footer.api.ui.IFooterVMDelegate

interface IPromosViewModel : IViewModel, IFooterVMDelegate {
    val items: LiveData<List<IViewObject>>

    /** Fires once a promo was picked for the screen's picker (the result is in the runtime data). */
    val onResultPicked: SingleLiveEvent<Unit>

    fun requestPromos()

    fun onPromoClicked(promoId: String)
}
