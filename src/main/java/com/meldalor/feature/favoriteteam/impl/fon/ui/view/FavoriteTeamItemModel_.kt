/*
 * Puts FavoriteTeamItemVO rows into an Epoxy list without annotation processing: the builder
 * methods set the team and the click listener, addTo refuses a model without a team, buildView
 * creates the row in code, and bind pushes the values into it. equals and hashCode drive Epoxy's
 * diffing, so a row is rebound only when its team changes or its listener appears or disappears.
 * The favoriteTeamItem extension builds and adds a model in one call inside a controller's model
 * building.
 */
package com.meldalor.feature.favoriteteam.impl.fon.ui.view

import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.meldalor.feature.favoriteteam.impl.fon.ui.vo.FavoriteTeamItemVO

/**
 * The Epoxy model of [FavoriteTeamItem], written by hand in the shape Epoxy generates for a
 * programmatic view: the bound team goes to [FavoriteTeamItem.setTeam], the click listener to the row.
 */
class FavoriteTeamItemModel_ : EpoxyModel<FavoriteTeamItem>() {
    private var team: FavoriteTeamItemVO? = null
    private var clickListener: View.OnClickListener? = null

    fun team(team: FavoriteTeamItemVO): FavoriteTeamItemModel_ {
        // Called before each change so Epoxy can reject changes to a model that is already added
        // to a controller.
        onMutation()
        this.team = team
        return this
    }

    fun clickListener(listener: View.OnClickListener?): FavoriteTeamItemModel_ {
        onMutation()
        clickListener = listener
        return this
    }

    override fun id(id: Long): FavoriteTeamItemModel_ {
        super.id(id)
        return this
    }

    fun id(id: Int): FavoriteTeamItemModel_ = id(id.toLong())

    override fun addTo(controller: EpoxyController) {
        // Checking here means the non-null assertion in bind cannot fail for any model that went
        // through addTo.
        checkNotNull(team) { "A value is required for team" }
        super.addTo(controller)
    }

    override fun buildView(parent: ViewGroup): View =
        FavoriteTeamItem(parent.context).apply {
            // The row is built without a parent, so it needs layout params of its own; it spans
            // the list's full width.
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    override fun bind(view: FavoriteTeamItem) {
        super.bind(view)
        view.setTeam(team!!)
        view.setOnClickListener(clickListener)
    }

    override fun unbind(view: FavoriteTeamItem) {
        super.unbind(view)
        // Drops the listener so a recycled row cannot fire the previous model's listener.
        view.setOnClickListener(null)
    }

    override fun getDefaultLayout(): Int =
        throw UnsupportedOperationException("Layout resources are unsupported for views created programmatically.")

    override fun getViewType(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is FavoriteTeamItemModel_ || !super.equals(other)) return false
        // Only the presence of a listener counts, not which one: a fresh lambda on every build
        // does not make an otherwise equal model rebind.
        return team == other.team && (clickListener == null) == (other.clickListener == null)
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (team?.hashCode() ?: 0)
        result = 31 * result + (if (clickListener != null) 1 else 0)
        return result
    }
}

/** Adds a [FavoriteTeamItemModel_] built by [modelInitializer], as Epoxy's Kotlin extensions do. */
inline fun EpoxyController.favoriteTeamItem(modelInitializer: FavoriteTeamItemModel_.() -> Unit) {
    FavoriteTeamItemModel_().apply(modelInitializer).addTo(this)
}
