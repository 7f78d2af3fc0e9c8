package com.meldalor.betting.commons.domain.usecase

import com.meldalor.betting.api.domain.usecase.BetStateAction
import com.meldalor.core.session.api.domain.ISessionController

/**
 * The part every bet state manager shares: the listener the bet use case hands over, and the
 * actions a state asks for on entry, passed on to it. The session watcher is kept for the
 * subclasses.
 */
abstract class AbstractBetStateManager(
    protected val sessionWatcher: ISessionController.Watcher,
) : IBetStateManager {

    @Volatile
    private var onActionsRequestedListener: ((List<BetStateAction>) -> Unit)? = null

    override fun setOnActionsRequestedListener(onActionsRequestedListener: (List<BetStateAction>) -> Unit) {
        this.onActionsRequestedListener = onActionsRequestedListener
    }

    /** Hands the actions to the listener set last; before one is set they are dropped. */
    fun notifyOnActions(actions: List<BetStateAction>) {
        onActionsRequestedListener?.invoke(actions)
    }
}
