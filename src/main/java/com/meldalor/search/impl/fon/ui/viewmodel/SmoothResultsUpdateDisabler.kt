/*
 * Ignores the search result it receives and posts true to the view model's
 * smoothResultsUpdateDisabled.
 */
package com.meldalor.search.impl.fon.ui.viewmodel

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.sportbook.api.logo.data.TeamLogo
import com.meldalor.search.api.network.dto.SearchDTO

internal class SmoothResultsUpdateDisabler(private val model: SearchViewModel) :
        (FallibleInstance<Pair<SearchDTO, Map<Int, TeamLogo>>>) -> Unit {

    override fun invoke(instance: FallibleInstance<Pair<SearchDTO, Map<Int, TeamLogo>>>) {
        // postValue hands the value to the main thread, so this may run on a background thread.
        model.smoothResultsUpdateDisabled.postValue(true)
    }
}
