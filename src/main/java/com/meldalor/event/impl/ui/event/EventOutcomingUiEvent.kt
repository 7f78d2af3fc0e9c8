package com.meldalor.event.impl.ui.event

import com.solrerix.ui.core.common.vo.IStringVO

/** What the event page's view model asks its screen to do once. */
sealed class EventOutcomingUiEvent {

    /** A dialog with [info] under [title]. */
    data class ShowTextInfo(val title: IStringVO, val info: IStringVO) : EventOutcomingUiEvent()

    /** Leave for the top (home) screen. */
    object OpenTop : EventOutcomingUiEvent()
}
