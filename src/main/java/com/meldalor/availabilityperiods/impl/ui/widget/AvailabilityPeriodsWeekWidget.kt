/*
 * Builds a row of week-day buttons from a week view object by inflating one day view per day
 * setting and showing that day's title and selected state. A click on a day passes that day's
 * setting to onDayClickListener, which is read at click time and may be null.
 */
package com.meldalor.availabilityperiods.impl.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.solrerix.feature.availabilityperiods.impl.databinding.VAvailabilityPeriodsWeekBinding
import com.solrerix.feature.availabilityperiods.impl.databinding.VWeekDayBinding
import com.meldalor.availabilityperiods.impl.ui.ext.getTitleResId

internal class AvailabilityPeriodsWeekWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding: VAvailabilityPeriodsWeekBinding

    var onDayClickListener: ((clickSourceItem: AvailabilityPeriodsWeekVO.DaySetting) -> Unit)? = null

    init {
        val lf = LayoutInflater.from(context)
        binding = VAvailabilityPeriodsWeekBinding.inflate(lf, this)
    }

    fun setViewObject(viewObject: AvailabilityPeriodsWeekVO) {
        with(viewObject) {
            // Clearing first keeps repeated binds from stacking duplicate days; a view object with
            // no day settings leaves the container empty.
            binding.daysContainerLl.removeAllViews()
            viewObject.daySettings.forEach { setting ->
                val itemBinding =
                    VWeekDayBinding.inflate(
                        LayoutInflater.from(context),
                        binding.daysContainerLl,
                        false
                    )
                itemBinding.root.setText(setting.weekDay.getTitleResId())
                itemBinding.root.isSelected = setting.isSelected
                // The lambda captures this loop's setting, so each day reports its own setting
                // rather than the last one bound.
                itemBinding.root.setOnClickListener { onDayClickListener?.invoke(setting) }
                binding.daysContainerLl.addView(itemBinding.root)
                // Stretch each day evenly across the container
                val params = itemBinding.root.layoutParams as LinearLayout.LayoutParams
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.weight = 1f
                itemBinding.root.layoutParams = params
            }
        }
    }
}
