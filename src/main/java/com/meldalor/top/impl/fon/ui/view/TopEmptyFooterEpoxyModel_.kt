/*
 * Adds chained setters for the footer's height and content visibility, and counts both in equals
 * and hashCode, so a change to either makes the new model unequal to the old.
 */
package com.meldalor.top.impl.fon.ui.view

/** The builder of [TopEmptyFooterEpoxyModel], in the form Epoxy's processor gives it. */
class TopEmptyFooterEpoxyModel_ : TopEmptyFooterEpoxyModel() {
    fun height(height: Height): TopEmptyFooterEpoxyModel_ {
        onMutation()
        this.height = height
        return this
    }

    fun isContentVisible(isContentVisible: Boolean): TopEmptyFooterEpoxyModel_ {
        onMutation()
        this.isContentVisible = isContentVisible
        return this
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is TopEmptyFooterEpoxyModel_) return false
        // The base comparison must pass before the two footer fields are checked.
        if (!super.equals(other)) return false
        return height == other.height && isContentVisible == other.isContentVisible
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + height.hashCode()
        result = 31 * result + isContentVisible.hashCode()
        return result
    }
}
