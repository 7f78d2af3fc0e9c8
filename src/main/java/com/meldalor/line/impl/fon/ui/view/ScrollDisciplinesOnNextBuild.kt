package com.meldalor.line.impl.fon.ui.view

import com.airbnb.epoxy.DiffResult

/** Once the disciplines are built, scrolls their list to [position]. */
internal class ScrollDisciplinesOnNextBuild(
    private val fragment: LineFragment,
    private val position: Int
) : (DiffResult) -> Unit {
    override fun invoke(result: DiffResult) {
        fragment.disciplinesRecyclerView.scrollToPosition(position)
    }
}
