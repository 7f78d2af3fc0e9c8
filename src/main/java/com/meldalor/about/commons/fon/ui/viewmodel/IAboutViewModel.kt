/*
 * The contract the About fragment observes. State is exposed only as read-only LiveData, and the
 * fragment changes it only through the two click handlers, which lead to a new screenPayload.
 */
package com.meldalor.about.commons.fon.ui.viewmodel

import androidx.lifecycle.LiveData
import com.solrerix.ui.about.widget.AboutLegalInfoVO
import com.meldalor.about.commons.fon.ui.vo.AboutLinkVO
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.navigation.api.screen.BaseScreenPayload

interface IAboutViewModel : IViewModel, IFooterVMDelegate {
    val screenPayload: LiveData<@JvmSuppressWildcards BaseScreenPayload>
    val aboutSections: LiveData<@JvmSuppressWildcards List<@JvmSuppressWildcards IViewObject>>
    fun isShowingBlockingProgressDialog(): LiveData<Boolean>
    fun onScreenRequested(section: AboutLinkVO)
    fun onLegalInfoClick(item: AboutLegalInfoVO)
}
