/*
 * Backs a screen that shows a web game: it reads a WebGamesPayload from saved state, chooses a URL
 * stream from webGamesUC by payload type or alias, and posts a title and URL to LiveData for the
 * view. A redirect URL from the inherited getUrlForRedirect takes precedence over the game URL.
 * Orientation follows a separate path: updateSettings feeds a relay whose values are mapped to
 * ActivityInfo constants in requestedOrientation. Rx subscriptions are added to
 * scopesProvider.onClearDisposables, so they end when that scope clears.
 */
package com.meldalor.webgames.impl.ui.viewmodel

import android.content.pm.ActivityInfo
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.solrerix.domain.core.network.api.IGetCookiesUC
import com.solrerix.ui.core.common.formatter.IUrlFormatter
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.converter.IJSONConverter
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.web.domain.repository.IWebRedirectRepository
import com.meldalor.core.impl.fon.web.domain.usecases.IGetExternalLinkByAliasUC
import com.meldalor.core.impl.fon.web.ui.viewmodel.WebViewModel
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.feature.tabbar.api.ui.ITabbarVMDelegate
import com.meldalor.feature.webgames.impl.R
import com.meldalor.registrationpromo.api.domain.IRegistrationPromoUC
import com.meldalor.webgames.api.domain.usecase.IWebGamesUC
import com.meldalor.webgames.api.ui.data.WebGamesPayload
import com.meldalor.webgames.api.ui.data.WebGamesType
import com.meldalor.webgames.impl.ui.view.WebGamesSettings
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import kotlin.UninitializedPropertyAccessException

