/*
 * Maps a path to a PathCoordinator built from its normalized UTF-8 string and ignores the file
 * system.
 */
package app.storage

import app.fs.FileSystem
import app.fs.FileSystemPath
import app.io.PathCoordinator
import app.path.PathParser

internal val CanonicalPathMapper: (FileSystemPath, FileSystem) -> PathCoordinator =
  { path, _ ->
    PathCoordinator(PathParser.toPath(path.bytes.utf8(), true).bytes.utf8())
  }
