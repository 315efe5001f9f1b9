/*
 * Fetches update info for an SDK type by passing the current app token, read from
 * AppInfoDataSource on each call, to UpdateRemoteDataSource. It returns that Either result
 * unchanged, with no caching or retry here.
 */
package dev.kiki.common.internal.update

import dev.kiki.common.internal.annotaion.KikiInternalApi
import dev.kiki.common.internal.data.entity.Either
import dev.kiki.common.internal.datasource.AppInfoDataSource
import dev.kiki.common.internal.update.response.UpdateInfoResponseDto

@KikiInternalApi
class UpdateInfoRepository(
    private val remoteDataSource: UpdateRemoteDataSource,
    private val appInfoDataSource: AppInfoDataSource
) {

    /**
     * Fetches the update info for the given [sdkType] of the current app.
     */
    @KikiInternalApi
    internal suspend fun getUpdateInfo(sdkType: String): Either<UpdateInfoResponseDto> {
        return remoteDataSource.getUpdateInfo(
            appToken = appInfoDataSource.getAppToken(),
            sdkType = sdkType
        )
    }
}
