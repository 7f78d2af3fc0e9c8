/*
 * Sets up one bank-account pocket row. The click listener and recycle hook are set once per
 * holder. The bind callback fills the icon, title, bank name, check mark, separator and corners
 * from the current item. The icon is loaded through imageLoader only when both a base URL and a
 * bank code exist, and otherwise falls back to a default drawable. Recycling clears the loaded
 * image from the view.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import ru.zalvovik.mobile.paymentsdk.R

internal class BankAccountAdapterDelegate(
    private val baseImageUrl: String?,
    private val onPocketClickListener: (SbpRefillPocketItem) -> Unit,
    private val imageLoader: ImageLoader,
) : (AdapterDelegateViewBindingViewHolder<SbpRefillPocketItem, PocketItemBinding>) -> Unit {

    override fun invoke(holder: AdapterDelegateViewBindingViewHolder<SbpRefillPocketItem, PocketItemBinding>) {
        bindItem(holder)
    }

    fun bindItem(holder: AdapterDelegateViewBindingViewHolder<SbpRefillPocketItem, PocketItemBinding>) {
        val binding = holder.binding
        binding.root.setOnClickListener { onPocketClickListener(holder.item) }
        holder.bind {
            val item = holder.item
            val bankCode = item.pocket.bin?.bankCode
            if (baseImageUrl != null && bankCode != null) {
                val path =
                    if (bankCode == "sberpay") {
                        "payment-services/$bankCode"
                    } else {
                        "banks/$bankCode"
                    }
                imageLoader.load(
                    "$baseImageUrl/$path@3x.png",
                    R.drawable.cp_ic_default_bank,
                    true,
                    binding.pocket.iconLeftImageView,
                )
            } else {
                binding.pocket.setLeftIcon(R.drawable.cp_ic_default_bank)
            }
            binding.pocket.setTitle(item.pocket.pocketName)
            binding.pocket.setSubtitle(item.pocket.bin?.bankName.orEmpty())
            binding.pocket.setCheckedIcon(item.isChecked)
            // The last row gets no separator below it.
            binding.pocket.setSeparatorVisible(!item.isLast)
            binding.pocket.updateCorners(item.isFirst, item.isLast)
        }
        holder.onViewRecycled {
            imageLoader.clear(binding.pocket.iconLeftImageView)
        }
    }
}
