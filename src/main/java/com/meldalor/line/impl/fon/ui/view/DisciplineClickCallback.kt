package com.meldalor.line.impl.fon.ui.view

import com.meldalor.core.sportbook.commons.discipline.ui.vo.LineDisciplineVO

/** A discipline chip's tap picks the discipline. */
internal class DisciplineClickCallback(
    private val fragment: LineFragment
) : (LineDisciplineVO) -> Unit {
    override fun invoke(discipline: LineDisciplineVO) = fragment.onDisciplineClicked(discipline)
}
