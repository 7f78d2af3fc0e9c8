/*
 * Shows a tournament's name behind a mark for whether it is expanded, and reports its tournament
 * ID when the whole row is tapped; acceptState stores the state that the tap reads.
 */
package com.meldalor.line.impl.fon.ui.holder

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.material.textview.MaterialTextView
import com.meldalor.line.impl.fon.ui.vo.LineTournamentVO

/** A tournament row of the line: its name with an open/closed mark; a tap gives its ID. */
class LineTournamentWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private var state: LineTournamentVO? = null
    private var onTournamentClickListener: ((Int) -> Unit)? = null
    private val nameTv = MaterialTextView(context)

    init {
        addView(nameTv, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // A tap before any acceptState, or with no listener set, does nothing.
        setOnClickListener { state?.let { onTournamentClickListener?.invoke(it.tournamentID) } }
    }

    fun setOnTournamentClickListener(listener: ((Int) -> Unit)?) {
        onTournamentClickListener = listener
    }

    fun acceptState(state: LineTournamentVO) {
        this.state = state
        // An expanded tournament whose name resolves to Cup reads "− Cup"; a collapsed one reads
        // "+ Cup".
        nameTv.text = "${if (state.isExpanded) "−" else "+"} ${state.name.get(context)}"
    }
}
