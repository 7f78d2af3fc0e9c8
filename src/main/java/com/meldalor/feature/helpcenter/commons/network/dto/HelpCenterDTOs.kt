package com.meldalor.feature.helpcenter.commons.network.dto

/** A help-centre category; [parent] is null for a top-level one. */
class HelpCenterCategoryDTO(
    val id: String,
    val parent: String?,
    val alias: String?,
    val caption: String,
    val description: String?,
    val sortOrder: Long?,
)

/**
 * A help-centre post: an "article" or a "dictionary" term, with its rich text
 * ([visualEditorData], in full answers only) and the fragments a search found in it.
 */
class HelpCenterPostDTO(
    val id: String,
    val category: String?,
    val kind: String?,
    val alias: String?,
    val caption: String,
    val shortName: String?,
    val isPublished: Boolean,
    val hideInMenu: Boolean,
    val viewCount: Long?,
    val sortOrder: Long?,
    val visualEditorData: String?,
    val foundFragments: List<HelpCenterFoundFragmentDTO>?,
)

/** A piece of a post that matched a search, with the matches' bounds. */
class HelpCenterFoundFragmentDTO(
    val field: String?,
    val fragment: String?,
    val markers: List<HelpCenterMarkerDTO>,
)

class HelpCenterMarkerDTO(
    val markerStart: Int?,
    val markerEnd: Int?,
)
