// Stand-in for the shortened name androidx.appcompat.widget.h1. It is no appcompat class but R8's
// merge of several of the app's view bindings (language screen, call backgrounds, native-ad dialog):
// each screen keeps its views in the fields u..A and casts them where it uses them.
package androidx.appcompat.widget

class h1() {
    @JvmField var u: Any? = null
    @JvmField var v: Any? = null
    @JvmField var w: Any? = null
    @JvmField var x: Any? = null
    @JvmField var y: Any? = null
    @JvmField var z: Any? = null
    @JvmField var A: Any? = null

    constructor(u: Any?, v: Any?, w: Any?, x: Any?, y: Any?, z: Any?, A: Any?) : this() {
        this.u = u
        this.v = v
        this.w = w
        this.x = x
        this.y = y
        this.z = z
        this.A = A
    }
}
