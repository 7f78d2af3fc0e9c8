/*
 * Carries a start and an end padding value together as one value-equal object.
 */
package com.meldalor.feature.helpcenter.impl.widget.richtext.data

data class HorizontalPaddings(val paddingStart: Int, val paddingEnd: Int)
