/*
 * Renders one availability period row from a single view object: a week-day selector, start and
 * finish time fields with their dividers, a delete icon and an error line. Clicks on any part are
 * passed to the matching nullable listener property, along with the view object that was last
 * bound.
 */
package com.meldalor.availabilityperiods.impl.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.solrerix.feature.availabilityperiods.impl.R
import com.solrerix.feature.availabilityperiods.impl.databinding.VAvailabilityPeriodsSettingsItemBinding
import com.solrerix.ui.core.common.ext.getColorAttr
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.ext.setTextColor
import com.solrerix.ui.core.common.ext.setTextOrMakeGone

internal class AvailabilityPeriodsSettingsItemWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Inflated in init with this widget as the parent, so the row layout is attached directly
     * under this FrameLayout.
     */
    private val binding: VAvailabilityPeriodsSettingsItemBinding

    /**
     * Each listener is read when a click happens, not when setViewObject runs, so it can be
     * assigned before or after binding; a null listener makes that click do nothing.
     */
    var onWeekDayClickListener: ((
        clickSourceItem: AvailabilityPeriodsSettingsItemVO,
        selectedItem: AvailabilityPeriodsWeekVO.DaySetting
    ) -> Unit)? = null

    var onStartTimeClickListener: ((clickSourceItem: AvailabilityPeriodsSettingsItemVO) -> Unit)? = null

    var onFinishTimeClickListener: ((clickSourceItem: AvailabilityPeriodsSettingsItemVO) -> Unit)? = null

    var onDeleteClickListener: ((clickSourceItem: AvailabilityPeriodsSettingsItemVO) -> Unit)? = null

    init {
        val lf = LayoutInflater.from(context)
        binding = VAvailabilityPeriodsSettingsItemBinding.inflate(lf, this)
    }

    /**
     * Call again whenever the row's data changes; each call replaces texts, colors and click
     * handlers, so later clicks report the newest view object.
     */
    fun setViewObject(viewObject: AvailabilityPeriodsSettingsItemVO) {
        with(viewObject) {
            binding.weekApww.setViewObject(week)
            // Inside with, this is the bound view object, so a day click is forwarded with the row
            // it came from and the clicked day setting.
            binding.weekApww.onDayClickListener = { onWeekDayClickListener?.invoke(this, it) }

            binding.startTimeTv.setText(startTime.text)
            binding.startTimeTv.setTextColor(startTime.textColor)
            binding.startTimeTv.setOnClickListener { onStartTimeClickListener?.invoke(this) }

            binding.startTimeDividerDw.acceptState(startTime.dividerVO)

            binding.finishTimeTv.setText(finishTime.text)
            binding.finishTimeTv.setTextColor(finishTime.textColor)
            binding.finishTimeTv.setOnClickListener { onFinishTimeClickListener?.invoke(this) }

            binding.finishTimeDividerDw.acceptState(finishTime.dividerVO)

            // The tint depends on isDeleteEnabled, but the click handler below is set in both
            // cases, so the listener decides what a click on the dimmed icon does.
            binding.deleteIv.imageTintList = ColorStateList.valueOf(
                binding.root.context.getColorAttr(
                    if (isDeleteEnabled) R.attr.color_grey_500_100 else R.attr.color_grey_500_20
                )
            )

            binding.deleteIv.setOnClickListener { onDeleteClickListener?.invoke(this) }

            binding.errorTv.setTextOrMakeGone(errorText)
        }
    }
}
