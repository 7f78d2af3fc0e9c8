package com.meldalor.core.commons.ui.widget.toolbarselect

/**
 * The state of a [ToolbarSelectWidget]: the items in order and the id of the selected one.
 */
data class ToolbarSelectVO(
    val items: List<ToolbarSelectItemVO>,
    val selectedItemId: String
)
