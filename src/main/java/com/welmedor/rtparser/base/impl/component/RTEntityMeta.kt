/*
 * Context carried down while turning components into entities: enclosing scopes, styles, anchors,
 * parent and position flags, all empty or false by default.
 */
package com.welmedor.rtparser.base.impl.component

internal data class RTEntityMeta(
    val scopedComponents: List<RTComponent.RTScopedComponent> = emptyList(),
    val textStyles: Set<RTTextStyle> = emptySet(),
    val anchorIds: Set<String> = emptySet(),
    val parentRTComponent: RTComponent? = null,
    val isFirstIndexInRootList: Boolean = false,
    val isFirstIndexInParentList: Boolean = false,
)
