/*
 * Binds an error item by showing its data message and dimming the background. It wires the retry
 * button to the item's nullable retry callback. The button label is loaded through
 * getKikiResources rather than the view's context.
 */
package dev.kiki.common.internal.ui.viewholder

import dev.kiki.common.R
import dev.kiki.common.databinding.KikiItemErrorBinding
import dev.kiki.common.internal.helper.getKikiResources
import dev.kiki.common.internal.ui.Item

internal class ErrorViewHolder(private val binding: KikiItemErrorBinding) : UpdateViewHolder<Item>(binding.root) {

    override fun onBind(item: Item) {
        // Any Item other than ErrorItem throws ClassCastException here.
        val errorItem = item as Item.ErrorItem
        binding.errorTextView.text = errorItem.data.message
        binding.root.background.alpha = BACKGROUND_ALPHA_VALUE
        binding.errorRetryButton.setOnClickListener {
            errorItem.onRetryButtonClicked?.invoke()
        }
        binding.errorRetryButton.text = getKikiResources().getString(R.string.kiki_try_again)
    }
}
