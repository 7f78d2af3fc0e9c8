/*
 * Builds a web tournaments payload from the URL given at construction and the tournaments info URL
 * read from app features on each call.
 */
package com.meldalor.drawer.impl.ui.internal

import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.tournaments.api.ui.data.WebTournamentsPayload

internal class WebTournamentsScreenProvider(
    private val url: String,
    private val appFeatures: IAppFeatures
) : () -> BaseScreenPayload {
    override fun invoke(): BaseScreenPayload {
        return WebTournamentsPayload(
            url = url,
            infoUrl = appFeatures.tournaments.infoUrl
        )
    }
}
