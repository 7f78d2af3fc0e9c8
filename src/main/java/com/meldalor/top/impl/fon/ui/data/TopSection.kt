/*
 * Closed set of section kinds, each of which reports whether the live filter disables it, so a
 * `when` over them needs no else branch.
 */
package com.meldalor.top.impl.fon.ui.data

sealed class TopSection {

    abstract val isDisabledByLiveFilter: Boolean

    data class SuperTop(override val isDisabledByLiveFilter: Boolean) : TopSection()

    data class Compilations(
        override val isDisabledByLiveFilter: Boolean,
        val firstSmartFilterID: Int?
    ) : TopSection()

    data class ByDiscipline(
        val discipline: TopDiscipline
    ) : TopSection() {

        /**
         * Reads the flag from the discipline on each access rather than storing a separate copy.
         */
        override val isDisabledByLiveFilter: Boolean
            get() = discipline.isDisabledByLiveFilter
    }
}
