// The polymorphic descriptor branch builds descriptors through internal kotlinx.serialization types.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.functional

import android.os.Handler
import android.os.Looper
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.ads.MessageDisplayTask
import app.callui.DialogClickHandler2
import app.fakecall.listeners.ActivityDialogItemListener
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.add_call.AddCallActivity
import com.torteren.call.dialer.contacts.db.QuickMessageDao_Impl
import com.torteren.call.dialer.contacts.db.QuickMessageEntity
import com.torteren.call.dialer.contacts.fake_call.FakeCallScreenActivity
import com.torteren.call.dialer.contacts.helper.IncomingCallAlert
import com.torteren.call.dialer.contacts.helper.LivePreference
import com.torteren.call.dialer.contacts.helper.LiveSharedPreferences
import com.torteren.call.dialer.contacts.language_select.LanguageSelectActivity
import com.torteren.call.dialer.contacts.quick_message.QuickMessageActivity
import addcall.BindingVisibilityLambda
import ui.language.LanguageSelectCoroutine
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptorImpl
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.internal.StringSerializer
import okhttp3.internal.cache.DiskLruCache
import okio.ForwardingFileSystem
import okio.Path
import io.reactivex.disposables.Disposable as PreferenceChangeEvent
import kotlin.collections.AbstractCollection as ReadOnlyCollection
import app.activityresult.Utils

/** Single-argument function shared by several callbacks; [kind] selects the body that runs. */
class DispatchFunction(private val target: Any, private val kind: Int) : Function1<Any?, Any?> {

