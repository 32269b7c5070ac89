package com.dc.livesocial.util

import android.content.Context
import com.blankj.utilcode.util.ConvertUtils
import java.io.File

/**
 * Size and clearing of the app's internal and external cache folders.
 */
object CacheUtil {

    /**
     * The size of both cache folders together, formatted like "1.25MB".
     */
    fun getTotalCacheSize(context: Context): String {
        val size = cacheDirs(context).sumOf { dir -> dir.walkBottomUp().filter { it.isFile }.sumOf { it.length() } }
        return ConvertUtils.byte2FitMemorySize(size, 2)
    }

    /**
     * Deletes everything inside both cache folders, keeping the folders themselves.
     */
    fun clearAllCache(context: Context) {
        cacheDirs(context).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }

    private fun cacheDirs(context: Context): List<File> {
        return listOfNotNull(context.cacheDir, context.externalCacheDir)
    }
}
