package com.meldalor.helpcenter.api.domain.model

/** A whole help-centre post: its rich text ([visualEditorData]) and, for a dictionary term, the short definition. */
data class HelpCenterPostFull(
    val id: String,
    val caption: String,
    val hideInMenu: Boolean,
    val shortName: String?,
    val visualEditorData: String,
    val sortOrder: Long?,
    val routeFromRoot: List<String>,
) {
    val termDefinition: String?
        get() = shortName
}
