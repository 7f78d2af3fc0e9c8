/*
 * Turns an EventDetailsPageVO's items into Epoxy models inside a
 * DoubleStickyHeaderEpoxyController. Headers, trainers, players and match events each become a
 * StatisticRowModel with start, middle and end texts and two icons. Dividers and the footer use
 * the UI kit's models. Player rows show only the icon of the player's first event. Rows without
 * their own id get one from the page type and the item index, so the same position on the two
 * pages gets different ids. The footer's clicks go to the listeners held by the
 * EventDetailsPageWidget passed in.
 */
package com.solrerix.worldcup.impl.fon.ui.widget.statistic

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.airbnb.epoxy.EpoxyModel
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.ImageManager
import com.solrerix.worldcup.impl.fon.R
import com.meldalor.core.commons.ui.widget.epoxy.stickyheader.DoubleStickyHeaderEpoxyController
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.divider.DividerWidget_
import com.meldalor.core.uikit.widgets.footer.FooterVO
import com.meldalor.core.uikit.widgets.footer.FooterWidget_

/**
 * The page's rows as models: the line-up and event rows in one two-sided row layout (the first
 * team's side, the middle, the second team's side), dividers and the footer as the UI kit draws
 * them.
 */
internal fun EventDetailsPageVO.renderModels(widget: EventDetailsPageWidget): DoubleStickyHeaderEpoxyController.() -> Unit = {
    items.forEachIndexed { index, item ->
        when (item) {
            is WorldCupPlayersHeaderVO -> StatisticRowModel(null, null, item.title, null, null).id(item.id).addTo(this)
            is WorldCupTrainersRowVO -> StatisticRowModel(item.trainer1, item.team1ImageUrl, null, item.trainer2, item.team2ImageUrl)
                .id(item.id).addTo(this)
            is WorldCupPlayersRowVO -> StatisticRowModel(item.player1?.text(), item.player1?.events?.firstOrNull()?.icon, null,
                item.player2?.text(), item.player2?.events?.firstOrNull()?.icon).id(type.name, index.toLong()).addTo(this)
            is WorldCupStatisticsRowVO -> StatisticRowModel(item.player1Name, item.player1IconUrl, item.time, item.player2Name,
                item.player2IconUrl).id(type.name, index.toLong()).addTo(this)
            is DividerVO -> DividerWidget_().id(item.id).acceptState(item).addTo(this)
            is FooterVO -> FooterWidget_().id(type.name, index.toLong()).viewObject(item)
                .onFooterRollClickListener(widget.onFooterRollClickListener)
                .onPhoneButtonClickListener(widget.onFooterPhoneButtonClickListener)
                .onEmailButtonClickListener(widget.onFooterEmailButtonClickListener)
                .onLinkClickListener(widget.onFooterLinkClickListener)
                .addTo(this)
        }
    }
}

/** "9 Morata, Forward", with the player's events' minutes. */
private fun WorldCupPlayerVO.text() = IStringVO.Callback { context ->
    listOf(number[context] + " " + name[context], role[context]).filter { it.isNotBlank() }.joinToString(", ") +
        events.joinToString("") { " " + it.time[context] + "'" }
}

/**
 * A row model built directly on EpoxyModel<View> with no view class. bind finds the row's views by
 * id in the inflated layout.
 */
private class StatisticRowModel(
    private val start: IStringVO?,
    private val startIcon: IImageVO?,
    private val middle: IStringVO?,
    private val end: IStringVO?,
    private val endIcon: IImageVO?,
) : EpoxyModel<View>() {

    /**
     * Every row type shares this one layout.
     */
    override fun getDefaultLayout() = R.layout.v_world_cup_statistic_row

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // super.equals checks Epoxy's own state, such as the id and layout, before the row's
        // contents.
        if (other !is StatisticRowModel || !super.equals(other)) return false
        return start == other.start && startIcon == other.startIcon && middle == other.middle &&
            end == other.end && endIcon == other.endIcon
    }

    /**
     * Hashes the same five parts that equals compares, through a list, so models that are equal
     * get equal hashes.
     */
    override fun hashCode(): Int = 31 * super.hashCode() + listOf(start, startIcon, middle, end, endIcon).hashCode()

    override fun bind(view: View) {
        // Header rows fill only the middle, trainer rows only the sides, and event rows all three,
        // so which views show depends on which parts are null.
        view.findViewById<TextView>(R.id.start_tv).setTextOrMakeGone(start)
        view.findViewById<TextView>(R.id.middle_tv).setTextOrMakeGone(middle)
        view.findViewById<TextView>(R.id.end_tv).setTextOrMakeGone(end)
        bindIcon(view.findViewById(R.id.start_iv), startIcon)
        bindIcon(view.findViewById(R.id.end_iv), endIcon)
    }

    private fun bindIcon(imageView: ImageView, icon: IImageVO?) {
        // Visibility is set on every bind, including to visible, because a recycled view may still
        // be hidden from an earlier row without an icon.
        imageView.isVisible = icon != null
        // Loads only when there is an icon; a hidden view keeps whatever image it last had.
        if (icon != null) ImageManager.into(imageView, icon)
    }
}
