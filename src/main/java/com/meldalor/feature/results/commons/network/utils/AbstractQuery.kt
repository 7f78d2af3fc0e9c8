/*
 * Filters the entities in a results response with composable predicates and emits the matches
 * through RxJava Singles. A subclass implements query, which turns a resolved response into a
 * list, and it is handed restriction at construction. Both performOn overloads call query when the
 * Single is subscribed. Restrictions are built from leaf checks that subclasses finish by
 * extracting a field: id equality, numeric comparison and name matching. NotRestriction and the
 * and/or factories of CompositeRestriction combine them.
 */
package com.meldalor.feature.results.commons.network.utils

import android.text.TextUtils
import android.util.Log

import com.meldalor.feature.results.commons.network.exception.MalformedConditionException
import com.meldalor.feature.results.commons.network.response.ResultsResponse

import io.reactivex.Single

import java.util.WeakHashMap
import java.util.regex.Pattern

import timber.log.Timber

abstract class AbstractQuery<T>(val restriction: Restriction<T>) {

    /**
     * Caches each response's resolved form, so repeated performOn calls on the same response
     * resolve it only once. Weak keys let an entry be dropped once nothing else references the
     * response.
     */
    private val resolvedResponses = WeakHashMap<ResultsResponse, ResolvedResultsResponse>()

    fun performOn(response: ResultsResponse): Single<List<T>> {
        // Resolution and the query run on each subscription, not at this call. The first
        // subscription fills the cache and later ones reuse it.
        return Single.create { e ->
            var resolvedResponse: ResolvedResultsResponse? = resolvedResponses[response]
            if (resolvedResponse == null) {
                resolvedResponse = response.resolve()
                resolvedResponses[response] = resolvedResponse
            }
            e.onSuccess(query(resolvedResponse))
        }
    }

    fun performOn(response: ResolvedResultsResponse): Single<List<T>> {
        return Single.create { e ->
            try {
                e.onSuccess(query(response))
            } catch (e1: Exception) {
                // Once the subscriber has disposed, the error has nowhere to be delivered, so it
                // is only logged as a warning.
                if (!e.isDisposed) {
                    e.onError(e1)
                } else {
                    Timber.w(Log.getStackTraceString(e1))
                }
            }
        }
    }

    /**
     * Both performOn overloads call this inside their Single, and the returned list is what they
     * emit.
     */
    abstract fun query(resolvedResponse: ResolvedResultsResponse): List<T>

    companion object {

        // Gives callers an all-of combination without naming the protected CompositeRestriction
        // type.
        @SafeVarargs
        fun <T> and(restriction: Restriction<T>, vararg restrictions: Restriction<T>): Restriction<T> {
            return CompositeRestriction.and(restriction, *restrictions)
        }
    }

    interface Restriction<T> {
        fun isSatisfied(entity: T): Boolean
    }

    enum class ComparisonOperator {
        LT,
        LE,
        EQ,
        GE,
        GT
    }

    enum class MatchingMode {
        CONTAINS,
        EXACTLY
    }

    protected class NotRestriction<T>(private val restriction: Restriction<T>) :
        Restriction<T> {

        override fun isSatisfied(entity: T): Boolean {
            return !restriction.isSatisfied(entity)
        }
    }

    /**
     * Holds exactly one of an all-of list, an any-of list or a single wrapped restriction.
     * Construction does not check this, so a wrong mix only surfaces as
     * MalformedConditionException when isSatisfied runs.
     */
    protected class CompositeRestriction<T>(
        private var and: List<Restriction<T>>? = null,
        private var or: List<Restriction<T>>? = null,
        private val restriction: Restriction<T>? = null
    ) :
        Restriction<T> {

        override fun isSatisfied(entity: T): Boolean {
            if (and != null && or == null && restriction == null) {
                return and!!.all { it.isSatisfied(entity) }
            }

            if (and == null && or != null && restriction == null) {
                return or!!.any { it.isSatisfied(entity) }
            }

            if (and == null && or == null && restriction != null) {
                return restriction.isSatisfied(entity)
            }

            throw MalformedConditionException("Exactly one non-null parameter is expected")
        }

        companion object {

            @SafeVarargs
            fun <T> and(
                restriction: Restriction<T>,
                vararg restrictions: Restriction<T>
            ): CompositeRestriction<T> {
                val compositeRestriction = CompositeRestriction<T>()
                compositeRestriction.and = collect(restriction, *restrictions)
                return compositeRestriction
            }

            @SafeVarargs
            fun <T> or(
                restriction: Restriction<T>,
                vararg restrictions: Restriction<T>
            ): CompositeRestriction<T> {
                val compositeRestriction = CompositeRestriction<T>()
                compositeRestriction.or = collect(restriction, *restrictions)
                return compositeRestriction
            }

            /**
             * Puts the mandatory first restriction ahead of the varargs, so a list built here is
             * never empty: collect(a, b, c) yields [a, b, c].
             */
            @SafeVarargs
            fun <T> collect(
                restriction: Restriction<T>,
                vararg restrictions: Restriction<T>
            ): List<Restriction<T>> {
                val result = ArrayList<Restriction<T>>()
                result.add(restriction)
                result.addAll(restrictions)
                return result
            }
        }
    }

    /**
     * Passes only when the id the subclass extracts equals targetId exactly.
     */
    protected abstract class IdRestriction<T>(private val targetId: Long) :
        Restriction<T> {

        override fun isSatisfied(entity: T): Boolean {
            return getId(entity) == targetId
        }

        abstract fun getId(event: T): Long
    }

    /**
     * The extracted value sits on the left and compareWith on the right. With GE and compareWith
     * 10, an entity value of 12 passes and 9 fails.
     */
    protected abstract class ComparisonRestriction<T>(
        private val operator: ComparisonOperator,
        private val compareWith: Long
    ) :
        Restriction<T> {

        override fun isSatisfied(entity: T): Boolean {
            return when (operator) {
                ComparisonOperator.LT -> getComparableNumeric(entity) < compareWith
                ComparisonOperator.LE -> getComparableNumeric(entity) <= compareWith
                ComparisonOperator.EQ -> getComparableNumeric(entity) == compareWith
                ComparisonOperator.GE -> getComparableNumeric(entity) >= compareWith
                ComparisonOperator.GT -> getComparableNumeric(entity) > compareWith
                else -> throw MalformedConditionException("Unsupported comparison operator: $operator")
            }
        }

        abstract fun getComparableNumeric(entity: T): Long
    }

    protected abstract class NameRestriction<T>(
        private val matchingMode: MatchingMode,
        private val substring: String
    ) :
        Restriction<T> {

        override fun isSatisfied(entity: T): Boolean {
            val name = getName(entity)

            // An empty or null name matches only an empty search string, whatever the mode.
            if (TextUtils.isEmpty(name)) {
                return substring.isEmpty()
            }

            return when (matchingMode) {
                MatchingMode.CONTAINS -> {
                    // Quoting makes the search text literal, so "a.b" is found in "XA.Bz" but not
                    // in "axb". A new pattern is compiled on every call.
                    val pattern = Pattern.compile(Pattern.quote(substring), Pattern.CASE_INSENSITIVE)
                    pattern.matcher(name).find()
                }
                MatchingMode.EXACTLY -> {
                    // Whole-string equality ignoring case: "Final" matches "FINAL" but not
                    // "Finals".
                    name.equals(substring, ignoreCase = true)
                }
                else -> throw IllegalArgumentException("Matching mode not specified")
            }
        }

        abstract fun getName(event: T): String
    }
}
