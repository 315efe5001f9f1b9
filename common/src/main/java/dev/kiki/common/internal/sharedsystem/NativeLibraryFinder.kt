/*
 * Collects native library names from text files under /system/etc and /vendor/etc, the directories
 * the public constructor fixes. Only files whose names contain "public.libraries" and end in
 * ".txt" are read. getNativeLibraryNames does the file work on the IO dispatcher and sends each
 * readable match through extractLibraryNames, which keeps lines ending in ".so" and strips that
 * suffix.
 */
package dev.kiki.common.internal.sharedsystem

import dev.kiki.common.internal.annotaion.KikiInternalApi
import dev.kiki.common.internal.helper.GlobalDispatchers

import java.io.File
import java.io.IOException

import kotlinx.coroutines.withContext

@KikiInternalApi
class NativeLibraryFinder private constructor(
    private val nativeDirectories: Array<String>,
    private val globalDispatchers: GlobalDispatchers
) {

    constructor(globalDispatchers: GlobalDispatchers) : this(
        nativeDirectories = arrayOf("/system/etc", "/vendor/etc"),
        globalDispatchers = globalDispatchers
    )

    @KikiInternalApi
    suspend fun getNativeLibraryNames(): List<String> = withContext(globalDispatchers.io) {
        // A set drops names repeated across files and keeps them in first-seen order.
        val libraryNames = mutableSetOf<String>()
        try {
            nativeDirectories.forEach { dirPath ->
                val directory = File(dirPath)
                if (directory.isDirectory) {
                    // listFiles returns null when the directory cannot be listed, and the safe
                    // call then skips it.
                    directory.listFiles { _, name ->
                        isSharedNativeLibFile(name)
                    }?.forEach { file ->
                        if (file.isFile && file.canRead()) {
                            libraryNames.addAll(extractLibraryNames(file))
                        }
                    }
                }
            }
        } catch (e: IOException) {
            // Names collected before the failure are still returned.
        }
        libraryNames.toList()
    }

    /**
     * Each line must match exactly: "libfoo.so" becomes "libfoo", but a line with trailing spaces
     * is dropped.
     */
    private fun extractLibraryNames(file: File): List<String> =
        file.readLines()
            .filter { it.endsWith(NATIVE_LIB_SUFFIX) }
            .map { it.removeSuffix(NATIVE_LIB_SUFFIX) }

    private fun isSharedNativeLibFile(fileName: String): Boolean =
        fileName.contains(SHARED_NATIVE_LIB_FILE_NAME_SUBSTRING) &&
                fileName.endsWith(SHARED_NATIVE_LIB_FILE_SUFFIX)

    private companion object {
        private const val NATIVE_LIB_SUFFIX = ".so"

        private const val SHARED_NATIVE_LIB_FILE_NAME_SUBSTRING = "public.libraries"

        private const val SHARED_NATIVE_LIB_FILE_SUFFIX = ".txt"
    }
}
