/*
 * Builds one Completable for a locale that refreshes top-screen data for the configured line type.
 * LIVE refreshes live events and smart filters, plus the selected filter's events when a filter is
 * selected. UPCOMING refreshes only upcoming events.
 */
package com.meldalor.top.impl.fon.ui.viewmodel

import com.meldalor.core.sportbook.api.event.LineType
import io.reactivex.Completable
import io.reactivex.CompletableSource
import java.util.Locale

internal class LineTypeUpdater(
    private val lineType: LineType,
    private val viewModel: TopViewModel
) : (Locale) -> CompletableSource {
    /**
     * Completable.merge subscribes to every source at once. It completes when all of them
     * complete, and an error from any one fails the result.
     */
    override fun invoke(locale: Locale): CompletableSource =
        when (lineType) {
            LineType.LIVE -> {
                // Read on each invoke, so the filter selected at that moment decides whether a
                // third refresh is added.
                val filterId: Int? = viewModel.rxSelectedSmartFilter.value.toNullable()

                // listOfNotNull drops the null branch, so with no filter selected only two sources
                // are merged.
                listOfNotNull(
                    viewModel.topUC.updateEventsByLineType(
                        LineType.LIVE,
                        locale.language
                    ),
                    viewModel.topUC.updateSmartFilters(locale.language),
                    if (filterId != null) {
                        viewModel.topUC.updateEventsBySmartFilter(
                            filterId,
                            locale.language
                        )
                    } else {
                        null
                    }
                )
            }
            LineType.UPCOMING -> {
                listOf(
                    viewModel.topUC.updateEventsByLineType(
                        LineType.UPCOMING,
                        locale.language
                    )
                )
            }
        }.run(Completable::merge)
}
