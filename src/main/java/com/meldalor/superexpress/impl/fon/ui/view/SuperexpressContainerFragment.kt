/*
 * Hosts the superexpress screen. It builds a toolbar switcher widget, marks the superexpress
 * drawer item, closes the drawer, and swaps a child fragment into page_container whenever the view
 * model emits a page type. createUi must run before toolbarParams, because toolbarParams reads the
 * lateinit switcher widget that createUi assigns. A switcher click turns the item id back into a
 * SuperexpressPageType for the view model. The pageType stream then drives both the selected
 * switcher item and the child fragment.
 */
package com.meldalor.superexpress.impl.fon.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.MutableLiveData

import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.commons.ui.widget.toolbarselect.ToolbarSelectItemVO
import com.meldalor.core.commons.ui.widget.toolbarselect.ToolbarSelectVO
import com.meldalor.core.commons.ui.widget.toolbarselect.ToolbarSelectWidget
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.drawer.api.DrawerMenuItem
import com.meldalor.drawer.api.DrawerMenuItemPolicy
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.superexpress.api.ui.data.SuperexpressPageType
import com.meldalor.superexpress.api.ui.data.SuperexpressPayload
import com.meldalor.superexpress.impl.R
import com.meldalor.superexpress.impl.fon.ui.viewmodel.ISuperexpressContainerViewModel
import com.meldalor.superexpress.impl.fon.ui.viewmodel.SuperexpressContainerViewModel

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlin.reflect.KClass

@AndroidEntryPoint
class SuperexpressContainerFragment : Hilt_SuperexpressContainerFragment<ISuperexpressContainerViewModel>() {

    /**
     * Injected by Hilt, and used only in setupUi to close the drawer.
     */
    @Inject
    lateinit var drawerHostView: IDrawerHostView

    /**
     * Assigned in createUi. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var pageTypeSwitcherWidget: ToolbarSelectWidget

    override val viewModelClass: KClass<SuperexpressContainerViewModel>
        get() = SuperexpressContainerViewModel::class

    override fun toolbarParams(): ToolbarParams {
        return ToolbarParams(
            title = getString(R.string.empty),
            customLayout = pageTypeSwitcherWidget
        )
    }

    /**
     * The switcher is built in code rather than inflated from the layout, because it is handed to
     * the toolbar as a custom layout.
     */
    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.f_superexpress_container, container, false)

        pageTypeSwitcherWidget = ToolbarSelectWidget(
            requireContext(),
            null,
            0,
            R.style.Widget_Meldalor_ToolbarSelect
        ).apply {
            // One item, SUPEREXPRESS, is offered and also preselected. Its id is the enum name, so
            // the valueOf call in the click listener maps it back. A key that is no enum name
            // would make valueOf throw IllegalArgumentException.
            val stringVO1 = IStringVO.Resource(R.string.superexpress_toolbar_title_superexpress)

            acceptState(
                ToolbarSelectVO(
                    items = listOf(
                        ToolbarSelectItemVO(
                            id = SuperexpressPageType.SUPEREXPRESS.name,
                            title = stringVO1
                        )
                    ),
                    selectedItemId = SuperexpressPageType.SUPEREXPRESS.name
                )
            )
            setOnItemClickListener { key ->
                viewModel.selectPageType(SuperexpressPageType.valueOf(key))
            }
        }

        return view
    }

    /**
     * The cast requires drawerMenuItemPolicy to be backed by a MutableLiveData, or it throws
     * ClassCastException.
     */
    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        (drawerMenuItemPolicy as MutableLiveData<DrawerMenuItemPolicy>).value =
            DrawerMenuItemPolicy.PickNew(DrawerMenuItem.Feature.Superexpress)
        drawerHostView.closeDrawer()

        // The same fragment class is created for every page type; pageType only chooses the
        // selected switcher item. replace drops the previous child fragment on each emission.
        viewModel.pageType.observe(viewLifecycleOwner) { pageType ->
            val fragment = SuperexpressFragment.instantiate()

            pageTypeSwitcherWidget.selectItem(pageType.name)

            childFragmentManager.beginTransaction()
                .replace(R.id.page_container, fragment)
                .commit()
        }
    }

    companion object {
        /**
         * The payload is attached through the addPayload extension on the new fragment before it
         * is returned.
         */
        fun instantiate(payload: SuperexpressPayload): SuperexpressContainerFragment {
            return SuperexpressContainerFragment().addPayload(payload)
        }
    }
}
