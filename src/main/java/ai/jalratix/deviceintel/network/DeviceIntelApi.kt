/*
 * Declares a Retrofit POST that uploads a fingerprint body with an API-key header; Retrofit omits
 * Content-Encoding when it is null, and Response<Unit> returns the status without throwing on
 * non-2xx codes.
 */
package ai.jalratix.deviceintel.network

import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface DeviceIntelApi {
    @POST("api/v1/android/fingerprints")
    suspend fun uploadFingerprint(
        @Header("X-API-Key") apiKey: String,
        @Header("Content-Type") contentType: String = "application/json",
        @Header("Content-Encoding") contentEncoding: String? = null,
        @Body jsonBody: RequestBody
    ): Response<Unit>
}
