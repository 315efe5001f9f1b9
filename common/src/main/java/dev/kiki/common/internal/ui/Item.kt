/*
 * Defines the kinds of row the update list can show, each fixing its viewType from ViewTypes so
 * the adapter can choose a layout. Click handlers on data and error rows start as null and must be
 * assigned after the row is created.
 */
package dev.kiki.common.internal.ui

import dev.kiki.common.internal.data.entity.ErrorModel
import dev.kiki.common.internal.ui.model.UpdateModel

internal sealed class Item(val viewType: Int) {

    object LoadingItem : Item(ViewTypes.LOADING_VIEW_TYPE.viewType)

    class DataItem(val data: UpdateModel) : Item(ViewTypes.DATA_VIEW_TYPE.viewType) {
        var onCloseButtonClicked: (() -> Unit)? = null

        var onReleaseNoteButtonClicked: (() -> Unit)? = null
    }

    class ErrorItem(val data: ErrorModel) : Item(ViewTypes.ERROR_VIEW_TYPE.viewType) {
        var onRetryButtonClicked: (() -> Unit)? = null
    }

    class EmptyItem(val onClickItem: () -> Unit) : Item(
        ViewTypes.EMPTY_VIEW_TYPE.viewType
    )
}
