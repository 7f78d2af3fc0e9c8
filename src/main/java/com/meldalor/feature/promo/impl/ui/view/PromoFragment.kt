/*
 * Shows the promo page's rows in an Epoxy list fed by the view model's items. createUi inflates
 * the shared markup layout before setupUi builds the footer delegate and observes items. Each
 * emission rebuilds every model through markupItemsModelBuilder, which gets the URL, spoiler,
 * footer and retry callbacks. Unlike the news details screen, no extra row types are added.
 */
package com.meldalor.feature.promo.impl.ui.view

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
import com.meldalor.feature.promo.impl.ui.viewmodel.IPromoViewModel
import com.meldalor.feature.promo.impl.ui.viewmodel.PromoViewModel
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.markup.ui.view.markupItemsModelBuilder
import com.meldalor.markup.ui.view.articleTextRendererConfig
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.promo.api.ui.data.PromoPayload
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.reflect.KClass

/**
 * The promo page (the side menu's promo item): the CMS page's markup rows with their spoilers, a
 * problem state that retries, and the footer.
 */
@AndroidEntryPoint
internal class PromoFragment : Hilt_PromoFragment<IPromoViewModel>() {
    override val viewModelClass: KClass<PromoViewModel> get() = PromoViewModel::class

    /**
     * Set by FragmentGraph.inject in onAttach; setupUi passes it to the footer delegate.
     */
    @Inject
    lateinit var intentHandler: IIntentHandler

    @Inject
    lateinit var appFeatures: IAppFeatures

    override val drawerMenuItemPolicy = MutableLiveData<DrawerMenuItemPolicy>(DrawerMenuItemPolicy.PickNew(DrawerMenuItem.Feature.Promo))

    private lateinit var itemsRcv: EpoxyRecyclerView
    private lateinit var footerViewDelegate: IFooterViewDelegate

    /**
     * Lazy since requireContext needs an attached fragment; the config is built on the first list
     * build and reused after that.
     */
    private val textRendererConfig: MarkupTextRendererConfig by lazy { articleTextRendererConfig(requireContext()) }

    override fun toolbarParams(): ToolbarParams = ToolbarParams(getString(R.string.section_quests))

    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.f_markup, container, false)
        itemsRcv = view.findViewById(R.id.promo_list)
        itemsRcv.addItemDecoration(MarkupListDecoration())
        return view
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        super.setupUi(view, savedInstanceState)
        // Created for each view and assigned before items are observed, because the model lambda
        // reads it on every rebuild.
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
        // Bound to the view lifecycle, so updates stop with the view and each new view gets its
        // own observer.
        viewModel.items.observe(viewLifecycleOwner) { items ->
            itemsRcv.withModels {
                // The view model's toggleSpoiler and retry are handed to the builder as the list's
                // callbacks.
                markupItemsModelBuilder(items, appFeatures, ::onUrlClicked, viewModel::toggleSpoiler,
                    { textRendererConfig }, { footerViewDelegate }, viewModel::retry)
            }
        }
    }

    /**
     * Any URL tapped in the text opens as an external web screen.
     */
    private fun onUrlClicked(url: String) {
        router.openScreen(WebPayload.external(url))
    }

    companion object {
        fun instantiate(payload: PromoPayload): PromoFragment = PromoFragment().apply {
            // PromoViewModel reads the payload under this key.
            arguments = Bundle().apply { putParcelable("payload", payload) }
        }
    }
}
