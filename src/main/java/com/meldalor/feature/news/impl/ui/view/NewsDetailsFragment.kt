/*
 * Shows one news item's rows in an Epoxy list and keeps them in step with the view model. createUi
 * inflates the shared markup layout and must run before setupUi, which builds the footer delegate
 * and then observes detailsItems. Every emission rebuilds the whole model set through withModels.
 * Row building goes to markupItemsModelBuilder, which gets the app features and the URL, spoiler,
 * footer and reload callbacks, while the trailing lambda turns news header and footer items into
 * this module's widget models. Link taps in the text open external web screens, and footer button
 * links go through the footer delegate.
 */
package com.meldalor.feature.news.impl.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import com.airbnb.epoxy.EpoxyRecyclerView
import com.welmedor.markuprenderer.commons.ui.data.MarkupTextRendererConfig
import com.welmedor.markuprenderer.fon.ui.decoration.MarkupListDecoration
import com.meldalor.R
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.drawer.api.DrawerMenuItem
import com.meldalor.drawer.api.DrawerMenuItemPolicy
import com.meldalor.feature.news.api.ui.NewsDetailsPayload
import com.meldalor.feature.news.commons.ui.vo.NewsFooterVO
import com.meldalor.feature.news.commons.ui.vo.NewsHeaderVO
import com.meldalor.feature.news.impl.ui.viewmodel.INewsDetailsViewModel
import com.meldalor.feature.news.impl.ui.viewmodel.NewsDetailsViewModel
import com.meldalor.feature.news.impl.ui.widget.NewsFooterWidgetModel_
import com.meldalor.feature.news.impl.ui.widget.NewsHeaderWidgetModel_
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.markup.ui.view.markupItemsModelBuilder
import com.meldalor.markup.ui.view.articleTextRendererConfig
import com.meldalor.navigation.api.domain.IIntentHandler
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.reflect.KClass

/**
 * One piece of news (opened from the news list or a link): its header, its markup body with the
 * spoilers, the button under it (opened as the footer's links are) and the footer; a problem state
 * loads it again.
 */
@AndroidEntryPoint
internal class NewsDetailsFragment : Hilt_NewsDetailsFragment<INewsDetailsViewModel>() {
    override val viewModelClass: KClass<NewsDetailsViewModel> get() = NewsDetailsViewModel::class

    /**
     * Set by FragmentGraph.inject in onAttach, so both injected fields can be read from setupUi
     * but not earlier.
     */
    @Inject
    lateinit var intentHandler: IIntentHandler

    @Inject
    lateinit var appFeatures: IAppFeatures

    override val drawerMenuItemPolicy = MutableLiveData<DrawerMenuItemPolicy>(DrawerMenuItemPolicy.PickNew(DrawerMenuItem.Feature.News))

    private lateinit var itemsRcv: EpoxyRecyclerView
    private lateinit var footerViewDelegate: IFooterViewDelegate

    /**
     * Lazy because requireContext throws before the fragment is attached; the config is built on
     * the first list build and reused by every later one.
     */
    private val textRendererConfig: MarkupTextRendererConfig by lazy { articleTextRendererConfig(requireContext()) }

    override fun toolbarParams(): ToolbarParams = ToolbarParams(getString(R.string.section_news))

    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.f_markup, container, false)
        // f_markup is the layout PromoFragment also inflates, hence the promo_list id; the
        // decoration is added once for each new view.
        itemsRcv = view.findViewById(R.id.promo_list)
        itemsRcv.addItemDecoration(MarkupListDecoration())
        return view
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        super.setupUi(view, savedInstanceState)
        // A new delegate for each view, bound to the view lifecycle; it is assigned before the
        // observer starts because the model lambdas hand it to the builder on every rebuild.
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
        // Observing with viewLifecycleOwner stops updates when the view is destroyed, and the next
        // view registers its own observer.
        viewModel.detailsItems.observe(viewLifecycleOwner) { items ->
            itemsRcv.withModels {
                // The trailing lambda gets the items the builder passes to it; only header and
                // footer items produce models here, and an item of any other type adds nothing.
                markupItemsModelBuilder(items, appFeatures, ::onUrlClicked, viewModel::toggleSpoiler,
                    { textRendererConfig }, { footerViewDelegate }, viewModel::fetchNews) { item ->
                    when (item) {
                        is NewsHeaderVO -> NewsHeaderWidgetModel_()
                            .id(item.id)
                            .acceptState(item)
                            .addTo(this)
                        is NewsFooterVO -> NewsFooterWidgetModel_()
                            .id(item.id)
                            .acceptState(item)
                            .onButtonClickListener { link -> footerViewDelegate.onLinkClickListener(link) }
                            .addTo(this)
                    }
                }
            }
        }
    }

    /**
     * Every URL tapped in the text opens as an external web screen.
     */
    private fun onUrlClicked(url: String) {
        router.openScreen(WebPayload.external(url))
    }

    companion object {
        fun instantiate(payload: NewsDetailsPayload): NewsDetailsFragment = NewsDetailsFragment().apply {
            // NewsDetailsViewModel reads the payload under this key.
            arguments = Bundle().apply { putParcelable("payload", payload) }
        }
    }
}
