/*
 * Collects the platform shared libraries and appends native library names from
 * NativeLibraryFinder, giving one list of LibraryInfoDomain. Platform libraries come from
 * getSharedLibraries with type and version when isApiLevelAndUp(O) holds, and otherwise from bare
 * names in systemSharedLibraryNames. Native names are marked NDK. Every entry is built through
 * generateDomainLibraryInfo, and entries with no known version get VERSION_UNDEFINED_LIBRARY.
 */
package dev.kiki.common.internal.sharedsystem

import android.content.Context
import android.content.pm.SharedLibraryInfo
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.annotation.WorkerThread
import dev.kiki.common.internal.annotaion.KikiInternalApi
import dev.kiki.common.internal.helper.isApiLevelAndUp

@WorkerThread
@KikiInternalApi
internal class SharedLibraryInfoProvider(
    private val context: Context,
    private val nativeLibraryFinder: NativeLibraryFinder
) {

    @Deprecated("Remove this in the next iteration")
    private companion object {
        const val SHARED_LIBRARY_DEFAULT_FLAG = 0
        /**
         * Version string used for entries whose source gives no version number.
         */
        const val VERSION_UNDEFINED_LIBRARY = "-1"
    }

    private fun getStandardSharedLibraryNames(): List<LibraryInfoDomain> {
        if (isApiLevelAndUp(Build.VERSION_CODES.O)) {
            return context.packageManager
                .getSharedLibraries(SHARED_LIBRARY_DEFAULT_FLAG)
                .map(::toDomainLibraryInfo)
        }

        // Before O only names are available, so each entry gets VERSION_UNDEFINED_LIBRARY and
        // TYPE_UNKNOWN; a null array gives an empty list.
        return context
            .packageManager
            .systemSharedLibraryNames
            ?.toList()
            ?.map {
                generateDomainLibraryInfo(
                    libraryName = it,
                    versionInfo = VERSION_UNDEFINED_LIBRARY,
                    libraryType = LibraryTypeDomain.TYPE_UNKNOWN
                )
            }
            ?: emptyList()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun toDomainLibraryInfo(sharedLibraryInfo: SharedLibraryInfo): LibraryInfoDomain {

        // longVersion exists only from API 28. On O and O_MR1 the int version is widened to Long
        // so both branches yield one type; for example, version 3 becomes "3".
        val versionInfo = if (isApiLevelAndUp(Build.VERSION_CODES.P)) {
            sharedLibraryInfo.longVersion
        } else {
            sharedLibraryInfo.version.toLong()
        }

        val libraryType = getLibraryType(sharedLibraryInfo)
        val libraryName = sharedLibraryInfo.name

        return generateDomainLibraryInfo(
            libraryName = libraryName,
            versionInfo = versionInfo.toString(),
            libraryType = libraryType
        )
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun getLibraryType(sharedLibraryInfo: SharedLibraryInfo): LibraryTypeDomain {
        // Type constants not listed here map to TYPE_UNKNOWN rather than failing.
        return when (sharedLibraryInfo.type) {
            SharedLibraryInfo.TYPE_BUILTIN -> LibraryTypeDomain.BUILT_IN
            SharedLibraryInfo.TYPE_DYNAMIC -> LibraryTypeDomain.DYNAMIC
            SharedLibraryInfo.TYPE_STATIC -> LibraryTypeDomain.STATIC
            else -> LibraryTypeDomain.TYPE_UNKNOWN
        }
    }

    private fun generateDomainLibraryInfo(
        libraryName: String,
        versionInfo: String,
        libraryType: LibraryTypeDomain
    ): LibraryInfoDomain {
        return LibraryInfoDomain(
            name = libraryName,
            type = libraryType,
            versionCode = versionInfo
        )
    }

    suspend fun getSharedLibraries(): List<LibraryInfoDomain> {
        val standardLibraries = getStandardSharedLibraryNames()
        // Platform libraries come first, then native ones. Nothing is deduplicated, so a name
        // found by both lookups appears twice.
        val nativeLibraries = getNativeSharedLibraryNames()

        return standardLibraries + nativeLibraries
    }

    private suspend fun getNativeSharedLibraryNames(): List<LibraryInfoDomain> {
        return nativeLibraryFinder.getNativeLibraryNames().map {
            generateDomainLibraryInfo(
                libraryName = it,
                versionInfo = VERSION_UNDEFINED_LIBRARY,
                libraryType = LibraryTypeDomain.NDK
            )
        }
    }
}
