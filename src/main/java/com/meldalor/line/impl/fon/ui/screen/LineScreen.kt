/*
 * Navigation screen that opens LineFragment for a LinePayload.
 */
package com.meldalor.line.impl.fon.ui.screen

import com.meldalor.line.api.ui.data.LinePayload
import com.meldalor.line.impl.fon.ui.view.LineFragment
import com.meldalor.navigation.api.screen.AppScreen

class LineScreen(
    payload: LinePayload
) : AppScreen.FragmentScreen<LineFragment, LinePayload>(payload) {
    override fun getFragment(payload: LinePayload) = LineFragment.instantiate(payload)

    /**
     * Payloads that differ in line type or smart filter ID get different screen keys.
     */
    override fun getScreenKey(): String = "LineScreen_${payload.lineType.name}_${payload.smartFilterId}"
}
