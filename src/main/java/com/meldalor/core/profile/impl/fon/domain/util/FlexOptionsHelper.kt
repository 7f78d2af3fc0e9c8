/*
 * Converts between a flex-options string of '+' and '-' characters and bet-change settings.
 * Deserializer reads fixed positions 0 to 4 to derive the quote-change type, the hand-total flag
 * and the sell-change option. Serializer writes those same five positions from BetChangeSettings
 * and copies any remote characters after them unchanged. Both classes share the index and
 * character constants in the companion object, so the two stay in step.
 */
package com.meldalor.core.profile.impl.fon.domain.util

import com.meldalor.core.quotes.api.domain.ApplyQuotesChangesType
import com.meldalor.core.quotes.api.domain.BetChangeSettings
import com.meldalor.core.quotes.api.domain.BetSellChangeOption

class FlexOptionsHelper {

    class Deserializer(private val flexOptions: String = "") {

        fun getApplyQuotesChangesType(): ApplyQuotesChangesType {
            return when {
                // Index 0 is checked first, so "+-" and "++" both give ALL, "-+" gives UP, and
                // anything else gives NONE.
                isOptionEnabled(FLEX_OPTIONS_APPLY_ALL_QUOTES_CHANGES_INDEX) -> ApplyQuotesChangesType.ALL
                isOptionEnabled(FLEX_OPTIONS_APPLY_UP_QUOTES_CHANGES_INDEX) -> ApplyQuotesChangesType.UP
                else -> ApplyQuotesChangesType.NONE
            }
        }

        fun getApplyHandTotalChanges(): Boolean {
            return isOptionEnabled(FLEX_OPTIONS_APPLY_HAND_TOTAL_CHANGES_INDEX)
        }

        fun getBetSellChangeOption(): BetSellChangeOption {
            return when {
                // For selling, the order is reversed: index 4 (ALL) is tested before index 3 (UP),
                // so "---++" gives ALL.
                isOptionEnabled(FLEX_OPTIONS_APPLY_SELL_ALL_CHANGES_INDEX) -> BetSellChangeOption.ALL
                isOptionEnabled(FLEX_OPTIONS_APPLY_SELL_UP_CHANGES_INDEX) -> BetSellChangeOption.UP
                else -> BetSellChangeOption.NONE
            }
        }

        private fun isOptionEnabled(index: Int): Boolean {
            // A position past the end of the string counts as off, so the default empty string
            // yields NONE, false and NONE.
            return index < flexOptions.length && flexOptions[index] == ON
        }
    }

    class Serializer(
        private val remoteFlexOptions: String?,
        private val betChangeSettings: BetChangeSettings
    ) {

        fun generateLocalFlexOptions(): String {
            return StringBuilder().apply {
                val applyChangesType = betChangeSettings.applyChangesType
                val betSellChangeOption = betChangeSettings.betSellChangeOption
                val applyHandTotalChanges = betChangeSettings.isApplyHandTotalChanges

                /*
                  allQuotesChanges flex option (0)
                  All = +, not All = -
                */
                append(if (applyChangesType == ApplyQuotesChangesType.ALL) ON else OFF)
                /*
                  upQuotesChanges flex option (1)
                  Up and All = +, None = -
                */
                append(if (applyChangesType != ApplyQuotesChangesType.NONE) ON else OFF)

                // Position 2 holds the hand-total flag and is read back through
                // FLEX_OPTIONS_APPLY_HAND_TOTAL_CHANGES_INDEX.
                append(if (applyHandTotalChanges) ON else OFF)

                /*
                 * sellUpChanges (3)
                 * Up = +, otherwise -
                 */
                append(if (betSellChangeOption == BetSellChangeOption.UP) ON else OFF)

                /*
                 * sellAllChanges (4)
                 * All = +, otherwise -
                */
                append(if (betSellChangeOption == BetSellChangeOption.ALL) ON else OFF)

                if (remoteFlexOptions != null) {
                    // Here length is the builder's length, which is 5 after the appends, so only
                    // remote characters from index 5 onward are kept. For example, remote
                    // "-+--+abc" with ALL, NONE and false gives "++---abc". A null remote string,
                    // or one of 5 or fewer characters, adds nothing.
                    for (i in length until remoteFlexOptions.length) {
                        append(remoteFlexOptions[i])
                    }
                }
            }.toString()
        }
    }

    companion object {
        private const val ON = '+'
        private const val OFF = '-'

        private const val FLEX_OPTIONS_APPLY_ALL_QUOTES_CHANGES_INDEX = 0
        private const val FLEX_OPTIONS_APPLY_UP_QUOTES_CHANGES_INDEX = 1
        private const val FLEX_OPTIONS_APPLY_HAND_TOTAL_CHANGES_INDEX = 2
        private const val FLEX_OPTIONS_APPLY_SELL_UP_CHANGES_INDEX = 3
        private const val FLEX_OPTIONS_APPLY_SELL_ALL_CHANGES_INDEX = 4
    }
}
