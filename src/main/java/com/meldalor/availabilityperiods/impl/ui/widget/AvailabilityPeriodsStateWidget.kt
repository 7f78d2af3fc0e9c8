package com.meldalor.availabilityperiods.impl.ui.widget

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.solrerix.ui.core.common.vo.IStringVO

/**
 * A schedule's title, optional subtitle and its periods (time span above the week days); with no
 * periods it is the screen's section title. No generated model shows these VOs, so this one does.
 */
internal class AvailabilityPeriodsStateWidget(context: Context) : LinearLayout(context) {

    init {
        orientation = VERTICAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setContent(title: IStringVO, subtitle: IStringVO?, items: List<AvailabilityPeriodsStateItemVO>) {
        removeAllViews()
        addText(title)
        subtitle?.let(::addText)
        items.forEach { item ->
            addText(item.title)
            addView(AvailabilityPeriodsWeekWidget(context).apply { setViewObject(item.weekVO) })
        }
    }

    private fun addText(text: IStringVO) {
        addView(TextView(context).apply { this.text = text[context] })
    }
}

/** The model of an [AvailabilityPeriodsStateWidget], from a title VO or a schedule VO. */
internal class AvailabilityPeriodsStateModel(
    private val title: IStringVO,
    private val subtitle: IStringVO? = null,
    private val items: List<AvailabilityPeriodsStateItemVO> = emptyList(),
) : EpoxyModel<AvailabilityPeriodsStateWidget>() {

    override fun buildView(parent: ViewGroup) = AvailabilityPeriodsStateWidget(parent.context)

    override fun getDefaultLayout(): Int = throw UnsupportedOperationException("built in code")

    override fun getViewType(): Int = AvailabilityPeriodsStateModel::class.java.hashCode()

    override fun bind(view: AvailabilityPeriodsStateWidget) = view.setContent(title, subtitle, items)

    override fun equals(other: Any?): Boolean = other is AvailabilityPeriodsStateModel && super.equals(other) &&
        title == other.title && subtitle == other.subtitle && items == other.items

    override fun hashCode(): Int = (super.hashCode() * 31 + title.hashCode()) * 31 + items.hashCode()
}
