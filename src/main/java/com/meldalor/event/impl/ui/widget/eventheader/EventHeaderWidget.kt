/*
 * Inflates one layout into a vertical column and fills its parts from separate state objects, each
 * accept call redrawing only its own part: the toolbar title and colour, one teams line, an Epoxy
 * list of tabs and a row of anchor views rebuilt from scratch. Taps on tabs and anchors go to the
 * two listeners held here, which the setters replace. The layout must be inflated before the four
 * child views are looked up, as the init block does.
 */
package com.meldalor.event.impl.ui.widget.eventheader

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.airbnb.epoxy.EpoxyRecyclerView
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.clock.api.IClock
import com.meldalor.event.api.domain.model.InternalEventHeaderUiEvent
import com.meldalor.event.api.domain.model.translationagent.TranslationType
import com.meldalor.event.api.domain.model.translationagent.audio.NoiseState
import com.meldalor.event.api.ui.state.EventHeaderState
import com.meldalor.event.api.ui.state.EventToolbarState
import com.meldalor.event.commons.ui.vo.eventheader.EventFullTeamFinishedVO
import com.meldalor.event.commons.ui.vo.eventheader.EventFullTeamVO
import com.meldalor.event.commons.ui.vo.eventheader.EventSingleTeamFinishedVO
import com.meldalor.event.commons.ui.vo.eventheader.EventSingleTeamVO
import com.meldalor.event.commons.ui.vo.eventquote.EventSubmarketAnchorVO
import com.meldalor.event.commons.ui.vo.eventquote.EventTabItemVO
import com.meldalor.event.impl.ui.holder.eventquote.EventTabEpoxyModel_
import com.meldalor.event.impl.R
import com.meldalor.event.impl.ui.event.EventIncomingUiEvent
import com.meldalor.event.impl.ui.model.EventSubmarketsState
import com.meldalor.event.impl.ui.model.EventTabsState

/**
 * The event page's portrait header, as the event fragment uses it: the toolbar (the
 * tournament over the discipline colour), the teams of the header's team item, the page tabs and
 * the selected page's submarket anchors.
 */
class EventHeaderWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * The only child open to callers; the other three stay private and change only through the
     * accept methods.
     */
    val toolbar: Toolbar
    private val teamsView: TextView
    private val tabsContainer: EpoxyRecyclerView
    private val anchorsContainer: LinearLayout

    /**
     * Both listeners start as empty lambdas, so a tap before its setter is called is dropped, and
     * each setter call replaces the previous listener rather than adding one.
     */
    private var onEventIncomingUiEvent: (EventIncomingUiEvent) -> Unit = {}
    private var onSubmarketAnchorClick: (EventSubmarketAnchorVO) -> Unit = {}

    init {
        orientation = VERTICAL
        // Inflating with this widget as root attaches the layout's children directly to it; the
        // lookups below depend on that, so the layout must contain all four ids.
        View.inflate(context, R.layout.v_event_header_widget, this)
        toolbar = findViewById(R.id.event_header_toolbar)
        teamsView = findViewById(R.id.event_header_teams)
        tabsContainer = findViewById(R.id.event_header_tabs)
        anchorsContainer = findViewById(R.id.event_header_anchors)
    }

    fun init(clock: IClock) = Unit

    fun onScrolled(dy: Int) = Unit

    fun blinkTranslationTab(type: TranslationType) = Unit

    fun invalidateTranslationVisibility() = Unit

    fun acceptNoise(noise: NoiseState) = Unit

    fun acceptToolbarState(state: EventToolbarState) {
        // A null tournament name clears the title; the colour has no null case and is set on every
        // call.
        toolbar.title = state.tournamentName?.get(context)
        toolbar.setBackgroundColor(state.toolbarColor.get(context))
    }

    /** The teams of the header's team item (the first one the carousel holds). */
    fun acceptTranslationState(state: EventHeaderState) {
        // Only the first item of one of the four team types counts; later ones and other types are
        // skipped. For example, [other, EventSingleTeamVO with "Reds"] shows "Reds", and a
        // full-team item with "Reds" and "Blues" shows "Reds — Blues"; an empty list, or one with
        // no team item, gives null and clears the text.
        teamsView.text = state.items.firstNotNullOfOrNull {
            when (it) {
                is EventFullTeamVO -> "${it.team1.get(context)} — ${it.team2.get(context)}"
                is EventFullTeamFinishedVO -> "${it.team1.get(context)} — ${it.team2.get(context)}"
                is EventSingleTeamVO -> it.team1.get(context)
                is EventSingleTeamFinishedVO -> it.team1.get(context)
                else -> null
            }
        }
    }

    /** One tab per page (its [EventTabEpoxyModel_] row), the selected one marked; a tap selects its page. */
    fun acceptTabsState(state: EventTabsState) {
        (tabsContainer.parent as View).visibility = if (state is EventTabsState.Data) VISIBLE else GONE
        // withModels rebuilds the whole model list on each call; for a non-Data state it adds
        // nothing, emptying the list whose parent was just hidden. Each row's model id is the tab
        // id, and a row is marked when its id equals selectedTabId.
        tabsContainer.withModels {
            if (state !is EventTabsState.Data) return@withModels
            state.tabs.forEach { tab ->
                EventTabEpoxyModel_().id(tab.id)
                    .viewObject(EventTabItemVO(tab.id, EventTabItemVO.Type.Text(IStringVO.Plain(tab.title)), tab.id == state.selectedTabId))
                    .onClickListener { onEventIncomingUiEvent(it) }
                    .addTo(this)
            }
        }
    }

    /** The selected page's submarkets as anchors; a tap jumps to its position. */
    fun acceptSubmarketState(state: EventSubmarketsState) {
        // Old anchors are removed first, so each call replaces the row, and a non-Data state
        // leaves it empty.
        anchorsContainer.removeAllViews()
        if (state !is EventSubmarketsState.Data) return
        state.items.forEach { position ->
            val anchor = EventSubmarketAnchorVO(position.id, position.name, position.posIndex, position.id == state.selectedId)
            anchorsContainer.addView(TextView(context).apply {
                text = anchor.name.get(context)
                isSelected = anchor.isActive
                // Padding in raw pixels, not scaled by density.
                setPadding(24, 8, 24, 8)
                // The tap hands over the VO built for this anchor, carrying its id, name, posIndex
                // and active flag.
                setOnClickListener { onSubmarketAnchorClick(anchor) }
            })
        }
    }

    fun setOnSignInClickListener(listener: () -> Unit) = Unit

    fun setOnOpenDepositClickListener(listener: () -> Unit) = Unit

    fun setHeaderUiEventListener(listener: (InternalEventHeaderUiEvent) -> Unit) = Unit

    fun setEventIncomingUiEventListener(listener: (EventIncomingUiEvent) -> Unit) {
        onEventIncomingUiEvent = listener
    }

    fun setOnSubmarketAnchorClickListener(listener: (EventSubmarketAnchorVO) -> Unit) {
        onSubmarketAnchorClick = listener
    }

    fun setOnTranslationSelected(listener: (Boolean) -> Unit) = Unit
}
