/*
 * Pairs a file system with a path producer, and `cleanup` computes the canonical path lazily,
 * once, through StorageLambda type 0.
 */
package app.storage

import app.base.PathProducer
import app.fs.FileSystem
import app.fs.FileSystemPath
import app.io.PathCoordinator
import app.locks.LockToken
import java.util.LinkedHashSet

/** File storage whose canonical path is resolved lazily from [producePath]. */
class OkioStorage(
  private val fileSystem: FileSystem,
  internal val producePath: PathProducer,
) {
  private val pathCanonicalizer: (FileSystemPath, FileSystem) -> PathCoordinator =
    CanonicalPathMapper

  internal val cleanup: Lazy<Any> = lazy(StorageLambda(this, 0))

  companion object {
    // This set of path strings is shared by all instances and is changed under `lock`.
    internal val activePaths = LinkedHashSet<String>()
    internal val lock = LockToken(17)
  }
}
