/*
 * Defines the three analytics action values: SHOW, CLOSE and REGISTER.
 */
package com.meldalor.ident.api.data

enum class AnalyticsAction {
    SHOW, CLOSE, REGISTER
}
