package com.solrerix.ui.footer.api

import com.meldalor.core.uikit.widgets.footer.FooterVO
import com.solrerix.ui.core.common.vo.IViewObjectV2

/**
 * Footer state to what a screen shows of it.
 */
interface IFooterStateToFooterVOMapper {
    /**
     * The footer as list items, with the dividers asked for around it; nothing for a disabled one.
     */
    fun map(footerState: FooterState, withTopDivider: Boolean, withBottomDivider: Boolean): List<IViewObjectV2>

    /**
     * The footer widget's view object; null for a disabled footer.
     */
    fun map(footerState: FooterState): FooterVO?
}
