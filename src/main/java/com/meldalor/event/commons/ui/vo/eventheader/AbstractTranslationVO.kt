package com.meldalor.event.commons.ui.vo.eventheader

/** A translation shown in the event header; [shouldShowOnStart]: opened with the page. */
interface AbstractTranslationVO {
    val shouldShowOnStart: Boolean
}
