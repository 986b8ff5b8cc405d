/*
 * Acts as a no-argument function for OkioStorage. Type 0 produces the storage path, requires it to
 * be absolute and normalizes it. Any other type removes that path's string from the shared active
 * set.
 */
package app.storage

import app.fs.FileSystemPath
import app.fsutil.PathRoots
import app.path.PathParser

class StorageLambda(val storage: OkioStorage, val type: Int) : () -> Any {

  override fun invoke(): Any {
    if (type == 0) {
      val producePath = storage.producePath
      val path = producePath.invoke() as FileSystemPath
      // A root length of -1 means the path is not absolute
      check(PathRoots.rootLength(path) != -1) {
        "OkioStorage requires absolute paths, but did not get an absolute path from producePath = $producePath, instead got $path"
      }
      // When this runs as `cleanup`'s initializer, the lazy keeps this result, so the producer
      // runs only once.
      return PathParser.toPath(path.bytes.utf8(), true)
    }
    synchronized(OkioStorage.lock) {
      // Reading `cleanup.value` runs type 0 first if the path has not been computed yet.
      OkioStorage.activePaths.remove((storage.cleanup.value as FileSystemPath).bytes.utf8())
    }
    return Unit
  }
}
