/*
 * Shows markup content as a scrolling list whose items come from the view model's items LiveData
 * and are rebuilt into the Epoxy recycler on every emission. The screen is opened through
 * instantiate, which stores the payload under "payload", the same key MarkupViewModel reads from
 * its SavedStateHandle. createUi inflates the layout and keeps the recycler, setupUi builds the
 * footer delegate, and onViewCreated starts observing items. Clicks on links open an external web
 * screen through the router.
 */
package com.meldalor.markup.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import com.airbnb.epoxy.EpoxyRecyclerView
import com.solrerix.ui.core.common.ext.getPayload
import com.solrerix.ui.core.common.vo.IColorVO
import com.welmedor.markuprenderer.commons.ui.data.MarkupTextRendererConfig
import com.welmedor.markuprenderer.fon.ui.decoration.MarkupListDecoration
import com.meldalor.R
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.drawer.api.DrawerMenuItemPolicy
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.markup.api.ui.data.MarkupPayload
import com.meldalor.markup.ui.viewmodel.IMarkupViewModel
import com.meldalor.markup.ui.viewmodel.MarkupViewModel
import com.meldalor.navigation.api.domain.IIntentHandler
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.reflect.KClass

@AndroidEntryPoint
class MarkupFragment : Hilt_MarkupFragment<IMarkupViewModel>() {
    override val viewModelClass: KClass<MarkupViewModel> get() = MarkupViewModel::class

    @Inject
    lateinit var intentHandler: IIntentHandler

    @Inject
    lateinit var appFeatures: IAppFeatures

    /**
     * Resolved once on first access and reused afterwards.
     */
    val payload: MarkupPayload by lazy { getPayload<MarkupPayload>().value }

    override fun toolbarParams(): ToolbarParams? {
        // A payload without a title gives an empty toolbar title instead of null.
        return ToolbarParams(payload.title ?: "")
    }

    override val drawerMenuItemPolicy = MutableLiveData<DrawerMenuItemPolicy>()

    private lateinit var itemsRcv: EpoxyRecyclerView
    lateinit var footerViewDelegate: IFooterViewDelegate


    /**
     * Lazy because requireContext only works once the fragment is attached; the link color is
     * resolved from the theme attribute at first access and then kept for the fragment's lifetime.
     */
    internal val textRendererConfig: MarkupTextRendererConfig by lazy {
        MarkupTextRendererConfig(
            linkColor = IColorVO.Attribute(R.attr.color_accent_key_100).get(
                requireContext()
            ),
            shouldUnderlineLinks = false,
            textAppearances = MarkupTextRendererConfig.TextAppearances(
                normalTextAppearance = R.style.ArticleText,
                heading1TextAppearance = R.style.ArticleHeading1,
                heading2TextAppearance = R.style.ArticleHeading2,
                heading3TextAppearance = R.style.ArticleHeading3,
                headingOtherTextAppearance = R.style.ArticleHeadingOther,
            )
        )
    }

    /**
     * itemsRcv must be assigned here before updateItems can run, and the decoration is added once
     * per created view.
     */
    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.f_markup, container, false)
        itemsRcv = view.findViewById(R.id.promo_list)
        itemsRcv.addItemDecoration(MarkupListDecoration())
        return view
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        super.setupUi(view, savedInstanceState)
        // Rebuilt on each setupUi call with no footer widget and bound to the view lifecycle, so
        // it follows the current view rather than the fragment.
        footerViewDelegate = FooterViewDelegate(
            viewModel,
            router = router,
            rxScopeProvider = rxScopeProvider,
            intentHandler = intentHandler,
            footerWidget = null,
            context = requireContext(),
            role = role,
            lifecycleOwner = viewLifecycleOwner,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops updates once the view is destroyed; this relies
        // on createUi having already set itemsRcv.
        viewModel.items.observe(viewLifecycleOwner) { newItems ->
            updateItems(newItems)
        }
    }

    private fun updateItems(items: List<IViewObject>) {
        // Each emission rebuilds all models from the full list, so the list shown always matches
        // the latest value.
        itemsRcv.withModels {
            itemsModelBuilder(items, this@MarkupFragment)
        }
    }

    /*
        internal callbacks
     */

    internal fun onUrlClicked(url: String) {
        // Every link is routed as an external web page.
        router.openScreen(WebPayload.external(url))
    }

    companion object {
        /**
         * The payload is stored under "payload"; without it the view model throws during
         * construction.
         */
        fun instantiate(payload: MarkupPayload): MarkupFragment {
            return MarkupFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("payload", payload)
                }
            }
        }
    }
}
