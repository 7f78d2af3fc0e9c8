/*
 * Emits one false, the initial loyalty-error flag before real results.
 */
package com.solrerix.ui.bonuses.impl.main

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Boolean>.emitFalseForBonuses() {
    emit(false)
}
