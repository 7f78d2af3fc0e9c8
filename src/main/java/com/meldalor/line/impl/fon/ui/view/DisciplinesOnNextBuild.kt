package com.meldalor.line.impl.fon.ui.view

import com.airbnb.epoxy.DiffResult
import com.meldalor.core.sportbook.commons.discipline.ui.vo.LineDisciplineVO
import com.meldalor.core.api.ui.vo.IViewObject
import com.solrerix.ui.core.common.ext.isVisible

/** Once the disciplines are built, shows their list only when there are disciplines in [items]. */
internal class DisciplinesOnNextBuild(
    private val items: List<IViewObject>,
    private val fragment: LineFragment
) : (DiffResult) -> Unit {
    override fun invoke(result: DiffResult) {
        fragment.disciplinesRecyclerView.isVisible = items.any { it is LineDisciplineVO }
    }
}
