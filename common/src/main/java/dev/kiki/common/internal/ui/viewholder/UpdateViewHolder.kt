/*
 * Common base for the list's view holders, whose onBind does nothing unless overridden. The in
 * modifier makes T input-only.
 */
package dev.kiki.common.internal.ui.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class UpdateViewHolder<in T>(view: View) : RecyclerView.ViewHolder(view) {

    internal open fun onBind(item: T) {
        // nothing by design
    }
}
