/*
 * Sets up each pocket list row that offers picking another bank. The setup runs once when a row's
 * holder is created and wires the click and icon plate. The bind block then fills the background,
 * icon, tint and title each time the row is bound.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.view.View
import androidx.core.content.ContextCompat
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import ru.zalvovik.mobile.paymentsdk.R

internal class AnotherBankItemDelegate(
    private val onSelectBankClick: () -> Unit
) : (AdapterDelegateViewBindingViewHolder<SharedInstanceHolder, PocketItemBinding>) -> Unit {

    override fun invoke(holder: AdapterDelegateViewBindingViewHolder<SharedInstanceHolder, PocketItemBinding>) = with(holder) {
        // Any tap on the row's container calls the injected callback.
        binding.container.setOnClickListener { view -> onBankClick(onSelectBankClick, view) }
        // Set once at holder creation, outside bind, so it is not reapplied on each rebind.
        binding.secondRow.isPlateVisibleForIconLeft = false
        // Every bind resets the same fixed resources, so a recycled row never keeps another item's
        // look.
        bind {
            with(holder.binding) {
                secondRow.setBackgroundResource(R.drawable.cp_background_container_low)
                secondRow.setLeftIcon(R.drawable.cp_ic_plus_add_outlined)
                secondRow.setLeftIconTintColor(ContextCompat.getColor(holder.context, R.color.cp_icon_accent))
                secondRow.setTitle(
                    holder.context.getString(R.string.cp_sbp_refill_select_pocket_another_bank_item)
                )
            }
        }
    }

    private companion object {

        private fun onBankClick(onSelectBankClick: () -> Unit, view: View) {
            onSelectBankClick.invoke()
        }
    }
}
