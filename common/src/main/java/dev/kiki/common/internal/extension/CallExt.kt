/*
 * Turns Retrofit calls and other suspending work into Either results, with every failure converted
 * to an ErrorModel. enqueue suspends until Retrofit's callback fires, runs the caller's hooks, and
 * resumes with the mapped body or with a failure built by asNetworkException; cancelling the
 * coroutine cancels the call. asNetworkException sorts throwables by type: I/O errors become
 * connection errors, and HttpException goes through createHttpError, which parses the error body
 * as JSON. safeApiCall applies the same conversion to any suspending block but lets coroutine
 * cancellation propagate.
 */
package dev.kiki.common.internal.extension

import android.accounts.NetworkErrorException

import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException

import dev.kiki.common.R
import dev.kiki.common.internal.annotaion.KikiInternalApi
import dev.kiki.common.internal.data.dto.ErrorResponseDto
import dev.kiki.common.internal.data.entity.Either
import dev.kiki.common.internal.data.entity.ErrorCode
import dev.kiki.common.internal.data.entity.ErrorModel
import dev.kiki.common.internal.data.mapper.toErrorCode
import dev.kiki.common.internal.helper.getKikiResources
import dev.kiki.common.internal.util.logging.Logger

import java.io.IOException

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * Code passed to onFailure when Retrofit reports a failure with no HTTP response at all.
 */
private const val ERROR_RESPONSE_UNKNOWN = 599

/**
 * onSuccess runs before map; if either throws, or the body is null so the !! throws, the failure
 * path runs with the successful response's code, so onFailure may see a 2xx code.
 */
internal suspend fun <T, R : Any> Call<T>.enqueue(
    map: (T) -> R,
    onSuccess: ((Response<T>) -> Unit)? = null,
    onFailure: ((Throwable, responseCode: Int) -> Unit)? = null,
    onCanceled: (() -> Unit)? = null,
): Either<R> =
    suspendCancellableCoroutine { continuation ->
        val onCancellation = {
            onCanceled?.invoke()
            cancel()
        }
        // If enqueue itself throws, the coroutine resumes with a failure at once and onFailure is
        // not called.
        try {
            enqueue(object : Callback<T> {
                override fun onResponse(call: Call<T>, response: Response<T>) {
                    if (response.isSuccessful) {
                        try {
                            onSuccess?.invoke(response)
                            // The resume handler runs onCancellation if the coroutine was
                            // cancelled before the value could be delivered.
                            continuation.resume(
                                Either.Success(map(response.body()!!))
                            ) { onCancellation() }
                        } catch (e: Throwable) {
                            errorHappened(response.code(), e, continuation, onFailure, onCancellation)
                        }
                    } else {
                        // Non-2xx responses are wrapped in HttpException so asNetworkException
                        // sends them to createHttpError for body parsing.
                        errorHappened(response.code(), HttpException(response), continuation, onFailure, onCancellation)
                    }
                }
                override fun onFailure(call: Call<T>, throwable: Throwable) {
                    errorHappened(ERROR_RESPONSE_UNKNOWN, throwable, continuation, onFailure, onCancellation)
                }

            })
        } catch (error: Throwable) {
            continuation.resume(Either.Failure(asNetworkException(error))) { onCancellation() }
        }
        // Cancelling the coroutine runs onCanceled and cancels the Retrofit call; the resulting
        // callback failure is then dropped by the isCancelled check in errorHappened.
        continuation.invokeOnCancellation { onCancellation() }
    }

private fun <R : Any> errorHappened(
    errorCode: Int,
    throwable: Throwable,
    continuation: CancellableContinuation<Either<R>>,
    onFailure: ((Throwable, Int) -> Unit)?,
    onCancellation: () -> Unit,
) {
    // A cancelled coroutine has already run onCancellation and cancelled the call, so the call's
    // failure from that is neither reported nor resumed.
    if (continuation.isCancelled) return
    onFailure?.invoke(throwable, errorCode)
    continuation.resume(Either.Failure(asNetworkException(throwable))) { onCancellation() }
}

/**
 * Example: a body whose properties.errorCode equals ErrorCode.NOT_FOUND.value becomes NotFound
 * with the body's message, while INTERNAL_SERVER_ERROR drops the body's message for the localized
 * server-error string.
 */
