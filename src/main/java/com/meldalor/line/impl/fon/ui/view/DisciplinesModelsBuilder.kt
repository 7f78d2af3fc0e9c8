/*
 * Builds discipline models for an Epoxy controller from a list of view objects, keeping only
 * LineDisciplineVO items, each keyed by its disciplineID and given a click callback bound to the
 * fragment. After the models are added, it replaces the fragment's stored build listener and, when
 * a scroll position is given, queues a scroll for the next build.
 */
package com.meldalor.line.impl.fon.ui.view

import com.airbnb.epoxy.EpoxyController
import com.solrerix.ui.core.common.ext.doOnNextBuild
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.sportbook.commons.discipline.ui.vo.LineDisciplineVO
import com.meldalor.core.sportbook.impl.fon.discipline.LineDisciplineEpoxyModel_

internal class DisciplinesModelsBuilder(
  private val items: List<IViewObject>,
  private val fragment: LineFragment,
  private val scrollToPosition: Int?
) : (EpoxyController) -> Unit {
  override fun invoke(withModels: EpoxyController) {
    items.forEach {
      if (it is LineDisciplineVO) {
        LineDisciplineEpoxyModel_()
          .id(it.disciplineID)
          .viewObject(it)
          .onClickListener(DisciplineClickCallback(fragment))
          .addTo(withModels)
      }
    }

    // Replace the previous build listener so only one stays registered
    fragment.disciplinesOnModelFinishedListener?.let { withModels.removeModelBuildListener(it) }
    // The returned listener is stored on the fragment so the next invocation can remove it;
    // without this assignment, listeners would pile up across builds.
    fragment.disciplinesOnModelFinishedListener = withModels.doOnNextBuild(DisciplinesOnNextBuild(items, fragment))

    scrollToPosition?.let {
      withModels.doOnNextBuild(ScrollDisciplinesOnNextBuild(fragment, it))
    }
  }
}
