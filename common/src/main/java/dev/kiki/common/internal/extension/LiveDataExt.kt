/*
 * Observes LiveData within the owner's lifecycle and forwards only non-null values, so the
 * observer always receives a value.
 */
package dev.kiki.common.internal.extension

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

import dev.kiki.common.internal.annotaion.KikiInternalApi

@KikiInternalApi
inline fun <T> LiveData<T>.observeNullSafe(owner: LifecycleOwner, crossinline observer: (T) -> Unit) {
    observe(owner) {
        if (it != null) observer.invoke(it)
    }
}
