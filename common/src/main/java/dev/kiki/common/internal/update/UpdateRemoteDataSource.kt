/*
 * Fetches app update information from the remote service. getUpdateInfo switches to the IO
 * dispatcher and builds a request from shared system info, installation details and the
 * service-located RequestProperties. It posts that request through UpdateService and wraps the
 * result or error in Either. Request building happens inside the same try block as the network
 * call, so errors while gathering local data are reported the same way as network errors. A
 * RequestProperties entry must be registered in CommonServiceLocator before the first call.
 */
package dev.kiki.common.internal.update

import android.content.Context

import dev.kiki.common.internal.annotaion.KikiInternalApi
import dev.kiki.common.internal.data.dto.RequestProperties
import dev.kiki.common.internal.data.entity.Either
import dev.kiki.common.internal.extension.asNetworkException
import dev.kiki.common.internal.helper.GlobalDispatchers
import dev.kiki.common.internal.helper.PackageManager
import dev.kiki.common.internal.servicelocator.CommonServiceLocator
import dev.kiki.common.internal.sharedsystem.SharedSystemInfoProvider
import dev.kiki.common.internal.source.InstallSourceProvider
import dev.kiki.common.internal.update.request.UpdateInfoRequestDto
import dev.kiki.common.internal.update.response.UpdateInfoResponseDto

import kotlinx.coroutines.withContext

@KikiInternalApi
class UpdateRemoteDataSource internal constructor(
    private val context: Context,
    private val updateService: UpdateService,
    private val globalDispatchers: GlobalDispatchers,
    private val sharedSystemInfoProvider: SharedSystemInfoProvider,
    private val installSourceProvider: InstallSourceProvider,
){
    /**
     * Runs on the IO dispatcher and never throws: any Throwable from building the request or from
     * the call comes back as a Failure.
     */
    internal suspend fun getUpdateInfo(appToken: String, sdkType: String): Either<UpdateInfoResponseDto> =
        withContext(globalDispatchers.io) {
            try {
                // The request DTO is rebuilt on every call, so the version code, certificate
                // fragment and install source values are read again each time.
                return@withContext Either.Success(updateService.getAppUpdateInfo(
                    getUpdateInfoRequestDto(
                        appToken,
                        sdkType
                    )
                ))
            } catch (ex: Throwable) {
                // The caught Throwable passes through asNetworkException before being wrapped in
                // Failure, including errors raised while building the request.
                return@withContext Either.Failure(asNetworkException(ex))
            }
        }

    private suspend fun getUpdateInfoRequestDto(appToken: String, sdkType: String): UpdateInfoRequestDto {
        // Shared system info is fetched first, and toUpdateClientInfoRequestDto later converts it
        // into the client info part of the request.
        val sharedSystemInfo = sharedSystemInfoProvider.getSharedSystemInfo()

        // A missing or differently typed entry throws here, which getUpdateInfo reports as a
        // Failure.
        val requestProps = CommonServiceLocator.servicesMap[RequestProperties::class.java.name] as RequestProperties

        // Arguments are positional, so their order must match UpdateInfoRequestDto's constructor.
        // The certificate fragment is turned into a list, or passed as null when
        // getCertificateSHA1LastEightChars returns null.
        return UpdateInfoRequestDto(
            requestProps,
            appToken,
            PackageManager.getInstalledVersionCode(context),
            CodingUtils.getCertificateSHA1LastEightChars(context)?.toList(),
            sharedSystemInfo.toUpdateClientInfoRequestDto(),
            installSourceProvider.installingPackageName,
            installSourceProvider.initiatingPackageName,
            installSourceProvider.originatingPackageName,
            sdkType
        )
    }
}
