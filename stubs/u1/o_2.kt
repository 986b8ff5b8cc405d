// Stand-in for the shortened name u1.o_2: com.bumptech.glide.load.engine.DiskCacheStrategy (b = NONE).
package u1

import com.bumptech.glide.load.engine.DiskCacheStrategy

object o_2 {
    @JvmField
    val b: DiskCacheStrategy = DiskCacheStrategy.NONE
}
