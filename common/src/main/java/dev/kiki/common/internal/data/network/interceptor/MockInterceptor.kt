package dev.kiki.common.internal.data.network.interceptor

import android.content.Context
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import dev.kiki.common.internal.annotaion.KikiInternalApi
import dev.kiki.common.internal.data.network.MockApiRepository
import dev.kiki.common.internal.data.network.MockResponseWrapper
import dev.kiki.common.internal.extension.readAsString
import dev.kiki.common.internal.extension.safeGet
import dev.kiki.common.internal.extension.toJsonObject
import dev.kiki.common.internal.helper.isDebug
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer

/**
 * API for Mocking network calls
 *
 * Requires mock/ folder in Assets folder in main project
 * Inside mock/ folder, add <API_Name> folders corresponding to the API you want to mock
 * Inside the respective <API_Name> folders add the possible responses, one file per offset (0.json, 1.json, ...),
 * and also add a config.json file.
 * If no response file exists for the requested offset, 0.json is used.
 *
 * In your code, add this interceptor (in debug mode only) to OkHttp as you add other interceptor (for logging, headers, etc).
 * Outside of debug mode the interceptor throws an IllegalAccessError.
 *
 * config.json:
 * {
 *    //Name of the key in the request that holds the offset value
 *    "offsetKeyword": "{{offset_seller}}"
 * }
 *
 * Keys IN RESPONSE file:
 * httpCode             (http status code of the mocked response, 200 if missing)
 * delay                (delay in milliseconds before the response is returned)
 * response             (json object returned as the response body)
 *
 * Whether an API is mocked is decided by the MockApiRepository.
 */

