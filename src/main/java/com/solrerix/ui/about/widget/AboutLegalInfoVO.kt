package com.solrerix.ui.about.widget

import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.IViewObjectV2
import com.meldalor.core.api.ui.vo.IViewObject

data class AboutLegalInfoVO(
    override val id: String = ID,
    val age: IStringVO,
    val copyright: IStringVO,
    val rulesUrl: String?,
    val rulesTitle: IStringVO?
) : IViewObjectV2, IViewObject {
    companion object {
        /**
         * Shared by every instance unless a caller passes another id.
         */
        const val ID = "about_legal_info"
    }
}
