/*
 * Turns a stream of optional, fallible superexpress data into derived streams: the event list, the
 * id, the stake limits and flags for whether any game has bookmaker or pool percentages. The
 * current selection lives in a BehaviorRelay and is combined with the event list to count bet
 * variants. Each action method waits for the first available id and builds a new outcome map from
 * the current selection, random draws or game percentages. It then publishes the map to the relay
 * and, except when loading, writes it through superexpressUC. Outcome values use the bitmask
 * described above calculateSuccessfulOutcomesCount.
 */
package com.meldalor.superexpress.impl.fon.domain.usecase.providers

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Some
import com.solrerix.core.common.ext.toOptional
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.ext.filterSuccess
import com.meldalor.core.commons.utils.toSingle
import com.meldalor.superexpress.api.domain.usecase.ISuperexpressUC
import com.meldalor.superexpress.api.domain.usecase.models.SuperexpressData
import com.meldalor.superexpress.api.domain.usecase.models.SuperexpressGame
import com.meldalor.superexpress.api.domain.usecase.models.SuperexpressLocalInfo
import com.meldalor.superexpress.impl.fon.domain.models.CompositeQuoteId
import com.meldalor.superexpress.impl.fon.domain.models.SuperexpressSelection
import com.meldalor.superexpress.impl.fon.domain.models.SuperexpressSelectionType
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.ofType
import java.math.BigDecimal
import java.util.Random
import java.util.concurrent.TimeUnit
import kotlin.math.pow

/**
 * All derived streams are built from rxSuperexpressData, so each one emits again whenever that
 * source emits.
 */
