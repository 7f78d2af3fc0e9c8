package com.meldalor.event.api.domain.model

import com.solrerix.ui.core.common.vo.IStringVO

/** A table title taken from a team name or from a string resource. */
sealed class EventCatalogLocalizedTitle {
    object Team1 : EventCatalogLocalizedTitle()
    object Team2 : EventCatalogLocalizedTitle()
    class LocalizedValue(val value: IStringVO) : EventCatalogLocalizedTitle()
}
