/*
 * Builds an IndependentFactorsCatalog from the network response in three passes. The first pass
 * indexes each factor that has a numeric id and parent into a parent-to-children map. The second
 * collects every factor id named by any independent-factor group, and for each parent found in
 * both it walks the tree recursively to get all descendants. The last pass turns each response
 * entry into an IndependentFactor whose two groups hold their listed ids plus those descendants,
 * with the sports list, the params rule and md5 copied across.
 */
package com.meldalor.core.sportbook.commons.factorscatalog

import androidx.collection.ArraySet
import com.meldalor.core.api.domain.ParamsComparisonRuleType
import com.meldalor.core.sportbook.api.factorscatalog.models.IndependentFactor
import com.meldalor.core.sportbook.api.factorscatalog.models.IndependentFactorsCatalog
import com.meldalor.core.sportbook.api.factorscatalog.models.IndependentFactorsGroup
import com.meldalor.core.sportbook.commons.network.factorscatalog.response.IndependentFactorsCatalogResponse
import java.util.HashMap
import java.util.HashSet
import javax.inject.Inject

class FactorsCatalogRepositoryMapper @Inject constructor() {

    /**
     * Переносит ответ со списком "независимых маркетов" в модель [IndependentFactorsCatalog].
     * Это список factorId+parentId. Нам он нужен для разворачивания главного маркета (счет) в
     * дочерние маркеты (счет 1-го тайма, 2-го тайма итд)
     */
    fun mapIndependentFactorsCatalogResponse(
        response: IndependentFactorsCatalogResponse
    ): IndependentFactorsCatalog {

        // Все базовые маркеты
        val allFactorsByParentId = HashMap<Int, HashSet<Int>>(response.allFactors.size)
        for (dto in response.allFactors) {
            val integerId = dto.id.toIntOrNull()
            val parentInteger = dto.parent.toIntOrNull()
            // Entries whose id or parent does not parse as an Int are skipped, so they never join
            // any family.
            if (integerId == null || parentInteger == null) {
                continue
            }
            // Children are kept in a set per parent, so a repeated entry adds nothing.
            val children = allFactorsByParentId.getOrPut(parentInteger) { HashSet(30) }
            children.add(integerId)
        }

        // Множество factorId-ов, которые есть в response.independentFactors
        val independentFactors = HashSet<String>()
        // Group ids stay raw strings here; they only decide which parents need a precomputed
        // descendant list.
        for (dto in response.independentFactors) {
            independentFactors.addAll(dto.group1.factors)
            independentFactors.addAll(dto.group2.factors)
        }

        val allDescendantFactors = HashMap<Int, List<Int>>(response.allFactors.size)
        for ((basicFactorId, _) in allFactorsByParentId) {
            // Parents not named in any group get no entry, and factors without children never
            // appear as keys, so lookups for them fall back to an empty list below.
            if (basicFactorId.toString() !in independentFactors) {
                continue
            }
            allDescendantFactors[basicFactorId] = findAllFactorsByParentId(
                allFactorsByParentId,
                basicFactorId
            )
        }

        // List of families of factorIds
        val factors = ArrayList<IndependentFactor>()

        for (dto in response.independentFactors) {
            val groupFactors0 = ArraySet<Int>()
            val groupFactors1 = ArraySet<Int>()

            // Example: group1 lists 10, 10 has children 11 and 12, and 12 has child 13; then
            // groupFactors0 becomes {10, 11, 12, 13}. A listed id with no children is added alone,
            // and non-numeric ids are dropped.
            for (ids0 in dto.group1.factors) {
                val integerFactorId0 = ids0.toIntOrNull() ?: continue
                val factorsInCurrentFamily = allDescendantFactors[integerFactorId0].orEmpty()

                groupFactors0.add(integerFactorId0)
                groupFactors0.addAll(factorsInCurrentFamily)
            }

            for (ids1 in dto.group2.factors) {
                val integerFactorId1 = ids1.toIntOrNull() ?: continue
                val factorsInCurrentFamily = allDescendantFactors[integerFactorId1].orEmpty()

                groupFactors1.add(integerFactorId1)
                groupFactors1.addAll(factorsInCurrentFamily)
            }

            // Stays null when the response has no sports list; non-numeric entries are dropped.
            val sports = dto.sports?.mapNotNull { it.toIntOrNull() }
            val group1 = IndependentFactorsGroup(
                eventKind = dto.group1.eventKind,
                quoteIDs = groupFactors0
            )
            val group2 = IndependentFactorsGroup(
                eventKind = dto.group2.eventKind,
                quoteIDs = groupFactors1
            )
            val independentFactor = IndependentFactor(
                forAllDisciplines = dto.forAllSports,
                disciplineIDs = sports,
                group1 = group1,
                group2 = group2,
                paramsMustDiffer = dto.paramsMustDiffer,
                paramsComparisonRule = if (dto.paramsMustDiffer) {
                    // A rule value that fromValue cannot resolve falls back to PARAM_PARAM; when
                    // params need not differ, the rule is null.
                    ParamsComparisonRuleType.fromValue(dto.paramsComparisonRule)
                        ?: ParamsComparisonRuleType.PARAM_PARAM
                } else {
                    null
                }
            )

            factors.add(independentFactor)
        }

        return IndependentFactorsCatalog(
            independentFactors = factors,
            md5 = response.md5
        )
    }

    /**
     * @return все factorId всех под-маркетов данного базового маркета.
     */
    private fun findAllFactorsByParentId(
        allFactorsByParentId: Map<Int, Set<Int>>,
        basicFactorID: Int
    ): List<Int> {

        val allDescendantFactors = mutableListOf<Int>()
        val children = allFactorsByParentId[basicFactorID]
        // A factor with no children ends the recursion with an empty list.
        if (children.isNullOrEmpty()) {
            return allDescendantFactors
        }

        allDescendantFactors.addAll(children)

        // Direct children come first, then each child's subtree in set iteration order; any
        // repeated ids are collapsed later by the ArraySet groups.
        for (childId in children) {
            allDescendantFactors.addAll(findAllFactorsByParentId(allFactorsByParentId, childId))
        }

        return allDescendantFactors
    }
}
