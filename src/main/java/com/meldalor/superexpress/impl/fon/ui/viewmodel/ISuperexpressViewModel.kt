package com.meldalor.superexpress.impl.fon.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.feature.tabbar.api.ui.ITabbarVMDelegate
import com.meldalor.superexpress.impl.fon.ui.delegate.IBottomSheetSuperexpressBetVMDelegate
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsVMDelegate

/**
 * The superexpress screen: the draw's items (with the picks marked), the bet sheet, the tab bar and
 * the controls shown to a signed-out user.
 */
interface ISuperexpressViewModel : IViewModel, IUnauthorizedControlsVMDelegate,
    IBottomSheetSuperexpressBetVMDelegate, ITabbarVMDelegate {
    val items: LiveData<List<IViewObject>>
}
