/*
 * Feeds a list of banner view objects into a RecyclerView, choosing one of ten widget-backed
 * holders per item. getItemViewType looks up the item through BannersUtils.actualPosition and, for
 * WithTemplate items, checks the template subtype, then returns one of the companion ids.
 * onCreateViewHolder turns that id into a holder whose widget fills the parent. onBindViewHolder
 * fetches the item again at the same mapped position, casts it to the type the holder expects and
 * hands it over together with the click callbacks. The list itself lives in ListAdapter's
 * currentList, and the adapter's own state is only isCyclic and appMetaInfo.
 */
package com.meldalor.loyalty.impl.fon.ui.widget.banners

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.loyalty.api.ui.vo.LoyaltyEntityVO
import com.meldalor.loyalty.commons.ui.vo.InfoBannerTemplateVO
import com.meldalor.loyalty.commons.ui.vo.InfoEntityVO
import com.meldalor.loyalty.commons.ui.widget.banners.BannersUtils
import com.meldalor.loyalty.impl.fon.ui.widget.InfoBannerSettings
import com.meldalor.loyalty.impl.fon.ui.widget.banners.internal.InfoBannerSimpleWidget
import com.meldalor.loyalty.impl.fon.ui.widget.banners.internal.InfoBannerWithTemplate1Widget
import com.meldalor.loyalty.impl.fon.ui.widget.banners.internal.InfoBannerWithTemplate2Widget
import com.meldalor.loyalty.impl.fon.ui.widget.banners.internal.InfoBannerWithTemplate3Widget
import com.meldalor.loyalty.impl.fon.ui.widget.banners.internal.InfoBannerWithTemplate4Widget
import com.meldalor.loyalty.impl.fon.ui.widget.banners.internal.InfoBannerWithTemplate5Widget
import com.meldalor.loyalty.impl.fon.ui.widget.banners.internal.InfoBannerWithTemplate6Widget
import com.meldalor.loyalty.impl.fon.ui.widget.banners.internal.InfoBannerWithTemplate7Widget
import com.meldalor.loyalty.impl.fon.ui.widget.banners.internal.InfoBannerWithTemplate9Widget
import com.meldalor.loyalty.impl.fon.ui.widget.banners.internal.LoyaltyBannerWidget

/**
 * onBannerClickedCallback receives four values: an id, the item's index, a string from the
 * widget's own click callback (or an empty string for Template7 and Template9), and an image file
 * name or null. onBannerCloseClickedCallback is handed to the widgets unchanged. appMetaInfo is
 * mutable and is read on each bind, so a new value reaches only loyalty banners that are bound
 * after the change.
 */
