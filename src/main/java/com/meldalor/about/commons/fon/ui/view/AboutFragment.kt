/*
 * Shows the About screen as a list of link and legal-info rows above a footer. createUi inflates
 * the layout and binds the views, and setupUi then wires them to the view model, so createUi must
 * run first. Rows are rebuilt from the view model's section list on each emission. A row click
 * goes back to the view model, which emits a screen payload; this fragment observes it and opens
 * it through the router with a forward-opening config.
 */
package com.meldalor.about.commons.fon.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.airbnb.epoxy.EpoxyRecyclerView
import com.solrerix.ui.about.widget.AboutLegalInfoVO
import com.solrerix.ui.about.widget.AboutLegalInfoWidgetModel_
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.about.commons.fon.R
import com.meldalor.about.commons.fon.ui.holder.AboutLinkWidget_
import com.meldalor.about.commons.fon.ui.vo.AboutLinkVO
import com.meldalor.about.commons.fon.ui.viewmodel.AboutViewModel
import com.meldalor.about.commons.fon.ui.viewmodel.IAboutViewModel
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.ext.distinctUntilChanged
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.core.uikit.widgets.footer.FooterWidget
import com.meldalor.drawer.api.DrawerMenuItem
import com.meldalor.drawer.api.DrawerMenuItemPolicy
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.navigation.api.screen.config.ScreenConfig
import com.meldalor.navigation.api.screen.properties.OpenScreenBehavior
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.reflect.KClass

@AndroidEntryPoint
class AboutFragment : Hilt_AboutFragment<IAboutViewModel>() {

    @Inject
    lateinit var intentHandler: IIntentHandler

    /**
     * Both are assigned in createUi and read in setupUi and updateSections, so touching them
     * before createUi throws UninitializedPropertyAccessException.
     */
    private lateinit var itemsContainer: EpoxyRecyclerView
    private lateinit var footerWidget: FooterWidget

    /**
     * Created in setupUi from footerWidget, which is why footerWidget must already be bound.
     */
    private lateinit var footerViewDelegate: IFooterViewDelegate

    /**
     * Names the view model class the inherited setup resolves; it must implement IAboutViewModel
     * to match the generic type.
     */
    override val viewModelClass: KClass<out ViewModel> = AboutViewModel::class

    /**
     * The toolbar title comes from a string resource, not from the loaded sections.
     */
    override fun toolbarParams(): ToolbarParams {
        return ToolbarParams(IStringVO.Resource(R.string.section_about_2))
    }

    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.f_about, container, false)
        itemsContainer = view.findViewById(R.id.items_container)
        footerWidget = view.findViewById(R.id.footer_widget)
        return view
    }

    /**
     * Marks the About drawer item as picked, builds the footer delegate, then observes sections,
     * payloads and the progress flag, all tied to the view lifecycle.
     */
    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        (drawerMenuItemPolicy as MutableLiveData<DrawerMenuItemPolicy>).value = DrawerMenuItemPolicy.PickNew(DrawerMenuItem.Feature.About)

        footerViewDelegate = FooterViewDelegate(viewModel, footerWidget, router, rxScopeProvider, intentHandler, requireContext(), role, viewLifecycleOwner)

        viewModel.aboutSections.observe( viewLifecycleOwner, ::updateSections)
        viewModel.screenPayload.observe(viewLifecycleOwner, ::handleScreenPayload)

        // distinctUntilChanged keeps repeated values from toggling the dialog again, so false,
        // true, true, false gives one show and one hide after the first hide.
        viewModel.isShowingBlockingProgressDialog().distinctUntilChanged().observe(viewLifecycleOwner) { isShowingProgress ->
            if (isShowingProgress) router.showBlockingProgressDialog() else router.hideBlockingProgressDialog()
        }
    }

    /**
     * Rebuilds every Epoxy model on each emission. Only AboutLinkVO and AboutLegalInfoVO get a
     * row, and any other IViewObject in the list is skipped.
     */
    private fun updateSections(sections: List<IViewObject>) {
        itemsContainer.withModels {
            sections.forEach { section ->
                if (section is AboutLinkVO) {
                    // The section id is the Epoxy model id, which Epoxy uses to diff rows between
                    // rebuilds.
                    AboutLinkWidget_()
                        .id(section.id)
                        .acceptState(section)
                        .onItemClickListener(viewModel::onScreenRequested)
                        .addTo(this)
                } else if (section is AboutLegalInfoVO) {
                    // The click lambda captures this section, so the view model receives the exact
                    // legal-info object that was rendered.
                    AboutLegalInfoWidgetModel_()
                        .id(section.id)
                        .viewObject(section)
                        .onAgeClickListener { viewModel.onLegalInfoClick(section) }
                        .addTo(this)
                }
            }
        }
    }

    private fun handleScreenPayload(screenPayload: BaseScreenPayload) {
        router.openScreen(screenPayload) { modifyScreenConfig(it) }
    }

    /**
     * copy replaces the first two ScreenConfig parameters with this fragment's role and a forward
     * open. The rest keep the default config's values.
     */
    private fun modifyScreenConfig(defaultConfig: ScreenConfig): ScreenConfig {
        return defaultConfig.copy(
            role,
            OpenScreenBehavior.Forward,
        )
    }
}
