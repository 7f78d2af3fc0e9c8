/*
 * Joins the controller's loyalty entities with its error flag into the rows of items, and resolves
 * promo taps. The init block subscribes first and keeps the latest promos for onPromoClicked, then
 * requests data once. The subscription is disposed when the view model is cleared.
 */
package com.meldalor.loyalty.impl.fon.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.RuntimeData
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.loyalty.api.domain.data.LoyaltyEntity
import com.meldalor.loyalty.api.ui.data.PromosPayload
import com.meldalor.loyalty.commons.domain.controller.ILoyaltyController
import com.meldalor.loyalty.commons.ui.vo.PromoVO
import com.meldalor.loyalty.impl.fon.R
import com.solrerix.ui.core.common.vo.IStringVO
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo

/**
 * The promo list: the client's loyalty promotions by caption, a problem state with a retry while the
 * loyalty data failed and none came. Opened as a picker (a ticket's promo field), a picked promo is
 * put into the runtime data under the picker's name and [onResultPicked] fires.
 */
class PromosViewModel(
    savedStateHandle: SavedStateHandle,
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    private val loyaltyController: ILoyaltyController,
    private val runtimeData: RuntimeData,
    footerVMDelegate: IFooterVMDelegate,
) : BaseViewModel(scopesProvider, schedulersProvider), IPromosViewModel, IFooterVMDelegate by footerVMDelegate {

    /**
     * A missing "payload" entry falls back to PromosPayload(), so this field is never null.
     */
    private val payload: PromosPayload = savedStateHandle.get<PromosPayload>("payload") ?: PromosPayload()

    /**
     * The promos from the last mapping. The stream callback writes them, and onPromoClicked reads
     * them to find the tapped promo's caption.
     */
    private var promos: List<PromoVO> = emptyList()

    override val items = MutableLiveData<List<IViewObject>>()

    override val onResultPicked = SingleLiveEvent<Unit>()

    init {
        setScreen(ScreenKind.PROMOS)
        // The empty seed lets combineLatest emit as soon as the error flag does, so the empty or
        // error state shows before any entities arrive.
        Observables.combineLatest(
            loyaltyController.loyaltyEntitiesStream.startWithArray(emptyList<LoyaltyEntity>()),
            loyaltyController.rxHasRequestError,
        ) { entities, hasError ->
            promos = entities.map { PromoVO(it.promoId, it.caption ?: it.promoId) }
            when {
                // Promos take priority over the error flag: a non-empty list shows even while
                // hasError is true.
                promos.isNotEmpty() -> promos
                hasError -> listOf(
                    ProblemStateVO(
                        description = IStringVO.Resource(R.string.promos_error),
                        isButtonVisible = true,
                        buttonText = IStringVO.Resource(R.string.promos_retry),
                    )
                )
                else -> listOf(ProblemStateVO(description = IStringVO.Resource(R.string.promos_empty)))
            }
        }
            .subscribeOn(schedulersProvider.ioScheduler)
            .subscribe { items.postValue(it) }
            .addTo(scopesProvider.onClearDisposables)
        requestPromos()
    }

    override fun requestPromos() {
        loyaltyController.requestOnce()
    }

    override fun onPromoClicked(promoId: String) {
        // Only a picker-mode screen reacts, and only to an id among the current promos. Example:
        // with resultPropName "promo", tapping promo "p1" stores a PickResult with the picker's
        // callbackId, "p1" and its caption under "promo", then fires onResultPicked.
        val picker = payload.picker ?: return
        val promo = promos.firstOrNull { it.id == promoId } ?: return
        runtimeData[picker.resultPropName] = PromosPayload.PickResult(picker.callbackId, promo.id, promo.caption)
        onResultPicked.call()
    }
}
