/*
 * Shows one group-stage group as its caption above a row of team flags. Alongside it is a
 * hand-written Epoxy model that builds that view in code and binds a group to it. The model
 * compares the group in equals and hashCode, so Epoxy's diffing notices a changed group and
 * rebinds.
 */
package com.solrerix.worldcup.impl.fon.ui.widget.groupstage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.airbnb.epoxy.EpoxyModel
import com.google.android.material.textview.MaterialTextView
import com.solrerix.ui.core.common.ext.dip

/** One group of the group stage in full: its caption and its teams' flags. */
class WorldCupGroupStageWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val captionTv = MaterialTextView(context)
    private val flags = LinearLayout(context).apply { orientation = HORIZONTAL }

    init {
        orientation = VERTICAL
        addView(captionTv)
        addView(flags)
    }

    fun setViewObject(group: WorldCupOverviewGroupStageVO.Group) {
        captionTv.text = group.caption.get(context)
        // Old flags are removed first, so binding the view to another group replaces them instead
        // of adding more.
        flags.removeAllViews()
        group.teamFlags.forEach { flag ->
            val size = dip(this, 24)
            flags.addView(ImageView(context).also { flag.into(it) }, LayoutParams(size, size))
        }
    }
}

/** The Epoxy model of [WorldCupGroupStageWidget], written by hand in the shape Epoxy generates for a programmatic view. */
class WorldCupGroupStageWidget_ : EpoxyModel<WorldCupGroupStageWidget>() {
    private var group: WorldCupOverviewGroupStageVO.Group? = null

    fun group(group: WorldCupOverviewGroupStageVO.Group): WorldCupGroupStageWidget_ {
        // onMutation comes before the change so Epoxy can reject edits to a model that is already
        // added to a controller.
        onMutation()
        this.group = group
        return this
    }

    override fun id(key: CharSequence?): WorldCupGroupStageWidget_ {
        super.id(key)
        return this
    }

    override fun buildView(parent: ViewGroup): View =
        WorldCupGroupStageWidget(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    override fun bind(view: WorldCupGroupStageWidget) {
        super.bind(view)
        // Binding before group was set throws IllegalStateException with this message.
        view.setViewObject(checkNotNull(group) { "A value is required for group" })
    }

    override fun getDefaultLayout(): Int =
        throw UnsupportedOperationException("Layout resources are unsupported for views created programmatically.")

    /**
     * A fixed view type replaces Epoxy's default, which is taken from the layout, so
     * getDefaultLayout is not asked for here.
     */
    override fun getViewType(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is WorldCupGroupStageWidget_ || !super.equals(other)) return false
        return group == other.group
    }

    /**
     * Example: with super.hashCode() equal to 7 and a null group, the result is 31 * 7 + 0 = 217.
     */
    override fun hashCode(): Int = 31 * super.hashCode() + (group?.hashCode() ?: 0)
}
