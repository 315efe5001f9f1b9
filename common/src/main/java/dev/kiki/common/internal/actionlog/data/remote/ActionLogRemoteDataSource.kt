/*
 * Collects a list of action logs into one batched request and posts it through the Retrofit
 * service. It wraps the outcome in an Either so that errors do not escape to the caller. Reading
 * the token, converting the logs and the network call all run on the IO dispatcher.
 */
package dev.kiki.common.internal.actionlog.data.remote

import dev.kiki.common.internal.actionlog.data.ActionLog
import dev.kiki.common.internal.actionlog.data.remote.request.ActionLogRequestDto
import dev.kiki.common.internal.actionlog.data.toActionLogDto
import dev.kiki.common.internal.data.dto.RequestProperties
import dev.kiki.common.internal.data.entity.Either
import dev.kiki.common.internal.datasource.AppInfoDataSource
import dev.kiki.common.internal.extension.asNetworkException
import dev.kiki.common.internal.helper.GlobalDispatchers
import kotlinx.coroutines.withContext

internal class ActionLogRemoteDataSource(
    private val globalDispatchers: GlobalDispatchers,
    private val service: ActionLogService,
    private val appInfoDataSource: AppInfoDataSource,
    private val requestProperties: RequestProperties,
) {
    internal suspend fun sendActionLogs(logs: List<ActionLog>): Either<Unit> =
        withContext(globalDispatchers.io) {
            // Any Throwable from reading the token, converting the logs or sending the request
            // becomes a Failure wrapped by asNetworkException.
            try {
                val appToken = appInfoDataSource.getAppToken()
                // An empty list still sends a request whose logs list is empty.
                val logsDto = logs.map { it.toActionLogDto() }
                val actionLogDto =
                    ActionLogRequestDto(
                        appToken = appToken,
                        requestProperties = requestProperties,
                        logs = logsDto,
                    )
                val result = service.sendActionLogs(actionLogDto)
                Either.Success(result)
            } catch (t: Throwable) {
                Either.Failure(asNetworkException(t))
            }
        }
}
