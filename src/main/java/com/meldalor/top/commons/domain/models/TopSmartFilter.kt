package com.meldalor.top.commons.domain.models

/**
 * Информация о смарт фильтре
 *
 * @property id - идентифкатор cмартфильтра
 * @property title - название смарт фильтра
 * @property hasLiveEvents - есть ли события в live
 * @property hasLineEvents - есть ли события в линии
 * @property nearestStartTimeMillis - время следующего события
 * @property imageRelativeUrl - URL иконки
 * @property sortOrder - приоритет сортировки
 * @property backgroundColor - цвет фона
 */
data class TopSmartFilter(
        val id: Int,
        val title: String,
        val hasLiveEvents: Boolean,
        val hasLineEvents: Boolean,
        val nearestStartTimeMillis: Long,
        val imageRelativeUrl: String,
        val sortOrder: Int,
        val backgroundColor: Int?
)
