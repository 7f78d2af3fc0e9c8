package com.meldalor.core.commons.ui.widget.epoxy.stickyheader

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.stickyheader.StickyHeaderLinearLayoutManager
import com.meldalor.core.commons.ui.widget.epoxy.CustomEpoxyRecyclerView

/**
 * An Epoxy list whose marked rows stay pinned at the top while the rows under them scroll by
 * (Epoxy's sticky-header layout manager). [withModelsSupportingSticky] builds the rows; the
 * builder marks the sticky ones with [StickyHeaderEpoxyController.markPositionAsStickyHeader].
 * The plain [withModels] may still be used for a list without sticky rows.
 */
open class StickyHeaderEpoxyRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CustomEpoxyRecyclerView(context, attrs, defStyleAttr) {

    private val stickyController = StickyHeaderEpoxyController()

    override fun createLayoutManager(): RecyclerView.LayoutManager = StickyHeaderLinearLayoutManager(context)

    /** Rebuilds the rows from [buildModels], keeping the list's sticky controller (set again after [withModels]). */
    fun withModelsSupportingSticky(buildModels: StickyHeaderEpoxyController.() -> Unit) {
        stickyController.buildModelsCallback = buildModels
        if (adapter !== stickyController.adapter) {
            setController(stickyController)
        }
        stickyController.requestModelBuild()
    }
}
