package app.dispatch

import android.database.sqlite.SQLiteOpenHelper
import androidx.lifecycle.lifecycleScope
import androidx.room.X_2
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.torteren.call.dialer.contacts.db.ApplicationDatabase_Impl
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.on_board.OnBoardActivity
import com.torteren.call.dialer.contacts.splash.SplashActivity
import app.accessibility.ClickHolder
import app.app.serial.PolymorphicKClass
import app.functional.DispatchFunction
import app.bundle.serialization.PolymorphicSerializer
import app.provider.ProviderFunction
import app.serial.PolymorphicDescriptor
import app.serial.SerialDescriptor
import app.serial.SerialDescriptorBuilder
import app.serial.SerialDescriptorImpl
import app.serial.SerialKind
import app.serial.SerialLookup
import app.serial.StructureKinds
import app.callinfo.AssignmentState
import app.fs.ClassPathLoader
import app.fs.FileSystem
import app.fs.FileSystemPath
import app.fs.PathFactory
import app.fs.SourceUtils
import app.fs.ZipBuffer
import app.fs.ZipEndRecord
import app.fs.ZipEntryHeader
import app.fs.ZipFileSystem
import app.fs.ZipUtils
import app.fs.ZipFileSource
import app.product.ProductListBuilder
import app.splash.SplashConsentLambda
import app.sqlite.DatabaseConfig
import app.sqlite.OpenHelper
import dialer.intro.InterstitialLoadCallback
import java.io.File
import java.io.IOException
import java.net.URI
import java.util.Collections
import java.util.concurrent.Callable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Handshake
import okhttp3.internal.connection.ConnectPlan
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.ws.RealWebSocket
import okhttp3.internal.ws.WebSocketWriter

/**
 * Each instance runs one of several unrelated actions chosen by id. The target must have the type
 * that id casts it to, or invoke throws ClassCastException. Any id outside 0 to 16 falls to the
 * last branch.
 */
