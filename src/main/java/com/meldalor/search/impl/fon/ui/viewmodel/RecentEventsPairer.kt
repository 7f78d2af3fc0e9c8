/*
 * Joins the upcoming and live event resources into one Pair, upcoming first, so Single.zip can
 * emit them together.
 */
package com.meldalor.search.impl.fon.ui.viewmodel

import com.meldalor.core.api.data.Resource
import com.meldalor.core.sportbook.api.event.LineEventData

internal object RecentEventsPairer :
    (Resource<List<LineEventData>>, Resource<List<LineEventData>>) -> Pair<Resource<List<LineEventData>>, Resource<List<LineEventData>>> {
    override fun invoke(
        upcomingEvents: Resource<List<LineEventData>>,
        liveEvents: Resource<List<LineEventData>>
    ) = upcomingEvents to liveEvents
}
