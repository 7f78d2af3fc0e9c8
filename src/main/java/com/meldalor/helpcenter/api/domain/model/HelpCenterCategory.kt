package com.meldalor.helpcenter.api.domain.model

/** A help-centre category with its subcategories; [routeFromRoot] is the aliases' path down to it. */
data class HelpCenterCategory(
    val id: String,
    val alias: String?,
    val routeFromRoot: List<String>,
    val children: List<HelpCenterCategory>,
    val caption: String,
    val description: String?,
    val sortOrder: Long?,
)
