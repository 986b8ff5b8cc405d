/*
 * Reads one file's content through ContentSerializer until `close` is called. When the file does
 * not exist, it returns `StoredContent(true)` instead of failing.
 */
package app.storage

import app.data.ContentSerializer
import app.data.StoredContent
import app.fs.FileSystem
import app.fs.FileSystemPath
import app.fs.Sources
import app.io.ReadScope
import app.util.ValueHolder
import java.io.FileNotFoundException
import java.util.concurrent.atomic.AtomicBoolean

internal open class ScopedFileReader(
  val fileSystem: FileSystem,
  val path: FileSystemPath
) : ReadScope {
  val closed = ValueHolder(14)

  override suspend fun readData(): Any {
    // A read after `close` throws IllegalStateException.
    check(!(closed.value as AtomicBoolean).get()) { "This scope has already been closed." }

    return try {
      Sources.buffer(fileSystem.source(path)).use { ContentSerializer.readFrom(it) }
    } catch (e: FileNotFoundException) {
      // A FileNotFoundException for a file that exists leads to exactly one retry, and a second
      // failure propagates.
      if (fileSystem.exists(path)) {
        // If the file does exist, read it again and let any failure surface.
        Sources.buffer(fileSystem.source(path)).use { ContentSerializer.readFrom(it) }
      } else {
        StoredContent(true)
      }
    }
  }

  final override fun close() {
    (closed.value as AtomicBoolean).set(true)
  }
}
