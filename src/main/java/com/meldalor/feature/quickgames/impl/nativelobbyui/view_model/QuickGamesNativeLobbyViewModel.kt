/*
 * Runs a native lobby of quick games on top of a web view model. It loads the product list, turns
 * each product into a row view object, and publishes a loading, list or problem state through
 * quickGames. A game click looks up the game, asks for its launch URL and posts the result, or a
 * problem state, through openUrlEvent. Loading starts in init and runs again on each locale
 * change, while loadQuickGames starts a reload on demand. Every subscription is added to
 * scopesProvider.onClearDisposables, and tab bar and unauthorized-control behaviour come from the
 * injected delegates.
 */
package com.meldalor.feature.quickgames.impl.nativelobbyui.view_model

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Some
import com.solrerix.core.common.ext.toOptional
import com.solrerix.domain.core.network.api.IGetCookiesUC
import com.solrerix.ui.core.common.formatter.IImageUrlFormatter
import com.solrerix.ui.core.common.formatter.IUrlFormatter
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.api.ui.theme.IAppTheme
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.LoadingVO
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.converter.IJSONConverter
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.commons.ext.instanceOrNull
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.impl.fon.web.domain.repository.IWebRedirectRepository
import com.meldalor.core.impl.fon.web.domain.usecases.IGetExternalLinkByAliasUC
import com.meldalor.core.impl.fon.web.ui.viewmodel.WebViewModel
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.feature.quickgames.impl.R
import com.meldalor.feature.quickgames.impl.nativelobbyui.QuickGameProductListVo
import com.meldalor.feature.quickgames.impl.nativelobbyui.QuickGameProductUrlVO
import com.meldalor.feature.quickgames.impl.nativelobbyui.QuickGameVO
import com.meldalor.feature.tabbar.api.ui.ITabbarVMDelegate
import com.meldalor.quickgames.api.domain.usecase.IGetQuickGameProductUrlUC
import com.meldalor.quickgames.api.domain.usecase.IGetQuickGamesProductsUC
import com.meldalor.registrationpromo.api.domain.IRegistrationPromoUC
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsVMDelegate
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/**
 * Most dependencies are only passed to WebViewModel. The ones kept as private fields are the ones
 * the lobby and click logic below read directly.
 */
