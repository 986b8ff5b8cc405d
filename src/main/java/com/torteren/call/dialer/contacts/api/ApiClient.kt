package com.torteren.call.dialer.contacts.api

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
                .build()
        }
    }
}
