/*
 * Maps each RecyclerView item kind to a fixed integer view type.
 */
package dev.kiki.common.internal.ui

internal enum class ViewTypes(val viewType: Int) {
    LOADING_VIEW_TYPE(viewType = 0),
    DATA_VIEW_TYPE(viewType = 1),
    ERROR_VIEW_TYPE(viewType = 2),
    EMPTY_VIEW_TYPE(viewType = 3);
}
