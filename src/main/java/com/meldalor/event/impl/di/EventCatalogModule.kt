/*
 * Supplies the widget creator that sends each event-page table to a special, exact-score or plain
 * table creator.
 */
package com.meldalor.event.impl.di

import com.meldalor.core.sportbook.api.logo.ILogoMapper
import com.meldalor.event.impl.ui.catalog.EventCatalogTableWidgetCreator
import com.meldalor.event.impl.ui.catalog.IEventCatalogTableWidgetCreator
import com.meldalor.event.impl.ui.catalog.plaintablecreator.EventCatalogExactScoreTableCreator
import com.meldalor.event.impl.ui.catalog.plaintablecreator.PlainTableCreator
import com.meldalor.event.impl.ui.catalog.specialtablecreator.SpecialTableCreator

/** The event page's table creator: special and plain grids. */
class EventCatalogModule {
    /**
     * The arguments go in the order special, exact-score, then plain. Here the logo mapper reaches
     * only the exact-score creator.
     */
    fun provideEventCatalogWidgetCreator(logoMapper: ILogoMapper): IEventCatalogTableWidgetCreator =
        EventCatalogTableWidgetCreator(SpecialTableCreator(), EventCatalogExactScoreTableCreator(logoMapper), PlainTableCreator())
}
