/*
 * Shows the group stage details: a header with a close button above an Epoxy list whose models
 * come from the view model's groupStageState. createUi inflates the layout and binds the views, so
 * it has to run before setupUi, which uses itemsRcv. setupUi also builds a FooterViewDelegate that
 * shares this fragment's view model, router and view lifecycle. Scroll positions emitted by the
 * view model are applied after pending layout, putting that item at the list's top edge.
 */
package com.solrerix.worldcup.impl.fon.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.epoxy.EpoxyRecyclerView
import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.worldcup.api.ui.data.WorldCupGroupStagePayload
import com.solrerix.worldcup.impl.fon.R
import com.solrerix.worldcup.impl.fon.ui.viewmodel.IWorldCupGroupStageDetailsViewModel
import com.solrerix.worldcup.impl.fon.ui.viewmodel.WorldCupGroupStageDetailsViewModel
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.navigation.api.domain.IIntentHandler
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.reflect.KClass

@AndroidEntryPoint
class WorldCupGroupStageFragment :
    Hilt_WorldCupGroupStageFragment<IWorldCupGroupStageDetailsViewModel>() {

    companion object {
        /**
         * Builds a fresh fragment, attaches the payload with addPayload and returns what
         * addPayload returns.
         */
        fun instantiate(payload: WorldCupGroupStagePayload) =
            WorldCupGroupStageFragment().addPayload(payload)
    }

    private lateinit var title: TextView
    private lateinit var subtitle: TextView
    private lateinit var closeButton: ImageView
    private lateinit var itemsRcv: EpoxyRecyclerView
    private lateinit var footerViewDelegate: IFooterViewDelegate

    @Inject
    lateinit var intentHandler: IIntentHandler

    override fun createUi(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(
        R.layout.f_world_cup_group_stage,
        container,
        false,
    ).apply {
        title = findViewById(R.id.title)
        subtitle = findViewById(R.id.subtitle)
        closeButton = findViewById(R.id.close_button)
        itemsRcv = findViewById(R.id.items_rv)
        closeButton.setOnClickListener { router.back() }
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        super.setupUi(view, savedInstanceState)
        // Kept in a field so the delegate stays referenced for the fragment's lifetime; its second
        // argument is passed as null.
        footerViewDelegate = FooterViewDelegate(
            viewModel,
            null,
            router,
            rxScopeProvider,
            intentHandler,
            requireContext(),
            role,
            viewLifecycleOwner,
        )
        viewModel.groupStageState.observe(viewLifecycleOwner, ::updateItems)
        // post waits until the RecyclerView has handled queued layout, so a position meant for
        // freshly built models is not applied to the old ones; offset 0 aligns the item's top with
        // the list's top, and without a LinearLayoutManager nothing scrolls.
        viewModel.scrollToPositionEvent.observe(viewLifecycleOwner) { position ->
            itemsRcv.post {
                (itemsRcv.layoutManager as? LinearLayoutManager)
                    ?.scrollToPositionWithOffset(position, 0)
            }
        }
    }

    private fun updateItems(items: List<IViewObject>) {
        // Each emission rebuilds the list's Epoxy models through withModels from the new items.
        itemsRcv.withModels { updateItems(items) }
    }

    /**
     * Concrete view model class for the base fragment, matching the
     * IWorldCupGroupStageDetailsViewModel type argument given to the base class.
     */
    override val viewModelClass: KClass<out ViewModel>
        get() = WorldCupGroupStageDetailsViewModel::class
}