class DispatchingAction(
    @JvmField val target: Any?,
    @JvmField val id: Int
) : ProviderFunction {
    override fun invoke(): Any? {
        when (id) {
            0 -> {
                val lifecycleOwner = target as LifecycleHost
                lifecycleOwner.lifecycle.addObserver(BackgroundClickListener(lifecycleOwner))
                return Unit
            }
            1 -> {
                return kotlin.jvm.internal.u_2.e(target as Array<*>)
            }
            2 -> {
                val config = target as DatabaseConfig
                var helper: SQLiteOpenHelper
                val dbCallback = config.openCallback
                val context = config.context
                val dbName = config.databaseName
                // With a name and useNoBackupDir set, the database file goes under
                // noBackupFilesDir by absolute path. Otherwise the bare name is passed on, and a
                // null name gives an in-memory database.
                if (dbName != null && config.useNoBackupDir) {
                    val backupDir = context.noBackupFilesDir
                    val dbFile = File(backupDir, dbName)
                    helper = OpenHelper(
                        context,
                        dbFile.absolutePath,
                        ProductListBuilder(
                            5,
                            false
                        ), dbCallback
                    )
                } else {
                    helper = OpenHelper(
                        context, dbName, ProductListBuilder(
                            5,
                            false
                        ), dbCallback
                    )
                }
                // The write-ahead-logging choice is set on the helper before it is returned, so it
                // is in place before any caller opens a database.
                helper.setWriteAheadLoggingEnabled(config.writeAheadLogging)
                return helper
            }
            3 -> {
                val activity = target as OnBoardActivity
                val overLayId =
                    Preferences.getAdmobAdJsonV1(activity.applicationContext)?.iOverlay
                // An interstitial is loaded only when an overlay id is set, no payload is stored,
                // no ad is already held, and the last shown time is earlier than now.
                if (!overLayId.isNullOrEmpty() && Preferences.getPayload(activity.applicationContext) == null) {
                    if (activity.interstitialAd == null && Preferences.getLastAdShownTime(activity.applicationContext) < System.currentTimeMillis()) {
                        InterstitialAd.load(
                            activity.applicationContext,
                            overLayId,
                            AdRequest.Builder().build(),
                            InterstitialLoadCallback(activity, 2)
                        )
                    }
                }
                return Unit
            }
            4 -> {
                (target as Runnable).run()
                return Unit
            }
            5 -> {
                val callable = target as Callable<*>
                return callable.call()
            }
            6 -> {
                val factory = target as X_2
                val sql = factory.b()
                return factory.a.compileStatement(sql)
            }
            7 -> {
                val db = target as ApplicationDatabase_Impl
                return ApplicationDatabase_Impl.createQuickResponseDao(db)
            }
            8 -> {
                val activity = target as SplashActivity
                activity.lifecycleScope.launch(Dispatchers.Main, block = SplashConsentLambda(activity, null))
                return Unit
            }
            9 -> {
                val serializer = target as PolymorphicSerializer
                val kind = SerialKind.POLYMORPHIC
                val typeParameters = arrayOf<SerialDescriptor>()
                val builderAction = DispatchFunction(serializer, 14)
                if ("kotlinx.serialization.Polymorphic".isBlank()) {
                    throw IllegalArgumentException("Blank serial names are prohibited")
                }
                if (kind.equals(StructureKinds.CLASS)) {
                    throw IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead")
                }
                val descriptor = SerialDescriptorBuilder("kotlinx.serialization.Polymorphic")
                // The builder action must fill the descriptor before its element names are counted
                // below.
                builderAction.invoke(descriptor)
                return PolymorphicDescriptor(
                    SerialDescriptorImpl(
                        "kotlinx.serialization.Polymorphic",
                        kind,
                        descriptor.elementNames.size,
                        typeParameters.toList(),
                        descriptor
                    ),
                    serializer.baseClass as PolymorphicKClass,
                )
            }
            10 -> {
                val descriptor = target as SerialDescriptorImpl
                return SerialLookup.hashCodeOf(descriptor, descriptor.typeParams)
            }
            11 -> return Handshake.a(target as ProviderFunction)
            12 -> return ConnectPlan.b(target as Handshake)
            13 -> return Http2Connection.B(target as Http2Connection)
            14 -> return RealWebSocket.a(target as RealWebSocket)
            15 -> return RealWebSocket.b(target as WebSocketWriter)

            16 -> {
                val loader = target as ClassPathLoader
                val classLoader: ClassLoader = loader.classLoader
                val fileSystem: FileSystem = loader.fileSystem
                // Directory entries of the class path are kept only when their URL uses the file
                // protocol. Archives are picked up separately through their manifests.
                val roots1 = Collections.list(classLoader.getResources(""))
                    .mapNotNull { url ->
                        if (url.protocol == "file") {
                            (PathFactory.fromFile(
                                File(url.toURI())
                            )).let { classPathRoot ->
                                ClickHolder(
                                    fileSystem,
                                    classPathRoot
                                )
                            }
                        } else {
                            null
                        }
                    }
                val roots2 = Collections.list(
                    classLoader.getResources("META-INF/MANIFEST.MF")
                ).mapNotNull { url ->
                    val urlString = url.toString()
                    // The manifest URL must be "jar:file:...!/META-INF/MANIFEST.MF".
                    if (!urlString.startsWith("jar:file:")) return@mapNotNull null

                    val separatorIndex = urlString.lastIndexOf("!")
                    if (separatorIndex == -1) return@mapNotNull null

                    // Dropping "jar:" and everything from the last "!" leaves the archive's file
                    // URI. For example, "jar:file:/x/a.jar!/META-INF/MANIFEST.MF" becomes
                    // "file:/x/a.jar".
                    val zipPath: FileSystemPath = PathFactory.fromFile(
                        File(URI.create(urlString.substring(4, separatorIndex)))
                    )

                    val fileHandle: ZipFileSource = fileSystem.openReadOnly(zipPath)
                    val zip: ZipFileSystem
                    try {
                        var scanOffset: Long = fileHandle.size() - 22
                        if (scanOffset < 0L) throw IOException("not a zip: size=" + fileHandle.size())

                        // The end record is 22 bytes plus a comment of at most 65535 bytes, so its
                        // signature can sit no more than 65536 bytes before scanOffset. For a
                        // 100000-byte file the scan covers offsets 99978 down to 34442.
                        val beginningOfCentralDirectoryRecords = maxOf(scanOffset - 65536L, 0L)

                        // Scan backwards for the end of central directory signature.
                        lateinit var buffer: ZipBuffer
                        while (true) {
                            // Each try reads one byte earlier than the one before. The first match
                            // going backwards is the one used.
                            buffer = SourceUtils.buffer(fileHandle.read(scanOffset))
                            try {
                                if (buffer.readIntLe() == 101010256) break
                            } catch (e: Throwable) {
                                buffer.close()
                                throw e
                            }
                            buffer.close()
                            scanOffset -= 1L
                            // Stops once every possible comment length has been tried, so a file
                            // without the signature fails instead of scanning to offset 0.
                            if (scanOffset < beginningOfCentralDirectoryRecords) {
                                throw IOException("not a zip: end of central directory signature not found")
                            }
                        }

                        var endRecord: ZipEndRecord
                        val commentLength: Int
                        try {
                            // The counts are unsigned 16-bit fields, so masking with 0xffff keeps
                            // values above 32767 from turning negative.
                            val diskNumber: Int = buffer.readShortLe().toInt() and 0xffff
                            val diskWithCentralDirectoryStart: Int =
                                buffer.readShortLe().toInt() and 0xffff
                            val numZipEntriesOnThisDisk: Long = (buffer.readShortLe().toInt() and 0xffff).toLong()
                            val numZipEntriesTotal: Long = (buffer.readShortLe().toInt() and 0xffff).toLong()
                            // Only single-disk archives are accepted. The entry counts must agree
                            // and both disk numbers must be 0.
                            if (numZipEntriesOnThisDisk != numZipEntriesTotal ||
                                diskNumber != 0 ||
                                diskWithCentralDirectoryStart != 0
                            ) {
                                throw IOException("unsupported zip: spanned")
                            }
                            buffer.skip(4L)
                            // The 32-bit offset is masked to a Long so offsets at or above 2^31
                            // stay positive.
                            val centralDirectoryOffset: Long = buffer.readIntLe().toLong() and 0xffffffffL
                            commentLength = buffer.readShortLe().toInt() and 0xffff
                            endRecord = ZipEndRecord(numZipEntriesOnThisDisk, centralDirectoryOffset, commentLength)
                            buffer.readUtf8(commentLength.toLong())
                        } catch (e: Throwable) {
                            buffer.close()
                            throw e
                        }
                        buffer.close()

                        // A zip64 locator, if present, is the 20 bytes directly before the end
                        // record. When it is found, its record replaces the 16- and 32-bit counts
                        // and offset read above.
                        val locatorOffset = scanOffset - 20
                        if (locatorOffset > 0L) {
                            SourceUtils.buffer(fileHandle.read(locatorOffset)).use { locator ->
                                // zip64 end of central directory locator
                                if (locator.readIntLe() == 117853008) {
                                    val diskWithZip64CentralDirectoryEnd =
                                        locator.readIntLe()
                                    val zip64End = locator.readLongLe()
                                    val numDisks = locator.readIntLe()
                                    if (numDisks != 1 || diskWithZip64CentralDirectoryEnd != 0) {
                                        throw IOException("unsupported zip: spanned")
                                    }
                                    SourceUtils.buffer(fileHandle.read(zip64End)).use { zip64 ->
                                        val sig = zip64.readIntLe()
                                        if (sig != 101075792) {
                                            throw IOException(
                                                "bad zip: expected ${ZipUtils.hex(
                                                    101075792
                                                )} " +
                                                        "but was ${ZipUtils.hex(sig)}"
                                            )
                                        }
                                        // Skips the 8-byte record size and the two 2-byte version
                                        // fields.
                                        zip64.skip(12L)
                                        val diskNumber = zip64.readIntLe()
                                        val diskWithCentralDirStart = zip64.readIntLe()
                                        val numEntriesThisDisk = zip64.readLongLe()
                                        val numEntriesTotal = zip64.readLongLe()
                                        if (numEntriesThisDisk != numEntriesTotal ||
                                            diskNumber != 0 ||
                                            diskWithCentralDirStart != 0
                                        ) {
                                            throw IOException("unsupported zip: spanned")
                                        }
                                        // Skips the 8-byte central directory size to reach its
                                        // offset.
                                        zip64.skip(8L)
                                        endRecord = ZipEndRecord(
                                            numEntriesThisDisk,
                                            zip64.readLongLe(),
                                            commentLength
                                        )
                                    }
                                }
                            }
                        }

                        val entries = ArrayList<ZipEntryHeader>()

                        SourceUtils.buffer(fileHandle.read(endRecord.centralDirectoryOffset)).use { cdBuffer ->
                            for (i in 0L until endRecord.numZipEntriesTotal) {
                                val entry = ZipUtils.readEntry(cdBuffer)
                                // Every local header must come before the central directory. A
                                // larger offset means a corrupt archive.
                                if (entry.offset >= endRecord.centralDirectoryOffset) {
                                    throw IOException("bad zip: local file header offset >= central directory offset")
                                }
                                if (PathFactory
                                        .isClassEntry(entry.name)
                                ) {
                                    // Only entries that isClassEntry accepts are indexed. All
                                    // other entries are read past and dropped.
                                    entries.add(entry)
                                }
                            }
                        }

                        val extra = ZipUtils.index(entries)
                        zip = ZipFileSystem(zipPath, fileSystem, extra)
                    } catch (e: Throwable) {
                        try {
                            fileHandle.close()
                        } catch (closeError: Throwable) {
                            e.addSuppressed(closeError)
                        }
                        throw e
                    }
                    try {
                        fileHandle.close()
                    } catch (ignored: Throwable) {
                        // a failed close after a successful read is ignored
                    }

                    ClickHolder(zip, ClassPathLoader.ROOT)
                }
                // Directory roots come before archive roots in the returned list.
                return roots1 + roots2
            }

            else -> {
                val assignment = target as AssignmentState
                // Opens a database named ":memory:" on the target and returns it.
                val database = assignment.open(":memory:")
                return database
            }
        }
    }
}
