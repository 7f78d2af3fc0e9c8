/*
 * Keeps the deposit facility list as reactive state and lets interactions load it, mark one
 * facility selected, and switch favourites. Loading fetches from the repository on the io
 * scheduler, maps on the computation scheduler, picks a default selection and pushes the result
 * into rxFacilities. Selection rewrites the cached list in place and updates the payments toolbar
 * split title. Favourite switches pass through toggleFavourites, which records in-flight ids in a
 * shared set and publishes snapshots of it; a successful reply replaces the list, and a failure
 * goes to the error relay.
 */
package com.meldalor.payments.commons.domain.usecase

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.Resource
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.form.impl.fon.sdklegacy.model.FacilityDTO
import com.meldalor.payments.commons.domain.model.DepositFacility
import com.meldalor.payments.commons.domain.repository.IDepositRepository
import com.meldalor.payments.commons.domain.usecase.mapper.DepositMapper
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Single
import io.reactivex.disposables.Disposable

class DepositFacilitiesUC(
    private val repository: IDepositRepository,
    private val paymentsToolbarSplitTitleUC: IPaymentsToolbarSplitTitleUC,
    private val schedulerProvider: ISchedulerProvider,
    private val appFeatures: IAppFeatures,
) : IDepositFacilitiesUC {

    /**
     * None means nothing is loaded yet or a reload is running; otherwise it holds the mapped list
     * or the load error.
     */
    override val rxFacilities = BehaviorRelay.createDefault<Optional<FallibleInstance<List<DepositFacility>>>>(None)

    // accumulated set of ids of facilities which are currently awaiting a reply on
    // the facility's favorite state switching
    private val facilitiesWithFavStateSwitchingInProgress = HashSet<String>()
    /**
     * The relay holds a copy of the set, taken each time the set is added to or removed from.
     * Each accept emits a fresh copy so subscribers notice. Copy it before
     * keeping it.
     */
    override val rxFacilitiesWithFavStateSwitchingInProgress = BehaviorRelay.createDefault<Set<String>>(facilitiesWithFavStateSwitchingInProgress.toSet())

    /**
     * A PublishRelay, so a favourite-switch error reaches only current subscribers and is not
     * replayed to later ones.
     */
    override val rxToggleFavouriteFacilityErrors = PublishRelay.create<ErrorData>()

    /**
     * Every Interaction created here shares this use case's relays and in-progress set, so all of
     * them see the same state.
     */
    override fun createInteraction(): IDepositFacilitiesUC.Interaction = Interaction()

    inner class Interaction: IDepositFacilitiesUC.Interaction {
        // Subscribing first resets rxFacilities to None, so observers see the old list vanish
        // before the new result arrives; disposing the returned Disposable drops the pending
        // result.
        override fun requestFacilities(defaultSelectedId: String?, defaultSelectedPsIdent: String?): Disposable {
            return repository.requestFacilities()
                .subscribeOn(schedulerProvider.ioScheduler)
                .observeOn(schedulerProvider.computationScheduler)
                .doOnSubscribe { rxFacilities.accept(None) }
                .subscribe { facilities ->
                    val mapped: FallibleInstance<List<DepositFacility>> = when (facilities) {
                        is FallibleInstance.Success -> {
                            val instance = facilities.instance
                            // The selection is chosen in priority order: the facility whose
                            // psIdent matches, then defaultSelectedId if it is a key, then the
                            // first key. For example, if psIdent "x" matches nothing and "b" is a
                            // key, then "b" is selected; if "b" is not a key either, the first key
                            // is used; an empty map gives null.
                            val id = defaultSelectedPsIdent
                                ?.let { psIdent ->
                                    instance.values
                                        .firstOrNull { it.psIdent == psIdent }
                                        ?.id
                                }
                                ?: defaultSelectedId
                                    ?.takeIf { instance.keys.contains(it) }
                                ?: instance.keys
                                    .firstOrNull()

                            FallibleInstance.Success(DepositMapper.mapFacilities(instance, id, appFeatures.staticUrl))
                        }
                        is FallibleInstance.Error -> FallibleInstance.Error(facilities.errorData)
                    }
                    // An Error result still replaces the list, so subscribers see the failure
                    // rather than stale data.
                    rxFacilities.accept(mapped.toOptional())
                }
        }

        override fun selectFacility(id: String) {
            // When the relay holds None, the null branches below re-emit None and leave the title
            // unchanged.
            val value = rxFacilities.value ?: return

            // update localstate in the facilities relay
            val updated: FallibleInstance<List<DepositFacility>>? = when (val facilities = value.toNullable()) {
                is FallibleInstance.Success -> FallibleInstance.Success(
                    facilities.instance
                        .map { facility ->
                            facility.copy(isSelected = facility.id == id)
                        }
                )
                is FallibleInstance.Error -> FallibleInstance.Error(facilities.errorData)

                null -> null
            }
            // Only the facility whose id equals id ends up selected, and an unknown id clears
            // every flag. The title is read from the snapshot taken before this accept, and an id
            // missing from the list sets splitTitle to null.
            rxFacilities.accept(updated.toOptional())

            // also set the new payments split title on the top of payments screen
            when (val facilities = value.toNullable()) {
                is FallibleInstance.Success -> paymentsToolbarSplitTitleUC.splitTitle =
                    facilities.instance.find { it.id == id }?.splitTitle
                is FallibleInstance.Error -> Unit
                null -> Unit
            }
        }

        // On success, the whole list is rebuilt from the map the repository returns, with the
        // toggled id selected. Only Resource.Failure is reported; Error and Loading are ignored.
        // There is no observeOn, so this runs on the io scheduler.
        override fun addToFavourites(id: String): Disposable =
            toggleFavourites(repository.addToFavourites(id), id)
                .subscribe { response ->
                    when (response) {
                        is Resource.Success -> rxFacilities.accept(
                            DepositMapper.mapFacilities(response.data, id, appFeatures.staticUrl).asFallibleInstance().toOptional()
                        )
                        is Resource.Failure -> rxToggleFavouriteFacilityErrors.accept(ErrorData.fromException(response.throwable))
                        is Resource.Error -> Unit
                        is Resource.Loading -> Unit
                    }
                }

        // Mirrors addToFavourites, using the remove request, with the same selection and error
        // routing.
        override fun removeFromFavourites(id: String): Disposable =
            toggleFavourites(repository.removeFromFavourites(id), id)
                .subscribe { response ->
                    when (response) {
                        is Resource.Success -> rxFacilities.accept(
                            DepositMapper.mapFacilities(response.data, id, appFeatures.staticUrl).asFallibleInstance().toOptional()
                        )
                        is Resource.Failure -> rxToggleFavouriteFacilityErrors.accept(ErrorData.fromException(response.throwable))
                        is Resource.Error -> Unit
                        is Resource.Loading -> Unit
                    }
                }

        // The id is marked in progress on subscribe and unmarked in doFinally, which also runs on
        // error or disposal, so the id is cleared however the request ends.
        private fun toggleFavourites(
            rxRequest: Single<Resource<Map<String, FacilityDTO.Item>>>,
            id: String,
        ): Single<Resource<Map<String, FacilityDTO.Item>>> = rxRequest
            .subscribeOn(schedulerProvider.ioScheduler)
            .doOnSubscribe {
                // The lock keeps each change together with its snapshot, since subscribe and
                // finally may run on different threads. For example, toggling "a" and then "b"
                // emits {a}, then {a,b}, then {b} once "a" finishes.
                synchronized(facilitiesWithFavStateSwitchingInProgress) {
                    facilitiesWithFavStateSwitchingInProgress.add(id)
                    rxFacilitiesWithFavStateSwitchingInProgress.accept(facilitiesWithFavStateSwitchingInProgress.toSet())
                }
            }
            .doFinally {
                synchronized(facilitiesWithFavStateSwitchingInProgress) {
                    facilitiesWithFavStateSwitchingInProgress.remove(id)
                    rxFacilitiesWithFavStateSwitchingInProgress.accept(facilitiesWithFavStateSwitchingInProgress.toSet())
                }
            }
    }
}
