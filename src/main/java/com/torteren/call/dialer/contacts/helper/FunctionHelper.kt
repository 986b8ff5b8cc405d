package com.torteren.call.dialer.contacts.helper

import android.Manifest
import android.app.Activity
import android.app.role.RoleManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.media.RingtoneManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.provider.ContactsContract
import android.telecom.Call
import android.telecom.PhoneAccount
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.google.android.gms.ads.AdSize
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.torteren.call.dialer.contacts.R
import java.io.File
import java.util.concurrent.TimeUnit
import org.zeroturnaround.zip.ZipUtil

/**
 * App-wide helpers: permission and role checks, phone accounts, contact lookups, the app's own
 * folders under filesDir/contacts, texts for times and call states, and the Remote Config values
 * kept in Preferences.
 */
object FunctionHelper {

    /**
     * A null context (a fragment not attached yet) counts as not granted.
     */
    fun hasPermission(context: Context?, permission: String): Boolean {
        return context != null && ContextCompat.checkSelfPermission(
            context,
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Reading the wallpaper and picked images needs READ_MEDIA_IMAGES from API 33 on and
     * READ_EXTERNAL_STORAGE below.
     */
    fun hasStoragePermission(context: Context?): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            hasPermission(context, Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    /**
     * The groups of the permission summary dialog: phone, call log, contacts, and notifications
     * on API 33 and above. READ_PHONE_NUMBERS counts from API 26 on.
     */
    fun haveRequiredPermissions(context: Context?): Boolean {
        val permissions = arrayListOf(
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            permissions.add(Manifest.permission.READ_PHONE_NUMBERS)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.POST_NOTIFICATIONS)
        }
        return permissions.all { hasPermission(context, it) }
    }

    fun canDeviceCallLog(context: Context?): Boolean {
        return hasPermission(context, Manifest.permission.READ_CALL_LOG) &&
                hasPermission(context, Manifest.permission.WRITE_CALL_LOG)
    }

    fun canDeviceContacts(context: Context?): Boolean {
        return hasPermission(context, Manifest.permission.READ_CONTACTS) &&
                hasPermission(context, Manifest.permission.WRITE_CONTACTS)
    }

    /**
     * True when this app is the phone's default dialer, as Telecom reports it.
     */
    fun isDefaultDialer(context: Context?): Boolean {
        if (context == null) return false
        val telecomManager = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager?
        return context.packageName == telecomManager?.defaultDialerPackage
    }

    /**
     * The same question asked through the dialer role on API 29 and above, where the role is what
     * the intro requests.
     */
    fun isDialerDefault(context: Context?): Boolean {
        if (context == null) return false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val roleManager = context.getSystemService(Context.ROLE_SERVICE) as RoleManager?
            if (roleManager != null && roleManager.isRoleAvailable(RoleManager.ROLE_DIALER)) {
                return roleManager.isRoleHeld(RoleManager.ROLE_DIALER)
            }
        }
        return isDefaultDialer(context)
    }

    /**
     * Whether the app holds the call screening (caller ID) role. Null below API 29 or where the
     * role service is missing, so callers compare with true.
     */
    fun isDefaultCallerId(context: Context?): Boolean? {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return null
        val roleManager = context.getSystemService(Context.ROLE_SERVICE) as RoleManager?
        return roleManager?.isRoleHeld(RoleManager.ROLE_CALL_SCREENING)
    }

    /**
     * True while battery optimisation may stop the app's background work, which is when the call
     * monitor job is worth scheduling.
     */
    fun isLowBatteryDevice(context: Context): Boolean {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager?
        return powerManager != null && !powerManager.isIgnoringBatteryOptimizations(context.packageName)
    }

    fun isInternetConnected(context: Context?): Boolean {
        val connectivityManager =
            context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                ?: return false
        val capabilities =
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /**
     * The running API level; minimum is the level the app supports at least, returned if the
     * platform reports less.
     */
    fun getSdkVersion(minimum: Int): Int {
        return maxOf(Build.VERSION.SDK_INT, minimum)
    }

    /**
     * Whether className declares a public method with this name and these parameter types.
     */
    fun isMethodAvailable(className: String, methodName: String, vararg parameterTypes: Class<*>): Boolean {
        return try {
            Class.forName(className).getMethod(methodName, *parameterTypes)
            true
        } catch (e: ClassNotFoundException) {
            false
        } catch (e: NoSuchMethodException) {
            false
        }
    }

    /**
     * Calls a public method by reflection. Null when the method is missing or throws.
     */
    fun invokeMethod(
        target: Any,
        methodName: String,
        parameterTypes: Array<Class<*>>,
        args: Array<Any?>
    ): Any? {
        return try {
            target.javaClass.getMethod(methodName, *parameterTypes).invoke(target, *args)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Rebuilds the handle from the call log's component name and account id columns. Null when
     * either is empty or the component name can't be parsed.
     */
    fun composePhoneAccountHandle(componentString: String?, accountId: String?): PhoneAccountHandle? {
        if (TextUtils.isEmpty(componentString) || TextUtils.isEmpty(accountId)) {
            return null
        }
        val componentName = ComponentName.unflattenFromString(componentString!!) ?: return null
        return PhoneAccountHandle(componentName, accountId!!)
    }

    /**
     * The account of a handle, but only while more than one account can place calls: with a
     * single SIM there is nothing to tell apart, so no label or colour is shown.
     */
    fun getAccountOrNull(context: Context?, phoneAccountHandle: PhoneAccountHandle?): PhoneAccount? {
        if (context == null || phoneAccountHandle == null ||
            !hasPermission(context, Manifest.permission.READ_PHONE_STATE)
        ) {
            return null
        }
        val telecomManager =
            context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager? ?: return null
        if (telecomManager.callCapablePhoneAccounts.size <= 1) return null
        return telecomManager.getPhoneAccount(phoneAccountHandle)
    }

    fun getAccountLabel(context: Context?, phoneAccountHandle: PhoneAccountHandle?): String? {
        return getAccountOrNull(context, phoneAccountHandle)?.label?.toString()
    }

    fun getAccountColor(context: Context?, phoneAccountHandle: PhoneAccountHandle?): Int {
        return getAccountOrNull(context, phoneAccountHandle)?.highlightColor
            ?: PhoneAccount.NO_HIGHLIGHT_COLOR
    }

    /**
     * Opens ChooseSIMActivity, which calls the number on the default account or lets the user pick
     * one. The screen is named by class name, and NEW_TASK lets a service start it too.
     */
    fun startPhoneAccountChooseActivity(context: Context?, number: String?) {
        if (context == null) return
        val intent = Intent()
            .setClassName(context, "com.torteren.call.dialer.contacts.choose_sim.ChooseSIMActivity")
            .putExtra("contactNumber", number)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Text for a Call.STATE_* value; 2 (ringing) is also what the fake call screen shows.
     */
    fun getStateName(context: Context, state: Int?): String {
        return context.getString(
            when (state) {
                Call.STATE_NEW -> R.string.call_state_new
                Call.STATE_DIALING -> R.string.call_state_dialing
                Call.STATE_RINGING -> R.string.call_state_ringing
                Call.STATE_HOLDING -> R.string.call_state_holding
                Call.STATE_ACTIVE -> R.string.call_state_active
                Call.STATE_DISCONNECTED -> R.string.call_state_disconnected
                Call.STATE_SELECT_PHONE_ACCOUNT -> R.string.call_state_select_account
                Call.STATE_CONNECTING -> R.string.call_state_connecting
                Call.STATE_DISCONNECTING -> R.string.call_state_disconnecting
                else -> R.string.call_state_unknown
            }
        )
    }

    /**
     * Display name of the contact with this number, or "" when there is none or READ_CONTACTS is
     * missing. Runs a provider query, so not on the main thread.
     */
    fun getContactNameBlocking(context: Context?, number: String?): String {
        if (context == null || number.isNullOrEmpty() ||
            !hasPermission(context, Manifest.permission.READ_CONTACTS)
        ) {
            return ""
        }
        return try {
            context.contentResolver.query(
                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME),
                null,
                null,
                null
            )?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getString(0) ?: "" else ""
            } ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /** The notifications' name for getContactNameBlocking: "" when no contact has the number. */
    fun getContactNameEmptyIfNotAvailable(context: Context?, number: String?): String =
        getContactNameBlocking(context, number)

    fun getContactNameOrNumber(context: Context?, number: String?): String {
        val name = getContactNameBlocking(context, number)
        return if (name.isBlank()) number ?: "" else name
    }

    /**
     * Looks the name up on a worker thread and hands it to the callback on the main thread; ""
     * means no contact.
     */
    fun getContactNameWithCallback(context: Context, number: String?, callback: (String) -> Unit) {
        Thread { deliverContactNameOnMainThread(context, number ?: "", callback) }.start()
    }

    fun deliverContactNameOnMainThread(context: Context, phoneNumber: String, callback: Function1<*, *>) {
        val name = getContactNameBlocking(context, phoneNumber)
        @Suppress("UNCHECKED_CAST")
        val onName = callback as (String) -> Any?
        Handler(Looper.getMainLooper()).post { onName(name) }
    }

    /**
     * The contact photo of the first contact with this number, or null.
     */
    fun getContactBitmapFromURI(context: Context?, number: String?): Bitmap? {
        if (context == null || number.isNullOrEmpty() ||
            !hasPermission(context, Manifest.permission.READ_CONTACTS)
        ) {
            return null
        }
        return try {
            val contactId = context.contentResolver.query(
                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                arrayOf(ContactsContract.PhoneLookup._ID),
                null,
                null,
                null
            )?.use { cursor -> if (cursor.moveToFirst()) cursor.getLong(0) else null } ?: return null
            val contactUri =
                Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId.toString())
            ContactsContract.Contacts.openContactPhotoInputStream(context.contentResolver, contactUri)
                ?.use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Up to two letters: the first letter of the first and of the last word, upper case. Null for
     * a missing name; "" when the name has no letter or digit to show.
     */
    fun extractInitials(name: String?): String? {
        if (name == null) return null
        val words = name.trim().split(Regex("\\s+")).filter { it.isNotEmpty() && it[0].isLetterOrDigit() }
        return when (words.size) {
            0 -> ""
            1 -> words[0].substring(0, 1).uppercase()
            else -> (words.first().substring(0, 1) + words.last().substring(0, 1)).uppercase()
        }
    }

    /**
     * Deletes the contact with this _ID. True when a row was removed.
     */
    fun deleteContact(context: Context, contactId: String?): Boolean {
        if (contactId.isNullOrEmpty()) return false
        return try {
            context.contentResolver.delete(
                ContactsContract.Contacts.CONTENT_URI,
                ContactsContract.Contacts._ID + " = ?",
                arrayOf(contactId)
            ) > 0
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Makes the phone number data row the contact's default (primary and super primary).
     */
    fun setSuperPrimary(context: Context, dataId: Long) {
        if (dataId == -1L) return
        val values = ContentValues()
        values.put(ContactsContract.Data.IS_PRIMARY, 1)
        values.put(ContactsContract.Data.IS_SUPER_PRIMARY, 1)
        context.contentResolver.update(
            ContactsContract.Data.CONTENT_URI,
            values,
            ContactsContract.Data._ID + " = ?",
            arrayOf(dataId.toString())
        )
    }

    /**
     * Whether a data row belongs to another app (WhatsApp, Skype, Duo ...) rather than being one
     * of the built-in kinds the detail screen shows itself.
     */
    fun isValidMimeType(mimeType: String?): Boolean {
        if (mimeType.isNullOrEmpty()) return false
        return mimeType !in listOf(
            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
            ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
            ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE,
            ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE,
            ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE,
            ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE,
            ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE,
            ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE,
            ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE,
            ContactsContract.CommonDataKinds.Relation.CONTENT_ITEM_TYPE,
            ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE,
            ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE,
            ContactsContract.CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE,
            ContactsContract.CommonDataKinds.Identity.CONTENT_ITEM_TYPE
        )
    }

    /**
     * Title of another app's data row: the first of DATA1 to DATA5 that holds text.
     */
    fun getLabel(values: Array<String?>): String? {
        return values.firstOrNull { !it.isNullOrEmpty() }
    }

    /**
     * Label of the app that opens this intent with the row's mime type, or null if none does.
     */
    fun getLabel(context: Context, mimeType: String?, intent: Intent): String? {
        val packageManager = context.packageManager
        return resolveActivity(context, mimeType, intent)?.loadLabel(packageManager)?.toString()
    }

    /**
     * Icon of the same app as getLabel, or null.
     */
    fun getIcon(context: Context, mimeType: String?, intent: Intent): Drawable? {
        val packageManager = context.packageManager
        return resolveActivity(context, mimeType, intent)?.loadIcon(packageManager)
    }

    private fun resolveActivity(context: Context, mimeType: String?, intent: Intent) =
        context.packageManager.queryIntentActivities(
            Intent(intent).setDataAndType(intent.data, mimeType ?: intent.type),
            0
        ).firstOrNull()

    /**
     * Opens the messaging app with the number filled in; a null number opens it with no recipient.
     */
    fun sendSMS(context: Context, number: String?) {
        val intent = getSendSmsIntent(number)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivityWithErrorToast(context, intent)
    }

    fun getSendSmsIntent(number: String?): Intent {
        return Intent(Intent.ACTION_SENDTO, Uri.fromParts("sms", number ?: "", null))
    }

    /**
     * Starts the intent; when no app handles it the no_app toast is shown instead.
     */
    fun startActivityWithErrorToast(context: Context, intent: Intent) {
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, context.getString(R.string.no_app), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Prefers an activity of this app for the intent, else lets the system choose. Throws
     * ActivityNotFoundException when nothing handles it.
     */
    fun startActivityInAppIfPossible(context: Context, intent: Intent) {
        val own = context.packageManager.queryIntentActivities(intent, 0)
            .firstOrNull { it.activityInfo.packageName == context.packageName }
        if (own != null) {
            intent.setClassName(own.activityInfo.packageName, own.activityInfo.name)
        }
        context.startActivity(intent)
    }

    /**
     * A SIP address ("user@host") rather than a dialable number.
     */
    fun isUriNumber(number: String): Boolean {
        return number.contains("@") || number.contains("%40")
    }

    /**
     * android.resource:// URI of a resource of this app.
     */
    fun resourceToUri(context: Context, resId: Int): Uri {
        return Uri.parse(
            ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                    context.resources.getResourcePackageName(resId) + "/" +
                    context.resources.getResourceTypeName(resId) + "/" +
                    context.resources.getResourceEntryName(resId)
        )
    }

    /**
     * Puts c after every distance characters, so that text to speech reads a number digit by
     * digit: "123" becomes "1 2 3". A null text gives "".
     */
    fun insertCharacterForEveryNDistance(context: Context?, distance: Int, original: String?, c: Char): String {
        if (original == null) return ""
        val builder = StringBuilder()
        original.forEachIndexed { index, ch ->
            if (index > 0 && index % distance == 0) builder.append(c)
            builder.append(ch)
        }
        return builder.toString()
    }

    /**
     * Call log duration (seconds) as "1 h 2 min 5 sec", leaving out the leading zero parts.
     */
    fun covertTimeToText(context: Context, seconds: Long): String {
        val hours = TimeUnit.SECONDS.toHours(seconds)
        val minutes = TimeUnit.SECONDS.toMinutes(seconds) % 60
        val secs = seconds % 60
        return when {
            hours > 0 -> context.getString(R.string.duration_hour_min_sec, hours, minutes, secs)
            minutes > 0 -> context.getString(R.string.duration_min_sec, minutes, secs)
            else -> context.getString(R.string.duration_sec, secs)
        }
    }

    /**
     * A fake call delay as "10 seconds", "1 minute", "30 minutes".
     */
    fun covertMillisTimeToText(context: Context, millis: Long): String {
        val resources = context.resources
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis)
        return if (minutes > 0) {
            resources.getQuantityString(R.plurals.minutes_count, minutes.toInt(), minutes)
        } else {
            val seconds = TimeUnit.MILLISECONDS.toSeconds(millis)
            resources.getQuantityString(R.plurals.seconds_count, seconds.toInt(), seconds)
        }
    }

    /**
     * A track length as "m:ss", or "h:mm:ss" from one hour on.
     */
    fun formatMilliSecond(millis: Long): String {
        val hours = TimeUnit.MILLISECONDS.toHours(millis)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60
        return if (hours > 0) {
            String.format("%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%d:%02d", minutes, seconds)
        }
    }

    /**
     * A Play billing period in ISO 8601 form ("P1M", "P6M", "P1Y", "P1W", "P3D") as text such as
     * "1 month". Unknown forms are returned as they are.
     */
    fun getHumanReadableNewSubscriptionString(billingPeriod: String, context: Context): String {
        val match = Regex("^P(\\d+)([DWMY])$").find(billingPeriod) ?: return billingPeriod
        val count = match.groupValues[1].toInt()
        val plural = when (match.groupValues[2]) {
            "D" -> R.plurals.subscription_days
            "W" -> R.plurals.subscription_weeks
            "M" -> R.plurals.subscription_months
            else -> R.plurals.subscription_years
        }
        return context.resources.getQuantityString(plural, count, count)
    }

    private fun getMainFolder(context: Context?): File {
        // Context is only null for a detached fragment, which never reaches file work in practice.
        val folder = File(context!!.filesDir, Constants.MAIN_DIR_NAME)
        if (!folder.exists()) folder.mkdirs()
        return folder
    }

    private fun getSubFolder(context: Context?, vararg names: String): File {
        var folder = getMainFolder(context)
        for (name in names) folder = File(folder, name)
        if (!folder.exists()) folder.mkdirs()
        return folder
    }

    fun getBackgroundPhotoFolder(context: Context?): File {
        return getSubFolder(context, Constants.BACKGROUND_DIR_NAME, Constants.PHOTO_DIR_NAME)
    }

    fun getBackgroundVideoFolder(context: Context?): File {
        return getSubFolder(context, Constants.BACKGROUND_DIR_NAME, Constants.VIDEO_DIR_NAME)
    }

    fun getRingtoneFolder(context: Context?): File? {
        return if (context == null) null else getSubFolder(context, Constants.RINGTONE_DIR_NAME)
    }

    /**
     * Folder of one downloaded call button style. It is not created here: its existence means the
     * style has been downloaded and unzipped.
     */
    fun getCallButtonIDFolder(context: Context?, id: String?): File? {
        if (context == null || id.isNullOrEmpty()) return null
        return File(getSubFolder(context, Constants.CALL_BUTTON_DIR_NAME), id)
    }

    fun getFakeCallerImage(context: Context): File {
        return File(getSubFolder(context, Constants.FAKE_CALL_DIR), Constants.FAKE_CALL_IMAGE_NAME)
    }

    fun getFakeRingtoneFile(context: Context): File {
        return File(getSubFolder(context, Constants.FAKE_CALL_DIR), Constants.FAKE_CALL_RINGTONE_NAME)
    }

    fun readFromFile(path: String): String {
        return File(path).readText()
    }

    /**
     * Last path segment of a URL or path ("a/b/c.mp3" gives "c.mp3"); null for a missing or empty
     * one.
     */
    fun getName(path: String?): String? {
        if (path.isNullOrEmpty()) return null
        return Uri.parse(path).lastPathSegment ?: path.substringAfterLast(Constants.DIRECTORY_SEPARATOR)
    }

    fun removeExtension(name: String): String {
        val index = name.lastIndexOf(Constants.EXTENSION_SEPARATOR)
        return if (index > 0) name.substring(0, index) else name
    }

    fun getMimeType(file: File, context: Context): String? {
        val extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString())
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase())
            ?: context.contentResolver.getType(Uri.fromFile(file))
    }

    /**
     * Title of the phone's current ringtone, or null when none is set.
     */
    fun getCurrentRingtoneTitle(context: Context): String? {
        val uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE)
            ?: return null
        return RingtoneManager.getRingtone(context, uri)?.getTitle(context)
    }

    /**
     * Extracts the zip into destPath (zt-zip); a missing folder or an unreadable archive gives false.
     */
    fun unzip(zipPath: String, destPath: String?): Boolean {
        if (destPath == null) return false
        return try {
            ZipUtil.unpack(File(zipPath), File(destPath))
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Anchored adaptive banner size for a container of widthPixels (the screen width while the
     * container is not laid out yet).
     */
    fun getAdaptiveAdSize(activity: Activity, widthPixels: Int): AdSize {
        val metrics: DisplayMetrics = activity.resources.displayMetrics
        val width = if (widthPixels > 0) widthPixels else metrics.widthPixels
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
            activity,
            (width / metrics.density).toInt()
        )
    }

    /**
     * Devices that get test ads. None are registered.
     */
    val admobTestDeviceIds: List<String> = arrayListOf()

    val facebookTestDeviceIds: List<String> = arrayListOf()

    @JvmName("admobTestDeviceIdList")
    fun getAdmobTestDeviceIds(): List<String> = admobTestDeviceIds

    @JvmName("facebookTestDeviceIdList")
    fun getFacebookTestDeviceIds(): List<String> = facebookTestDeviceIds

    /**
     * Copies the fetched Remote Config values into Preferences, then runs onDone. A key the
     * console does not set reads as "" and leaves the stored value (or its default) alone.
     */
    fun setFirebaseParams(context: Context, remoteConfig: FirebaseRemoteConfig, onDone: () -> Any?) {
        fun value(key: String): String? = remoteConfig.getString(key).takeIf { it.isNotEmpty() }

        value(Constants.AD_ID_KEY)?.let { Preferences.setAdmobAdJson(context, it) }
        value(Constants.AD_ID_KEY_V1)?.let { Preferences.setAdmobAdJsonV1(context, it) }
        value(Constants.API_URL_KEY)?.let { Preferences.setAPIUrl(context, it) }
        value(Constants.OVERLAY_AD_ENABLE)?.let { Preferences.setOverlayAdEnable(context, it.toBoolean()) }
        value(Constants.SPLASH_AD_ENABLE)?.let { Preferences.setSplashAdEnable(context, it.toBoolean()) }
        value(Constants.OPEN_APP_DISPLAY)?.let { Preferences.setOpenAdDisplay(context, it.toBoolean()) }
        value(Constants.DIALER_BOTTOM_AD_DISPLAY)?.let {
            Preferences.setDialerBottomAdDisplay(context, it.toBoolean())
        }
        value(Constants.CALL_BACK_NATIVE_DISPLAY)?.let {
            Preferences.setNativeCallBackAdDisplay(context, it.toBoolean())
        }
        value(Constants.INTERSTITIAL_CAP)?.toLongOrNull()?.let {
            Preferences.setADLoadCapSeconds(context, it)
        }
        value(Constants.PREMIUM_SCREEN_OPEN_COUNT)?.toLongOrNull()?.let {
            Preferences.setPremiumScreenOpenCount(context, it)
        }
        onDone()
    }
}
