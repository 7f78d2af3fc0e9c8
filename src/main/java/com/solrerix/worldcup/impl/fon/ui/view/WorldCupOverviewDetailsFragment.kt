/*
 * Shows one overview section of the world cup, chosen by the payload's type. Schedule and play-off
 * show a fixed illustration with their own title and subtitle and hide the list. Groups stage
 * hides the illustration and keeps the Epoxy list, whose models come from the view model's
 * overviewState. The payload is read through the getPayload delegate inside createUi, so it has to
 * be attached, as instantiate does, before the view is built. setupUi then observes overviewState
 * and rebuilds the list on each emission.
 */
package com.solrerix.worldcup.impl.fon.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModel
import com.airbnb.epoxy.EpoxyRecyclerView
import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.ext.getPayload
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.worldcup.api.domain.model.WorldCupOverviewType
import com.solrerix.worldcup.api.ui.data.WorldCupOverviewDetailsPayload
import com.solrerix.worldcup.impl.fon.R
import com.solrerix.worldcup.impl.fon.ui.viewmodel.IWorldCupOverviewDetailsViewModel
import com.solrerix.worldcup.impl.fon.ui.viewmodel.WorldCupOverviewDetailsViewModel
import com.meldalor.core.api.ui.vo.IViewObject
import dagger.hilt.android.AndroidEntryPoint
import kotlin.reflect.KClass

@AndroidEntryPoint
class WorldCupOverviewDetailsFragment :
    Hilt_WorldCupOverviewDetailsFragment<IWorldCupOverviewDetailsViewModel>() {

    companion object {
        fun instantiate(payload: WorldCupOverviewDetailsPayload) =
            WorldCupOverviewDetailsFragment().addPayload(payload)
    }

    private lateinit var title: TextView
    private lateinit var subtitle: TextView
    private lateinit var closeButton: ImageView
    private lateinit var content: ImageView
    private lateinit var itemsRcv: EpoxyRecyclerView

    /**
     * Resolved through the getPayload delegate from what instantiate attached with addPayload;
     * first read in createUi when the type is checked.
     */
    private val payload: WorldCupOverviewDetailsPayload by getPayload()

    override fun createUi(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(
        R.layout.f_world_cup_overview,
        container,
        false,
    ).apply {
        title = findViewById(R.id.title)
        subtitle = findViewById(R.id.subtitle)
        closeButton = findViewById(R.id.close_button)
        content = findViewById(R.id.content)
        itemsRcv = findViewById(R.id.items_rv)
        closeButton.setOnClickListener { router.back() }
        // Only three types are configured; any other type falls into the empty else, which leaves
        // both views as the layout inflated them and the header texts unset.
        when (payload.type) {
            WorldCupOverviewType.SCHEDULE -> {
                // Each view is switched only when it is not already in the wanted state;
                // image-only types hide the list so that only the illustration shows.
                if (!itemsRcv.isGone) itemsRcv.visibility = View.GONE
                if (!content.isVisible) content.visibility = View.VISIBLE
                title.setText(R.string.worldcup_overview_schedule_title)
                subtitle.setText(R.string.worldcup_overview_schedule_subtitle)
                content.setImageResource(R.drawable.ill_schedule)
            }

            WorldCupOverviewType.GROUPS_STAGE -> {
                // Groups stage hides the illustration but leaves itemsRcv's visibility unchanged,
                // so the list filled from overviewState shows as the layout defines it.
                if (!content.isGone) content.visibility = View.GONE
                title.setText(R.string.worldcup_overview_groups_stage_title)
                subtitle.setText(R.string.worldcup_overview_groups_stage_subtitle)
            }

            WorldCupOverviewType.PLAY_OFF -> {
                if (!itemsRcv.isGone) itemsRcv.visibility = View.GONE
                if (!content.isVisible) content.visibility = View.VISIBLE
                title.setText(R.string.worldcup_overview_play_off_title)
                subtitle.setText(R.string.worldcup_overview_play_off_subtitle)
                content.setImageResource(R.drawable.ill_play_off)
            }

            else -> {}
        }
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        super.setupUi(view, savedInstanceState)
        // Observed for every type, so emissions still rebuild the list even when the schedule or
        // play-off branch has hidden it.
        viewModel.overviewState.observe(viewLifecycleOwner, ::updateItems)
    }

    private fun updateItems(items: List<IViewObject>) {
        itemsRcv.withModels { updateItems(items) }
    }

    override val viewModelClass: KClass<out ViewModel>
        get() = WorldCupOverviewDetailsViewModel::class
}
