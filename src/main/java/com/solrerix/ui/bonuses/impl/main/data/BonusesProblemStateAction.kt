/*
 * Four fixed actions tied to a bonuses problem state.
 */
package com.solrerix.ui.bonuses.impl.main.data

enum class BonusesProblemStateAction {
    ACTION_BONUSES_INFO,
    ACTION_RETRY,
    NAVIGATE_AVAILABLE_ACTIONS,
    NAVIGATE_TOP
    ;
}
