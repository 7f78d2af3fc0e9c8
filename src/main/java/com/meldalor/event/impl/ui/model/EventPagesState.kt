package com.meldalor.event.impl.ui.model

import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingVO
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider

/**
 * The event page's pager: its pages, whether they are the event's content (not the loading, empty
 * or error page) and the page to scroll to.
 */
data class EventPagesState(
    val pages: List<EventPage>,
    val isFullContent: Boolean,
    val pageScrollRequest: EventPageScrollRequest? = null
) {
    companion object {
        /** One "loading" page with the sponsor's loading placeholder. */
        fun loadingState(
            sponsorLogoProvider: ISponsorLogoProvider,
            appVariant: AppVariant,
            favoriteFlagLoaderProvider: IFavoriteFlagLoaderProvider
        ): EventPagesState = EventPagesState(
            listOf(
                EventQuotesPage(
                    "loading",
                    listOf(
                        SponsorLoadingVO(
                            sponsorLogo = sponsorLogoProvider.nextLogo,
                            appVariant = appVariant,
                            flagLoaderVO = favoriteFlagLoaderProvider.nextFlagLoaderVO
                        )
                    )
                )
            ),
            isFullContent = false
        )
    }
}
