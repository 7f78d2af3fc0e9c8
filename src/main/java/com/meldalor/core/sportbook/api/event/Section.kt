package com.meldalor.core.sportbook.api.event

/**
 * Sealed, so exhaustive "when" must cover every subtype.
 */
sealed class Section {
    /** Section of a single discipline */
    data class DisciplineSection(val discipline: Discipline) : Section()
    /** List of smart filters */
    data class SmartFilterSection(val smartFilters: List<SmartFilter>) : Section()
    /**
     * Holds several disciplines, unlike DisciplineSection.
     */
    data class SuperTopSection(val disciplines: List<Discipline>) : Section()
}
