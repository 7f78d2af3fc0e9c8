/*
 * Keeps an editable copy of the favorite deposit and withdrawal sums and turns it into screen
 * state. The payload type, the profile currency and the local settings are combined, and each
 * change is mapped into a PaymentsFavSumsSettingsState that is posted to state. selectType and
 * onValuesChanged only push new values into the relays, so edits stay local. Only flushChanges
 * writes the settings back to the profile settings controller.
 */
package com.meldalor.payments.impl.fon.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.money.api.domain.Limits
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.profile.api.domain.IProfileSettingsController
import com.meldalor.core.profile.api.domain.data.PaymentFavoriteSumsSettings
import com.meldalor.payments.api.ui.data.PaymentsFavSumsPayload
import com.meldalor.payments.impl.fon.R
import com.meldalor.payments.impl.fon.ui.state.FavoriteSumsState
import com.meldalor.payments.impl.fon.ui.widget.s.FavouriteSumsInitPackVO
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.rxkotlin.Observables
import java.math.BigDecimal
import javax.inject.Inject

class PaymentsFavSumsSettingsViewModel @Inject constructor(
    private val profileSettingsController: IProfileSettingsController,
    private val profileController: IProfileController,
    private val currencyFormatter: ICurrencyFormatter,
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel(scopesProvider, schedulersProvider), IPaymentsFavSumsSettingsViewModel {

    override val state = MutableLiveData<PaymentsFavSumsSettingsState>()

    /**
     * The payload is required, so a missing "payload" entry throws while the view model is being
     * constructed.
     */
    private val payload = savedStateHandle.get<PaymentsFavSumsPayload>("payload")
        ?: throw UninitializedPropertyAccessException("${PaymentsFavSumsPayload::class.java.canonicalName} missing")

    /**
     * A BehaviorRelay replays its latest value, so combineLatest gets a type straight away and
     * emits again each time selectType pushes one.
     */
    private val rxType = BehaviorRelay.createDefault(payload.type)
    /**
     * Starts from the profile's stored settings or, if there are none, from two empty lists, so
     * the relay always holds a value for combineLatest and for later reads.
     */
    private var rxPaymentFavoriteSumsSettings = BehaviorRelay.createDefault(
        profileSettingsController.watcher.paymentFavoriteSumsSettings
            ?: PaymentFavoriteSumsSettings(listOf(), listOf())
    )

    init {
        // combineLatest waits until all three sources have emitted, so the first state waits on
        // rxCurrency. distinctUntilChanged skips repeated triples that are equal.
        subscribeTo(
            source = Observables.combineLatest(rxType, profileController.watcher.rxCurrency, rxPaymentFavoriteSumsSettings)
                .distinctUntilChanged()
                .map { (type, currency, settings) ->
                    val sums = when (type) {
                        // Only the list for the selected type is shown. The other list is kept in
                        // the relay unchanged.
                        PaymentsFavSumsPayload.Type.DEPOSIT -> settings.favoriteDepositSum
                        PaymentsFavSumsPayload.Type.WITHDRAWAL -> settings.favoriteWithdrawSum
                    }

                    // A sum is valid only if no earlier entry equals it. For example, [10, 20, 10]
                    // gives true, true, false.
                    val states = sums.mapIndexed { index, sum ->
                        FavoriteSumsState.FavoriteSum(
                            value = sum,
                            isValid = sum !in sums.subList(0, index), // only the first occurrence of a sum is valid
                        )
                    }
                    // True as soon as any value occurs more than once. This sets both the error
                    // text and the field status below.
                    val duplicates = states.groupBy { it.value }
                        .any { (_, duplicates) -> duplicates.size > 1 }

                    // The upper limit is set to Double.MAX_VALUE, so in practice the input is
                    // bounded only by zero below.
                    PaymentsFavSumsSettingsState(
                        paymentType = type,
                        sums = states,
                        initPack = FavouriteSumsInitPackVO(
                            limits = Limits(
                                min = BigDecimal.ZERO,
                                max = BigDecimal.valueOf(Double.MAX_VALUE),
                                currency = currency,
                            ),
                            currency = currency,
                            fracSize = profileController.watcher.fracSize,
                            valueFormatter = currencyFormatter
                        ),
                        error = if (duplicates) {
                            IStringVO.Resource(R.string.payments_favorite_sums_settings_error_duplicate_sum)
                        } else {
                            null
                        },
                        field = if (duplicates) PaymentsFavSumsSettingsState.InputType.INVALID else PaymentsFavSumsSettingsState.InputType.VALID,
                    )
                },
            target = state
        )
    }


    /**
     * Pushing a type re-runs the mapping above for that type's list.
     */
    override fun selectType(type: PaymentsFavSumsPayload.Type) {
        rxType.accept(type)
    }

    /**
     * Replaces the list for the given type. copy keeps the other type's list as it was, whatever
     * type is currently selected.
     */
    override fun onValuesChanged(type: PaymentsFavSumsPayload.Type, values: List<BigDecimal>) {
        when (type) {
            PaymentsFavSumsPayload.Type.DEPOSIT -> {
                // The relay was created with a default, so value is present here and the
                // replacement is accepted.
                rxPaymentFavoriteSumsSettings.value?.let { settings ->
                    rxPaymentFavoriteSumsSettings.accept(settings.copy(favoriteDepositSum = values))
                }
            }
            PaymentsFavSumsPayload.Type.WITHDRAWAL -> {
                rxPaymentFavoriteSumsSettings.value?.let { settings ->
                    rxPaymentFavoriteSumsSettings.accept(settings.copy(favoriteWithdrawSum = values))
                }
            }
        }
    }

    /**
     * Saves the local settings, dropping zero entries and keeping only the first of any repeated
     * sum. For example, [10, 0, 10, 20] is stored as [10, 20]. The update runs on the io scheduler
     * and its result is observed on the ui scheduler.
     */
    override fun flushChanges() {
        val settings = rxPaymentFavoriteSumsSettings.value
        profileSettingsController.updater.updatePaymentFavoriteSumsSettings(
            settings.copy(
                favoriteDepositSum = settings.favoriteDepositSum.filter { it != BigDecimal.ZERO }.distinct(),
                favoriteWithdrawSum = settings.favoriteWithdrawSum.filter { it != BigDecimal.ZERO }.distinct(),
            )
        ).subscribeOn(schedulersProvider.ioScheduler)
            .observeOn(schedulersProvider.uiScheduler)
            .subscribe()
    }
}
