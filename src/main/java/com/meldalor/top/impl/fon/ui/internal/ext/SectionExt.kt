package com.meldalor.top.impl.fon.ui.internal.ext

import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.ext.asVO
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.sportbook.api.event.Section
import com.meldalor.top.impl.fon.R

/** The section's tab title: the fixed top and compilations titles, or the discipline's name. */
internal val Section.title: IStringVO
    get() = when (this) {
        is Section.SuperTopSection -> IStringVO.Resource(R.string.top_section_super_top)
        is Section.SmartFilterSection -> IStringVO.Resource(R.string.top_section_compilations)
        is Section.DisciplineSection -> discipline.disciplineName.orEmpty().asVO()
    }

/** The section's tab icon; the top section takes the variant's top icon. */
internal fun Section.getIcon(appVariant: AppVariant): IImageVO = IImageVO.Resource(
    when (this) {
        is Section.SuperTopSection ->
            if (appVariant == AppVariant.PARIBET_RU) R.drawable.ic_tabbar_top_pari else R.drawable.ic_tabbar_top
        is Section.SmartFilterSection -> R.drawable.ic_top_section_compilations
        is Section.DisciplineSection -> R.drawable.ic_top_section_discipline
    }
)
