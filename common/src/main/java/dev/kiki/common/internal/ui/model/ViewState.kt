/*
 * Represents a screen as exactly one state: loaded data of any type, loading, or an error.
 */
package dev.kiki.common.internal.ui.model

import dev.kiki.common.internal.data.entity.ErrorModel

/**
 * ui states
 */
sealed class ViewState {
    class HasData<T>(val data: T) : ViewState()
    object Loading : ViewState()
    data class Error(val error: ErrorModel = ErrorModel.UnExpected) : ViewState()
}
