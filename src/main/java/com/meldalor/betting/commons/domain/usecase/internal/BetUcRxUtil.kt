/*
 * Turns the live single-bet list, cart list, fast-bet flag and independent-factors catalog into
 * one map from quote ID to QuoteState, recomputed on each combined, throttled emission. Each state
 * carries independent-quote bundles worked out from the catalog by calculateIndependentFactors,
 * which memoizes them in independentMap. That map is shared by every subscriber of every returned
 * stream. It is emptied only when an emission has no items at all, so until then a catalog change
 * does not reach quotes already cached.
 */
package com.meldalor.betting.commons.domain.usecase.internal

import com.solrerix.core.common.ext.combineLatest
import com.meldalor.betting.commons.domain.data.IndependentQuoteID
import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.api.domain.IndependentGroup
import com.meldalor.core.api.domain.IndependentQuotesBundle
import com.meldalor.core.api.domain.ParamsComparisonRule
import com.meldalor.core.api.domain.ParamsComparisonRuleType
import com.meldalor.core.api.domain.quote.QuoteState
import com.meldalor.core.commons.ext.getInstanceOrNull
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.sportbook.api.factorscatalog.models.IndependentFactorsCatalog
import com.meldalor.coupon.api.domain.data.AcceptedCouponItem
import com.meldalor.core.api.domain.QuoteValues
import com.solrerix.core.common.data.Optional
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import java.util.concurrent.TimeUnit

internal object BetUcRxUtil {
    /**
     *  A set of independent quotes is uniquely defined by 4 elements:
     *  - event ID;
     *  - quote ID;
     *  - event kind ID;
     *  - discipline ID.
     */
    private val independentMap: MutableMap<IndependentQuoteID, Map<String, IndependentQuotesBundle>> =
        mutableMapOf()

    /**
     * Nothing is emitted until all four sources have emitted at least once. After that, any source
     * emission rebuilds the whole map from the latest value of each source.
     */
    fun createItemStatesObservable(
        rxAcceptedSingleBetItems: Observable<List<AcceptedCouponItem>>,
        rxAcceptedCartItems: Observable<List<AcceptedCouponItem>>,
        rxIsFastBetEnabled: Observable<Boolean>,
        rxIndependentFactorsCatalog: Observable<FallibleInstance<Optional<IndependentFactorsCatalog>>>,
    ): Observable<Map<CompositeQuoteID, QuoteState>> {
        // throttleLast keeps only the newest combination in each 100 ms window, so a burst of five
        // updates inside 100 ms yields a single map.
        return Observables
            .combineLatest(
                rxAcceptedSingleBetItems,
                rxAcceptedCartItems,
                rxIsFastBetEnabled,
                rxIndependentFactorsCatalog
            )
            .throttleLast(100, TimeUnit.MILLISECONDS) // Prevent a lot of rapid updates
            .map { (singleBetItems, cartItems, isFastBetEnabled, independentFactorsCatalog) ->
                // Sets of quote IDs of items in cart and in single bet, used to fill the opposite state flags
                val cartQuoteIDs = cartItems.mapTo(hashSetOf()) { item -> item.compositeQuoteID }
                // Both ID sets are built before either loop, so each item can be flagged against
                // the other list by a hash lookup.
                val singleBetQuoteIDs = singleBetItems.mapTo(hashSetOf()) { item -> item.compositeQuoteID }

                // Cart items are written after single-bet items, so for an ID present in both
                // lists the cart item's entry wins. Its flags are isSelected = true and isInCart =
                // true either way, but combo, parameter and discipline data come from the cart
                // item's lastAccepted.
                val map = hashMapOf<CompositeQuoteID, QuoteState>()

                // Single-bet entries always get isSelected = true; isInCart tells whether the same
                // quote is also in the cart.
                singleBetItems.forEach { item ->
                    val compositeQuoteID = item.compositeQuoteID
                    val isInCart = cartQuoteIDs.contains(item.compositeQuoteID)

                    map[compositeQuoteID] = QuoteState(
                        isSelected = true,
                        isInCart = isInCart,
                        isFastBetEnabled = isFastBetEnabled,
                        comboQuoteIDs = item.lastAccepted.comboVariants ?: emptyMap(),
                        comboParts = item.lastAccepted.comboParts,
                        independentQuoteBundles = calculateIndependentFactors(
                            independentFactorsCatalog = independentFactorsCatalog.getInstanceOrNull()?.toNullable(),
                            disciplineID = item.lastAccepted.disciplineID,
                            item.compositeQuoteID
                        ),
                        values = QuoteValues(
                            paramValue = item.lastAccepted.paramValue,
                            lowParamValue = item.lastAccepted.lowParamValue,
                            highParamValue = item.lastAccepted.highParamValue
                        )
                    )
                }

                // Cart entries always get isInCart = true and are selected only when the same
                // quote is also a single bet.
                cartItems.forEach { item ->
                    val compositeQuoteID = item.compositeQuoteID
                    val isInSingleBet = singleBetQuoteIDs.contains(item.compositeQuoteID)

                    map[compositeQuoteID] = QuoteState(
                        isSelected = isInSingleBet,
                        isInCart = true,
                        isFastBetEnabled = isFastBetEnabled,
                        comboQuoteIDs = item.lastAccepted.comboVariants ?: emptyMap(),
                        comboParts = item.lastAccepted.comboParts,
                        independentQuoteBundles = calculateIndependentFactors(
                            independentFactorsCatalog = independentFactorsCatalog.getInstanceOrNull()?.toNullable(),
                            disciplineID = item.lastAccepted.disciplineID,
                            item.compositeQuoteID
                        ),
                        values = QuoteValues(
                            paramValue = item.lastAccepted.paramValue,
                            lowParamValue = item.lastAccepted.lowParamValue,
                            highParamValue = item.lastAccepted.highParamValue
                        )
                    )
                }

                // Clearing happens only here, so cache entries outlive the items they were built
                // for while any other item remains.
                if (map.isEmpty()) {
                    independentMap.clear()
                }

                map
            }
    }