internal class WebGamesViewModel @Inject constructor(
  private val webGamesUC: IWebGamesUC,
  private val appMetaInfo: IAppMetaInfo,
  private val appFeatures: IAppFeatures,
  sessionWatcher: ISessionController.Watcher,
  jsonConverter: IJSONConverter,
  scopesProvider: IScopesProvider,
  schedulersProvider: ISchedulerProvider,
  urlFormatter: IUrlFormatter,
  localeManager: ILocaleManager,
  tabbarVMDelegate: ITabbarVMDelegate,
  deviceInfo: IDeviceInfo,
  savedStateHandle: SavedStateHandle,
  webRedirectRepository: IWebRedirectRepository,
  getCookiesUC: IGetCookiesUC,
  getExternalLinkByAliasUC: IGetExternalLinkByAliasUC,
  themeManager: IThemeManager,
  profileController: IProfileController.Watcher,
  registrationPromoUC: IRegistrationPromoUC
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
), IWebGamesViewModel,
  ITabbarVMDelegate by tabbarVMDelegate {

  /**
   * Starts as None, so requestedOrientation gets a value (portrait, or sensor on FON_GR) before
   * updateSettings is ever called.
   */
  private val rxOrientationSettings = BehaviorRelay.createDefault<Optional<WebGamesSettings>>(None)

  override val title = MutableLiveData<IStringVO>()
  override val url = MutableLiveData<String>()
  override val requestedOrientation = MutableLiveData<Int>()
  override val isNoSleepModeEnabled = MutableLiveData(false)

  init {
    // Construction fails at once when the "payload" key is absent, rather than leaving title and
    // url unset.
    val payload = savedStateHandle.get<WebGamesPayload>("payload")
      ?: throw UninitializedPropertyAccessException(WebGamesPayload::class.java.canonicalName + " missing")
    init(payload)
    // distinctUntilChanged drops settings that map to the same constant, so requestedOrientation
    // changes only when the orientation does.
    rxOrientationSettings
      .map { settings ->
        when {
          // FON_GR is checked first, so on that variant the settings never affect orientation.
          appMetaInfo.appVariant == AppVariant.FON_GR -> ActivityInfo.SCREEN_ORIENTATION_SENSOR
          // Example: isLandscape=true with forceFullScreen=false gives SENSOR, and with
          // forceFullScreen=true gives LANDSCAPE. None or isLandscape=false gives PORTRAIT.
          settings.toNullable()?.isLandscape == true -> {
            if (settings.toNullable()!!.forceFullScreen) {
              ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
              ActivityInfo.SCREEN_ORIENTATION_SENSOR
            }
          }
          else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
      }
      .distinctUntilChanged()
      .subscribeTo(requestedOrientation)
  }

  @Suppress("ObjectPropertyName")
  companion object {
    private val MOBILE_CASINO_PATTERN = "(.*/mobile/casino/.*)".toRegex()
  }

  private fun init(payload: WebGamesPayload) {
    // Each ByType branch pairs its stream's URL with a fixed section title. ByAlias searches the
    // full game list instead.
    when (payload) {
      is WebGamesPayload.ByType -> when (payload.type) {
        WebGamesType.CASINO -> webGamesUC.rxCasinoUrl
          .map { url ->
            createCasinoUrl(payload, url).also {
              println("webGamesUC.rxCasinoUrl $it")
            }.let { url ->
              WebGameData(
                IStringVO.Resource(R.string.section_casino),
                url
              )
            }
          }
        WebGamesType.LIVE_CASINO -> webGamesUC.rxLiveCasinoUrl
          .map { url ->
            createCasinoUrl(payload, url).let { url ->
              WebGameData(
                IStringVO.Resource(R.string.section_livecasino),
                url
              )
            }
          }
        WebGamesType.VIRTUALS -> webGamesUC.rxVirtualGamesUrl
          .map { url ->
            createCasinoUrl(payload, url).let {
              WebGameData(
                IStringVO.Resource(R.string.section_virtuals),
                it
              )
            }
          }
      }
        .map { data ->
          if (payload.additionalParams.isNotEmpty()) {
            data.let {
              it.copy(url = it.url.toNullable()?.let {
                Uri.parse(it).buildUpon()?.apply {
                  payload.additionalParams.forEach {
                    appendQueryParameter(it.key, it.value)
                  }
                }?.build()?.toString()
              }.toOptional())
            }
          } else {
            data
          }
        }
      is WebGamesPayload.ByAlias -> webGamesUC.rxWebGames
        .map { games ->
          games.firstOrNull { it.alias == payload.alias }
            ?.also { println("webGamesUC.rxWebGames ${payload.alias} ${it.url}") }
            ?.let { WebGameData(it.title, it.url.toOptional()) }
            ?: WebGameData(IStringVO.Plain(""), None)
        }
    }
      .map { data ->
        if (appMetaInfo.appVariant == AppVariant.FON_GR) {
          data.copy(title = IStringVO.Resource(R.string.section_casino))
        } else {
          data
        }
      }
      .subscribe { gameData ->
        title.postValue(gameData.title)
        // When the redirect URL is null, the game URL is posted. When both are absent, url keeps
        // its previous value.
        getUrlForRedirect()?.let { url.postValue(it) }
          ?: gameData.url.toNullable()?.let { url.postValue(it) }
      }
      .addTo(scopesProvider.onClearDisposables)
  }

  override fun updateSettings(settings: WebGamesSettings) {
    // The init pipeline recomputes requestedOrientation from this value.
    rxOrientationSettings.accept(settings.toOptional())
  }

  override fun onSearchClick() {
    // The search URL replaces the current page URL, and None is ignored. Each click adds one more
    // subscription to the clear disposables.
    webGamesUC.rxCasinoSearchUrl
      .subscribe { url -> url.toNullable()?.let { this.url.postValue(it) } }
      .addTo(scopesProvider.onClearDisposables)
  }

  override fun updateNoSleepMode(isEnabled: Boolean) {
    // postValue lets callers on any thread update the flag, and observers receive it on the main
    // thread.
    isNoSleepModeEnabled.postValue(isEnabled)
  }

  // On FON_GR, a mobile casino link from the payload gets the query parameters of the common casino URL
  private fun createCasinoUrl(payload: WebGamesPayload.ByType, commonCasinoUrl: Optional<String>): Optional<String> {
    // "".matches fails, so payload.url is non-null whenever useCasino is true.
    val useCasino = appMetaInfo.appVariant == AppVariant.FON_GR && payload.url.orEmpty().matches(MOBILE_CASINO_PATTERN)

    return if (useCasino) {
      val oldUri = commonCasinoUrl.toNullable()?.let { Uri.parse(it) }
      val oldUrlQuery = oldUri?.queryParameterNames
      payload.url?.let { Uri.parse(it) }?.buildUpon()?.let { newUrl ->
        oldUrlQuery?.forEach {
          newUrl.appendQueryParameter(it, oldUri?.getQueryParameter(it))
        }
        newUrl.build()
      }
          ?.toString()
          .toOptional()
    } else {
      // For other variants, or for a payload URL outside the mobile casino path, the stream's URL
      // passes through untouched.
      commonCasinoUrl
    }
  }
}
