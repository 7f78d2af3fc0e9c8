/*
 * Immutable id plus list of TopEvent values, compared by both fields.
 */
package com.meldalor.top.commons.domain.models

data class SmartFilterData(val id: Int, val events: List<TopEvent>) {

    companion object {
        /**
         * Shared empty instance: id 0, no events.
         */
        val default = SmartFilterData(0, emptyList())
    }
}
