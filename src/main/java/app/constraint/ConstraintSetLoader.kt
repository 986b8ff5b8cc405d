/*
 * Parses one constraint-set element of an XML resource into a ConstraintSetHelper, stores it in
 * the shared constraintSets sparse array under the id from the element's id attribute, and
 * forwards collection to a delegate source. loadConstraintSet first resolves the id from the
 * current tag's attributes. It then walks the parser forward: each Constraint, Guideline, Barrier
 * or ConstraintOverride start tag opens a holder, nested tags fill the parts of that holder, and
 * the matching end tag files it by its constraintId. constraintSets is cast to a SparseArray when
 * loading and to a FailureHandler in collect, so the object assigned to it must satisfy whichever
 * cast is used.
 */
package app.constraint

import android.content.Context
import android.content.res.XmlResourceParser
import android.util.Log
import android.util.SparseArray
import android.util.Xml
import app.flow.Collector
import app.flow.SuspendSource
import app.flow.collectSafely
import app.handler.FailureHandler
import java.io.IOException
import java.util.Locale
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

class ConstraintSetLoader : SuspendSource {
    /**
     * Source whose collection collect wraps; it must be a SuspendSource by the time collect runs,
     * or the cast throws.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * Receives parsed sets, cast to SparseArray<ConstraintSetHelper>, and collect's failures, cast
     * to FailureHandler; it must be assigned before either method is called.
     */
    @JvmField
    var constraintSets: Any? = null

    /**
     * Reads a constraint set from the parser and stores it under its id.
     *
     * @param context The context used for finding the id of resources
     * @param parser The parser to read from
     */
    public fun loadConstraintSet(context: Context, parser: XmlResourceParser) {
        // Placeholder until the parser's own event type is read inside the try block.
        var eventType = -1
        val constraintSet = ConstraintSetHelper()
        // Attributes of the tag the parser currently sits on are scanned, so the caller must
        // position it on the set's start tag; a tag with no id attribute stores nothing.
        for (i in 0 until parser.attributeCount) {
            val attrName = parser.getAttributeName(i)
            val attrValue = parser.getAttributeValue(i)
            if (attrName != null && attrValue != null) {
                if ("id" == attrName) {
                    var ConstraintSetId = -1
                    // A reference form such as "@id/main" looks up the text after the first slash
                    // as an id resource in the app's own package.
                    ConstraintSetId = if (attrValue.contains("/")) {
                        context.resources.getIdentifier(
                            attrValue.substring(attrValue.indexOf('/') + 1),
                            "id",
                            context.packageName
                        )
                    } else {
                        -1
                    }
                    // Otherwise the value is read as a number after its first character, e.g.
                    // "#12" gives 12; a non-numeric remainder makes toInt throw
                    // NumberFormatException, which the catches below do not handle, and a
                    // one-character value only logs and leaves the id at -1.
                    if (ConstraintSetId == -1) {
                        if (attrValue.length > 1) {
                            ConstraintSetId = attrValue.substring(1).toInt()
                        } else {
                            Log.e("ConstraintLayoutStates", "error in parsing id")
                        }
                    }
                    try {
                        // Parsing starts from the current event, so the set's own start tag is
                        // seen first but matches none of the handled names.
                        eventType = parser.eventType
                        // The constraint being built; the nested Layout, PropertySet, Transform,
                        // Custom and Motion tags are only accepted while it is non-null.
                        var holder: ConstraintHolder? = null
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                            var name: String
                            when (eventType) {
                                XmlPullParser.START_DOCUMENT -> {
                                    parser.name
                                }
                                XmlPullParser.START_TAG -> {
                                    name = parser.name
                                    // Each element tag replaces the current holder, and the
                                    // boolean passed to createHolder is true only for
                                    // ConstraintOverride; Guideline and Barrier holders are then
                                    // marked on their layout.
                                    when (name) {
                                        "Constraint" -> holder = ConstraintSetHelper.createHolder(context, Xml.asAttributeSet(parser), false)
                                        "Guideline" -> {
                                            holder = ConstraintSetHelper.createHolder(context, Xml.asAttributeSet(parser), false)
                                            holder.layout.isGuideline = true
                                        }
                                        "Barrier" -> {
                                            holder = ConstraintSetHelper.createHolder(context, Xml.asAttributeSet(parser), false)
                                            holder.layout.helperType = 1
                                        }
                                        "ConstraintOverride" -> holder = ConstraintSetHelper.createHolder(context, Xml.asAttributeSet(parser), true)
                                        "Layout" -> {
                                            // A child tag outside a constraint aborts with a
                                            // RuntimeException carrying the parser line, which is
                                            // not caught by the XML catches below.
                                            if (holder == null) {
                                                throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                                            }
                                            holder.layout.load(context, Xml.asAttributeSet(parser))
                                        }
                                        "PropertySet" -> {
                                            if (holder == null) {
                                                throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                                            }
                                            holder.propertySet.load(context, Xml.asAttributeSet(parser))
                                        }
                                        "Transform" -> {
                                            if (holder == null) {
                                                throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                                            }
                                            holder.transform.load(context, Xml.asAttributeSet(parser))
                                        }
                                        "CustomAttribute" -> {
                                            if (holder == null) {
                                                throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                                            }
                                            // CustomAttribute and CustomMethod both go through
                                            // CustomAttributeLoader, which reads from the parser
                                            // itself into the holder's customAttributes.
                                            CustomAttributeLoader.load(context, parser, holder.customAttributes)
                                        }
                                        "CustomMethod" -> {
                                            if (holder == null) {
                                                throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                                            }
                                            CustomAttributeLoader.load(context, parser, holder.customAttributes)
                                        }
                                        "Motion" -> {
                                            if (holder == null) {
                                                throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                                            }
                                            holder.motion.load(context, Xml.asAttributeSet(parser))
                                        }
                                    }
                                }
                                XmlPullParser.END_TAG -> {
                                    name = parser.name
                                    // End tags are lower-cased with Locale.ROOT, so matching does
                                    // not depend on the device's locale.
                                    when (name.lowercase(Locale.ROOT)) {
                                        // The end of the set stops parsing.
                                        "constraintset" -> break
                                        "constraint", "constraintoverride", "guideline" -> {
                                            // The finished holder is stored under its own
                                            // constraintId and then cleared, so the next element
                                            // starts fresh.
                                            constraintSet.constraints.put(holder!!.constraintId, holder)
                                            holder = null
                                        }
                                    }
                                }
                            }
                            // Advancing only after the switch means every event, including the
                            // first, is handled once; END_DOCUMENT ends the loop if no closing set
                            // tag is met.
                            eventType = parser.next()
                        }
                    } catch (e: XmlPullParserException) {
                        Log.e("ConstraintSet", "Error parsing XML resource", e)
                    } catch (e: IOException) {
                        Log.e("ConstraintSet", "Error parsing XML resource", e)
                    }

                    (constraintSets as SparseArray<ConstraintSetHelper>).put(ConstraintSetId, constraintSet)
                    // Returning here ends the attribute scan, so attributes after the id are never
                    // examined.
                    return
                }
            }
        }
    }

    /**
     * collectSafely yields null when the delegate finishes normally, which ends the call; any
     * failure goes to the handler together with the same collector.
     */
    public override suspend fun collect(collector: Collector) {
        // A failure of the delegate is handed to the handler.
        val failure = (delegate as SuspendSource).collectSafely(collector) ?: return
        (constraintSets as FailureHandler).onFailure(collector, failure)
    }
}
