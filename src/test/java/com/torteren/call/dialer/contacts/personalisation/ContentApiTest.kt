/*
 * Builds the Retrofit APIService against the base URL returned by ContentServer.start and checks
 * that the JSON of each content endpoint maps onto the model fields. A page that does not exist
 * must come back as an HTTP 404.
 */
package com.torteren.call.dialer.contacts.personalisation

import com.torteren.call.dialer.contacts.api.APIService
import com.torteren.call.dialer.contacts.api.ApiClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 65: the content API reads the server's pages in the shapes of the models. */
class ContentApiTest {
    @Test
    fun readsPagesFromTheServer() {
        val api = ApiClient.getRetrofit(ContentServer.start()).create(APIService::class.java)
        val ringtones = api.getRingtones(1).execute().body()!!
        assertEquals(1, ringtones.haveNextPage)
        assertEquals("Morning", ringtones.data[0].name)
        assertTrue(api.getPhotoBackgrounds(2).execute().body()!!.data[0].image.startsWith(ContentServer.baseUrl!!))
        assertEquals("lottie", api.getCallButtonStyle().execute().body()!!.data[0].type)
        // Retrofit's execute returns non-2xx answers as a Response without throwing, so code() can
        // be compared directly.
        assertEquals(404, api.getVideoBackgrounds(9).execute().code())
    }
}
