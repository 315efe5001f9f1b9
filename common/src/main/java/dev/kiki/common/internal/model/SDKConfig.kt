/*
 * Data holder combining a share link string with action-log limit settings.
 */
package dev.kiki.common.internal.model

data class SDKConfig(
    val shareLink: String,
    val actionLogConfig: ActionLogConfig,
)
