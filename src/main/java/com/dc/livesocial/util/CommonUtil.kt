package com.dc.livesocial.util

import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import com.dc.livesocial.ApplicationLike
import com.dc.livesocial.ui.login.third.TencentSdkUtil
import java.io.File

/**
 * Small app-wide helpers: installed-app check, mini-program share and gallery refresh.
 */
object CommonUtil {
    private const val MINI_PROGRAM_ID = "gh_000000000000"
    private const val MINI_PROGRAM_PATH = "pages/index/index"

    /**
     * Whether the package is installed; false for a null context.
     */
    @JvmStatic
    fun isAppInstalled(context: Context?, packageName: String, flags: Int): Boolean {
        if (context == null) return false
        return try {
            context.packageManager.getPackageInfo(packageName, flags)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Asks WeChat to open the app's mini program.
     */
    @JvmStatic
    fun shareMiniProgram(context: Context) {
        TencentSdkUtil.launchMiniProgram(context, ApplicationLike.WX_APP_ID, MINI_PROGRAM_ID, MINI_PROGRAM_PATH)
    }

    /**
     * Lets the media scanner add the file, or every file in the folder, to the gallery.
     */
    @JvmStatic
    fun refreshSysGallery(context: Context, file: File) {
        val paths = if (file.isDirectory) file.listFiles()?.map { it.absolutePath } ?: emptyList() else listOf(file.absolutePath)
        if (paths.isNotEmpty()) {
            MediaScannerConnection.scanFile(context, paths.toTypedArray(), null, null)
        }
    }
}
