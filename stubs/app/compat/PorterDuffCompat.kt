// Stand-in for the shortened name app.compat.PorterDuffCompat, an R8 merge of static helpers, with the
// members AppUtils calls: convertDurationUnit = kotlin.time's unit conversion (handed on to
// java.util.concurrent.TimeUnit, which saturates the same way), lenientFormat = Guava's
// Strings.lenientFormat (each %s takes the next argument, left-over arguments are listed in brackets).
package app.compat

import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

object PorterDuffCompat {
    @JvmStatic
    fun convertDurationUnit(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long =
        targetUnit.toTimeUnit().convert(value, sourceUnit.toTimeUnit())

    @JvmStatic
    fun lenientFormat(template: String, vararg args: Any?): String {
        val out = StringBuilder()
        var start = 0
        var i = 0
        while (i < args.size) {
            val at = template.indexOf("%s", start)
            if (at == -1) break
            out.append(template, start, at).append(args[i++].toString())
            start = at + 2
        }
        out.append(template, start, template.length)
        if (i < args.size) {
            out.append(args.drop(i).joinToString(", ", " [", "]"))
        }
        return out.toString()
    }
}
