package com.meldalor.visualsettings.commons.data

/** The page of the visual settings sheet: the main settings or the choice of favourite disciplines. */
enum class VisualSettingsMode {
    MAIN,
    SELECT_DISCIPLINES,
}
