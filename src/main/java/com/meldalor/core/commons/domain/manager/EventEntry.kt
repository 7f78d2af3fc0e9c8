package com.meldalor.core.commons.domain.manager

/** A one-time happening the app remembers (e.g. the visual settings shown once), by its [key]. */
enum class EventEntry(val key: String) {
    VisualSettingsAppearance("visual_settings_appearance")
}
