/*
 * Shows an hours-and-minutes picker whose hour range comes from a TimePickerPayload held in the
 * fragment arguments. Each wheel change sends the full hour and minute pair to the view model,
 * whose isTimeSet stream tints the submit check icon as active or inactive. Tapping submit calls
 * viewModel.submit, the view model's finishEvent sends the router back, and
 * composeBackstackMessage hands submittedTimeMills to the previous screen under RESULT_KEY. The
 * pickers are bound in createUi and the submit item in onOptionsMenuInflated, so both must run
 * before setupUi and handleIsTimeSet use them.
 */
package com.meldalor.timepicker.impl.fon.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import com.solrerix.ui.core.common.ext.getPayload
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.commons.utils.FontUtils
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.timepicker.api.ui.data.TimePickerPayload
import com.meldalor.timepicker.impl.fon.R
import com.meldalor.timepicker.impl.fon.ui.viewmodel.ITimePickerViewModel
import com.meldalor.timepicker.impl.fon.ui.viewmodel.TimePickerViewModel
import com.shawnlin.numberpicker.NumberPicker
import dagger.hilt.android.AndroidEntryPoint
import kotlin.reflect.KClass

@AndroidEntryPoint
class TimePickerFragment : Hilt_TimePickerFragment<ITimePickerViewModel>() {

    companion object {
        /**
         * Key under which composeBackstackMessage stores the submitted value, so a receiving
         * screen reads the result with this key.
         */
        const val RESULT_KEY = "time_picker_result_key"

        /**
         * Puts the payload in the fragment arguments, which Android keeps when it recreates the
         * fragment.
         */
        fun instantiate(payload: TimePickerPayload): TimePickerFragment {
            return TimePickerFragment().apply {
                arguments = bundleOf("payload" to payload)
            }
        }
    }

    override val viewModelClass: KClass<TimePickerViewModel>
        get() = TimePickerViewModel::class

    val payload: TimePickerPayload by getPayload()

    override fun toolbarParams(): ToolbarParams {
        return ToolbarParams(
            title = IStringVO.Resource(R.string.time_picker_title),
            menuId = R.menu.m_time_picker
        )
    }

    override fun createUi(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.f_time_picker, container, false).apply {
            hoursNp = findViewById(R.id.hours_np)
            minutesNp = findViewById(R.id.minutes_np)
        }
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) =view.run {
        setupTypeface()

        hoursNp.apply {
            // For example, a maxHours of 24 gives a maxValue of 23.
            maxValue = payload.maxHours - 1 // last selectable hour is maxHours - 1
            // Each listener sends its own new value with the other picker's current value, so the
            // view model always receives a complete hour and minute pair.
            setOnValueChangedListener { _, _, newVal ->
                viewModel.timeChanged(newVal, minutesNp.value)
            }
        }
        minutesNp.setOnValueChangedListener { _, _, newVal ->
            viewModel.timeChanged(hoursNp.value, newVal)
        }

        with(viewModel) {
            isTimeSet().observe(
                viewLifecycleOwner,
                ::handleIsTimeSet
            )

            // The screen closes on the view model's event after submit, not directly on the menu
            // click.
            finishEvent.observe(viewLifecycleOwner) {
                router.back(role)
            }
        }
    }


    private lateinit var hoursNp: NumberPicker
    private lateinit var minutesNp: NumberPicker
    private lateinit var submitMenuItem: MenuItem

    override fun onOptionsMenuInflated(menu: Menu) {
        super.onOptionsMenuInflated(menu)
        submitMenuItem = menu.findItem(R.id.m_time_picker_submit)
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.m_time_picker_submit -> {
                viewModel.submit()
                true
            }

            else -> super.onMenuItemClick(item)
        }
    }

    override fun composeBackstackMessage(): Bundle {
        return bundleOf(
            RESULT_KEY to viewModel.submittedTimeMills
        )
    }

    private fun setupTypeface() = requireContext().run {
        val typeface = FontUtils.getFont(this, FontUtils.Font.MEDIUM)

        hoursNp.run {
            setTypeface(typeface)
            setSelectedTypeface(typeface)
        }

        minutesNp.run {
            setTypeface(typeface)
            setSelectedTypeface(typeface)
        }
    }

    /**
     * Uses the active colour attribute when a time is set and the inactive one otherwise, then
     * tints a newly loaded check drawable. If the drawable lookup returns null, the item's icon is
     * set to null.
     */
    private fun handleIsTimeSet(isSet: Boolean) {
        val colorAttr = if (isSet) {
            R.attr.color_sport_nav_icon_active
        } else {
            R.attr.color_sport_nav_icon_noactive
        }
        val icon = ResourcesCompat.getDrawable(
            resources,
            R.drawable.ic_check,
            null
        )?.also {
            it.setTint(IColorVO.Attribute(colorAttr).get(requireContext()))
        }
        submitMenuItem.icon = icon
    }
}
