/*
 * Shows promos in an Epoxy list driven by a view model. createUi inflates the layout and builds a
 * footer delegate. onViewStateRestored then subscribes to the view model's item and result
 * streams, and each item emission rebuilds the list models. Promo clicks go to the view model, and
 * a picked result sends the router back.
 */
package com.meldalor.loyalty.impl.fon.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyRecyclerView
import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.ext.getPayload
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.loyalty.api.ui.data.PromosPayload
import com.meldalor.loyalty.impl.fon.R
import com.meldalor.loyalty.impl.fon.ui.viewmodel.IPromosViewModel
import com.meldalor.loyalty.impl.fon.ui.viewmodel.PromosViewModel
import com.meldalor.navigation.api.domain.IIntentHandler
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
internal class PromosFragment : Hilt_PromosFragment<IPromosViewModel>() {

    companion object {
        /**
         * Attaches the payload to a new fragment, and the payload property below reads it through
         * getPayload.
         */
        fun instantiate(payload: PromosPayload): PromosFragment =
            PromosFragment().addPayload(payload)
    }

    override val viewModelClass = PromosViewModel::class

    @Inject
    lateinit var intentHandler: IIntentHandler

    /**
     * Null until createUi runs, then replaced with a new delegate each time the view is created.
     */
    var footerViewDelegate: IFooterViewDelegate? = null
        private set
    val payload: PromosPayload by getPayload()

    /**
     * Set in createUi, so updatePromos depends on the view existing before any items arrive.
     */
    private lateinit var promosRcv: EpoxyRecyclerView

    override fun toolbarParams(): ToolbarParams {
        return ToolbarParams(getString(R.string.section_promos))
    }

    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.f_promos, container, false)
        promosRcv = view.findViewById(R.id.promos_rcv)
        footerViewDelegate = FooterViewDelegate(viewModel, null, router, rxScopeProvider,
            intentHandler, requireContext(), role, viewLifecycleOwner)
        return view
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Both observers are tied to viewLifecycleOwner, so they stop with the view and are
        // registered again when a new view is restored.
        viewModel.items.observe(viewLifecycleOwner) { updatePromos(it) }
        viewModel.onResultPicked.observe(viewLifecycleOwner) { router.back(role) }
    }

    private fun updatePromos(items: List<IViewObject>) {
        // withModels rebuilds the whole model set from the given items on every emission.
        promosRcv.withModels {
            // Retrying from the problem state reloads the promos
            updatePromosModels(items, viewModel::onPromoClicked) { _: ProblemStateVO -> viewModel.requestPromos() }
        }
    }

}
