/*
 * Loads About sections from the repository, maps them to view objects and publishes them on
 * aboutSections. The list reloads with the cache cleared whenever the locale changes. Link and
 * legal-info clicks become internal web payloads on screenPayload. Footer behaviour is delegated
 * wholesale to footerVMDelegate through Kotlin interface delegation.
 */
package com.meldalor.about.commons.fon.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.solrerix.ui.about.widget.AboutLegalInfoVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.about.api.domain.repository.IAboutRepository
import com.meldalor.about.commons.fon.ui.mapper.AboutLinkToAboutLinkVOMapper
import com.meldalor.about.commons.fon.ui.vo.AboutLinkVO
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.drawer.api.DrawerMenuItemPolicy
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.navigation.api.screen.BaseScreenPayload
import io.reactivex.Single
import javax.inject.Inject

class AboutViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    scopesProvider: IScopesProvider,
    schedulerProvider: ISchedulerProvider,
    private val aboutRepository: IAboutRepository,
    private val localeManager: ILocaleManager,
    private val footerVMDelegate: IFooterVMDelegate,
    private val mapper: AboutLinkToAboutLinkVOMapper,
) : BaseViewModel(scopesProvider, schedulerProvider), IAboutViewModel, IFooterVMDelegate by footerVMDelegate {

    /**
     * Starts at false, so the fragment's first observation hides the dialog. No code in this class
     * changes it.
     */
    private val isShowingBlockingProgressDialog = MutableLiveData<Boolean>(false)
    override val screenPayload: MutableLiveData<BaseScreenPayload> = SingleLiveEvent()
    override val aboutSections = MutableLiveData<List<@JvmSuppressWildcards IViewObject>>()

    init {
        // The first load keeps the repository cache.
        subscribeTo(
            requestAboutSectionList(),
            aboutSections
        )

        // distinctUntilChanged skips a reload when the same locale is emitted again.
        // switchMapSingle drops an unfinished reload once a newer locale arrives, so sections for
        // an older locale cannot overwrite newer ones.
        subscribeTo(
            localeManager.rxLocale
                .distinctUntilChanged()
                .switchMapSingle {
                    requestAboutSectionList(clearCacheBefore = true)
                },
            aboutSections
        )
    }

    override fun isShowingBlockingProgressDialog(): MutableLiveData<Boolean> = isShowingBlockingProgressDialog
    override fun onScreenRequested(section: AboutLinkVO) {
        showInfoPage(
            IStringVO.Plain(section.caption),
            section.url
        )
    }

    /**
     * Both rulesUrl and rulesTitle are required; if either is null, nothing is posted.
     */
    override fun onLegalInfoClick(item: AboutLegalInfoVO) {
        val url = item.rulesUrl ?: return
        val title = item.rulesTitle ?: return
        showInfoPage(title, url)
    }

    private fun showInfoPage(title: IStringVO, url: String) {
        // postValue lets this be called off the main thread. Retain leaves the drawer selection
        // unchanged for the opened page.
        screenPayload.postValue(WebPayload.internal(url, title, DrawerMenuItemPolicy.Retain))
    }

    /**
     * The default false means a cached list may be returned; the locale path passes true.
     */
    private fun requestAboutSectionList(clearCacheBefore: Boolean = false): Single<List<@JvmSuppressWildcards IViewObject>> {
        return aboutRepository.getAboutSectionLinks(clearCacheBefore)
            .map(mapper::map)
    }
}
