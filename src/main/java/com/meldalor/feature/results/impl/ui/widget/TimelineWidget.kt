/*
 * Shows a horizontal strip of past days, with today at one end, and reports the day the user taps.
 * TimelineWidget inflates its layout, and once setup is called it gives the RecyclerView a
 * reversed horizontal layout manager and a CalendarAdapter. The adapter works out each cell's date
 * from its position, counting back from today, and holds the one selected position.
 * HeaderViewHolder formats and colours a cell. On tap it moves the selection, rebinds the cells
 * and passes that day's time to the listener. Until setup runs, the list has no adapter and shows
 * no cells.
 */
package com.meldalor.feature.results.impl.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.vo.IColorVO
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.feature.results.impl.R
import com.meldalor.utils.isThisMonth
import com.meldalor.utils.isThisYear
import java.util.Calendar

internal class TimelineWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val timelineRecycler: RecyclerView

    init {
        LayoutInflater.from(context).inflate(R.layout.v_timeline, this, true)

        timelineRecycler = findViewById(R.id.timeline)
    }

    fun setup(
        dateFormatFactory: IDateFormatFactory,
        onTimeSelectListener: (time: Long) -> Unit
    ) {
        // Passing true reverses the layout, so position 0 (today) is drawn at the end side and
        // older days continue toward the start side.
        timelineRecycler.layoutManager = LinearLayoutManager(
            timelineRecycler.context,
            LinearLayoutManager.HORIZONTAL,
            true
        )

        timelineRecycler.adapter =
            CalendarAdapter(timelineRecycler.context, dateFormatFactory, onTimeSelectListener)
    }

    private class CalendarAdapter(
        private val context: Context,
        val dateFormatFactory: IDateFormatFactory,
        val onTimeSelectListener: (time: Long) -> Unit
    ) : RecyclerView.Adapter<CalendarAdapter.HeaderViewHolder>() {

        /**
         * Position of the highlighted cell; starting at 0 means today is highlighted until the
         * user taps another day.
         */
        private var selectedIndex: Int = 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderViewHolder =
            HeaderViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.vh_calendar_cell,
                    parent, false
                )
            )

        /**
         * Each bind makes a fresh Calendar at the current moment and steps back position days, so
         * position 3 bound on the 10th gives the 7th at the same clock time; Calendar.add rolls
         * correctly across month and year boundaries.
         */
        override fun onBindViewHolder(holder: HeaderViewHolder, position: Int) {
            val calendar = Calendar.getInstance().apply {
                add(Calendar.DATE, -position)
            }
            holder.bind(calendar, position == selectedIndex)
        }

        /**
         * Int.MAX_VALUE items let the strip keep scrolling back in time with no practical end.
         */
        override fun getItemCount(): Int = Int.MAX_VALUE

        inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            private val date: TextView =
                itemView.findViewById(R.id.vh_calendar_cell_date)
            private val day: TextView =
                itemView.findViewById(R.id.vh_calendar_cell_day)
            private val indicator: View =
                itemView.findViewById(R.id.vh_calendar_cell_indicator)
            private val colorSelected =
                IColorVO.Attribute(R.attr.color_nav_primary_100).get(view.context)
            private val colorUnselected =
                IColorVO.Attribute(R.attr.color_nav_secondary).get(view.context)

            fun bind(calendar: Calendar, isSelected: Boolean) {
                date.isEnabled = isSelected
                day.isEnabled = isSelected

                if (isSelected) {
                    date.setTextColor(colorSelected)
                    day.setTextColor(colorSelected)
                    // Visibility is written only when it differs from the wanted state.
                    if (!indicator.isVisible) indicator.visibility = View.VISIBLE
                } else {
                    date.setTextColor(colorUnselected)
                    day.setTextColor(colorUnselected)
                    if (!indicator.isGone) indicator.visibility = View.GONE
                }

                // The isThisYear check runs first, then isThisMonth: a time this month uses
                // dateOnly, another month of this year uses dateMonth, and any other year uses
                // dateWithYear.
                calendar.timeInMillis.let { calendarTime ->
                    date.text = when {
                        calendarTime.isThisYear() -> when {
                            calendarTime.isThisMonth() -> dateFormatFactory.dateOnly.format(
                                calendarTime
                            )
                            else -> dateFormatFactory.dateMonth.format(calendarTime)
                        }
                        else -> dateFormatFactory.dateWithYear.format(calendarTime)
                    }
                    day.text = dateFormatFactory.dayName.format(calendarTime)

                    // The listener is replaced on every bind and captures that bind's calendar, so
                    // the reported time carries the clock time from when the cell was bound.
                    itemView.setOnClickListener {
                        // layoutPosition is read at tap time, and notifyDataSetChanged rebinds
                        // every cell, so the old highlight clears before the listener is called.
                        selectedIndex = layoutPosition
                        notifyDataSetChanged()
                        onTimeSelectListener.invoke(calendar.timeInMillis)
                    }
                }
            }
        }
    }
}
