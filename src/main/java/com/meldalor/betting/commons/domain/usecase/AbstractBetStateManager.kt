package com.meldalor.betting.commons.domain.usecase

import com.meldalor.betting.api.domain.usecase.BetStateAction
import com.meldalor.core.session.api.domain.ISessionController

/**
 * The part every bet state manager shares: the listener the bet use case hands over, and the
 * actions a state asks for on entry, passed on to it. A listener set later (a new screen's sheet,
 * or one set after the first event) is handed the last actions at once, so its sheet shows the
 * current state. The session watcher is kept for the subclasses.
 */
abstract class AbstractBetStateManager(
    protected val sessionWatcher: ISessionController.Watcher,
) : IBetStateManager {

    @Volatile
    private var onActionsRequestedListener: ((List<BetStateAction>) -> Unit)? = null

    @Volatile
    private var lastActions: List<BetStateAction>? = null

    override fun setOnActionsRequestedListener(onActionsRequestedListener: (List<BetStateAction>) -> Unit) {
        this.onActionsRequestedListener = onActionsRequestedListener
        lastActions?.let(onActionsRequestedListener)
    }

    /** Hands the actions to the listener set last, and keeps them for the next one. */
    fun notifyOnActions(actions: List<BetStateAction>) {
        lastActions = actions
        onActionsRequestedListener?.invoke(actions)
    }
}
