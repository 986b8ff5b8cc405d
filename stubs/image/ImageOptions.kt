// Stand-in for the shortened name image.ImageOptions: Glide's DiskCacheStrategy constants; DEFAULT is
// DiskCacheStrategy.AUTOMATIC, Glide's own default.
package image

import com.bumptech.glide.load.engine.DiskCacheStrategy

object ImageOptions {
    @JvmField
    val DEFAULT: DiskCacheStrategy = DiskCacheStrategy.AUTOMATIC
}
