/*
 * Writes and reads text files under the app's external files directory: getCrashDir resolves the
 * folder, and getCrashFile turns it into a file that is created if absent. saveCrashFile writes
 * synchronously and returns the absolute path. saveOrgCacheFile and readOrgCacheFile do their disk
 * work on a new Thread and then post the outcome to the main looper, so their callbacks run on the
 * UI thread. Both cache methods use the layout cache/<dir>/<fileName>.txt, so a file saved with a
 * given dir and fileName is the one read back with the same arguments.
 */
package com.ww.databaselibrary.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import java.io.File

/**
 * 缓存Utils
 */
class AppFileUtils {
    companion object {

        fun saveCrashFile(context: Context?, content: String?): String? {
            var path: String? = null
            try {
                // Null or empty content returns null before any directory or file is created.
                if (TextUtils.isEmpty(content))
                    return null
                val crashJournal = "crash"
                var file = getCrashFile(context, crashJournal, "crashJournal.txt")
                // The false flag overwrites rather than appends, so each call replaces whatever
                // crashJournal.txt held before.
                val b = FileIOUtils.writeFileFromString(file, content, false)
                Log.e("-------", "文件${file.absoluteFile}保存$b")
                path = file.absolutePath
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Null when content was empty or an exception was caught; otherwise the absolute path
            // of the written file.
            return path

        }

        fun saveOrgCacheFile(
            context: Context?,
            content: String?,
            dir: String?,
            fileName: String?,
            result: ((String?) -> Unit)
        ) {
            Thread {
                var path: String? = null
                try {
                    // 内容为空时回调 null
                    if (!TextUtils.isEmpty(content)) {
                        val file = getCrashFile(
                            context,
                            "cache${File.separator}${dir}",
                            fileName + ".txt"
                        )
                        val b = FileIOUtils.writeFileFromString(file, content, false)
                        Log.e("-------", "文件机构树缓存${file.absoluteFile}保存$b")
                        path = file.absolutePath
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Posted whether or not anything was written, so the callback fires once per call,
                // with null for empty content or a caught exception.
                Handler(Looper.getMainLooper()).post { result.invoke(path) }

            }.start()
        }

        fun readOrgCacheFile(
            context: Context?,
            dir: String?,
            fileName: String?,
            result: ((Pair<String?, Long?>?) -> Unit)
        ) {
            Thread {
                var pair: Pair<String?, Long?>? = null
                try {
                    // Builds the same cache/<dir>/<fileName>.txt path as saveOrgCacheFile but does
                    // not create it, so a missing file stays missing.
                    val file = File(
                        getCrashDir(context, "cache${File.separator}${dir}").toString() + "/" +
                                fileName + ".txt"
                    )
                    val content = FileIOUtils.readFile2String(file, "UTF-8")
                    val lastTime = file.lastModified()
                    // The pair is set only when the file exists, so an absent file yields null;
                    // lastTime is lastModified in epoch milliseconds.
                    if (file.exists()) pair = Pair(content, lastTime)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                Handler(Looper.getMainLooper()).post { result(pair) }
            }.start()
        }

        /**
         * 获取日志文件
         *
         * @param context context
         * @return File
         */
        private fun getCrashFile(context: Context?, dirName: String, fileName: String): File {
            val dir = getCrashDir(context, dirName)
            val logFile = File(dir.toString() + "/" + fileName)
            // Makes sure the file exists before it is returned, so callers can write to it
            // directly.
            FileUtils.createOrExistsFile(logFile)
            Log.e("TAG", "路径->${logFile.absolutePath}")
            return logFile
        }

        /**
         * 目录
         *
         * @param context context
         * @return File
         */
        private fun getCrashDir(context: Context?, dirName: String): File? {
            // getExternalFilesDir resolves the named subdirectory of app-specific external
            // storage; with a null context, saveDir is null.
            val saveDir = context?.getExternalFilesDir(dirName)
            FileUtils.createOrExistsDir(saveDir)
            return saveDir
        }

        fun getCommonCacheFile(context: Context?, dirName: String, fileName: String): File {
            return getCrashFile(context, dirName, fileName)
        }

        fun readFile(context: Context?) {

        }
    }

}
