/*
 * Shows a list of Item rows in a RecyclerView, with its own binding and view holder for each kind.
 * The viewType of an item decides which holder onCreateViewHolder builds, and binding hands the
 * item to that holder's onBind. Assigning a new list redraws every row.
 */
package dev.kiki.common.internal.ui

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import dev.kiki.common.databinding.KikiItemErrorBinding
import dev.kiki.common.databinding.KikiItemFirstEmptyBinding
import dev.kiki.common.databinding.KikiItemLoadingBinding
import dev.kiki.common.databinding.KikiItemUpdateInfoBinding
import dev.kiki.common.internal.ui.viewholder.DataViewHolder
import dev.kiki.common.internal.ui.viewholder.EmptyViewHolder
import dev.kiki.common.internal.ui.viewholder.ErrorViewHolder
import dev.kiki.common.internal.ui.viewholder.LoadingViewHolder
import dev.kiki.common.internal.ui.viewholder.UpdateViewHolder

internal class UpdateAdapter : RecyclerView.Adapter<UpdateViewHolder<Item>>() {

    internal var items: List<Item> = emptyList()
        set(value) {
            field = value
            // Every assignment refreshes all rows, even when only one row changed.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UpdateViewHolder<Item> {
        // A view type number that matches no ViewTypes entry falls back to the loading layout
        // instead of failing.
        val type = ViewTypes.values().find { it.viewType == viewType } ?: ViewTypes.LOADING_VIEW_TYPE
        val inflater = LayoutInflater.from(parent.context)
        return when (type) {
            ViewTypes.DATA_VIEW_TYPE -> {
                // attachToParent is false because the RecyclerView attaches the row view itself.
                val binding = KikiItemUpdateInfoBinding.inflate(inflater, parent, false)
                DataViewHolder(binding)
            }
            ViewTypes.ERROR_VIEW_TYPE -> {
                val binding = KikiItemErrorBinding.inflate(inflater, parent, false)
                ErrorViewHolder(binding)
            }
            ViewTypes.LOADING_VIEW_TYPE -> {
                val binding = KikiItemLoadingBinding.inflate(inflater, parent, false)
                LoadingViewHolder(binding)
            }
            ViewTypes.EMPTY_VIEW_TYPE -> {
                val binding = KikiItemFirstEmptyBinding.inflate(inflater, parent, false)
                EmptyViewHolder(binding)
            }
        }
    }

    /**
     * The number returned here comes back to onCreateViewHolder as its viewType; position must lie
     * within items.
     */
    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun onBindViewHolder(viewHolder: UpdateViewHolder<Item>, position: Int) {
        viewHolder.onBind(items[position])
    }

    override fun getItemCount(): Int = items.size
}
