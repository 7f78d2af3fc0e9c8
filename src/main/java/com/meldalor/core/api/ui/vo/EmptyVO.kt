package com.meldalor.core.api.ui.vo

/**
 * An item that takes a list position but shows nothing. All instances are equal.
 */
class EmptyVO : IViewObject {
    override fun equals(other: Any?): Boolean = other is EmptyVO

    override fun hashCode(): Int = EmptyVO::class.hashCode()
}
