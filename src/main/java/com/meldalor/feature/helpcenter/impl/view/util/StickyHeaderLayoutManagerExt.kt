package com.meldalor.feature.helpcenter.impl.view.util

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.stickyheader.StickyHeaderLinearLayoutManager

/*
 * What the view util reads of a sticky-header list's layout manager, from Epoxy's public members
 * (its manager keeps the pinned header and the header positions private): the pinned header is
 * the child it calls its sticky header, a header before a position is the nearest laid-out one.
 */

internal val RecyclerView.LayoutManager.stickyHeader: View?
    get() = (this as? StickyHeaderLinearLayoutManager)?.let { manager ->
        (0 until manager.childCount).mapNotNull(manager::getChildAt).firstOrNull(manager::isStickyHeader)
    }

internal fun RecyclerView.LayoutManager.findFirstVisibleItemPosition(): Int =
    (this as LinearLayoutManager).findFirstVisibleItemPosition()

internal fun RecyclerView.LayoutManager.findHeaderIndexOrBefore(position: Int): Int =
    (position downTo 0).firstOrNull { index ->
        findViewByPosition(index)?.let { (this as? StickyHeaderLinearLayoutManager)?.isStickyHeader(it) } == true
    } ?: RecyclerView.NO_POSITION

@Suppress("UNUSED_PARAMETER")
internal fun RecyclerView.LayoutManager.scrollToPositionWithOffset(position: Int, offset: Int, adjustForStickyHeader: Boolean = true) =
    (this as LinearLayoutManager).scrollToPositionWithOffset(position, offset)