    /**
     * For one quote, returns a map keyed by the opposite group's event kind, whose bundle merges
     * that group's quote IDs and comparison rules from every matching factor; independentMap is
     * consulted first.
     */
    private fun calculateIndependentFactors(
        independentFactorsCatalog: IndependentFactorsCatalog?,
        disciplineID: Int,
        compositeQuoteID: CompositeQuoteID
    ): Map<String, IndependentQuotesBundle> {
        // The key adds the item's discipline to the event, quote and event-kind parts, so the same
        // quote under another discipline is computed separately.
        val independentID = IndependentQuoteID(
            compositeQuoteID.eventId,
            compositeQuoteID.quoteId,
            compositeQuoteID.eventKindID,
            disciplineID
        )
        // A cached result wins even if the catalog has changed since. If the catalog is absent or
        // failed, an empty map is returned and nothing is cached.
        return independentMap[independentID]
            ?: run {
                val eventKindID = compositeQuoteID.eventKindID
                val quoteID = compositeQuoteID.quoteId

                // A factor applies when its discipline condition holds (forAllDisciplines, or the
                // discipline is listed, with a null list matching nothing) and the quote's event
                // kind is one of its two groups. A null catalog skips the chain and yields an
                // empty map via orEmpty.
                independentFactorsCatalog
                    ?.independentFactors
                    ?.asSequence()
                    ?.filter { item ->
                        val disciplineMatches = item.forAllDisciplines ||
                                (item.disciplineIDs ?: emptyList()).contains(disciplineID)

                        val groupMatches = eventKindID == item.group1.eventKind ||
                                eventKindID == item.group2.eventKind

                        disciplineMatches && groupMatches
                    }
                    ?.toList()
                    ?.let { factors ->
                        val map = mutableMapOf<String, IndependentQuotesBundle>()

                        // Several factors may point at the same opposite event kind; their quote
                        // IDs and rules are merged into one bundle rather than overwritten.
                        factors.forEach { factor ->
                            val g1QuoteIDs = factor.group1.quoteIDs
                            val g2QuoteIDs = factor.group2.quoteIDs

                            when {
                                // Group 1 is checked first, so a factor whose groups share an
                                // event kind and both list the quote contributes only group 2's
                                // IDs. Example: quote 5 of kind A with group1 (A, {5, 6}) and
                                // group2 (B, {9}) gives map[B] holding quote ID 9.
                                eventKindID == factor.group1.eventKind && g1QuoteIDs.contains(quoteID) -> {
                                    map[factor.group2.eventKind] =
                                        (map[factor.group2.eventKind] ?: IndependentQuotesBundle())
                                            .let { set ->
                                                val quoteIDs = set.quoteIDs + g2QuoteIDs

                                                // A factor without its own rule falls back to
                                                // PARAM_PARAM; the rule is added only when
                                                // paramsMustDiffer is set.
                                                val paramsRule = factor.paramsComparisonRule
                                                    ?: ParamsComparisonRuleType.PARAM_PARAM

                                                set.copy(
                                                    quoteIDs = quoteIDs,
                                                    comparisonRules = if (factor.paramsMustDiffer) {
                                                        // The rule is tagged GROUP_1, the side the current
                                                        // quote came from.
                                                        set.comparisonRules + setOfNotNull(
                                                            ParamsComparisonRule(paramsRule, IndependentGroup.GROUP_1)
                                                        )
                                                    } else {
                                                        // Without paramsMustDiffer, the accumulated rules
                                                        // are kept unchanged.
                                                        set.comparisonRules + emptySet()
                                                    }
                                                )
                                            }
                                }

                                // Mirrors the branch above: the quote is in group 2, so group 1's
                                // IDs are collected under group 1's event kind, and any rule is
                                // tagged GROUP_2.
                                eventKindID == factor.group2.eventKind && g2QuoteIDs.contains(quoteID) -> {
                                    map[factor.group1.eventKind] =
                                        (map[factor.group1.eventKind] ?: IndependentQuotesBundle())
                                            .let { set ->
                                                val quoteIDs = set.quoteIDs + g1QuoteIDs

                                                val paramsRule = factor.paramsComparisonRule
                                                    ?: ParamsComparisonRuleType.PARAM_PARAM

                                                set.copy(
                                                    quoteIDs = quoteIDs,
                                                    comparisonRules = if (factor.paramsMustDiffer) {
                                                        set.comparisonRules + setOfNotNull(
                                                            ParamsComparisonRule(paramsRule, IndependentGroup.GROUP_2)
                                                        )
                                                    } else {
                                                        set.comparisonRules + emptySet()
                                                    }
                                                )
                                            }
                                }
                            }
                        }

                        map
                    }
                    .orEmpty()
                    .also {
                        // Only results built from a present catalog are cached, empty ones
                        // included, so an emission without a catalog does not block a later
                        // computation.
                        if (independentFactorsCatalog != null) {
                            independentMap[independentID] = it
                        }
                    }
            }
    }
}
