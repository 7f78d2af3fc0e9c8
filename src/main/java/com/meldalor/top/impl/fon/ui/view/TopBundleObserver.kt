/*
 * Applies each emitted top bundle to the screen: it sets the toolbar's scroll flags, pushes
 * sections and entities to the fragment, updates its loading flag, then refreshes the toolbar
 * divider last.
 */
package com.meldalor.top.impl.fon.ui.view

import android.view.View

import androidx.appcompat.widget.Toolbar

import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingVO
import com.meldalor.top.impl.fon.ui.data.TopBundleVO
import com.google.android.material.appbar.AppBarLayout

internal class TopBundleObserver(
    private val toolbarView: View,
    private val topFragment: TopFragment
) : (TopBundleVO) -> Unit {
    override fun invoke(data: TopBundleVO) {
        // Flags are set only when the view is a Toolbar, and the cast assumes its parent is an
        // AppBarLayout.
        if (toolbarView is Toolbar) {
            val layoutParams = toolbarView.layoutParams as AppBarLayout.LayoutParams
            layoutParams.scrollFlags = data.toolbarScrollFlags
            // Reassigning layoutParams makes the view request a layout with the new flags.
            toolbarView.layoutParams = layoutParams
        }
        topFragment.updateDisciplines(data.sections)
        topFragment.updateEntities(data.entities, data.shouldResetEntitiesScrollPosition)
        // A lone sponsor placeholder marks the top entities as still loading
        topFragment.isLoadingTopEntities = data.entities.size == 1 && data.entities[0] is SponsorLoadingVO
        topFragment.updateToolbarDivider()
    }
}
