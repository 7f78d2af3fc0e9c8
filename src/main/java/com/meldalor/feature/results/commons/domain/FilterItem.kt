/*
 * Filter choices for results: a sport by discipline id, or a status.
 */
package com.meldalor.feature.results.commons.domain

sealed class FilterItem {

    class Sport(val disciplineId: Long) : FilterItem()

    object StatusActive : FilterItem()
    object StatusFinished : FilterItem()
}
