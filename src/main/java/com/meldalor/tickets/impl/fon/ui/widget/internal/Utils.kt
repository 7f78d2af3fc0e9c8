/*
 * Shows a ticket's status on two optional indicators: a concentric-circles widget whose fill
 * fraction marks the ticket's stage, and a text label. The public state function picks which
 * indicator is visible. It writes the label for draft and closed tickets and hands the active
 * states to a private overload that sets the fill fraction and the animation. The widget extension
 * does the same job for filter payloads, with animation always off. Visibility is assigned only
 * when it differs from the target value.
 */
package com.meldalor.tickets.impl.fon.ui.widget.internal

import android.view.View
import android.widget.TextView

import com.solrerix.core.common.ext.ensureExhaustive
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.meldalor.core.commons.ui.widget.ConcentricCirclesWidget
import com.meldalor.tickets.api.domain.TicketFilterPayload
import com.meldalor.tickets.api.domain.TicketState
import com.meldalor.tickets.impl.fon.R

fun showTicketState(
    state: TicketState?,
    hasUnreadMessages: Boolean,
    circleStatusIndicator: ConcentricCirclesWidget?,
    textStatusIndicator: TextView?
) {
    // Calling ensureExhaustive on the when makes it an expression, so the compiler requires a
    // branch for every TicketState and for null.
    when (state) {
        TicketState.DRAFT -> {
            textStatusIndicator?.let {
                it.text = it.resources.getString(R.string.ticket_status_draft)
            }
            // Draft shows only the label, so the circle is hidden.
            circleStatusIndicator?.let { indicator ->
                if (!indicator.isGone) {
                    indicator.visibility = View.GONE
                }
            }
            textStatusIndicator?.let { indicator ->
                if (!indicator.isVisible) {
                    indicator.visibility = View.VISIBLE
                }
            }
        }
        TicketState.CLOSED -> {
            textStatusIndicator?.let {
                it.text = it.resources.getString(R.string.ticket_status_closed)
            }
            circleStatusIndicator?.let { indicator ->
                if (!indicator.isGone) {
                    indicator.visibility = View.GONE
                }
            }
            textStatusIndicator?.let { indicator ->
                if (!indicator.isVisible) {
                    indicator.visibility = View.VISIBLE
                }
            }
        }
        // These five states must match the cases of the private overload, whose else branch throws
        // for any other state. The label is hidden here, so only the circle shows.
        TicketState.OPERATOR_SIDE, TicketState.IN_PROGRESS, TicketState.CLIENT_SIDE,
        TicketState.OPERATOR_ASSIGNED, TicketState.OPERATOR_IN_PROGRESS -> {
            circleStatusIndicator?.let {
                showTicketState(it, state, hasUnreadMessages)
            }
            textStatusIndicator?.let { indicator ->
                if (!indicator.isGone) {
                    indicator.visibility = View.GONE
                }
            }
        }
        // With no state, both indicators are hidden.
        null -> {
            circleStatusIndicator?.let { indicator ->
                if (!indicator.isGone) {
                    indicator.visibility = View.GONE
                }
            }
            textStatusIndicator?.let { indicator ->
                if (!indicator.isGone) {
                    indicator.visibility = View.GONE
                }
            }
        }
    }.ensureExhaustive()
}

/**
 * Fill fractions are 0.375 for OPERATOR_SIDE, 0.75 for IN_PROGRESS and 1 (full) for CLIENT_SIDE. A
 * null payload still sets direction and animation but leaves fill and visibility unchanged.
 */
fun ConcentricCirclesWidget.showTicketState(payload: TicketFilterPayload?) {
    fillingCounterclockwise = true
    isAnimationEnabled = false
    when (payload) {
        TicketFilterPayload.ALL,
        TicketFilterPayload.DRAFT,
        TicketFilterPayload.CLOSED -> {
            if (!isGone) visibility = View.GONE
        }
        TicketFilterPayload.OPERATOR_SIDE -> {
            fillFaction = 0.375f
            if (!isVisible) visibility = View.VISIBLE
        }
        TicketFilterPayload.IN_PROGRESS -> {
            fillFaction = 0.75f
            if (!isVisible) visibility = View.VISIBLE
        }
        TicketFilterPayload.CLIENT_SIDE -> {
            fillFaction = 1f
            if (!isVisible) visibility = View.VISIBLE
        }
        null -> Unit
    }
}

/**
 * Animation runs only when the ticket has unread messages.
 */
private fun showTicketState(widget: ConcentricCirclesWidget, state: TicketState?, hasUnreadMessages: Boolean) {
    widget.fillingCounterclockwise = true
    // Any state outside these branches, including DRAFT, CLOSED or null, throws
    // IllegalStateException through error.
    when (state) {
        TicketState.OPERATOR_SIDE -> {
            widget.isAnimationEnabled = hasUnreadMessages
            widget.fillFaction = 0.375f
            if (!widget.isVisible) widget.visibility = View.VISIBLE
        }
        // OPERATOR_ASSIGNED and OPERATOR_IN_PROGRESS share IN_PROGRESS's 0.75 fill.
        TicketState.IN_PROGRESS, TicketState.OPERATOR_ASSIGNED, TicketState.OPERATOR_IN_PROGRESS -> {
            widget.isAnimationEnabled = hasUnreadMessages
            widget.fillFaction = 0.75f
            if (!widget.isVisible) widget.visibility = View.VISIBLE
        }
        TicketState.CLIENT_SIDE -> {
            widget.isAnimationEnabled = hasUnreadMessages
            widget.fillFaction = 1f
            if (!widget.isVisible) widget.visibility = View.VISIBLE
        }
        else -> error("Unexpected state: $state")
    }
}
