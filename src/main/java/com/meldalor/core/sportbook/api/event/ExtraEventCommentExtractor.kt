/*
 * Reads details out of a nullable free-text comment, and every getter returns null when the
 * comment is null. Red-card counts come from one "N-M" match after either label, and penalty
 * strings come from the text on each side of " : ".
 */
package com.meldalor.core.sportbook.api.event

class ExtraEventCommentExtractor(private val comment: String?) : ICommentExtractor {
    companion object {
        /**
         * Group 1 is team 1's count and group 2 is team 2's, so "Red card 2-1" gives 2 and 1.
         */
        private val RED_CARDS_PATTERN = Regex("(?:(?:Удаления)|(?:Red card))\\s([0-9]+)-([0-9]+)")

        // 1st element - penalty results of team-1
        // 2nd element - penalty results of team-2
        private val PENALTY_LIST_PATTERN = Regex("((?:([x+*])*\\s:\\s(?:([x+*])*)))")
    }

    override fun getComment(): String? {
        return comment
    }

    override fun getTeam1RedCardCount(): Int? {
        return comment?.let {
            // A count of 0 turns into null, so "Red card 2-0" reports null for team 2, not zero.
            RED_CARDS_PATTERN.find(it)
        }?.groupValues?.get(1)?.toIntOrNull().takeIf { it != 0 }
    }

    override fun getTeam2RedCardCount(): Int? {
        return comment?.let {
            RED_CARDS_PATTERN.find(it)
        }?.groupValues?.get(2)?.toIntOrNull().takeIf { it != 0 }
    }

    fun getTeam1PenaltyResults(): String? {
        return comment?.let{
            // Splitting a match such as "x+ : *x" on " : " gives "x+" for team 1 and "*x" for team
            // 2.
            PENALTY_LIST_PATTERN.find(comment)?.value?.split(" : ")?.get(0)
        }
    }

    fun getTeam2PenaltyResults(): String? {
        return comment?.let{
            PENALTY_LIST_PATTERN.find(comment)?.value?.split(" : ")?.get(1)
        }
    }

}
