/*
 * Turns the availability periods screen's view objects into Epoxy models, one per item in list
 * order, each keyed by its VO's id. Problem-state retries and change-button taps both go to the
 * view model's onChangePeriods, whatever the button's periodsType. Footer taps go to the
 * fragment's footer delegate and are dropped while that delegate is null. Title VOs and schedule
 * VOs share one hand-built model; a title passes only its text.
 */
package com.meldalor.availabilityperiods.impl.ui.screens.main

import com.airbnb.epoxy.EpoxyController
import com.meldalor.availabilityperiods.impl.ui.widget.AvailabilityPeriodChangeButtonVO
import com.meldalor.availabilityperiods.impl.ui.widget.AvailabilityPeriodChangeButtonWidget_
import com.meldalor.availabilityperiods.impl.ui.widget.AvailabilityPeriodsStateModel
import com.meldalor.availabilityperiods.impl.ui.widget.AvailabilityPeriodsStateVO
import com.meldalor.availabilityperiods.impl.ui.widget.AvailabilityPeriodsTitleVO
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.uikit.widgets.alert.AlertVO
import com.meldalor.core.uikit.widgets.alert.AlertWidget_
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.divider.DividerWidget_
import com.meldalor.core.uikit.widgets.footer.FooterVO
import com.meldalor.core.uikit.widgets.footer.FooterWidget_
import com.meldalor.core.uikit.widgets.problemstate.ProblemStateVO
import com.meldalor.core.uikit.widgets.problemstate.ProblemStateWidget_

/** The models of the availability periods screen's [items], in their order. */
internal fun EpoxyController.buildItemsModels(items: List<IViewObject>, fragment: AvailabilityPeriodsFragment) {
    // An item whose type has no branch below adds no model, so a new VO type shows nothing until
    // it gets a branch here. Phone and email taps share one delegate method.
    items.forEach { item ->
        when (item) {
            is DividerVO -> DividerWidget_().id(item.id).acceptState(item).addTo(this)
            is AlertVO -> AlertWidget_().id(item.id).viewObject(item).addTo(this)
            is ProblemStateVO -> ProblemStateWidget_().id(item.id).viewObject(item)
                .onButtonClickListener { fragment.viewModel.onChangePeriods() }.addTo(this)
            is AvailabilityPeriodsTitleVO -> AvailabilityPeriodsStateModel(item.text).id(item.id).addTo(this)
            is AvailabilityPeriodsStateVO ->
                AvailabilityPeriodsStateModel(item.title, item.subtitle, item.items).id(item.id).addTo(this)
            is AvailabilityPeriodChangeButtonVO -> AvailabilityPeriodChangeButtonWidget_().id(item.id).viewObject(item)
                .onButtonClickListener { fragment.viewModel.onChangePeriods() }.addTo(this)
            is FooterVO -> FooterWidget_().id(item.id).viewObject(item)
                .onFooterRollClickListener { fragment.footerViewDelegate?.onFooterRollClick(it) }
                .onPhoneButtonClickListener { fragment.footerViewDelegate?.onPhoneOrEmailButtonClick(it) }
                .onEmailButtonClickListener { fragment.footerViewDelegate?.onPhoneOrEmailButtonClick(it) }
                .onLinkClickListener { fragment.footerViewDelegate?.onLinkClickListener(it) }
                .addTo(this)
        }
    }
}
