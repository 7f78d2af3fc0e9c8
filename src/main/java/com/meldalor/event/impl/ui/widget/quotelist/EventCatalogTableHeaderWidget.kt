/*
 * Renders one catalog table header row from an EventTableHeaderVO and reports the user's taps as
 * EventIncomingUiEvent values through uiEventCallback. The layout is inflated once at
 * construction, and acceptState can then be called again for each new state. Each call sets the
 * visibility, icons and click listeners of the row and its indicators from the flags on the view
 * object. Each call also rebuilds the enlarged touch areas through a shared
 * TouchDelegateComposite.
 */
package com.meldalor.event.impl.ui.widget.quotelist

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.transition.TransitionManager
import com.solrerix.ui.core.common.ext.TouchDelegateComposite
import com.solrerix.ui.core.common.ext.increaseHitRect
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.vo.IColorVO
import com.meldalor.core.commons.ui.transition.Rotate
import com.meldalor.event.commons.ui.vo.eventquote.EventTableHeaderVO
import com.meldalor.event.impl.R
import com.meldalor.event.impl.ui.event.EventIncomingUiEvent
import com.google.android.material.textview.MaterialTextView

class EventCatalogTableHeaderWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Shared by every acceptState call, which clears it before adding new hit areas so that
     * repeated binds do not stack delegates.
     */
    private val touchDelegateComposite = TouchDelegateComposite(this)
    private val subscriptionIndicator: AppCompatImageView
    private val titleTextView: MaterialTextView
    private val infoIcon: AppCompatImageView
    private val comboFactorsIndicator: AppCompatImageView
    private val tableWidgetSwitcher: AppCompatImageView
    private val expandedIndicator: AppCompatImageView
    /**
     * Listeners read this property when a click happens, so it can be assigned before or after
     * acceptState; the default does nothing.
     */
    var uiEventCallback: (EventIncomingUiEvent) -> Unit = { }
    /**
     * Both star tints are resolved once from theme attributes of the constructor context, not on
     * each bind.
     */
    private val offStarColor = ColorStateList.valueOf(IColorVO.Attribute(R.attr.color_grey_500_100).get(context))
    private val onStarColor = ColorStateList.valueOf(IColorVO.Attribute(R.attr.color_accent_red_100).get(context))

    init {
        orientation = HORIZONTAL
        val verticalGravity = Gravity.CENTER_VERTICAL
        gravity = verticalGravity
        // Inflating with attachToRoot set to true adds the layout's children to this LinearLayout,
        // so the findViewById calls below must come after it.
        LayoutInflater.from(context).inflate(R.layout.v_event_catalog_table_header_widget, this, true)
        subscriptionIndicator = findViewById(R.id.subscription_indicator)
        titleTextView = findViewById(R.id.title)
        infoIcon = findViewById(R.id.info_icon)
        comboFactorsIndicator = findViewById(R.id.combo_indicator)
        tableWidgetSwitcher = findViewById(R.id.table_widget_switcher)
        expandedIndicator = findViewById(R.id.expanded_indicator)
    }

    /**
     * Each flag has an if and an else branch that set the view either way, so a reused widget
     * carries no stale state from an earlier bind; visibility is written only when it differs from
     * the current value.
     */
    fun acceptState(viewObject: EventTableHeaderVO) {
        if (viewObject.favoriteActionEnabled) {
            subscriptionIndicator.setOnClickListener {
                // The captured view object supplies the requested state, so a star shown as
                // subscribed sends false, and an unsubscribed one sends true.
                uiEventCallback.invoke(EventIncomingUiEvent.FavoriteTableChanged(viewObject.favoriteId, !viewObject.isSubscribed))
            }
            if (viewObject.isSubscribed) {
                subscriptionIndicator.setImageResource(R.drawable.ic_event_subscribed_star_on)
                ImageViewCompat.setImageTintList(subscriptionIndicator, onStarColor)
            } else {
                subscriptionIndicator.setImageResource(R.drawable.ic_event_subscribed_star_off)
                ImageViewCompat.setImageTintList(subscriptionIndicator, offStarColor)
            }
            if (!subscriptionIndicator.isVisible) {
                subscriptionIndicator.visibility = View.VISIBLE
            }
        } else {
            if (!subscriptionIndicator.isGone) {
                subscriptionIndicator.visibility = View.GONE
            }
        }

        if(viewObject.description != null) {
            if (!infoIcon.isVisible) {
                infoIcon.visibility = View.VISIBLE
            }
            infoIcon.setOnClickListener {
                // The null check above guarantees that the description is present here.
                uiEventCallback.invoke(EventIncomingUiEvent.OnDescriptionClicked(viewObject.name, viewObject.description!!))
            }
        } else {
            if(!infoIcon.isGone) {
                infoIcon.visibility = View.GONE
            }
            infoIcon.setOnClickListener(null)
        }

        if(viewObject.hasComboFactors) {
            if(!comboFactorsIndicator.isVisible) {
                comboFactorsIndicator.visibility = View.VISIBLE
            }
        } else {
            if(!comboFactorsIndicator.isGone) {
                comboFactorsIndicator.visibility = View.GONE
            }
        }

        if(viewObject.tableTogglerVisibility) {
            // In custom widget mode the switcher shows the table icon, and otherwise it shows the
            // widget icon; a click sends only the table id.
            if(viewObject.isCustomWidgetMode) {
                tableWidgetSwitcher.setImageResource(R.drawable.ic_event_catalog_table)
            } else {
                tableWidgetSwitcher.setImageResource(R.drawable.ic_event_catalog_widget)
            }
            if(!tableWidgetSwitcher.isVisible) {
                tableWidgetSwitcher.visibility = View.VISIBLE
            }
            tableWidgetSwitcher.setOnClickListener {
                uiEventCallback.invoke(EventIncomingUiEvent.ToggleTableWidgetMode(viewObject.id))
            }
        } else {
            if(!tableWidgetSwitcher.isGone) {
                tableWidgetSwitcher.visibility = View.GONE
            }
            tableWidgetSwitcher.setOnClickListener(null)
        }
        // title
        titleTextView.setText(viewObject.name)

        // touch delegates
        touchDelegateComposite.clearDelegates()
        // The subscription star gets a larger extra margin (24) than the info icon (12), and both
        // areas are registered on this view.
        subscriptionIndicator.increaseHitRect(24, touchDelegateComposite, this)
        infoIcon.increaseHitRect(12, touchDelegateComposite, this)

        // table expand/collapse mechanism
        if (viewObject.isExpandable) {
            // The transition must start before the rotation changes, so the Rotate transition can
            // record the old value and animate the change.
            TransitionManager.beginDelayedTransition(this, Rotate())
            // An expanded table points the arrow at 180 degrees. A click sends the negated state,
            // so expanded true sends ToggleTableVisibility with false.
            expandedIndicator.rotation = if (viewObject.isExpanded) 180f else 0f
            if (!expandedIndicator.isVisible) {
                expandedIndicator.visibility = View.VISIBLE
            }
            background = ContextCompat.getDrawable(context, R.drawable.ripple_bg_color_bg_content_100)
            setOnClickListener {
                uiEventCallback.invoke(
                    EventIncomingUiEvent.ToggleTableVisibility(viewObject.id, viewObject.isExpanded.not())
                )
            }
        } else {
            // A non-expandable header drops the ripple for a flat themed color and removes the row
            // click listener that an earlier expandable bind may have set.
            setBackgroundColor(IColorVO.Attribute(R.attr.color_bg_content_100).get(context))
            if(!expandedIndicator.isGone) {
                expandedIndicator.visibility = View.GONE
            }
            setOnClickListener(null)
        }
    }

}
