package com.meldalor.event.impl.ui.catalog

import android.content.Context
import com.meldalor.core.api.data.dateformat.IDateFormatFactory

/** The "bet before" time of an outright table's header: [timestampMillis] as the app's date and time. */
internal data class MainHeaderCallback(
    private val dateFormatFactory: IDateFormatFactory,
    private val timestampMillis: Long
) : (Context) -> String {
    override fun invoke(context: Context): String = dateFormatFactory.dateTimeWithoutYear.format(timestampMillis)
}
