package com.meldalor.core.commons.ui.contract

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout

/**
 * For content laid out in a coordinator layout: the toolbar goes first into the content's app bar
 * ([appBarLayoutId]) with [toolbarScrollFlags], so it scrolls with the content; the ceiling view,
 * if any, is stacked above. Content without that app bar gets the toolbar stacked above it.
 */
class CoordinatorLayoutFragmentViewBuilder(
    @IdRes private val appBarLayoutId: Int,
    private val toolbarScrollFlags: Int,
) : IFragmentViewBuilder {

    override fun build(context: Context, ceilingView: View?, toolbar: Toolbar?, content: View): View {
        val appBarLayout = content.findViewById<View>(appBarLayoutId) as? AppBarLayout
        if (toolbar != null && appBarLayout == null) {
            return VerticalLayoutFragmentViewBuilder().build(context, ceilingView, toolbar, content)
        }
        toolbar?.let {
            val params = AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.scrollFlags = toolbarScrollFlags
            appBarLayout!!.addView(it, 0, params)
        }
        return if (ceilingView == null) content
        else VerticalLayoutFragmentViewBuilder().build(context, ceilingView, null, content)
    }
}
