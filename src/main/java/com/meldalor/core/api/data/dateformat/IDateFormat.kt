package com.meldalor.core.api.data.dateformat

import com.solrerix.ui.core.common.vo.IStringVO

/**
 * Turns a timestamp into a date text and, where the format allows, back.
 */
interface IDateFormat {
    fun format(timestampMillis: Long): String

    fun formatToVO(timestampMillis: Long): IStringVO

    fun parse(source: String): Long
}
