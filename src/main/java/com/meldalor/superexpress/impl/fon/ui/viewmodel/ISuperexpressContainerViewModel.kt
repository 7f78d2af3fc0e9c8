package com.meldalor.superexpress.impl.fon.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.superexpress.api.ui.data.SuperexpressPageType

/** The superexpress container: the page its switcher shows. */
interface ISuperexpressContainerViewModel : IViewModel {
    val pageType: LiveData<SuperexpressPageType>

    fun selectPageType(pageType: SuperexpressPageType)
}
