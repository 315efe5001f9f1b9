/*
 * Binds the empty-state item. The whole row calls the item's onClickItem on tap, and the
 * background is dimmed to the shared alpha.
 */
package dev.kiki.common.internal.ui.viewholder

import dev.kiki.common.databinding.KikiItemFirstEmptyBinding
import dev.kiki.common.internal.ui.Item

internal class EmptyViewHolder(private val binding: KikiItemFirstEmptyBinding) : UpdateViewHolder<Item>(binding.root) {

    override fun onBind(item: Item) {
        val emptyItem = item as Item.EmptyItem
        binding.root.setOnClickListener {
            emptyItem.onClickItem()
        }
        binding.root.background.alpha = BACKGROUND_ALPHA_VALUE
    }
}
