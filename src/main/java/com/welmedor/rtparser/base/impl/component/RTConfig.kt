/*
 * Groups the parser switches for node parse errors, div discarding and line-break handling.
 */
package com.welmedor.rtparser.base.impl.component

internal data class RTConfig(
    val failOnNodeParseError: Boolean,
    val divTreatment: DivTreatment,
    val brTreatment: BrTreatment
) {
    internal data class DivTreatment(
        val discardStrategy: DiscardStrategy
    ) {
        internal enum class DiscardStrategy {
            KEEP_ALL,
            DISCARD_USELESS_NESTED_DIVS,
            DISCARD_DIVS_WITH_SINGLE_CHILD
        }
    }

    /**
     * When true, a break becomes a newline text token; otherwise it goes to the entity factory on
     * its own.
     */
    internal data class BrTreatment(
        val replaceWithNewLineInText: Boolean
    )
}
