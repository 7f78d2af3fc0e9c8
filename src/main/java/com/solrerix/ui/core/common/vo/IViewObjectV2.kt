package com.solrerix.ui.core.common.vo

/**
 * An item a screen renders; [id] tells items apart when lists are diffed.
 */
interface IViewObjectV2 {
    val id: String
}