    /**
     * Casts target and the argument to the types that kind requires, so a mismatched pair throws
     * ClassCastException. Branches that only cause side effects return Unit.
     */
    override fun invoke(o: Any?): Any? {
        when (kind) {
            17 -> {
                // Kind 17 passes the path to onPathResult together with the operation name
                // "listRecursively".
                return (target as ForwardingFileSystem).onPathResult(o as Path, "listRecursively")
            }

            // Kind 14 fills a class descriptor builder with two elements. The first is "type", a
            // string. The second is "value", a contextual descriptor named after the base class,
            // so base class Shape gives "kotlinx.serialization.Polymorphic<Shape>".
            14 -> {
                val serializer = target as PolymorphicSerializer<*>
                val builder = o as ClassSerialDescriptorBuilder

                builder.element("type", StringSerializer.descriptor)
                val serialName = "kotlinx.serialization.Polymorphic<" + serializer.baseClass.simpleName + ">"
                val serialKind: SerialKind = SerialKind.CONTEXTUAL
                val typeParameters = arrayOf<SerialDescriptor>()
                if (serialName.isBlank()) {
                    throw IllegalArgumentException("Blank serial names are prohibited")
                }
                if (serialKind == StructureKind.CLASS) {
                    throw IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead")
                }
                val valueBuilder = ClassSerialDescriptorBuilder(serialName)
                // The element count comes from a new, empty builder, so the "value" descriptor has
                // no elements and no type parameters.
                val buildSerialDescriptor = SerialDescriptorImpl(serialName, serialKind, valueBuilder.elementNames.size, typeParameters.toList(), valueBuilder)
                builder.element("value", buildSerialDescriptor)
                return Unit
            }

            // Kind 15 describes element i as its name followed by its descriptor's serial name,
            // for example "id: kotlin.Int".
            15 -> {
                val intVal = o as Int
                val serialDescriptor = target as SerialDescriptor
                return serialDescriptor.getElementName(intVal) + ": " + serialDescriptor.getElementDescriptor(intVal).serialName
            }

            // Kinds 12, 11, 10 and 9 each hand target and argument straight to one static helper
            // and return its result.
            12 -> {
                val preferences = target as LiveSharedPreferences
                val event = o as PreferenceChangeEvent
                return LiveSharedPreferences.subscribeListener(preferences, event)
            }

            11 -> {
                val preference = target as LivePreference<*>
                val key = o as String
                return LivePreference.isForKey(preference, key)
            }

            10 -> {
                val textView = target as TextView
                val text = o as String
                return IncomingCallAlert.bindCallerName(textView, text)
            }

            9 -> {
                val number = target as Int?
                val connection = o as androidx.sqlite.SQLiteConnection

                return QuickMessageDao_Impl.deleteQuickResponseItemAction(number, connection)
            }

            // Kind 8 ignores the argument and returns whatever the stored function returns.
            8 -> {
                val operation = target as Function0<*>

                return operation.invoke()
            }

            // Posting to the main looper makes the display task run on the UI thread, whichever
            // thread called invoke.
            5 -> {
                val quickMessageActivity = target as QuickMessageActivity
                val list = o as List<QuickMessageEntity>?
                Handler(Looper.getMainLooper())
                    .post(MessageDisplayTask(3, quickMessageActivity, list))
                return Unit
            }

            // Kind 4 joins text that is not blank to the prefix through Utils.concat. For blank
            // text it returns the longer of text and prefix, and text when they are the same
            // length. For example, prefix "ab" with text "   " gives "   ".
            4 -> {
                val prefix = target as String
                val text = o as String
                val result: String
                if (!text.isBlank()) {
                    result = Utils.concat(prefix, text)
                } else if (text.length >= prefix.length) {
                    result = text
                } else {
                    result = prefix
                }
                return result
            }

            2 -> {
                val addCallactivity = target as AddCallActivity
                val value = o as Boolean
                // The update is launched on the main dispatcher inside the activity's lifecycle
                // scope, so it is cancelled if that lifecycle is destroyed first.
                addCallactivity.lifecycleScope.launch(
                    Dispatchers.Main, block = { BindingVisibilityLambda(value, addCallactivity).update() }
                )
                return Unit
            }

            1 -> {
                val languageSelectActivity = target as LanguageSelectActivity
                val lang = o as Int

                // A value of -1 launches nothing; any other value starts LanguageSelectCoroutine
                // on the main dispatcher.
                if (lang != -1) {
                    (languageSelectActivity.lifecycleScope).launch(
                        Dispatchers.Main, block = LanguageSelectCoroutine(languageSelectActivity, lang, null)
                    )
                }
                return Unit
            }

            0 -> {
                val collection = target as ReadOnlyCollection<*>
                // The collection itself is printed as "(this Collection)", which keeps a
                // self-containing collection from recursing in toString. A null element prints as
                // "null".
                return if (o === collection) "(this Collection)" else o.toString()
            }

            else -> {
                // The default kind builds a message picker for the fake call screen. A list that
                // is neither null nor empty shows its message texts, while a null or empty list
                // shows the stErrorText items instead.
                val fakeCallScreenActivity = target as FakeCallScreenActivity
                val list = o as List<QuickMessageEntity?>?
                val arrayList = ArrayList<String?>()
                if (list != null && !list.isEmpty()) {

                    for (i in list.indices) {
                        // Every entry is added, including nulls. A null entry appears as an empty
                        // label in the dialog, but the click handler receives the list with the
                        // null still in it.
                        arrayList.add(i, list[i]?.messageText)
                    }

                    if (!arrayList.isEmpty()) {
                        val messageDialogBuilder = C2.b_2(fakeCallScreenActivity, 0)
                        messageDialogBuilder.g(arrayList.map { it ?: "" }.toTypedArray(), DialogClickHandler2(8, arrayList, fakeCallScreenActivity))

                        // The dialog is stored in pendingDialog first and shown only while the
                        // activity is not finishing.
                        fakeCallScreenActivity.pendingDialog = messageDialogBuilder.d()
                        if (!fakeCallScreenActivity.isFinishing()) {
                            val dialog = fakeCallScreenActivity.pendingDialog

                            if (dialog != null) {
                                dialog.show()
                            }
                        }
                    } else {
                        val fallbackDialogBuilder = C2.b_2(fakeCallScreenActivity, 0)
                        fallbackDialogBuilder.g(
                            fakeCallScreenActivity.getResources().getStringArray(R.array.stErrorText),
                            ActivityDialogItemListener(fakeCallScreenActivity, 1)
                        )

                        fakeCallScreenActivity.pendingDialog = fallbackDialogBuilder.d()
                        if (!fakeCallScreenActivity.isFinishing()) {
                            val dialog = fakeCallScreenActivity.pendingDialog

                            if (dialog != null) {
                                dialog.show()
                            }
                        }
                    }
                } else {
                    // A null or empty list shows the stErrorText items with
                    // ActivityDialogItemListener in mode 2.
                    val emptyListDialogBuilder = C2.b_2(fakeCallScreenActivity, 0)
                    emptyListDialogBuilder.g(
                        fakeCallScreenActivity.getResources().getStringArray(R.array.stErrorText),
                        ActivityDialogItemListener(fakeCallScreenActivity, 2)
                    )

                    fakeCallScreenActivity.pendingDialog = emptyListDialogBuilder.d()
                    if (!fakeCallScreenActivity.isFinishing()) {
                        val dialog = fakeCallScreenActivity.pendingDialog

                        if (dialog != null) {
                            dialog.show()
                        }
                    }
                }
                return Unit
            }
        }
    }
}
