/*
 * Delivers each value set through setValue at most once: setValue raises a pending flag, and the
 * wrapping observer forwards a change only if it atomically clears that flag first. clear and
 * initializeWithDefaultValue change the value without raising the flag, so observers receive
 * nothing for them.
 */
package dev.kiki.common.internal.helper

import android.util.Log

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import dev.kiki.common.internal.annotaion.KikiInternalApi

import java.util.concurrent.atomic.AtomicBoolean

@KikiInternalApi
 class SingleLiveEvent<T> : MutableLiveData<T>() {
  private val mPending = AtomicBoolean(false)

  @MainThread
  override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
    if (hasActiveObservers()) {
      Log.w(
        "SingleLiveEvent",
        Throwable("Multiple observers registered but only one will be notified of changes."),
      )
    }

    // Deliver each pending value only once
    super.observe(
      owner,
      object : Observer<T> {
        override fun onChanged(t: T) {
          // With several observers, only the first one to clear the flag gets the value, and the
          // others skip it.
          if (mPending.compareAndSet(true, false)) {
            observer.onChanged(t)
          }
        }
      },
    )
  }

  @MainThread
  override fun setValue(t: T?) {
    mPending.set(true)
    super.setValue(t)
  }

  /** Re-emits the current value to the observer. */
  @MainThread
  fun call() {
    setValue(value)
  }

  fun clear() {
    mPending.set(false)
    super.setValue(null)
  }

  fun initializeWithDefaultValue(t: T?) {
    mPending.set(false)
    super.setValue(t)
  }
}
