package com.meldalor.top.impl.fon.ui.view

import com.meldalor.top.impl.fon.ui.vo.TopSectionVO

/**
 * Passes a tapped section tab to the fragment; each section model built in
 * [TopSectionModelsBuilder] gets one as its click listener.
 */
internal class TopSectionClickListener(
    private val topFragment: TopFragment
) : (TopSectionVO) -> Unit {
    override fun invoke(section: TopSectionVO) {
        topFragment.onSectionClicked(section)
    }
}