class BannerAdapter(
    val onBannerClickedCallback: (String, Int, String, String?) -> Unit,
    val onBannerCloseClickedCallback: (String) -> Unit,
    var appMetaInfo: IAppMetaInfo? = null
) : ListAdapter<IViewObject, RecyclerView.ViewHolder>(BannerDataDiffCallback()) {
    /**
     * Switches getItemCount between the list size and the fixed cyclic count. The setter only
     * stores a changed value, and nothing in this class reacts to the change itself.
     */
    var isCyclic: Boolean = false
        set(cyclic) {
            // An equal value is skipped, so assigning the same flag again leaves the field
            // untouched.
            if (field!=cyclic){
                field = cyclic
            }
        }

    /**
     * These are the view-type ids returned by getItemViewType and decoded by onCreateViewHolder,
     * so both when blocks must list the same ids. A new id needs a branch in both methods plus a
     * holder branch in onBindViewHolder.
     */
    companion object {
        private const val TYPE_INFO_SIMPLE = 0
        private const val TYPE_INFO_WITH_TEMPLATE_1 = 1
        private const val TYPE_INFO_WITH_TEMPLATE_2 = 2
        private const val TYPE_INFO_WITH_TEMPLATE_3 = 3
        private const val TYPE_INFO_WITH_TEMPLATE_4 = 4
        private const val TYPE_INFO_WITH_TEMPLATE_5 = 5
        private const val TYPE_INFO_WITH_TEMPLATE_6 = 6
        private const val TYPE_INFO_WITH_TEMPLATE_7 = 7
        /**
         * Template9 takes id 8, so the ids run from 0 to 9 without a gap even though the template
         * numbers skip 8.
         */
        private const val TYPE_INFO_WITH_TEMPLATE_9 = 8
        private const val TYPE_LOYALTY_BANNER = 9
    }

    // In cyclic mode a large fixed count is reported; positions are mapped back onto the list via BannersUtils.
    override fun getItemCount(): Int {
        // In cyclic mode with a non-empty list the count is 1000. Positions 0..999
        // therefore reach getItem only through BannersUtils.actualPosition.
        return  if(isCyclic && currentList.isNotEmpty()) 1000 else currentList.size
    }

    /**
     * Builds a holder from the view-type id alone. Holders are created without data and get their
     * item only in onBindViewHolder, so one holder may be rebound to many items as it is recycled.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // An id not listed here throws ClassCastException. Since getItemViewType returns only the
        // ten constants, this branch is reached only if the two methods stop matching.
        return when (viewType) {
            TYPE_LOYALTY_BANNER -> LoyaltyBannerViewHolder.from(parent)
            TYPE_INFO_SIMPLE -> InfoBannerSimpleViewHolder.from(parent)
            TYPE_INFO_WITH_TEMPLATE_1 -> InfoBannerWithTemplate1ViewHolder.from(parent)
            TYPE_INFO_WITH_TEMPLATE_2 -> InfoBannerWithTemplate2ViewHolder.from(parent)
            TYPE_INFO_WITH_TEMPLATE_3 -> InfoBannerWithTemplate3ViewHolder.from(parent)
            TYPE_INFO_WITH_TEMPLATE_4 -> InfoBannerWithTemplate4ViewHolder.from(parent)
            TYPE_INFO_WITH_TEMPLATE_5 -> InfoBannerWithTemplate5ViewHolder.from(parent)
            TYPE_INFO_WITH_TEMPLATE_6 -> InfoBannerWithTemplate6ViewHolder.from(parent)
            TYPE_INFO_WITH_TEMPLATE_7 -> InfoBannerWithTemplate7ViewHolder.from(parent)
            TYPE_INFO_WITH_TEMPLATE_9 -> InfoBannerWithTemplate9ViewHolder.from(parent)
            else -> throw ClassCastException("View Holder for $viewType is not specified")
        }
    }

    /**
     * Dispatches on the holder's class rather than on the view type, then fetches the item again
     * through the same position mapping that getItemViewType used. Each cast holds because the
     * holder class was picked from that same item's type. For example, a WithTemplate item with a
     * Type3 template yields id 3, which builds a Template3 holder, which then takes the
     * WithTemplate cast in its branch.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is LoyaltyBannerViewHolder -> {
                // Only this loyalty branch receives appMetaInfo, and it gets no close callback.
                val item = getItem(BannersUtils.actualPosition(position, currentList.size)) as LoyaltyEntityVO.Banner
                holder.setViewObject(
                    item,
                    onBannerClickedCallback,
                    appMetaInfo
                )
            }
            is InfoBannerSimpleViewHolder -> {
                val item = getItem(BannersUtils.actualPosition(position, currentList.size)) as InfoEntityVO.Simple
                holder.setViewObject(
                    item,
                    onBannerClickedCallback,
                    onBannerCloseClickedCallback
                )
            }
            is InfoBannerWithTemplate1ViewHolder -> {
                // The five template holders for Type1 to Type5, together with the one for Type6,
                // all take both callbacks; the holder itself narrows the template type.
                val item = getItem(BannersUtils.actualPosition(position, currentList.size)) as InfoEntityVO.WithTemplate
                holder.setViewObject(
                    item,
                    onBannerClickedCallback,
                    onBannerCloseClickedCallback
                )
            }
            is InfoBannerWithTemplate2ViewHolder -> {
                val item = getItem(BannersUtils.actualPosition(position, currentList.size)) as InfoEntityVO.WithTemplate
                holder.setViewObject(
                    item,
                    onBannerClickedCallback,
                    onBannerCloseClickedCallback
                )
            }
            is InfoBannerWithTemplate3ViewHolder -> {
                val item = getItem(BannersUtils.actualPosition(position, currentList.size)) as InfoEntityVO.WithTemplate
                holder.setViewObject(
                    item,
                    onBannerClickedCallback,
                    onBannerCloseClickedCallback
                )
            }
            is InfoBannerWithTemplate4ViewHolder -> {
                val item = getItem(BannersUtils.actualPosition(position, currentList.size)) as InfoEntityVO.WithTemplate
                holder.setViewObject(
                    item,
                    onBannerClickedCallback,
                    onBannerCloseClickedCallback
                )
            }
            is InfoBannerWithTemplate5ViewHolder -> {
                val item = getItem(BannersUtils.actualPosition(position, currentList.size)) as InfoEntityVO.WithTemplate
                holder.setViewObject(
                    item,
                    onBannerClickedCallback,
                    onBannerCloseClickedCallback
                )
            }
            is InfoBannerWithTemplate6ViewHolder -> {
                val item = getItem(BannersUtils.actualPosition(position, currentList.size)) as InfoEntityVO.WithTemplate
                holder.setViewObject(
                    item,
                    onBannerClickedCallback,
                    onBannerCloseClickedCallback
                )
            }
            is InfoBannerWithTemplate7ViewHolder -> {
                // The Template7 and Template9 holders take no close callback, so
                // onBannerCloseClickedCallback never reaches their widgets.
                val item = getItem(BannersUtils.actualPosition(position, currentList.size)) as InfoEntityVO.WithTemplate
                holder.setViewObject(
                    item,
                    onBannerClickedCallback
                )
            }
            is InfoBannerWithTemplate9ViewHolder -> {
                val item = getItem(BannersUtils.actualPosition(position, currentList.size)) as InfoEntityVO.WithTemplate
                holder.setViewObject(
                    item,
                    onBannerClickedCallback
                )
            }
        }
    }

    /**
     * Resolves the item at the mapped position and picks an id, first by the item's class and, for
     * WithTemplate, by its template's class. Any item class other than Banner, Simple or
     * WithTemplate throws ClassCastException naming that class.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(BannersUtils.actualPosition(position, currentList.size))) {
            is LoyaltyEntityVO.Banner -> {
                TYPE_LOYALTY_BANNER
            }
            is InfoEntityVO.Simple -> {
                TYPE_INFO_SIMPLE
            }
            is InfoEntityVO.WithTemplate -> {
                // Template subtypes are matched one by one, and any template class outside the
                // eight listed throws. A new template type therefore needs an id, a holder and
                // entries in all three adapter methods.
                when (item.template) {
                    is InfoBannerTemplateVO.Type1 -> TYPE_INFO_WITH_TEMPLATE_1
                    is InfoBannerTemplateVO.Type2 -> TYPE_INFO_WITH_TEMPLATE_2
                    is InfoBannerTemplateVO.Type3 -> TYPE_INFO_WITH_TEMPLATE_3
                    is InfoBannerTemplateVO.Type4 -> TYPE_INFO_WITH_TEMPLATE_4
                    is InfoBannerTemplateVO.Type5 -> TYPE_INFO_WITH_TEMPLATE_5
                    is InfoBannerTemplateVO.Type6 -> TYPE_INFO_WITH_TEMPLATE_6
                    is InfoBannerTemplateVO.Type7 -> TYPE_INFO_WITH_TEMPLATE_7
                    is InfoBannerTemplateVO.Type9 -> TYPE_INFO_WITH_TEMPLATE_9
                    else -> throw ClassCastException("View Type for ${item.template::class.java} is not specified")
                }
            }
            else -> throw ClassCastException("View Type for ${item::class.java} is not specified")
        }
    }

    /**
     * Wraps a LoyaltyBannerWidget. The constructor is private, so from is the only way to build
     * one. This is the one holder whose bind does not end with afterPropsSet.
     */
    class LoyaltyBannerViewHolder private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun setViewObject(
            viewObject: LoyaltyEntityVO.Banner,
            onBannerClickedCallback: (String, Int, String, String?) -> Unit,
            appMetaInfo: IAppMetaInfo?
        ) {
            (itemView as LoyaltyBannerWidget).run {
                // When appMetaInfo is null the widget's setter is not called, so a recycled widget
                // keeps whatever meta info an earlier bind gave it.
                if (null != appMetaInfo) {
                    setAppMetaInfo(appMetaInfo)
                }
                acceptState(viewObject)
                // The lambda captures this bind's viewObject and replaces the previous lambda on
                // rebind. It reports promoId as the id, passes the widget's string through, and
                // sends null in place of an image file name.
                setOnBannerClickedCallback {
                    onBannerClickedCallback(
                        viewObject.promoId,
                        viewObject.index,
                        it,
                        null
                    )
                }
            }
        }

        companion object {
            fun from(parent: ViewGroup): LoyaltyBannerViewHolder {
                // The widget is created in code rather than inflated, and is sized to match the
                // parent in both directions before it is wrapped.
                val view = LoyaltyBannerWidget(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }
                return LoyaltyBannerViewHolder(view)
            }
        }
    }

    /**
     * Holder for Simple info banners. Unlike the template holders it uses
     * setOnBannerCloseClickedCallback and builds no InfoBannerSettings.
     */
    class InfoBannerSimpleViewHolder private constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        fun setViewObject(
            viewObject: InfoEntityVO.Simple,
            onBannerClickedCallback: (String, Int, String, String?) -> Unit,
            onBannerCloseClickedCallback: (String) -> Unit
        ) {
            (itemView as InfoBannerSimpleWidget).run {
                acceptState(viewObject)
                // Reports entityId, index, the widget-supplied string and imageFileName, all taken
                // from the item bound in this call.
                setOnBannerClickedCallback {
                    onBannerClickedCallback(
                        viewObject.entityId,
                        viewObject.index,
                        it,
                        viewObject.imageFileName
                    )
                }
                // The adapter's close callback is passed straight to the widget; this holder adds
                // no argument of its own.
                setOnBannerCloseClickedCallback(onBannerCloseClickedCallback)
                // Called after the state and both callbacks are set. Every info holder below keeps
                // this as its final step.
                afterPropsSet()
            }
        }

        companion object {
            fun from(parent: ViewGroup): InfoBannerSimpleViewHolder {
                val view = InfoBannerSimpleWidget(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT)
                }
                return InfoBannerSimpleViewHolder(view)
            }
        }
    }

    /**
     * Type9 holder. The cast to Type9 relies on getItemViewType having routed only Type9 templates
     * here; any other template would throw ClassCastException.
     */
    private class InfoBannerWithTemplate9ViewHolder private constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        fun setViewObject(
            viewObject: InfoEntityVO.WithTemplate,
            onBannerClickedCallback: (String, Int, String, String?) -> Unit
        ) {
            (itemView as InfoBannerWithTemplate9Widget).run {
                acceptState(viewObject.template as InfoBannerTemplateVO.Type9)
                // The widget's callback argument is ignored and an empty string is sent as the
                // third value, while the id, index and image file name still come from the bound
                // item.
                setOnBannerClickedCallback {
                    onBannerClickedCallback(
                        viewObject.entityId,
                        viewObject.index,
                        "",
                        viewObject.imageFileName
                    )
                }
                afterPropsSet()
            }
        }

        companion object {
            fun from(parent: ViewGroup): InfoBannerWithTemplate9ViewHolder {
                val view = InfoBannerWithTemplate9Widget(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
                return InfoBannerWithTemplate9ViewHolder(view)
            }
        }
    }

    /**
     * Same shape as the Type9 holder: no close handling and an empty third callback value. The
     * only difference is the widget class and the Type7 cast.
     */
    private class InfoBannerWithTemplate7ViewHolder private constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        fun setViewObject(
            viewObject: InfoEntityVO.WithTemplate,
            onBannerClickedCallback: (String, Int, String, String?) -> Unit
        ) {
            (itemView as InfoBannerWithTemplate7Widget).run {
                // The template is cast to Type7, which holds because id 7 is returned only for
                // Type7 templates.
                acceptState(viewObject.template as InfoBannerTemplateVO.Type7)
                setOnBannerClickedCallback {
                    onBannerClickedCallback(
                        viewObject.entityId,
                        viewObject.index,
                        "",
                        viewObject.imageFileName
                    )
                }
                afterPropsSet()
            }
        }

        companion object {
            fun from(parent: ViewGroup): InfoBannerWithTemplate7ViewHolder {
                val view = InfoBannerWithTemplate7Widget(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
                return InfoBannerWithTemplate7ViewHolder(view)
            }
        }
    }

    /**
     * Type6 holder. This holder and the Type1 to Type5 holders share one bind order: state, click
     * callback, settings, close listener, then afterPropsSet.
     */
    private class InfoBannerWithTemplate6ViewHolder private constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        fun setViewObject(
            viewObject: InfoEntityVO.WithTemplate,
            onBannerClickedCallback: (String, Int, String, String?) -> Unit,
            onBannerCloseClickedCallback: (String) -> Unit
        ) {
            (itemView as InfoBannerWithTemplate6Widget).run {
                acceptState(viewObject.template as InfoBannerTemplateVO.Type6)
                setOnBannerClickedCallback {
                    onBannerClickedCallback(
                        viewObject.entityId,
                        viewObject.index,
                        it,
                        viewObject.imageFileName
                    )
                }
                // The settings pair the entity id with isClosable and are rebuilt from the current
                // item on every bind, so a recycled widget never keeps the previous item's values.
                acceptSettings(InfoBannerSettings(viewObject.entityId, viewObject.isClosable))
                // The close callback is passed through unchanged; this class does not attach the
                // entity id to it.
                setOnCloseClickedListener(onBannerCloseClickedCallback)
                afterPropsSet()
            }
        }

        companion object {
            fun from(parent: ViewGroup): InfoBannerWithTemplate6ViewHolder {
                val view = InfoBannerWithTemplate6Widget(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
                return InfoBannerWithTemplate6ViewHolder(view)
            }
        }
    }

    /**
     * Type5 holder, bound in the same order as the Type6 holder but with a Type5 template cast.
     */
    private class InfoBannerWithTemplate5ViewHolder private constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        fun setViewObject(
            viewObject: InfoEntityVO.WithTemplate,
            onBannerClickedCallback: (String, Int, String, String?) -> Unit,
            onBannerCloseClickedCallback: (String) -> Unit
        ) {
            (itemView as InfoBannerWithTemplate5Widget).run {
                acceptState(viewObject.template as InfoBannerTemplateVO.Type5)
                setOnBannerClickedCallback {
                    onBannerClickedCallback(
                        viewObject.entityId,
                        viewObject.index,
                        it,
                        viewObject.imageFileName
                    )
                }
                // The settings are created after the click callback and before the close listener,
                // as in the other template holders that allow closing.
                acceptSettings(InfoBannerSettings(viewObject.entityId, viewObject.isClosable))
                setOnCloseClickedListener(onBannerCloseClickedCallback)
                afterPropsSet()
            }
        }

        companion object {
            fun from(parent: ViewGroup): InfoBannerWithTemplate5ViewHolder {
                val view = InfoBannerWithTemplate5Widget(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
                return InfoBannerWithTemplate5ViewHolder(view)
            }
        }
    }

    /**
     * Type4 holder; it differs from its neighbours only in the widget class and the Type4 cast.
     */
    private class InfoBannerWithTemplate4ViewHolder private constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        fun setViewObject(
            viewObject: InfoEntityVO.WithTemplate,
            onBannerClickedCallback: (String, Int, String, String?) -> Unit,
            onBannerCloseClickedCallback: (String) -> Unit
        ) {
            (itemView as InfoBannerWithTemplate4Widget).run {
                acceptState(viewObject.template as InfoBannerTemplateVO.Type4)
                setOnBannerClickedCallback {
                    onBannerClickedCallback(
                        viewObject.entityId,
                        viewObject.index,
                        it,
                        viewObject.imageFileName
                    )
                }
                // The closable flag travels to the widget only through these settings; no other
                // part of this bind reads isClosable.
                acceptSettings(InfoBannerSettings(viewObject.entityId, viewObject.isClosable))
                setOnCloseClickedListener(onBannerCloseClickedCallback)
                afterPropsSet()
            }
        }

        companion object {
            fun from(parent: ViewGroup): InfoBannerWithTemplate4ViewHolder {
                val view = InfoBannerWithTemplate4Widget(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
                return InfoBannerWithTemplate4ViewHolder(view)
            }
        }
    }

    /**
     * Type3 holder, bound like the Type4 holder with a Type3 template cast.
     */
    private class InfoBannerWithTemplate3ViewHolder private constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        fun setViewObject(
            viewObject: InfoEntityVO.WithTemplate,
            onBannerClickedCallback: (String, Int, String, String?) -> Unit,
            onBannerCloseClickedCallback: (String) -> Unit
        ) {
            (itemView as InfoBannerWithTemplate3Widget).run {
                acceptState(viewObject.template as InfoBannerTemplateVO.Type3)
                setOnBannerClickedCallback {
                    onBannerClickedCallback(
                        viewObject.entityId,
                        viewObject.index,
                        it,
                        viewObject.imageFileName
                    )
                }
                acceptSettings(InfoBannerSettings(viewObject.entityId, viewObject.isClosable))
                setOnCloseClickedListener(onBannerCloseClickedCallback)
                afterPropsSet()
            }
        }

        companion object {
            fun from(parent: ViewGroup): InfoBannerWithTemplate3ViewHolder {
                val view = InfoBannerWithTemplate3Widget(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
                return InfoBannerWithTemplate3ViewHolder(view)
            }
        }
    }

    /**
     * Type2 holder; its bind order and callback arguments match the Type3 holder.
     */
    private class InfoBannerWithTemplate2ViewHolder private constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        fun setViewObject(
            viewObject: InfoEntityVO.WithTemplate,
            onBannerClickedCallback: (String, Int, String, String?) -> Unit,
            onBannerCloseClickedCallback: (String) -> Unit
        ) {
            (itemView as InfoBannerWithTemplate2Widget).run {
                acceptState(viewObject.template as InfoBannerTemplateVO.Type2)
                setOnBannerClickedCallback {
                    onBannerClickedCallback(
                        viewObject.entityId,
                        viewObject.index,
                        it,
                        viewObject.imageFileName
                    )
                }
                acceptSettings(InfoBannerSettings(viewObject.entityId, viewObject.isClosable))
                setOnCloseClickedListener(onBannerCloseClickedCallback)
                afterPropsSet()
            }
        }

        companion object {
            fun from(parent: ViewGroup): InfoBannerWithTemplate2ViewHolder {
                val view = InfoBannerWithTemplate2Widget(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
                return InfoBannerWithTemplate2ViewHolder(view)
            }
        }
    }

    /**
     * Type1 holder; it is created for view-type id 1 and follows the shared template bind order.
     */
    private class InfoBannerWithTemplate1ViewHolder private constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        fun setViewObject(
            viewObject: InfoEntityVO.WithTemplate,
            onBannerClickedCallback: (String, Int, String, String?) -> Unit,
            onBannerCloseClickedCallback: (String) -> Unit
        ) {
            (itemView as InfoBannerWithTemplate1Widget).run {
                // This cast holds only for Type1 templates, which getItemViewType alone sends to
                // id 1.
                acceptState(viewObject.template as InfoBannerTemplateVO.Type1)
                setOnBannerClickedCallback {
                    onBannerClickedCallback(
                        viewObject.entityId,
                        viewObject.index,
                        it,
                        viewObject.imageFileName
                    )
                }
                acceptSettings(InfoBannerSettings(viewObject.entityId, viewObject.isClosable))
                setOnCloseClickedListener(onBannerCloseClickedCallback)
                afterPropsSet()
            }
        }

        companion object {
            fun from(parent: ViewGroup): InfoBannerWithTemplate1ViewHolder {
                // Sized to match the parent in both directions, as is every widget that this
                // adapter creates.
                val view = InfoBannerWithTemplate1Widget(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
                return InfoBannerWithTemplate1ViewHolder(view)
            }
        }
    }
}
