/*
 * Binds the loading row. After the base no-op onBind, it tints the progress bar's indeterminate
 * drawable with the accent color resolved from the view's context. Then it dims the root
 * background to the shared alpha.
 */
package dev.kiki.common.internal.ui.viewholder

import androidx.core.content.ContextCompat
import dev.kiki.common.R
import dev.kiki.common.databinding.KikiItemLoadingBinding
import dev.kiki.common.internal.extension.indeterminateDrawable
import dev.kiki.common.internal.ui.Item

internal class LoadingViewHolder(private val binding: KikiItemLoadingBinding) : UpdateViewHolder<Item>(binding.root) {

    override fun onBind(item: Item) {
        super.onBind(item)
        val accentColor = ContextCompat.getColor(
            binding.root.context,
            R.color.kiki_accent_color
        )
        binding.progressbar.indeterminateDrawable(accentColor)
        binding.root.background.alpha = BACKGROUND_ALPHA_VALUE
    }
}
