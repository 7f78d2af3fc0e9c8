package com.meldalor.appupdate.impl.ui.util

import com.meldalor.core.api.ui.vo.IViewObject

/** Turns the update's HTML release notes into view objects. */
internal interface IReleaseNotesMapper {
    fun map(releaseNotes: List<String>?): List<IViewObject>
}
