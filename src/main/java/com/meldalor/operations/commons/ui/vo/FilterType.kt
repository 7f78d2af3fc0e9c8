/*
 * Holds the two independent groups of filter values, Main and Secondary, as sealed hierarchies of
 * singleton objects. Each group has its own Any object, and the two are distinct values.
 * Exhaustive when expressions over a group must handle every object in it.
 */
package com.meldalor.operations.commons.ui.vo

sealed class FilterType {

    sealed class Main : FilterType() {
        object Any : Main()
        object Line : Main()
        object Superexpress : Main()
    }

    sealed class Secondary : FilterType() {
        object Any : Secondary()

        object NotCalculated : Secondary()

        object BetCanceled : Secondary()
        object BetLost : Secondary()
        object BetReturned : Secondary()
        object BetSold : Secondary()
        object BetWon : Secondary()

        object OperationAccepted : Secondary()
        object OperationCalculated : Secondary()
        object OperationLost : Secondary()
        object OperationSold : Secondary()
        object OperationSuperexpress : Secondary()
        object OperationTopUp : Secondary()
        object OperationWithdraw : Secondary()
    }
}
