package com.meldalor.core.impl.fon.web.ui.viewmodel

/** Whether a web page is shown in the screen's frame or full screen (a video, a game). */
enum class ScreenMode {
    WINDOWED,
    FULLSCREEN,
}
