/*
 * Ties the operations payload to its fragment for screen navigation; getFragment passes on the
 * payload it receives, not the one given to the constructor.
 */
package com.meldalor.operations.impl.ui.screen

import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.operations.api.ui.data.OperationsPayload
import com.meldalor.operations.impl.ui.view.OperationsFragment

/** The account operations: a fresh [OperationsFragment] for each payload. */
internal class OperationsScreen(payload: OperationsPayload) :
    AppScreen.FragmentScreen<OperationsFragment, OperationsPayload>(payload) {
    override fun getFragment(payload: OperationsPayload): OperationsFragment =
        OperationsFragment.instantiate(payload)
}
