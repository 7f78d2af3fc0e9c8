package com.meldalor.core.commons.ui.widget.epoxy.stickyheader

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.stickyheader.StickyHeaderLinearLayoutManager
import com.meldalor.core.commons.ui.widget.epoxy.CustomEpoxyRecyclerView

/**
 * An Epoxy list whose section headers and sub-headers stay pinned at the top while the rows scroll
 * under them (Epoxy's sticky-header layout manager; the nearest marked row is the one pinned).
 * The screens build the rows with [withModelsSupportingDoubleSticky], marking the header positions
 * on the [DoubleStickyHeaderEpoxyController] they get.
 */
open class DoubleStickyHeaderEpoxyRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CustomEpoxyRecyclerView(context, attrs, defStyleAttr) {

    private var onHeaderChangedListener: ((Int?) -> Unit)? = null

    /** The section header position last reported to [onHeaderChangedListener]. */
    private var currentHeaderPosition: Int? = null

    private var controller: DoubleStickyHeaderEpoxyController? = null

    init {
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                notifyHeaderChanged()
            }
        })
    }

    override fun createLayoutManager(): LayoutManager = StickyHeaderLinearLayoutManager(context)

    /**
     * Builds the rows with [buildModels]: the controller is made once and rebuilt on each later
     * call with the new callback.
     */
    fun withModelsSupportingDoubleSticky(buildModels: DoubleStickyHeaderEpoxyController.() -> Unit) {
        val current = controller
        if (current == null) {
            val controller = DoubleStickyHeaderEpoxyController { it.buildModels() }
            this.controller = controller
            setControllerAndBuildModels(controller)
        } else {
            current.buildModelsCallback = { it.buildModels() }
            current.requestModelBuild()
        }
        notifyHeaderChanged()
    }

    /**
     * [listener] gets the position of the section header now pinned, or null while the list is
     * above the first one; it is told only on changes.
     */
    fun setOnHeaderChangedListener(listener: ((Int?) -> Unit)?) {
        onHeaderChangedListener = listener
    }

    private fun notifyHeaderChanged() {
        val first = (layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()
            ?.takeIf { it != NO_POSITION }
        val header = first?.let { controller?.findHeaderPositionAtOrBefore(it) }
        if (header != currentHeaderPosition) {
            currentHeaderPosition = header
            onHeaderChangedListener?.invoke(header)
        }
    }
}
