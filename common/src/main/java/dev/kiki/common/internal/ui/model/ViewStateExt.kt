/*
 * Null-tolerant checks of which ViewState a value holds; a null receiver always gives false.
 */
@file:JvmName("ViewStateKt")

package dev.kiki.common.internal.ui.model

val ViewState?.hasData: Boolean
    get() = this is ViewState.HasData<*>

fun ViewState?.isError(): Boolean = this is ViewState.Error

fun ViewState?.isLoading(): Boolean = this is ViewState.Loading
