/*
 * Starts the Audience Network SDK through initialize, which does nothing if the SDK reports it is
 * already initialized. When setup finishes, the SDK's result message is logged under the
 * FBAudienceNetwork tag.
 */
package com.torteren.call.dialer.contacts.helper

import android.content.Context
import android.util.Log
import com.facebook.ads.AudienceNetworkAds

class AudienceNetworkInitializeHelper : AudienceNetworkAds.InitListener {
    companion object {

          internal fun initialize(context: Context) {
            // Be sure to initialize the SDK only when needed!
            if (!AudienceNetworkAds.isInitialized(context)) {
                AudienceNetworkAds.buildInitSettings(context)
                    .withInitListener(AudienceNetworkInitializeHelper())
                    .initialize()
            }
        }
    }


    override fun onInitialized(result: AudienceNetworkAds.InitResult) {
        Log.d(
            "FBAudienceNetwork",
            result.message
        )
    }
}
