/*
 * Sorts the device into LOW, AVERAGE or HIGH using the SDK level, the number of CPU cores, the
 * per-app memory class from ActivityManager and the average maximum core frequency read from
 * sysfs. getDevicePerformanceClass runs calculate only when cacheValue is still null and stores
 * the result, so later calls on the same instance reuse the stored value.
 */
package com.meldalor.core.commons.helper

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import com.meldalor.core.commons.device.IDeviceInfo
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.RandomAccessFile
import java.util.Locale
import javax.inject.Inject
import kotlin.math.ceil
import timber.log.Timber

class DevicePerformanceClassHelper @Inject constructor(
    @ApplicationContext private val applicationContext: Context,
    private val deviceInfo: IDeviceInfo,
) {
    enum class DevicePerformanceClass {
        LOW,
        AVERAGE,
        HIGH,
    }

    fun getDevicePerformanceClass(): DevicePerformanceClass {
        // A null cacheValue means "not computed yet".
        return cacheValue ?: calculate().also {
            cacheValue = it
        }
    }

    private var cacheValue: DevicePerformanceClass? = null

    private fun calculate(): DevicePerformanceClass {
        val androidVersion = Build.VERSION.SDK_INT
        val cpuCount: Int = Runtime.getRuntime().availableProcessors()
        val activityManager = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryClass: Int = activityManager.memoryClass
        var totalCpuFreq = 0
        var freqResolved = 0
        // max frequency of each core in MHz; cores that cannot be read are skipped
        for (i in 0 until cpuCount) {
            try {
                RandomAccessFile(String.format(Locale.ENGLISH, "/sys/devices/system/cpu/cpu%d/cpufreq/cpuinfo_max_freq", i), "r").use { reader ->
                    val line = reader.readLine()
                    if (line != null) {
                        // The file holds kHz, so integer division gives MHz, e.g. 1804800 becomes
                        // 1804. A non-numeric line throws and is swallowed below, so that core is
                        // skipped.
                        totalCpuFreq += line.toInt() / 1000
                        freqResolved++
                    }
                }
            } catch (ignore: Throwable) {
            }
        }
        // -1 means the frequency is unknown
        val cpuFreq = if (freqResolved == 0) -1 else ceil((totalCpuFreq / freqResolved.toFloat()).toDouble()).toInt()
        // With core maxima of 1804 and 2419 MHz, the average is 4223 / 2 = 2111.5, which ceil
        // turns into 2112. LOW is tested first. An unknown frequency of -1 skips the 1250 check
        // but still satisfies the 1600 and 1300 limits. For example, 8 cores with memoryClass 192
        // and 2112 MHz on SDK 30 is HIGH, while the same device with memoryClass 128 is AVERAGE.
        val performanceClass = when {
            androidVersion < 21 || cpuCount <= 2 || memoryClass <= 100 || (cpuCount <= 4 && cpuFreq != -1 && cpuFreq <= 1250) || (cpuCount <= 4 && cpuFreq <= 1600 && memoryClass <= 128 && androidVersion <= 21) || (cpuCount <= 4 && cpuFreq <= 1300 && memoryClass <= 128 && androidVersion <= 24) -> DevicePerformanceClass.LOW
            else -> when {
                // An unknown frequency with exactly 8 cores counts as AVERAGE only up to SDK 23.
                // Above that, and with memoryClass over 160, it reaches HIGH.
                cpuCount < 8 || memoryClass <= 160 || cpuFreq != -1 && cpuFreq <= 1750 || cpuFreq == -1 && cpuCount == 8 && androidVersion <= 23 -> DevicePerformanceClass.AVERAGE
                else -> DevicePerformanceClass.HIGH
            }
        }
        Timber.d("${deviceInfo.deviceModel} devicePerformanceClass=$performanceClass (cpu_count = $cpuCount, freq = $cpuFreq, memoryClass = $memoryClass, android version $androidVersion)")
        return performanceClass
    }
}
