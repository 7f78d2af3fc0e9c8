/*
 * Keeps one shared list of withdrawal facilities in a relay, built from the repository's map of
 * ticket type DTOs, with at most one entry marked selected. Callers get Interaction objects that
 * request the list, change the selection and add or remove favourites; each writes its result back
 * into the same relay, so every subscriber sees the latest state. While a favourite toggle runs,
 * its id sits in a lock-guarded set, and a copy of that set is published after each change.
 * selectFacility works on the relay's current value, so it only has an effect after
 * requestFacilities has emitted.
 */
package com.meldalor.payments.commons.domain.usecase

import com.meldalor.core.api.data.Resource
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.payments.commons.domain.model.WithdrawalFacility
import com.meldalor.payments.commons.domain.repository.IWithdrawalRepository
import com.meldalor.payments.commons.domain.usecase.mapper.WithdrawalMapper
import com.meldalor.tickets.commons.network.support.data.TicketTypeDTO
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class WithdrawalFacilitiesUC(
    private val repository: IWithdrawalRepository,
    private val paymentsToolbarSplitTitleUC: IPaymentsToolbarSplitTitleUC,
    private val schedulerProvider: ISchedulerProvider,
    private val appFeatures: IAppFeatures
) : IWithdrawalFacilitiesUC {

    /**
     * Holds the latest mapped result and replays it to new subscribers; it has no value until the
     * first requestFacilities subscription pushes Loading.
     */
    override val rxFacilities: BehaviorRelay<Resource<List<WithdrawalFacility>>> =
        BehaviorRelay.create()

    /**
     * Guarded by its own lock. The relay below emits a snapshot copy of this set on each change,
     * so a subscriber holds the contents as they were at that emission.
     */
    private val facilitiesWithFavStateSwitchingInProgress: MutableSet<String> = hashSetOf()

    /**
     * Seeded with a copy of the still empty set, so subscribers get an empty set at once.
     */
    override val rxFacilitiesWithFavStateSwitchingInProgress: BehaviorRelay<Set<String>> =
        BehaviorRelay.createDefault(facilitiesWithFavStateSwitchingInProgress.toSet())

    /**
     * Each call returns a fresh inner Interaction, but every Interaction shares this use case's
     * relays and in-progress set.
     */
    override fun createInteraction(): IWithdrawalFacilitiesUC.Interaction {
        return Interaction()
    }

    inner class Interaction : IWithdrawalFacilitiesUC.Interaction {

        override fun requestFacilities(
            defaultSelectedId: String?,
            defaultPaymentSystemIdent: String?,
            delay: Long
        ): Disposable {
            // The returned Disposable cancels the chain; the delay only postpones subscribing to
            // the repository, and mapping and emitting happen on the computation scheduler.
            return repository.requestFacilities()
                .delaySubscription(delay, TimeUnit.MILLISECONDS)
                .subscribeOn(schedulerProvider.ioScheduler)
                .observeOn(schedulerProvider.computationScheduler)
                .doOnSubscribe {
                    // doOnSubscribe sits below delaySubscription, so Loading is pushed as soon as
                    // subscribe is called, on the calling thread, before the delay has elapsed.
                    rxFacilities.accept(Resource.Loading())
                }
                .subscribe { resource ->
                    // Prefers the facility of the default payment system, then the default id
                    // if it is present, then the first available one.
                    fun selectId(data: Map<String, TicketTypeDTO>): String? {
                        // Example: with defaultPaymentSystemIdent "x", the first DTO in the map's
                        // value order whose psIdent equals "x" wins, even if defaultSelectedId
                        // names another key that is present.
                        val firstAllowedByPaymentSystem = defaultPaymentSystemIdent?.let {
                            data.values.firstOrNull { it.psIdent == defaultPaymentSystemIdent }?.id
                        }
                        if (firstAllowedByPaymentSystem != null) return firstAllowedByPaymentSystem

                        // A defaultSelectedId that is not a key falls back to the first key; an
                        // empty map gives null, and null is what reaches the mapper.
                        return defaultSelectedId?.takeIf { data.keys.contains(it) }
                            ?: data.keys.firstOrNull()
                    }

                    // Each variant is rebuilt with its own metadata unchanged; only data that is
                    // present is mapped, and selectId runs against that same data.
                    val mappedResource: Resource<List<WithdrawalFacility>> = when (resource) {
                        is Resource.Success -> Resource.Success(
                            WithdrawalMapper.mapFacilities(
                                resource.data,
                                selectId(resource.data),
                                appFeatures.staticUrl
                            ),
                            resource.source
                        )
                        is Resource.Loading -> Resource.Loading(
                            resource.data?.let { withdrawalTypes ->
                                WithdrawalMapper.mapFacilities(
                                    withdrawalTypes,
                                    selectId(withdrawalTypes),
                                    appFeatures.staticUrl
                                )
                            },
                            resource.isForced
                        )
                        is Resource.Error -> Resource.Error(
                            resource.errorCode,
                            resource.errorValue,
                            resource.errorMessage,
                            resource.data?.let { withdrawalTypes ->
                                WithdrawalMapper.mapFacilities(
                                    withdrawalTypes,
                                    selectId(withdrawalTypes),
                                    appFeatures.staticUrl
                                )
                            }
                        )
                        is Resource.Failure -> Resource.Failure(
                            resource.throwable,
                            resource.resolver,
                            resource.data?.let { withdrawalTypes ->
                                WithdrawalMapper.mapFacilities(
                                    withdrawalTypes,
                                    selectId(withdrawalTypes),
                                    appFeatures.staticUrl
                                )
                            }
                        )
                    }
                    // This replaces the relay's value, including any selection made earlier
                    // through selectFacility.
                    rxFacilities.accept(mappedResource)
                }
        }

        override fun selectFacility(id: String) {
            // If the relay has no value yet, the call does nothing, and splitTitle is left
            // untouched as well.
            rxFacilities.value?.let { resource ->
                fun markAsSelected(list: List<WithdrawalFacility>): List<WithdrawalFacility> {
                    // Exactly the facilities whose id equals the argument become selected; if none
                    // matches, every facility ends up unselected.
                    return list.map { facility ->
                        facility.copy(isSelected = facility.id == id)
                    }
                }

                val mappedResource: Resource<List<WithdrawalFacility>> = when (resource) {
                    is Resource.Success -> Resource.Success(
                        markAsSelected(resource.data),
                        resource.source
                    )
                    is Resource.Loading -> Resource.Loading(
                        resource.data?.let { list -> markAsSelected(list) },
                        resource.isForced
                    )
                    is Resource.Error -> Resource.Error(
                        resource.errorCode,
                        resource.errorValue,
                        resource.errorMessage,
                        resource.data?.let { list -> markAsSelected(list) }
                    )
                    is Resource.Failure -> Resource.Failure(
                        resource.throwable,
                        resource.resolver,
                        resource.data?.let { list -> markAsSelected(list) }
                    )
                }
                // The resource type and its metadata are kept, so an Error or Loading state stays
                // as it was, with only its selection changed.
                rxFacilities.accept(mappedResource)

                // The split title is read from the resource as it was before remapping, which is
                // fine because selection does not change splitTitle; it becomes null if there is
                // no data or the id is not found.
                paymentsToolbarSplitTitleUC.splitTitle =
                    resource.dataOrNull?.firstOrNull { facility ->
                        facility.id == id
                    }?.splitTitle
            }
        }

        override fun addToFavourites(id: String): Disposable {
            // Only a Success result updates the relay; other results are ignored and the previous
            // list stays.
            return toggleFavourites(repository.addToFavourites(id), id)
                .subscribe { resource ->
                    if (resource is Resource.Success) {
                        // The whole list is remapped from the returned map with the toggled id as
                        // the selection, so toggling a favourite also moves the selection to that
                        // facility.
                        val list = WithdrawalMapper.mapFacilities(
                            resource.data,
                            id,
                            appFeatures.staticUrl
                        )
                        rxFacilities.accept(Resource.Success(list, resource.source))
                    }
                }
        }

        override fun removeFromFavourites(id: String): Disposable {
            return toggleFavourites(repository.removeFromFavourites(id), id)
                .subscribe { resource ->
                    if (resource is Resource.Success) {
                        // As in addToFavourites, the removed favourite becomes the selected
                        // facility.
                        val list = WithdrawalMapper.mapFacilities(
                            resource.data,
                            id,
                            appFeatures.staticUrl
                        )
                        rxFacilities.accept(Resource.Success(list, resource.source))
                    }
                }
        }

        private fun toggleFavourites(
            rxRequest: Single<Resource<Map<String, TicketTypeDTO>>>,
            id: String
        ): Single<Resource<Map<String, TicketTypeDTO>>> {
            // No observeOn is applied here, so the callbacks in addToFavourites and
            // removeFromFavourites run on the I/O scheduler.
            return rxRequest
                .subscribeOn(schedulerProvider.ioScheduler)
                .doOnSubscribe {
                    // The set itself is the lock; the copy sent to the relay is taken inside the
                    // lock, so a published set never changes afterwards.
                    synchronized(facilitiesWithFavStateSwitchingInProgress) {
                        facilitiesWithFavStateSwitchingInProgress.add(id)
                        rxFacilitiesWithFavStateSwitchingInProgress.accept(
                            facilitiesWithFavStateSwitchingInProgress.toSet()
                        )
                    }
                }
                .doFinally {
                    // doFinally runs after success, error or disposal, so the id is removed
                    // whichever way the request ends; since the set keeps each id once,
                    // overlapping toggles of one id share a single entry.
                    synchronized(facilitiesWithFavStateSwitchingInProgress) {
                        facilitiesWithFavStateSwitchingInProgress.remove(id)
                        rxFacilitiesWithFavStateSwitchingInProgress.accept(
                            facilitiesWithFavStateSwitchingInProgress.toSet()
                        )
                    }
                }
        }
    }
}
