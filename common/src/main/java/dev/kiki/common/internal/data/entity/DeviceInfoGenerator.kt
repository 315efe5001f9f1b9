package dev.kiki.common.internal.data.entity

import android.content.res.Resources
import android.os.Build

import dev.kiki.common.internal.data.dto.DeviceInfo

/**
 * Private to this file, so other files in the package cannot see it.
 */
private const val UNKNOWN = "UNKNOWN"

internal object DeviceInfoGenerator {

    /**
     * The device's model, first ABI, density and maker; UNKNOWN where the system gives none.
     */
    fun getDeviceInfo(): DeviceInfo = DeviceInfo(
        model = Build.MODEL ?: UNKNOWN,
        cpu = Build.SUPPORTED_ABIS.firstOrNull() ?: UNKNOWN,
        dpi = Resources.getSystem().displayMetrics.densityDpi,
        manufacturer = Build.MANUFACTURER ?: UNKNOWN,
    )
}