private fun createHttpError(
    throwable: HttpException,
) =
    // A missing response or a missing error body both end up as a generic server error
    throwable.response()?.takeIf { it.errorBody() != null }?.let { response ->
        try {
            val gson = GsonBuilder().create()
            // The error body is read once here; read and parse failures fall through to the catch
            // branches below.
            gson.fromJson(response.errorBody()!!.string(), ErrorResponseDto::class.java).let {
                val errorCode = it.properties?.errorCode
                if (errorCode == ErrorCode.NOT_FOUND.value) {
                    ErrorModel.NotFound(message = it.properties.errorMessage)
                } else if (errorCode == ErrorCode.RATE_LIMIT_EXCEEDED.value) {
                    ErrorModel.RateLimitExceeded(message = it.properties.errorMessage)
                } else if (errorCode == ErrorCode.FORBIDDEN.value) {
                    ErrorModel.Forbidden(message = it.properties.errorMessage)
                } else if (errorCode == ErrorCode.INTERNAL_SERVER_ERROR.value) {
                    ErrorModel.Server(
                        message = getKikiResources().getString(R.string.kiki_server_error),
                        throwable = NetworkErrorException("Internal Server Error"),
                    )
                } else {
                    // A body without properties gives an empty message and ErrorCode.UNKNOWN;
                    // codes matching no branch above are mapped by toErrorCode.
                    val errorMessage = it.properties?.errorMessage ?: ""
                    val code = it.properties?.let { errorProperties -> errorProperties.errorCode.toErrorCode() }
                            ?: ErrorCode.UNKNOWN
                    ErrorModel.Http(errorMessage, errorCode = code)
                }
            }
        } catch (ex: JsonSyntaxException) {
            ErrorModel.Server(
                message = getKikiResources().getString(R.string.kiki_server_error),
                throwable = ex,
            )
        } catch (ex: IOException) {
            ErrorModel.Server(
                message = getKikiResources().getString(R.string.kiki_server_error),
                throwable = ex,
            )
        } catch (ex: IllegalStateException) {
            ErrorModel.Server(
                message = getKikiResources().getString(R.string.kiki_server_error),
                throwable = ex,
            )
        } catch (ex: ClassCastException) {
            ErrorModel.Server(
                message = getKikiResources().getString(R.string.kiki_server_error),
                throwable = ex,
            )
        } catch (ex: Exception) {
            // Any other exception gets the process-error message instead of the server-error one;
            // for example, Gson returns null for an empty body, and reading properties from that
            // null throws here.
            ErrorModel.Server(
                message = getKikiResources().getString(R.string.kiki_process_error),
                throwable = ex,
            )
        }
    } ?: ErrorModel.Server(
        message = getKikiResources().getString(R.string.kiki_server_error),
        throwable = IllegalStateException("response.errorBody() is null"),
    )

/**
 * Inline, so call may suspend in the caller's own coroutine.
 */
@KikiInternalApi
public suspend inline fun <T> safeApiCall(
    call: suspend () -> T,
): Either<T> =
    try {
        // Every other Throwable is caught; coroutine cancellation propagates.
        Either.Success(call.invoke())
    } catch (cancellation: CancellationException) {
        // Without this rethrow, cancellation would be caught by the Throwable branch and reported
        // as a server error instead of stopping the coroutine.
        throw cancellation
    } catch (error: Throwable) {
        Either.Failure(asNetworkException(error))
    }

@KikiInternalApi
public fun asNetworkException(throwable: Throwable): ErrorModel {
    // Every throwable is logged as a warning, including ErrorModels that are returned unchanged.
    Logger.w(throwable)
    // An ErrorModel is itself a Throwable and passes through as is, so wrapping an already
    // converted error keeps its type.
    return when (throwable) {
        is IOException ->
            ErrorModel.NetworkConnection(
                message = getKikiResources().getString(R.string.kiki_network_error),
                throwable = throwable,
            )
        is HttpException -> createHttpError(throwable)
        is ErrorModel -> throwable
        else ->
            ErrorModel.Server(
                message = getKikiResources().getString(R.string.kiki_server_error),
                throwable = throwable,
            )
    }
}
