/*
 * Stores and reads a SparseArray of Parcelable values in an Android Bundle through
 * kotlinx.serialization, keeping the whole array under the single key carried by the Bundle
 * encoder or decoder. Only BundleEncoder and BundleDecoder are accepted; any other format makes
 * either method throw IllegalArgumentException before any data is read or written. Reading on API
 * 34 and later goes through CompatApi with Parcelable as the expected class, while older releases
 * call the Bundle's own getter.
 */
package app.bundle.serialization

import android.os.Build
import android.os.Parcelable
import android.util.SparseArray
import app.compat.CompatApi
import codec.BundleDecoder
import codec.BundleEncoder
import com.google.android.play.core.appupdate.b_2
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object SparseParcelableSerializer : KSerializer<SparseArray<Parcelable>> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("android.util.SparseArray<android.os.Parcelable>")

    override fun deserialize(decoder: Decoder): SparseArray<Parcelable> {
        if (decoder !is BundleDecoder) {
            throw IllegalArgumentException(b_2.u(descriptor.serialName, decoder))
        }
        val bundle = decoder.bundle
        val key = decoder.key
        val baseClass = Parcelable::class.java

        // A missing entry gives null from either branch, and the trailing elvis then hands the key
        // to b_2.J.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            CompatApi.getSparseParcelableArrayCompat(bundle, key, baseClass)
        } else {
            bundle.getSparseParcelableArray(key)
        } ?: b_2.J(key)
    }

    override fun serialize(encoder: Encoder, value: SparseArray<Parcelable>) {
        if (encoder !is BundleEncoder) {
            throw IllegalArgumentException(b_2.w(descriptor.serialName, encoder))
        }
        val bundle = encoder.bundle
        val key = encoder.key
        bundle.putSparseParcelableArray(key, value)
    }
}
