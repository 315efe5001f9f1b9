/*
 * A ViewModelStoreOwner not tied to any screen, which keeps its own ViewModelStore.
 */
package dev.kiki.common.internal.helper

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import dev.kiki.common.internal.annotaion.KikiInternalApi

@KikiInternalApi class AppViewModelStoreOwner : ViewModelStoreOwner {
  override val viewModelStore = ViewModelStore()
}
