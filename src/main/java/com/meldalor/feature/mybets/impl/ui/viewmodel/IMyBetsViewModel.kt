package com.meldalor.feature.mybets.impl.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.feature.tabbar.api.ui.ITabbarVMDelegate
import com.meldalor.menu.item.type.api.IMenuStateVMDelegate
import com.meldalor.mybets.api.ui.data.MyBetsPageType

/** My bets: the page shown (bets history or favourites) over the tab bar and the toolbar menu. */
interface IMyBetsViewModel : IViewModel, ITabbarVMDelegate, IMenuStateVMDelegate {
    val pageType: LiveData<MyBetsPageType>

    fun selectPageType(pageType: MyBetsPageType)
}
