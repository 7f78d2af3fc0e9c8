package com.meldalor.core.sportbook.commons.specialtablescatalog.data

/**
 * Столбик таблицы
 */
data class SportSpecialTableColumn(
    /**
     * Обозначение столбика
     */
    val caption: String,

    /**
     * Идентификатор котировки столбика
     */
    val quoteID: Int
)
