/*
 * Gets a ViewModel of type T from an owner's store through the given factory.
 */
package dev.kiki.common.internal.extension

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import dev.kiki.common.internal.annotaion.KikiInternalApi

/**
 * body runs on every call, even when the store returns an existing instance.
 */
@KikiInternalApi inline fun <reified T : ViewModel> createViewModelWithOwner(
    factory: ViewModelProvider.Factory,
    owner: ViewModelStoreOwner,
    crossinline body: T.() -> Unit = {},
): T = ViewModelProvider(owner, factory)[T::class.java].apply(body)
