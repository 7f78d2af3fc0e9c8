/*
 * Takes click-stream events by type and values, and is told when the app resumes or pauses.
 */
package com.meldalor.analytics.common.controller.internal.clickstream

interface IClickStreamController {
    fun pushEvent(type: String, params: Map<String, Any?>)
    fun notifyOnResume()
    fun notifyOnPause()
}
