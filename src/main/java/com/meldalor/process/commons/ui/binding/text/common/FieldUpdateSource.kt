package com.meldalor.process.commons.ui.binding.text.common

/** Who changed a field's value: the view model (backend) or the user in the view (frontend). */
enum class FieldUpdateSource {
    BACKEND,
    FRONTEND
}
