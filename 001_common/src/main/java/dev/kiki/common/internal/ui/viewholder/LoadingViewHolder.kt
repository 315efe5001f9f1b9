package dev.kiki.common.internal.ui.viewholder

import androidx.core.content.ContextCompat
import dev.kiki.common.R
import dev.kiki.common.databinding.KikiItemLoadingBinding
import dev.kiki.common.internal.extension.indeterminateDrawable
import dev.kiki.common.internal.ui.Item

internal class LoadingViewHolder(private val view: KikiItemLoadingBinding) : UpdateViewHolder<Item>(view.root) {

    override fun onBind(item: Item) {
        // The base onBind is a no-op. This holder re-applies the accent tint and background alpha
        // on every bind.
        super.onBind(item)
        val accentColor = ContextCompat.getColor(
            view.root.context,
            R.color.kiki_accent_color
        )
        view.progressbar.indeterminateDrawable(accentColor)
        view.root.background.alpha = BACKGROUND_ALPHA_VALUE
    }
}
