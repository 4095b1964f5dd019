package app.im.util

import java.io.File
import java.io.FileInputStream
import java.util.zip.ZipInputStream

object ZipUtils {
    /**
     * Extracts the entries of zipPath whose names start with entryPrefix ("" extracts all) into
     * targetDir, keeping their relative paths. An entry that would land outside targetDir is
     * skipped.
     */
    @JvmStatic
    fun unzip(zipPath: String, targetDir: String, entryPrefix: String) {
        val root = File(targetDir).canonicalFile
        root.mkdirs()
        ZipInputStream(FileInputStream(zipPath)).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                val out = File(root, entry.name).canonicalFile
                if (entry.name.startsWith(entryPrefix) && out.path.startsWith(root.path + File.separator)) {
                    if (entry.isDirectory) {
                        out.mkdirs()
                    } else {
                        out.parentFile?.mkdirs()
                        out.outputStream().use { zip.copyTo(it) }
                    }
                }
                zip.closeEntry()
                entry = zip.nextEntry
            }
        }
    }
}