internal class SuperexpressEventsProvider(
    rxSuperexpressData: Observable<Optional<FallibleInstance<SuperexpressData>>>,
    private val superexpressUC: ISuperexpressUC
) : ISuperexpressEventsProvider {

    /**
     * Only a successful instance yields games. An error and an absent instance both map to None,
     * which the variant count and randomizer treat as 15 events.
     */
    private val rxEvents: Observable<Optional<List<SuperexpressGame>>> = rxSuperexpressData
        .map { instanceOpt ->
            when (val instance = instanceOpt.toNullable()) {
                is FallibleInstance.Success -> instance.instance.games.toOptional()
                is FallibleInstance.Error -> None
                null -> None
            }
        }

    /**
     * An error and an absent instance both map to None, so action methods that filter for Some
     * keep waiting until a successful instance arrives.
     */
    override val rxSuperexpressId: Observable<Optional<Int>> = rxSuperexpressData
        .map { instanceOpt ->
            val instance = instanceOpt.toNullable()
            return@map when (instance) {
                null -> None
                is FallibleInstance.Error -> None
                is FallibleInstance.Success -> instance.instance.id.toOptional()
            }
        }

    override val rxMinStake: Observable<Optional<BigDecimal>> = rxSuperexpressData
        .map { instanceOpt ->
            val instance = instanceOpt.toNullable()
            return@map when (instance) {
                null -> None
                is FallibleInstance.Error -> None
                is FallibleInstance.Success -> {
                    // Converts minBetForVariant into a BigDecimal so stake limits are compared in
                    // decimal rather than as the source type.
                    BigDecimal(instance.instance.minBetForVariant).toOptional()
                }
            }
        }

    override val rxMaxStake: Observable<Optional<BigDecimal>> = rxSuperexpressData
        .map { instanceOpt ->
            val instance = instanceOpt.toNullable()
            return@map when (instance) {
                null -> None
                is FallibleInstance.Error -> None
                is FallibleInstance.Success -> {
                    BigDecimal(instance.instance.maxBet).toOptional()
                }
            }
        }

    /**
     * Errors and absent data are filtered out, so the flag keeps its last value until the next
     * successful emission. startWith(false) gives subscribers a value before any data arrives.
     */
    override val rxHasBookmakersPercentage: Observable<Boolean> = rxSuperexpressData
        .ofType<Some<FallibleInstance<SuperexpressData>>>()
        .map { it.value }
        .filterSuccess()
        .map { superexpressData ->
            superexpressData.games.any { it.bookmakersPercent.win1 > 0 || it.bookmakersPercent.draw > 0 || it.bookmakersPercent.win2 > 0 }
        }
        .startWith(false)

    /**
     * Same shape as rxHasBookmakersPercentage, but true when any game has a positive pool share
     * for any outcome.
     */
    override val rxHasPoolPercentage: Observable<Boolean> = rxSuperexpressData
        .ofType<Some<FallibleInstance<SuperexpressData>>>()
        .map { it.value }
        .filterSuccess()
        .map { superexpressData ->
            superexpressData.games.any { it.pool.win1 > 0 || it.pool.draw > 0 || it.pool.win2 > 0 }
        }
        .startWith(false)

    /**
     * Starts with an empty manual selection and replays the latest selection to each new
     * subscriber.
     */
    override val rxSelection = BehaviorRelay.createDefault(SuperexpressSelection(mapOf(), SuperexpressSelectionType.Manual))

    /**
     * Recomputed on every new event list or selection. With no event list, 15 events are assumed,
     * so an empty selection gives 0 variants.
     */
    override val rxVariantsCount: Observable<Int> = Observables
        .combineLatest(rxEvents, rxSelection)
        .map { (optEvents, selection) ->
            val eventsCount: Int = optEvents.toNullable()?.size ?: 15

            return@map calculateSuccessfulOutcomesCount(eventsCount, selection.outcomes)
        }

    /**
     * Events toggled back to 0 stay in the map but are not counted.
     */
    override val rxSelectedQuotesCount: Observable<Int> = rxSelection
        .map { selection -> selection.outcomes.values.count { it > 0 } }

    /**
     * Restores the stored selection for the first available id, or an empty one if nothing is
     * stored. The type is always Manual, and nothing is written back.
     */
    override fun loadOutcomes(): Completable = rxSuperexpressId
        .ofType<Some<Int>>()
        .map { it.value }
        .firstOrError()
        .flatMapCompletable { superexpressId ->
            superexpressUC.readSuperexpressInfo(superexpressId)
                .flatMapCompletable { superexpressInfo ->
                    when (superexpressInfo) {
                        is Some -> {
                            val selection = SuperexpressSelection(superexpressInfo.value.selectedOutcomes, SuperexpressSelectionType.Manual)

                            return@flatMapCompletable acceptSelection(selection)
                        }
                        is None -> {
                            val selection = SuperexpressSelection(mapOf(), SuperexpressSelectionType.Manual)

                            return@flatMapCompletable acceptSelection(selection)
                        }
                    }
                }
        }

    /**
     * Pairs the first available id with the latest selection and flips a single outcome bit for
     * one event.
     */
    override fun toggleOutcome(quoteID: CompositeQuoteId): Completable = Observables
        .combineLatest(rxSuperexpressId.ofType<Some<Int>>().map { it.value }, rxSelection)
        .firstOrError()
        .flatMap { (superexpressId, lastSelection) ->
            val newOutcomes: MutableMap<Int, Int> = lastSelection.outcomes.toMutableMap()

            val eventValue: Int? = newOutcomes[quoteID.eventPosition]
            // With no entry yet, the event starts with just this outcome's value.
            if (eventValue == null) {
                newOutcomes[quoteID.eventPosition] = quoteID.type.value
            } else {
                // Infix `and` binds tighter than `>`, so this tests the bit. For a single-bit type
                // value, adding or subtracting acts as XOR. Example: 3 (win1+draw) toggled with 2
                // gives 1; toggled with 4 it gives 7.
                val isSelected: Boolean = eventValue and quoteID.type.value > 0
                newOutcomes[quoteID.eventPosition] = eventValue + if (isSelected) {
                    -quoteID.type.value
                } else {
                    quoteID.type.value
                }
            }

            return@flatMap SuperexpressLocalInfo(superexpressId, newOutcomes).toSingle()
        }
        .flatMapCompletable { superexpressInfo ->
            val selection = SuperexpressSelection(superexpressInfo.selectedOutcomes, SuperexpressSelectionType.Manual)

            // acceptSelection runs only when subscribed, so the relay is updated before the write
            // starts.
            return@flatMapCompletable acceptSelection(selection)
                .andThen(superexpressUC.writeSuperexpressInfo(superexpressInfo))
        }

    override fun randomizeOutcomes(): Completable = Observables
        .combineLatest(rxSuperexpressId.ofType<Some<Int>>().map { it.value }, rxEvents)
        .firstOrError()
        .flatMap { (superexpressId, optEvents) ->
            val random: Random = Random()
            // Falls back to 15 positions when no event list is available, matching
            // rxVariantsCount.
            val eventsCount = optEvents.toNullable()?.size ?: 15
            val newOutcomes: MutableMap<Int, Int> = mutableMapOf()

            repeat(eventsCount) { eventPosition ->
                val coefficeint: Int = random.nextInt(3)
                val value = 2.toDouble().pow(coefficeint.toDouble()).toInt()

                newOutcomes[eventPosition] = value
            }

            return@flatMap SuperexpressLocalInfo(superexpressId, newOutcomes).toSingle()
        }
        .flatMapCompletable { superexpressInfo ->
            val selection = SuperexpressSelection(superexpressInfo.selectedOutcomes, SuperexpressSelectionType.Random)

            return@flatMapCompletable acceptSelection(selection)
                .andThen(superexpressUC.writeSuperexpressInfo(superexpressInfo))
        }

    /**
     * Needs both an id and a real event list within one second. onErrorComplete turns a timeout or
     * a failed write into plain completion.
     */
    override fun pickBookmakers(): Completable = Observables
        .combineLatest(rxSuperexpressId.ofType<Some<Int>>().map { it.value }, rxEvents.ofType<Some<List<SuperexpressGame>>>().map { it.value })
        .firstOrError()
        .timeout(1, TimeUnit.SECONDS)
        .flatMap { (superexpressId, games) ->
            val newOutcomes: MutableMap<Int, Int> = mutableMapOf()

            // Map keys are list indices, so they line up with the positions read by
            // calculateSuccessfulOutcomesCount.
            games.forEachIndexed { eventPosition, game ->
                val outcome = calculateOutcome(game.bookmakersPercent.win1, game.bookmakersPercent.draw, game.bookmakersPercent.win2)
                newOutcomes[eventPosition] = outcome
            }

            return@flatMap SuperexpressLocalInfo(superexpressId, newOutcomes).toSingle()
        }
        .flatMapCompletable { superexpressInfo ->
            val selection = SuperexpressSelection(superexpressInfo.selectedOutcomes, SuperexpressSelectionType.Bookmakers)

            return@flatMapCompletable acceptSelection(selection)
                .andThen(superexpressUC.writeSuperexpressInfo(superexpressInfo))
        }
        .onErrorComplete()

    /**
     * Same flow as pickBookmakers, but outcomes come from pool shares and the type is Pool.
     */
    override fun pickPool(): Completable = Observables
        .combineLatest(rxSuperexpressId.ofType<Some<Int>>().map { it.value }, rxEvents.ofType<Some<List<SuperexpressGame>>>().map { it.value })
        .firstOrError()
        .timeout(1, TimeUnit.SECONDS)
        .flatMap { (superexpressId, games) ->
            val newOutcomes: MutableMap<Int, Int> = mutableMapOf()

            games.forEachIndexed { eventPosition, game ->
                val outcome = calculateOutcome(game.pool.win1, game.pool.draw, game.pool.win2)
                newOutcomes[eventPosition] = outcome
            }

            return@flatMap SuperexpressLocalInfo(superexpressId, newOutcomes).toSingle()
        }
        .flatMapCompletable { superexpressInfo ->
            val selection = SuperexpressSelection(superexpressInfo.selectedOutcomes, SuperexpressSelectionType.Pool)

            return@flatMapCompletable acceptSelection(selection)
                .andThen(superexpressUC.writeSuperexpressInfo(superexpressInfo))
        }
        .onErrorComplete()

    /**
     * Stores an empty map for the current id. With events present, this drops the variant count to
     * 0.
     */
    override fun clearSelection(): Completable = rxSuperexpressId
        .ofType<Some<Int>>()
        .map { it.value }
        .firstOrError()
        .flatMap { superexpressID ->
            SuperexpressLocalInfo(superexpressID, mapOf()).toSingle()
        }
        .flatMapCompletable { superexpressInfo ->
            val selection = SuperexpressSelection(superexpressInfo.selectedOutcomes, SuperexpressSelectionType.Manual)

            return@flatMapCompletable acceptSelection(selection)
                .andThen(superexpressUC.writeSuperexpressInfo(superexpressInfo))
        }

    /**
     * Completes immediately and leaves the selection and storage unchanged.
     */
    override fun revertSelection(): Completable = Completable.complete()

    /**
     * fromCallable defers the relay update until subscription, which lets callers order it with
     * andThen.
     */
    private fun acceptSelection(selection: SuperexpressSelection) = Completable
        .fromCallable {
            rxSelection.accept(selection)
        }

    /**
     * Picks the outcome with the largest share. A two-way tie for the top value picks either tied
     * outcome at random. A three-way tie falls through to draw.
     */
    private fun calculateOutcome(win1: Double, draw: Double, win2: Double): Int {
        return when {
            // Example: win1=40, win2=40, draw=20 returns 1 or 4.
            win1 == win2 && win1 > draw -> {
                return arrayListOf(1, 4).shuffled().first()
            }
            // Example: win1=40, draw=40, win2=20 returns 1 or 2.
            win1 == draw && win1 > win2 -> {
                return arrayListOf(1, 2).shuffled().first()
            }
            win2 == draw && win2 > win1 -> {
                return arrayListOf(4, 2).shuffled().first()
            }
            // Equal win1 and win2 below draw reach this point too and end in the else branch,
            // giving draw.
            win1 > win2 && win1 > draw -> 1
            win2 > win1 && win2 > draw -> 4
            else -> 2
        }
    }

    // Each outcome is a bitmask: 1 - win1, 2 - draw, 4 - win2.
    private fun calculateSuccessfulOutcomesCount(eventsCount: Int, outcomes: Map<Int, Int>): Int {
        // Zero events gives 0 instead of the empty product of 1.
        if (eventsCount == 0) return 0

        // The count is the product of selected outcomes per event. Example: masks 1, 3 and 7 give
        // 1*2*3 = 6.
        var successfulVariantsCount = 1

        repeat(eventsCount) { index ->
            val eventValue = outcomes[index] ?: 0
            val successfulWin1 = if (eventValue and 1 > 0) 1 else 0
            val successfulDraw = if (eventValue and 2 > 0) 1 else 0
            val successfulWin2 = if (eventValue and 4 > 0) 1 else 0

            // A factor of 0 from an empty mask zeroes the count for all later events as well.
            successfulVariantsCount *= successfulWin1 + successfulDraw + successfulWin2
        }

        return successfulVariantsCount
    }
}
