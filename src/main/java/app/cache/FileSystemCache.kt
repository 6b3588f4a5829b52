/*
 * Adapts a DiskLruCache to the Cache interface, storing each entry as two files addressed by index
 * 0 and 1. Every key passes through keyFor before it reaches the disk cache. Results come back
 * wrapped in EditorWrapper or SnapshotWrapper, and each wrapper can produce the other.
 */
package app.cache

import okio.Path as C_2
import okio.ByteString as h_2
import okio.FileSystem as l_2
import kotlinx.coroutines.CoroutineDispatcher as K_2

class FileSystemCache(
    private val maxSize: Long,
    val directory: C_2,
    override val fileSystem: l_2,
    taskRunner: K_2
) : Cache {

    private val diskLruCache: DiskLruCache = DiskLruCache(
        fileSystem,
        directory,
        taskRunner,
        maxSize,
        1,
        2
    )

    // Maps a key to the name its entry is stored under.
    private fun keyFor(key: String): String = h_2.d.d(key).F().p()

    /**
     * Despite its name, get opens an editor for the mapped key, returning null when the disk cache
     * gives no editor.
     */
    override fun get(key: String): Cache.CacheEditor? =
        diskLruCache.edit(keyFor(key))?.let { EditorWrapper(it) }

    /**
     * Despite its name, edit returns a read snapshot, or null when the disk cache has none for the
     * mapped key.
     */
    override fun edit(key: String): Cache.CacheSnapshot? =
        diskLruCache[keyFor(key)]?.let { SnapshotWrapper(it) }

    override fun clear() {
        diskLruCache.evictAll()
    }

    fun getMaxSize(): Long = maxSize

    private class EditorWrapper(private val editor: DiskLruCache.Editor) : Cache.CacheEditor {
        override val source: C_2 get() = editor.file(0)
        override val sink: C_2 get() = editor.file(1)
        override fun getSnapshot(): Cache.CacheSnapshot? =
            editor.snapshot()?.let { SnapshotWrapper(it) }

        override fun abort() = editor.abort()
    }

    private class SnapshotWrapper(private val snapshot: DiskLruCache.Snapshot) : Cache.CacheSnapshot {
        override val source0: C_2 get() = snapshot.file(0)
        override val source1: C_2 get() = snapshot.file(1)
        override fun getEditor(): Cache.CacheEditor? =
            snapshot.edit()?.let { EditorWrapper(it) }

        override fun close() = snapshot.close()
    }

    companion object
}
