package com.meldalor.line.impl.fon.ui.data

/** What the button of the line's empty-state message does: apply another live filter or go to top. */
enum class LineProblemStateAction {
    APPLY_MC_FILTER,
    APPLY_AUDIO_FILTER,
    APPLY_VIDEO_FILTER,
    GO_TOP
}
