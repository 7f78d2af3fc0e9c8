package com.meldalor.core.sportbook.commons.discipline

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IImageVO
import com.meldalor.core.uikit.colors.R

/** Colours of a discipline (sport) by its line ID. */
object DisciplineUtils {

    private const val FOOTBALL = 1
    private const val HOCKEY = 2

    /** The discipline's icon colour in the sport navigation; sports without their own colour get the default. */
    fun navColor(disciplineId: Int): IColorVO = IColorVO.Attribute(
        when (disciplineId) {
            FOOTBALL -> R.attr.color_sport_nav_icon_football
            HOCKEY -> R.attr.color_sport_nav_icon_hockey
            else -> R.attr.color_sport_nav_icon_default
        }
    )

    /** The discipline's indicator colour: its navigation colour. */
    fun indicatorColor(disciplineId: Int): IColorVO = navColor(disciplineId)

    /** The discipline's icon at [size] dp, tinted with [tint]: the plain discipline icon for every sport. */
    fun icon(disciplineId: Int, size: Int, tint: IColorVO? = null): IImageVO =
        IImageVO.Resource(com.meldalor.top.impl.fon.R.drawable.ic_top_section_discipline, tint)

    /** A dot in the discipline's navigation colour (the serving team's mark in the event rows). */
    fun getCircleDrawableByDiscipline(disciplineId: Int, context: Context): Drawable =
        GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(navColor(disciplineId).get(context))
        }

    /** The event page's colour (toolbar, navigation bar): the discipline's navigation colour, the default without one. */
    fun eventViewColor(disciplineId: Int?): IColorVO = navColor(disciplineId ?: 0)
}
