/*
 * Turns a list of view objects into the group stage's Epoxy models. A group stage object expands
 * into one group widget per group. Problem state and sponsor loading objects go to the shared
 * builders in the schedule's models file, and dividers and footers get one widget each.
 */
package com.solrerix.worldcup.impl.fon.ui.view

import com.airbnb.epoxy.EpoxyController
import com.solrerix.worldcup.impl.fon.ui.widget.groupstage.WorldCupGroupStageWidget_
import com.solrerix.worldcup.impl.fon.ui.widget.groupstage.WorldCupOverviewGroupStageVO
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingVO
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.divider.DividerWidget_
import com.meldalor.core.uikit.widgets.footer.FooterVO
import com.meldalor.core.uikit.widgets.footer.FooterWidget_

/** The group stage's rows: one per group, the loading placeholder, the problem state and the footer. */
internal fun EpoxyController.updateItems(items: List<IViewObject>) {
    // Items of any other type fall through the when and add no model. Group ids are built from the
    // group code, so two groups with one code would give two models the same id.
    items.forEach { item ->
        when (item) {
            is WorldCupOverviewGroupStageVO -> item.groups.forEach { group ->
                WorldCupGroupStageWidget_()
                    .id("group_${group.groupCode}")
                    .group(group)
                    .addTo(this)
            }
            is ProblemStateVO -> problemStateModels(item)
            is SponsorLoadingVO -> sponsorLoadingModels(item)
            is DividerVO -> DividerWidget_()
                .id(item.id)
                .acceptState(item)
                .addTo(this)
            is FooterVO -> FooterWidget_()
                .id(item.id)
                .viewObject(item)
                .addTo(this)
        }
    }
}
