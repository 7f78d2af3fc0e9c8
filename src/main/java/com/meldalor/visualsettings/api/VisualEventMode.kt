package com.meldalor.visualsettings.api

/** How the line shows events: the classic list or the table. */
enum class VisualEventMode {
    CLASSIC,
    TABLE,
}
