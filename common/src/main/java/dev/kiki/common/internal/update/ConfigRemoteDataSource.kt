/*
 * Fetches the SDK configuration from the update service on the IO dispatcher and maps the response
 * to an SDKConfig. The result is wrapped in Either, so callers branch on Success or Failure
 * instead of handling exceptions.
 */
package dev.kiki.common.internal.update

import dev.kiki.common.internal.annotaion.KikiInternalApi
import dev.kiki.common.internal.data.entity.Either
import dev.kiki.common.internal.extension.asNetworkException
import dev.kiki.common.internal.helper.GlobalDispatchers
import dev.kiki.common.internal.model.SDKConfig
import dev.kiki.common.internal.update.mapper.toSdkConfig
import kotlinx.coroutines.withContext

/**
 * Remote data source for SDK configurations, like setting configurations.
 */
@KikiInternalApi
class ConfigRemoteDataSource internal constructor(
    private val updateService: UpdateService,
    private val globalDispatchers: GlobalDispatchers
) {

    internal suspend fun getSDKConfig(appToken: String): Either<SDKConfig> {
        return withContext(globalDispatchers.io) {
            try {
                val response = updateService.getSdkConfig(appToken)
                Either.Success(response.toSdkConfig())
            } catch (exception: Throwable) {
                // Errors thrown by the service call and by the mapping both land here and are
                // wrapped by asNetworkException.
                Either.Failure(asNetworkException(exception))
            }
        }
    }
}
