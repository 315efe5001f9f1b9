/*
 * Retrofit interface that posts the request body to the events/ path relative to the base URL. It
 * returns Unit, so any response body is discarded.
 */
package dev.kiki.common.internal.actionlog.data.remote

import dev.kiki.common.internal.actionlog.data.remote.request.ActionLogRequestDto
import dev.kiki.common.internal.annotaion.KikiInternalApi
import retrofit2.http.Body
import retrofit2.http.POST

@KikiInternalApi
internal interface ActionLogService {
    @POST("events/")
    suspend fun sendActionLogs(
        @Body actionLogsDto: ActionLogRequestDto,
    )
}
