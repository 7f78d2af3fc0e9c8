package com.meldalor.availabilityperiods.impl.ui.screens.settings

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import com.airbnb.epoxy.EpoxyController
import com.meldalor.availabilityperiods.impl.ui.widget.AvailabilityPeriodChangeButtonVO
import com.meldalor.availabilityperiods.impl.ui.widget.AvailabilityPeriodChangeButtonWidget_
import com.meldalor.availabilityperiods.impl.ui.widget.AvailabilityPeriodsSettingsItemVO
import com.meldalor.availabilityperiods.impl.ui.widget.AvailabilityPeriodsSettingsItemWidget_
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.LoadingVO
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment
import com.meldalor.core.uikit.widgets.problemstate.ProblemStateVO
import com.meldalor.core.uikit.widgets.problemstate.ProblemStateWidget_
import com.solrerix.app.di.FragmentGraph

/**
 * The base class Hilt generates for [AvailabilityPeriodsSettingsFragment], written by hand: the
 * fragment is injected from its fragment graph when it is attached, its view models come from the
 * registered view model providers, and its list's rows are built here (each period's clicks, the
 * add button and the problem state's retry go to the view model).
 */
abstract class Hilt_AvailabilityPeriodsSettingsFragment<VM : IViewModel> : BaseFragment<VM>() {
    private var injected = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!injected) {
            injected = true
            FragmentGraph.inject(this)
        }
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        FragmentGraph.viewModelFactory(this, super.getDefaultViewModelProviderFactory())

    internal fun EpoxyController.updateItemsModels(items: List<IViewObject>, onRetryClick: (ProblemStateVO) -> Unit) {
        val vm = viewModel as IAvailabilityPeriodsSettingsViewModel
        items.forEach { item ->
            when (item) {
                is AvailabilityPeriodsSettingsItemVO -> AvailabilityPeriodsSettingsItemWidget_().id(item.id).viewObject(item)
                    .onWeekDayClickListener { vo, day -> vm.onItemWeekDayClick(vo, day) }
                    .onStartTimeClickListener { vm.onItemStartTimeClick(it) }
                    .onFinishTimeClickListener { vm.onItemFinishTimeClick(it) }
                    .onDeleteClickListener { vm.onItemDeleteClick(it) }
                    .addTo(this)
                is AvailabilityPeriodChangeButtonVO -> AvailabilityPeriodChangeButtonWidget_().id(item.id).viewObject(item)
                    .onButtonClickListener { vm.onAddMoreClick() }.addTo(this)
                is ProblemStateVO -> ProblemStateWidget_().id(item.id).viewObject(item)
                    .onButtonClickListener { onRetryClick(it) }.addTo(this)
                LoadingVO -> Unit
            }
        }
    }
}
