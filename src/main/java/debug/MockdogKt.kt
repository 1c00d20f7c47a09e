/*
 * Extends an OkHttp client builder so that, when enabled, every request is redirected over plain
 * HTTP to a fixed mock port with hour-long timeouts; when disabled, the builder is returned
 * unchanged.
 */
@file:JvmName("MockdogKt")

package debug

import java.util.concurrent.TimeUnit

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

fun OkHttpClient.Builder.mockDog(enabled: Boolean, ip: String? = null): OkHttpClient.Builder =
    if (enabled) callTimeout(1, TimeUnit.HOURS)
        .connectTimeout(1, TimeUnit.HOURS)
        .readTimeout(1, TimeUnit.HOURS)
        .writeTimeout(1, TimeUnit.HOURS)
        .addInterceptor(object : Interceptor {
            // The request keeps its path and query but loses its real host, so that host is sent
            // in the Real-Host header.
            override fun intercept(chain: Interceptor.Chain): Response {
                val request = chain.request()
                return chain.proceed(
                    request.newBuilder()
                        .url(request.url.mockAddress(ip))
                        .header("Real-Host", request.url.host)
                        .build()
                )
            }
        })
    else this

fun HttpUrl.mockAddress(ip: String?): HttpUrl =
    newBuilder()
        .scheme("http")
        .host(ip ?: "10.0.2.2")
        .port(52242)
        .build()
