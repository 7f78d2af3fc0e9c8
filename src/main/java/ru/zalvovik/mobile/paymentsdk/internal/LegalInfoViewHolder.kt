/*
 * Shows a list of items with a top bar, a main button and a loading status, and sends user input
 * out as actions: the main button dispatches Continue, and the navigation icon goes through a
 * BackActionForwarder. bindView rebuilds the list from each model and adds a logo row and a
 * SharedHolder row only when items exist.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import ru.zalvovik.mobile.paymentsdk.R

internal class LegalInfoViewHolder(
    binding: () -> LegalInfoBinding,
) : ViewBindingMviView<LegalInfoBinding, BackAction.PaymentCompleted, BackAction.PaymentStarted>(binding) {

    val adapter = createAdapter()

    init {
        binding().apply {
            topAppBar.setOnNavigationIconClickListener(BackActionForwarder(this@LegalInfoViewHolder))

            legalInfoList.also {
                it.adapter = adapter
                // Children are recycled when the list detaches from the window, so their item
                // views can be reused.
                it.layoutManager = LinearLayoutManager(it.context).also { manager ->
                    manager.setRecycleChildrenOnDetach(true)
                }
                // No item animator, so replacing the items on each bind does not animate.
                it.itemAnimator = null
            }
            mainButton.setOnClickListener(::onMainButtonClick)
        }
    }

    private fun onMainButtonClick(view: View) {
        dispatch(BackAction.PaymentStarted.Continue)
    }

    override fun bindView(
        binding: LegalInfoBinding,
        model: BackAction.PaymentCompleted,
    ): Unit = with(binding) {
        topAppBar.toolbar.apply {
            setNavigationIcon(model.icon)
            setTitle(model.title)
        }
        val items = model.items
        adapter.items = buildList {
            addAll(items)
            // With the logo flag on and the button title empty, three items give four rows; with
            // no items, neither extra row is added.
            if (model.isSbpLogoVisible && items.isNotEmpty()) {
                add(AnnouncementItem(CardIconRegistry.getSbpIcon(), legalInfoList.context.resources.getDimensionPixelSize(R.dimen.cp_legal_info_sbp_bottom_padding)))
            }
            if (model.buttonTitleRes != R.string.cp_empty && items.isNotEmpty()) {
                add(SharedHolder)
            }
        }
        mainButton.isVisible = model.buttonTitleRes != R.string.cp_empty
        mainButton.setTitle(model.buttonTitleRes)
        processStatus.apply {
            isVisible = model.isLoading
            setTitle(R.string.cp_empty)
            setSubtitle(R.string.cp_empty)
        }
    }
}
