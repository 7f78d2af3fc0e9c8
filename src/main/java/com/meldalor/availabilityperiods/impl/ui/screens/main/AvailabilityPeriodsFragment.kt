/*
 * Shows the availability-periods screen as an Epoxy list under a toolbar titled from resources.
 * createUi inflates the layout, keeps the recycler view and builds a footer delegate. setupUi then
 * observes the view model's items, and updateItems rebuilds the models through buildItemsModels on
 * each change.
 */
package com.meldalor.availabilityperiods.impl.ui.screens.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.solrerix.feature.availabilityperiods.impl.R
import com.solrerix.ui.core.common.ext.addPayload
import com.meldalor.availabilityperiods.impl.ui.data.AvailabilityPeriodsPayload
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.ui.widget.epoxy.CustomEpoxyRecyclerView
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.navigation.api.domain.IIntentHandler

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint
class AvailabilityPeriodsFragment : Hilt_AvailabilityPeriodsFragment<IAvailabilityPeriodsViewModel>() {

    companion object {
        /**
         * The payload is attached through addPayload. The view model throws when its saved state
         * has no payload, so this is the way the screen gets its input.
         */
        fun instantiate(payload: AvailabilityPeriodsPayload): AvailabilityPeriodsFragment =
            AvailabilityPeriodsFragment()
                .addPayload(payload)
    }

    override val viewModelClass = AvailabilityPeriodsViewModel::class

    @Inject
    lateinit var intentHandler: IIntentHandler

    /**
     * This is null until createUi runs, and it is replaced with a new delegate each time the view
     * is created.
     */
    internal var footerViewDelegate: IFooterViewDelegate? = null

    private lateinit var itemsRv: CustomEpoxyRecyclerView

    override fun toolbarParams(): ToolbarParams {
        return ToolbarParams(
            title = getString(R.string.availability_periods_title),
        )
    }

    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.f_availability_periods, container, false).apply {
            // itemsRv must be assigned here, before setupUi's observer calls updateItems, or the
            // lateinit access throws.
            itemsRv = findViewById(R.id.items_rv)
        }.also {
            // The footer delegate gets the view model as its first argument and is tied to
            // viewLifecycleOwner, so it follows this view rather than the fragment.
            footerViewDelegate =
                FooterViewDelegate(
                    viewModel,
                    null,
                    router,
                    rxScopeProvider,
                    intentHandler,
                    requireContext(),
                    role,
                    viewLifecycleOwner
                )
        }
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed. The current
        // value, at first a single LoadingVO, is delivered as soon as the view is active.
        viewModel.items.observe(viewLifecycleOwner) { items ->
            updateItems(items)
        }
    }

    internal fun updateItems(items: List<IViewObject>) {
        // Each call rebuilds the recycler's models from the full list passed in, not from a diff
        // supplied here.
        itemsRv.withModels {
            buildItemsModels(items, this@AvailabilityPeriodsFragment)
        }
    }
}
