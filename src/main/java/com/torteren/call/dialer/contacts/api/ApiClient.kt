package com.torteren.call.dialer.contacts.api

import android.os.Handler
import android.os.Looper
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit client for APIService. The base URL is the Remote Config "api_url" value,
 * which must end with "/" so that the relative paths of APIService resolve under it.
 */
class ApiClient {
    companion object {
        @JvmStatic
        fun getRetrofit(baseUrl: String): Retrofit {
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                // Answers come back on the main thread, as Retrofit does by itself on a phone (its
                // platform check does not know other hosts), so the callbacks may touch the views.
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                .build()
        }
    }
}
