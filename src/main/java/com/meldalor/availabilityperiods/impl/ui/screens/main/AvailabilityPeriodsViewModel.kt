/*
 * Loads the available periods and turns them into the list of view objects the screen draws. On
 * each start it combines the footer state from the delegated footerVMDelegate with the client's
 * available-periods result. Every emission replaces items, either with a problem state or with the
 * mapped periods wrapped in optional alert banners and footer rows. The banners come from content
 * settings and appear only for the FON_CY variant when their text is non-empty.
 */
package com.meldalor.availabilityperiods.impl.ui.screens.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import com.solrerix.feature.availabilityperiods.impl.R
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.footer.api.FooterState
import com.meldalor.availabilityperiods.impl.ui.data.AvailabilityPeriodsPayload
import com.meldalor.availabilityperiods.impl.ui.screens.main.mapper.AvailabilityPeriodsMapper
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.LoadingVO
import com.meldalor.core.client.api.domain.IClientController
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.impl.fon.ext.toProblemStateVO
import com.meldalor.core.uikit.widgets.alert.AlertVO
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.footer.impl.fon.ext.toVoWithTopAndBottomDivider

import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

import kotlin.UninitializedPropertyAccessException

class AvailabilityPeriodsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    private val footerVMDelegate: IFooterVMDelegate,
    private val contentRepository: IContentRepositoryRx,
    private val appMetaInfo: IAppMetaInfo,
    private val appFeatures: IAppFeatures,
    private val clientController: IClientController,
    private val mapper: AvailabilityPeriodsMapper
) : BaseViewModel(scopesProvider, schedulersProvider), IAvailabilityPeriodsViewModel,
    IFooterVMDelegate by footerVMDelegate{

    /**
     * The payload is read once at construction. If it is missing, creating the view model throws
     * rather than running without a screen name.
     */
    private val payload = savedStateHandle.get<AvailabilityPeriodsPayload>("payload")
        ?: throw UninitializedPropertyAccessException(
            "${AvailabilityPeriodsPayload::class.java.canonicalName} missing"
            )

    /**
     * Starts with a single loading item, so the screen shows loading until the first combined
     * emission arrives.
     */
    override val items = MutableLiveData<List<IViewObject>>(listOf(LoadingVO))

    init {
        setScreen(payload.screenName)
    }

    override fun onStart() {
        super.onStart()

        // combineLatest emits only after both sources have produced a value, then again whenever
        // either one changes. Each emission rebuilds the whole list from the latest pair. The
        // subscription joins the onStop disposables, so it ends on stop and a fresh one is created
        // on the next start.
        Observables.combineLatest(
            this@AvailabilityPeriodsViewModel.rxFooterState,
            clientController.getAvailablePeriods().toObservable(),
        )
        .subscribeOn(schedulersProvider.ioScheduler)
        .observeOn(schedulersProvider.uiScheduler)
        .subscribe { (footerState, instance) ->

            val hasBanners = footerState is FooterState.Enabled


            // footerState is Enabled here because hasBanners is true only for Enabled.
            val bottomFooterItems = if (hasBanners) {
                footerState.toVoWithTopAndBottomDivider()
            } else {
                emptyList()
            }

            // An error replaces the whole list with one problem-state item, so the footer rows and
            // alerts are dropped.
            when (instance) {
                is FallibleInstance.Error -> {
                    items.postValue(
                        listOf(
                            instance.errorData.toProblemStateVO()
                        )
                    )
                }
                is FallibleInstance.Success -> {
                    val availablePeriod = instance.instance
                    val topItems = getTopAlert()
                    val bottomItems = getBottomAlert()
                    val mappedItems = mapper.map(availablePeriod)
                    // The screen order is top alert, then the mapped periods, the bottom alert and
                    // the footer rows. For example, with a non-FON_CY variant and the footer not
                    // enabled, both alert lists and the footer list are empty, leaving only
                    // mappedItems.
                    this.items.postValue(topItems + mappedItems + bottomItems + bottomFooterItems)
                }
            }
        }.addTo(scopesProvider.onStopDisposables)
    }


    override fun onChangePeriods() {

    }

    /**
     * For FON_CY with non-empty content text, this returns three items: an attention alert between
     * two 8 dip dividers. A null anywhere in the chain or empty text gives an empty list.
     */
    private fun getTopAlert(): List<IViewObject> {
        return if (appMetaInfo.appVariant == AppVariant.FON_CY) {
            contentRepository
                .getPreparedEntryByAlias(
                    alias = "responsibleGaming.availability-period",
                    className = "Content.Setting"
                )
                ?.getOptionalString()
                ?.takeIf { it.isNotEmpty() }
                ?.let { banner ->
                    listOf(
                        DividerVO.Horizontal(
                            id = "top_alert_top_divider",
                            height = ISizeVO.Dip(8)
                        ),
                        AlertVO.WithMarkdownOrHtml(
                            "top_alert",
                            R.style.Widget_Betting_Alert_Attention,
                            null,
                            banner.asVO(),
                            null,
                            null,
                            appFeatures.siteBaseUrl,
                            appFeatures.staticUrl
                        ),
                        DividerVO.Horizontal(
                            id = "top_alert_bottom_divider",
                            height = ISizeVO.Dip(8)
                        )
                    )
                } ?: emptyList()
        } else {
            emptyList()
        }
    }

    /**
     * Works like getTopAlert but yields at most one service-styled alert without dividers.
     * listOfNotNull turns the null case into an empty list.
     */
    private fun getBottomAlert() : List<IViewObject> {
        return listOfNotNull(
            if (appMetaInfo.appVariant == AppVariant.FON_CY) {
                contentRepository
                    .getPreparedEntryByAlias(
                        alias = "responsibleGaming.limits.bottom",
                        className = "Content.Setting"
                    )
                    ?.getOptionalString()
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { banner ->
                        AlertVO.WithMarkdownOrHtml(
                            "bottom_alert",
                            R.style.Widget_Betting_Alert_Service,
                            null,
                            banner.asVO(),
                            null,
                            null,
                            appFeatures.siteBaseUrl,
                            appFeatures.staticUrl
                        )
                    }
            } else null
        )
    }
}
