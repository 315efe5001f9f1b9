/*
 * Declares the Retrofit endpoints used to check for app updates and fetch SDK configuration. Both
 * methods suspend, so callers must invoke them from a coroutine.
 */
package dev.kiki.common.internal.update

import dev.kiki.common.internal.annotaion.KikiInternalApi
import dev.kiki.common.internal.update.request.UpdateInfoRequestDto
import dev.kiki.common.internal.update.response.SDKConfigResponseDto
import dev.kiki.common.internal.update.response.UpdateInfoResponseDto

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

@KikiInternalApi
internal interface UpdateService {

    /**
     * Sends the request DTO as the serialized request body and parses the reply into
     * UpdateInfoResponseDto.
     */
    @POST("check-app-update/")
    suspend fun getAppUpdateInfo(
        @Body updateInfoRequestDto: UpdateInfoRequestDto
    ): UpdateInfoResponseDto

    /**
     * Retrofit substitutes appToken into the {APP_TOKEN} path segment, URL-encoding it by default.
     */
    @GET("config/{APP_TOKEN}")
    suspend fun getSdkConfig(
        @Path("APP_TOKEN") appToken: String
    ): SDKConfigResponseDto
}