@KikiInternalApi
internal class MockInterceptor(
    private val context: Context,
    private val mockApiRepository: MockApiRepository
) : Interceptor {
    companion object {
        private const val OFFSET_REQUEST_KEY = "offsetKeyword"
        private const val DEFAULT_REQUEST_OFFSET_NUMBER = 0
        private const val DEFAULT_REQUEST_TYPE = "json"
        private const val HTTP_CODE_KEY = "httpCode"
        private const val HTTP_CODE_DEFAULT_VALUE = 200
        private const val RESPONSE_KEY = "response"
        private const val DELAY_KEY = "delay"
        private const val MOCK = "mock"
    }

    private fun readFileAsString(address: String) =
        context.assets.open(address).use { it.readAsString() }

    private fun getJsonMockForAPI(
        api: String,
        offset: Int = DEFAULT_REQUEST_OFFSET_NUMBER
    ): String {
        // assets.list returns only the entry names directly under mock/, so the API folder must
        // sit at that level.
        val apiList = context.assets.list(MOCK)
        if (apiList?.contains(api) == true) {
            // Lookup order is the requested offset file, then 0.json, and otherwise an exception.
            // For offset 3 with only 0.json and 1.json present, 0.json is served.
            return if (isMockApiResponseExist(api, offset.toString())) {
                readFileAsString(
                    mockApiResponsePath(
                        api,
                        offset.toString()
                    )
                )
            } else if (isMockApiResponseExist(api, DEFAULT_REQUEST_OFFSET_NUMBER.toString())) {
                readFileAsString(
                    mockApiResponsePath(
                        api,
                        DEFAULT_REQUEST_OFFSET_NUMBER.toString()
                    )
                )
            } else {
                throw IllegalStateException("You have not provide a json for default offset for mock api: $api in assets/$MOCK/$api .")
            }
        } else {
            throw IllegalStateException("getJsonMockForAPI Folder not found for mock api: $api in the assets.")
        }
    }

    /**
     * Reads mock/<api>/<fileName>.<fileSuffix>, with no offset fallback; a missing folder or file
     * throws IllegalStateException.
     */
    private fun getMockResponseFromPath(
        api: String,
        fileName: String,
        fileSuffix: String = DEFAULT_REQUEST_TYPE
    ): String {
        val apiList = context.assets.list(MOCK)
        if (apiList?.contains(api) == true) {
            if (isMockApiResponseExist(api,fileName, fileSuffix)) {
                return readFileAsString(
                    mockApiResponsePath(
                        api, fileName, fileSuffix
                    )
                ).apply {
                    // An empty mock file is rejected with IllegalArgumentException.
                    require(this.isNotEmpty()) { "File should not be empty! $fileName.$fileSuffix" }
                }
            } else {
                throw IllegalStateException("$fileName.$fileSuffix not exist! Found no file for mock api: $api in assets/$MOCK/$api .")
            }
        } else {
            throw IllegalStateException("getMockResponseFromPath Folder not found for mock api: $api in the assets.")
        }
    }

    private fun getApiConfig(api: String) =
        if (isMockApiConfigExist(api)) {
            val configJson = readFileAsString(
                mockApiConfigPath(api)
            )
            configJson.toJsonObject()
        } else {
            throw IllegalStateException("config.json not found for mock api:$api in the assets/$api folder.")
        }

    private fun mockApiFolderPath(api: String) = "$MOCK/$api"

    private fun mockApiResponsePath(
        api: String,
        fileName: String,
        fileSuffix: String = DEFAULT_REQUEST_TYPE
    ) =
        "${mockApiFolderPath(api)}/$fileName.$fileSuffix"

    private fun mockApiConfigPath(api: String) = "${mockApiFolderPath(api)}/config.json"

    /**
     * Existence is checked by listing the folder and matching the exact file name, so "0.JSON"
     * does not match "0.json".
     */
    private fun isMockApiResponseExist(
        api: String,
        fileName: String,
        fileSuffix: String = DEFAULT_REQUEST_TYPE
    ) =
        context.assets.list(mockApiFolderPath(api))?.contains("$fileName.$fileSuffix") == true

    private fun isMockApiConfigExist(api: String) =
        context.assets.list(mockApiFolderPath(api))?.contains("config.json") == true

    /**
     * Checks whether mock is enabled or disabled for the respective API.
     */
    private fun isMockable(apiName: String): Boolean = mockApiRepository.isMockApiEnable(apiName)

    /**
     * A missing "singleRequest" or API key yields an empty JsonObject, so the offset falls back to
     * DEFAULT_REQUEST_OFFSET_NUMBER instead of failing.
     */
    private fun getApiRequestJsonObject(requestString: String, apiName: String): JsonObject {
        val requestJsonObject = requestString.toJsonObject()

        //The request of each api is nested under the singleRequest key
        val singleRequestJsonObject =
            requestJsonObject.safeGet(
                name = "singleRequest",
                defaultValue = JsonObject(),
                converter = JsonElement::getAsJsonObject
            )

        return singleRequestJsonObject.safeGet(
            name = apiName,
            defaultValue = JsonObject(),
            converter = JsonElement::getAsJsonObject
        )
    }

    /**
     * Get's the offset for the respective APIs request key from the config.json file.
     * The offset key can be different for different APIs. Default value is an empty string.
     */
    private fun getRequestOffsetKeyword(configJson: JsonObject): String =
        configJson.safeGet(
            name = OFFSET_REQUEST_KEY,
            defaultValue = "",
            converter = JsonElement::getAsString
        ) ?: ""

    /**
     * Retrieves the offset number from the request json.
     * If offset number is not found then it returns DEFAULT_REQUEST_OFFSET_NUMBER (0)
     */
    private fun getRequestOffset(
        apiMockConfigJsonObject: JsonObject,
        requestJsonObject: JsonObject
    ): Int =
        requestJsonObject.safeGet(
            name = getRequestOffsetKeyword(apiMockConfigJsonObject),
            defaultValue = DEFAULT_REQUEST_OFFSET_NUMBER,
            converter = JsonElement::getAsInt
        )

    private fun handleDelay(mockResponseJsonObject: JsonObject) {
        //Handles delay[mock details in the response file]
        if (mockResponseJsonObject.has(DELAY_KEY)) {
            val delay = mockResponseJsonObject.safeGet(
                name = DELAY_KEY,
                defaultValue = 0L,
                converter = JsonElement::getAsLong
            )

            // Thread.sleep throws IllegalArgumentException for a negative value, so "delay" must
            // be zero or positive.
            Thread.sleep(delay)
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        //Mocking is only allowed in debug builds
        if (isDebug()) {
            // The API name is the last URL path segment, e.g. ".../v2/getSellers" gives
            // "getSellers", which must match a folder under assets/mock exactly.
            val apiName = chain.request().url().pathSegments().last()

            // APIs not enabled in MockApiRepository pass through to the network unchanged.
            return if (isMockable(apiName)) {
                // Every mocked API needs a config.json; without one the call fails with
                // IllegalStateException.
                val apiMockConfigJsonObject = getApiConfig(apiName)

                //Get request offset for a the particular API
                val offsetBuffer = Buffer()
                // A request without a body leaves the buffer empty, so the request string is empty
                // too.
                chain.request().newBuilder().build().body()?.writeTo(offsetBuffer)

                val requestString = offsetBuffer.readUtf8()
                val requestJsonObject = getApiRequestJsonObject(requestString, apiName)
                // The config's offsetKeyword names the key inside the request object. With
                // offsetKeyword "page" and a body {"singleRequest":{"getSellers":{"page":2}}}, the
                // offset is 2 and mock/getSellers/2.json is served.
                val offset = getRequestOffset(apiMockConfigJsonObject, requestJsonObject)
                val mockResponse = getJsonMockForAPI(apiName, offset)

                //Converts mock response in a json object
                val mockResponseJsonObject = mockResponse.toJsonObject()

                // The mock file's "httpCode" sets the status code; without it the response gets
                // 200.
                val httpCodeInt =
                    mockResponseJsonObject.safeGet(
                        name = HTTP_CODE_KEY,
                        defaultValue = HTTP_CODE_DEFAULT_VALUE,
                        converter = JsonElement::getAsInt
                    )

                // The delay blocks the calling OkHttp thread before the response is built.
                handleDelay(mockResponseJsonObject)

                // The real request is still sent here, once; its body string, read and closed, is
                // the fallback when the mock file has no "response" key.
                val realResponse = chain.proceed(chain.request())
                val response = realResponse.body()?.string()
                // When "response" is present, its JSON object replaces the real body; otherwise
                // the real body string is kept.
                val mockResponseString = mockResponseJsonObject.safeGet(
                    name = RESPONSE_KEY,
                    defaultValue = response,
                    converter = JsonElement::getAsJsonObject
                ).toString()

                val mockResponseWrapper = MockResponseWrapper(httpCodeInt, mockResponseString)

                //Builds the mocked response on top of the real one
                realResponse.newBuilder()
                    .code(mockResponseWrapper.httpCode)
                    .protocol(Protocol.HTTP_2)
                    .message(mockResponseWrapper.response!!)
                    .body(
                        ResponseBody.create(
                            MediaType.parse("application/json"),
                            mockResponseWrapper.response.toByteArray()
                        )
                    )
                    .addHeader("content-type", "application/json")
                    .build()
            } else {
                //Case where Mock is disabled for the respective API
                chain.proceed(chain.request())
            }
        } else {
            // IllegalAccessError is an Error, not an Exception, so a catch of Exception around the
            // call does not stop it.
            throw IllegalAccessError("MockInterceptor is only for testing and debugging and must be used only in DEBUG mode")
        }
    }
}