internal class QuickGamesNativeLobbyViewModel @Inject constructor(
        private val getQuickGameProductUrlUC: IGetQuickGameProductUrlUC,
        private val getQuickGamesProductsUC: IGetQuickGamesProductsUC,
        private val imageUrlFormatter: IImageUrlFormatter,
        private val localeManager: ILocaleManager,
        private val themeManager: IThemeManager,
        savedStateHandle: SavedStateHandle,
        unauthorizedControlsVMDelegate: IUnauthorizedControlsVMDelegate,
        scopesProvider: IScopesProvider,
        schedulersProvider: ISchedulerProvider,
        appFeatures: IAppFeatures,
        private val sessionWatcher: ISessionController.Watcher,
        appMetaInfo: IAppMetaInfo,
        tabBarVMDelegate: ITabbarVMDelegate,
        deviceInfo: IDeviceInfo,
        getCookiesUC: IGetCookiesUC,
        getExternalLinkByAliasUC: IGetExternalLinkByAliasUC,
        jsonConverter: IJSONConverter,
        webRedirectRepository: IWebRedirectRepository,
        urlFormatter: IUrlFormatter,
        registrationPromoUC: IRegistrationPromoUC,
        profileController: IProfileController.Watcher
) : WebViewModel(
        scopesProvider,
        schedulersProvider,
        savedStateHandle,
        appFeatures,
        localeManager,
        appMetaInfo,
        deviceInfo,
        sessionWatcher,
        themeManager,
        getCookiesUC,
        getExternalLinkByAliasUC,
        jsonConverter,
        webRedirectRepository,
        urlFormatter,
        registrationPromoUC,
        profileController
),

        IQuickGamesNativeLobbyViewModel,
        ITabbarVMDelegate by tabBarVMDelegate,
        IUnauthorizedControlsVMDelegate by unauthorizedControlsVMDelegate {

    // Receives LoadingVO when a click starts, then either QuickGameProductUrlVO or ProblemStateVO
    // for that click.
    override val openUrlEvent = SingleLiveEvent<IViewObject>()

    // Holds the lobby state: LoadingVO, QuickGameProductListVo, or ProblemStateVO when loading
    // fails or returns no games.
    override val quickGames = MutableLiveData<IViewObject>()

    // Read once at construction and used as the base for both image URLs of every product row.
    private val staticUrl = appFeatures.staticUrl

    init {

        // distinctUntilChanged skips a reload when the same locale is emitted again.
        // switchMapSingle drops a load still in flight when a newer locale arrives. A failed load
        // becomes Single.never so the locale stream survives it; the problem state has already
        // been posted by doOnError inside getQuickGamesProducts.
        localeManager.rxLocale
                .distinctUntilChanged()
                .doOnSubscribe {
                    // getQuickGamesProducts also posts LoadingVO when it subscribes, so each
                    // locale change posts it twice.
                    quickGames.postValue(LoadingVO)
                }
                .switchMapSingle { getQuickGamesProducts().onErrorResumeNext(Single.never<QuickGameProductListVo>()) }
                .subscribe { quickGames.postValue(it) }
                .addTo(scopesProvider.onClearDisposables)
    }

    // Fetches the product list again instead of reading quickGames, so the lookup by alias runs
    // against fresh data.
    override fun onQuickGameClicked(alias: String) {

        getQuickGamesProductsUC()
            .flatMap { instance ->

                val game = instance.instanceOrNull?.find { product -> product.alias == alias}

                // Taken when the alias is not in the list or the list is absent. The subscriber
                // turns None into the "not available" problem state.
                if (game == null) return@flatMap Single.just(None)

                // The request uses the current locale language, the provider of the matched
                // product, a dark-theme flag and the client id as an Optional. The client id may
                // be absent for a guest session.
                getQuickGameProductUrlUC.invoke(
                    lang = localeManager.locale.language,
                    alias = alias,
                    provider = game.provider,
                    isDarkTheme = isDarkTheme(themeManager.getThemeById(themeManager.themeId)),
                    clientIdOpt = sessionWatcher.clientId.toOptional()
                )
                    .map { url -> Pair(game.caption, url).toOptional() }
                    .doOnError {
                        // Runs only when the URL request fails. The error then reaches the empty
                        // error callback below. A failure of the product list request skips this
                        // step and goes straight to that callback.
                        openUrlEvent.postValue(
                                ProblemStateVO(
                                        title = IStringVO.Resource(R.string.quick_games_lobby_game_is_not_available),
                                        description = IStringVO.Resource(R.string.quick_games_lobby_try_later),
                                        isButtonVisible = true,
                                        buttonText = IStringVO.Resource(R.string.quick_games_lobby_back_to_lobby)
                                )
                        )
                    }
            }
                .doOnSubscribe { openUrlEvent.postValue(LoadingVO) }
                .subscribeOn(schedulersProvider.ioScheduler)
                .subscribe({

                    // Some holds the pair (caption, url). For example, ("Dice", u) becomes a
                    // QuickGameProductUrlVO with the plain caption "Dice" and the URL u.
                    when(it) {
                        is Some -> openUrlEvent.postValue(
                                QuickGameProductUrlVO(
                                        IStringVO.Plain(it.value.first),
                                        it.value.second
                                )
                        )
                        is None -> openUrlEvent.postValue(
                                ProblemStateVO(
                                        title = IStringVO.Resource(R.string.quick_games_lobby_game_is_not_available),
                                        description = IStringVO.Resource(R.string.quick_games_lobby_try_later),
                                        isButtonVisible = true,
                                        buttonText = IStringVO.Resource(R.string.quick_games_lobby_back_to_lobby)
                                )
                        )
                    }
                }, { })
                .addTo(scopesProvider.onClearDisposables)
    }

    // Reloads the list outside the locale stream, for example from the retry button of the problem
    // state. The error callback is empty because doOnError in getQuickGamesProducts already posts
    // the problem state.
    override fun loadQuickGames() {

        getQuickGamesProducts()
                .subscribe({
                    quickGames.postValue(it)
                }, { })
                .addTo(scopesProvider.onClearDisposables)
    }

    // Maps each product to a QuickGameVO with a fresh View.generateViewId, so row ids change on
    // every load. A null image URL becomes an empty string before it is formatted against
    // staticUrl. When instanceOrNull yields null, the list becomes null.
    private fun getQuickGamesProducts(): Single<QuickGameProductListVo>  =
            getQuickGamesProductsUC()
                .map { instance ->

                    instance.instanceOrNull?.map { product ->

                        QuickGameVO(
                                id = View.generateViewId(),
                                quickGameImageUrl = imageUrlFormatter.format(staticUrl, product.quickGameImageUrl ?: ""),
                                providerLogoUrl = imageUrlFormatter.format(staticUrl, product.providerLogoUrl ?: ""),
                                isNew = product.isNew,
                                caption = product.caption,
                                description = product.description,
                                provider = product.provider,
                                alias = product.alias
                        )
                    }
                }
                .map {
                    // A null or empty list is treated as a failure. Zero products throw here, and
                    // doOnError shows the retry problem state instead of an empty lobby.
                    if (it.isNullOrEmpty()) {
                        throw IllegalStateException()
                    } else {
                        QuickGameProductListVo(products = it)
                    }
                }
                .doOnSubscribe {
                    // Posted when the load subscribes, so a retry shows loading again before the
                    // result arrives.
                    quickGames.postValue(LoadingVO)
                }
                .doOnError {
                    // Catches any error upstream, both from the use case and from the empty-list
                    // check above.
                    quickGames.postValue(
                            ProblemStateVO(
                                    title = IStringVO.Resource(R.string.err_temporarily_unavailable),
                                    isButtonVisible = true,
                                    buttonText = IStringVO.Resource(R.string.retry_loading)
                            )
                    )
                }
                .subscribeOn(schedulersProvider.ioScheduler)

    // Receives the theme that themeManager resolves from its current themeId. That value is
    // nullable, and AppTheme.isDarkTheme decides the flag from it.
    private fun isDarkTheme(appTheme: IAppTheme?) = AppTheme.isDarkTheme(appTheme)
}
