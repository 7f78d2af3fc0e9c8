/*
 * Shows the About screen as a list. The toolbar gets a menu icon whose clicks are forwarded to the
 * host activity, and the content view inflates a binding holding a vertical RecyclerView. Each
 * item from the view model becomes one widget model, and clicks on those widgets are routed back
 * to the view model. The binding lives only between view creation and onDestroyView. The drawer
 * policy is fixed to PickNew for the About feature.
 */
package com.solrerix.ui.about.impl

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.solrerix.ui.about.api.AboutPayloadV2
import com.solrerix.ui.about.impl.databinding.FAbout2Binding
import com.solrerix.ui.about.widget.AboutItemVO
import com.solrerix.ui.about.widget.AboutItemWidgetModel_
import com.solrerix.ui.about.widget.AboutLegalInfoVO
import com.solrerix.ui.about.widget.AboutLegalInfoWidgetModel_
import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.vo.IViewObjectV2
import com.solrerix.ui.core.mvvm.BaseViewModelV2
import com.solrerix.ui.core.theme.FragmentToolbarBurgerClickListener
import com.meldalor.drawer.api.DrawerMenuItem
import com.meldalor.drawer.api.DrawerMenuItemPolicy
import com.meldalor.drawer.api.HasDrawerItemDescription
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AboutFragment : Hilt_AboutFragment<IAboutViewModel>(), HasDrawerItemDescription {

    companion object {
        /**
         * Builds a new instance with the given payload attached through addPayload.
         */
        fun instantiate(payload: AboutPayloadV2) = AboutFragment().addPayload(payload)
    }

    override val viewModelClass: Class<out BaseViewModelV2> = AboutViewModel::class.java

    override val drawerMenuItemPolicy =
        MutableLiveData<DrawerMenuItemPolicy>(DrawerMenuItemPolicy.PickNew(DrawerMenuItem.Feature.About))

    private var _binding: FAbout2Binding? = null
    /**
     * Non-null only between onCreateContentView and onDestroyView, so reading it outside that
     * window throws.
     */
    private val binding get() = _binding!!

    override fun onToolbarCreated(toolbar: Toolbar) {
        super.onToolbarCreated(toolbar)

        toolbar.setNavigationIcon(R.drawable.ic_toolbar_menu)
        // If the host activity does not implement the listener, the as? cast yields null and the
        // click is ignored.
        toolbar.setNavigationOnClickListener { (activity as? FragmentToolbarBurgerClickListener)?.onFragmentToolbarBurgerClick() }
        toolbar.setTitle(R.string.section_about_2)
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FAbout2Binding.inflate(inflater, container, false)

        binding.itemsErv.layoutManager = LinearLayoutManager(requireContext())

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Cleared so the fragment does not keep the destroyed view hierarchy until the next
        // onCreateContentView.
        _binding = null
    }

    override fun onBindViewModel(viewModel: IAboutViewModel) {
        // Each emission rebuilds all models inside withModels, and the ids taken from the view
        // objects let the list tell items apart across rebuilds. Items of any other IViewObjectV2
        // type match no branch of the when and are not shown.
        viewModel.items.bindTo { items ->
            binding.itemsErv.withModels {
                items.forEach {
                    when (it) {
                        is AboutItemVO -> AboutItemWidgetModel_()
                                .id(it.id)
                                .viewObject(it)
                                .onItemClickListener { item -> viewModel.onItemClick(item) }
                                .addTo(this)
                        is AboutLegalInfoVO -> AboutLegalInfoWidgetModel_()
                                .id(it.id)
                                .viewObject(it)
                                .onAgeClickListener { viewModel.onLegalInfoClick(it) }
                                .addTo(this)
                    }
                }
            }
        }
    }
}
