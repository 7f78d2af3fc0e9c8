/*
 * Shows clubs as a vertical Epoxy list whose rows come from the view model. `createUi` inflates
 * the layout and prepares the recycler. `setupUi` then builds the footer delegate and subscribes
 * to `clubItems`. Each emission goes to `updateItems`, which rebuilds every Epoxy model and picks
 * a widget for each view object by its type. Club clicks and retry clicks go back to the view
 * model, and footer clicks go to the footer delegate.
 */
package com.meldalor.feature.club.impl.ui.view.child

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.airbnb.epoxy.EpoxyRecyclerView
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.LoadingVO
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.fragment.base.BaseFragment
import com.meldalor.core.impl.fon.ui.viewholder.LoadingEpoxyModel_
import com.meldalor.core.impl.fon.ui.widget.ProblemStateWidget_
import com.meldalor.core.ui.viewholder.EmptySearchVO
import com.meldalor.core.ui.viewholder.EmptySearchWidget_
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.divider.DividerWidget_
import com.meldalor.core.uikit.widgets.footer.FooterVO
import com.meldalor.core.uikit.widgets.footer.FooterWidget_
import com.meldalor.feature.club.commons.ui.vo.ClubVO
import com.meldalor.feature.club.impl.R
import com.meldalor.feature.club.impl.ui.holder.ClubEpoxyModel_
import com.meldalor.feature.club.impl.ui.viewmodel.child.IClubsListViewModel
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.navigation.api.domain.IIntentHandler

import javax.inject.Inject
import javax.inject.Named

class ClubsListFragment : BaseFragment<IClubsListViewModel>() {

    companion object {
        /**
         * Takes no arguments, so the fragment needs no Bundle to be set up.
         */
        fun instantiate(): ClubsListFragment {
            return ClubsListFragment()
        }
    }

    /**
     * The named qualifier picks the fragment-scoped provider binding; here it is only handed to
     * the footer delegate.
     */
    @Inject
    @Named("fragment_scopes_provider")
    lateinit var rxScopeProvider: IScopesProvider
    @Inject
    lateinit var intentHandler: IIntentHandler

    /**
     * Assigned in `createUi` and used by every `updateItems` call, so items must not arrive before
     * the view is created.
     */
    private lateinit var recycler: EpoxyRecyclerView
    private lateinit var footerViewDelegate: IFooterViewDelegate

    //==========================================================================
    // Lifecycle
    //==========================================================================

    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.f_clubs_list, container, false)

        recycler = view.findViewById(R.id.recycler)

        val ctx = requireContext()
        val layoutManager = object : LinearLayoutManager(ctx) {}

        recycler.apply {
            // Tells RecyclerView that content changes do not change its own size, so it can skip
            // re-measuring itself on each model update.
            setHasFixedSize(true)
            this.layoutManager = layoutManager
        }

        return view
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        // Built before the observer is attached at the end of this method, because `updateItems`
        // binds `FooterVO` clicks to this lateinit field and would fail if it were still unset. No
        // footer widget is passed in here.
        footerViewDelegate = FooterViewDelegate(
            vmDelegate = viewModel,
            footerWidget = null,
            router = router,
            rxScopeProvider = rxScopeProvider,
            intentHandler = intentHandler,
            context = requireContext(),
            role = role,
            lifecycleOwner = viewLifecycleOwner
        )

        // Bound to the view lifecycle, so updates stop once the view is destroyed.
        viewModel.clubItems.observe(viewLifecycleOwner, ::updateItems)

    }

    //==========================================================================
    // Subscribe
    //==========================================================================

    private fun updateItems(items: List<IViewObject>) {
        // Replaces the whole model list on each emission, and Epoxy diffs it against the previous
        // build by model id.
        recycler.withModels {

            // List order is kept. A view object of a type not matched below adds no model and is
            // silently dropped. Problem and loading rows use fixed id strings, so each keeps the
            // same identity across rebuilds.
            items.forEach { viewObject ->

                when(viewObject) {
                    is ClubVO -> ClubEpoxyModel_().apply {
                        // The club id gives the row a stable identity, so a rebuilt list updates
                        // that row instead of treating it as new.
                        id(viewObject.club.id)
                        viewObject(viewObject)
                        onClickListener(viewModel::onClubClicked)
                    }.addTo(this)
                    is ProblemStateVO -> ProblemStateWidget_()
                        .id("ProblemStateVO")
                        .acceptState(viewObject)
                        .onRetryCallback { viewModel.onRetryClick() }
                        .addTo(this)
                    is LoadingVO -> LoadingEpoxyModel_()
                        .id("LoadingVO")
                        .viewObject(viewObject)
                        .addTo(this)
                    is EmptySearchVO -> EmptySearchWidget_()
                        .id(viewObject.id)
                        .viewObject(viewObject)
                        .addTo(this)
                    is DividerVO -> DividerWidget_()
                        .id(viewObject.id)
                        .acceptState(viewObject)
                        .addTo(this)
                    is FooterVO -> FooterWidget_()
                        .id(viewObject.id)
                        .viewObject(viewObject)
                        .onFooterRollClickListener(footerViewDelegate::onFooterRollClick)
                        .onPhoneButtonClickListener(footerViewDelegate::onPhoneOrEmailButtonClick)
                        .onEmailButtonClickListener(footerViewDelegate::onPhoneOrEmailButtonClick)
                        .onLinkClickListener(footerViewDelegate::onLinkClickListener)
                        .addTo(this)
                }
            }
        }
    }
}
