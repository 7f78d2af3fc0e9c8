package com.meldalor.top.impl.fon.ui.view

import com.meldalor.top.impl.fon.ui.vo.TopSectionVO

/**
 * Passes a tapped section tab to the fragment (called from
 * [TopFragmentUpdateDisciplines1]).
 */
internal class TopFragmentUpdateDisciplines111(
    private val topFragment: TopFragment
) : (TopSectionVO) -> Unit {
    override fun invoke(section: TopSectionVO) {
        topFragment.onSectionClicked(section)
    }
}
