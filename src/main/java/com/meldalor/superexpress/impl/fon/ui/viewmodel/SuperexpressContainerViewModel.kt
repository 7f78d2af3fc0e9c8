package com.meldalor.superexpress.impl.fon.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.superexpress.api.ui.data.SuperexpressPageType
import javax.inject.Inject

/**
 * The superexpress container: opens on the superexpress page (the only one) and shows the page
 * the switcher picks.
 */
class SuperexpressContainerViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider
) : BaseViewModel(scopesProvider, schedulersProvider), ISuperexpressContainerViewModel {

    override val pageType = MutableLiveData(SuperexpressPageType.SUPEREXPRESS)

    override fun selectPageType(pageType: SuperexpressPageType) {
        this.pageType.postValue(pageType)
    }
}
