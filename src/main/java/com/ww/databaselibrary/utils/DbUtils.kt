package com.ww.databaselibrary.utils

import android.os.Handler
import android.os.Looper
import com.ww.databaselibrary.database.DataBase
import com.ww.databaselibrary.entity.BlueToothInstructBean
import java.util.concurrent.Executors

/**
 * The local records of instructions sent to devices over Bluetooth (table blue_instruct of the
 * app's database): saving one when it is sent, writing the device's reply into it, and reading an
 * account's records of a device page by page. Reads and writes run off the main thread, one after
 * the other in the order asked (a reply is written after its record); results come back on it.
 */
object DbUtils {

    private val main = Handler(Looper.getMainLooper())
    private val worker = Executors.newSingleThreadExecutor { r -> Thread(r, "db-utils").apply { isDaemon = true } }

    /** Saves a sent instruction (its id is set); done runs on the main thread. */
    @JvmStatic
    @JvmOverloads
    fun saveInstruct(bean: BlueToothInstructBean, done: (() -> Unit)? = null) {
        worker.execute {
            DataBase.getInstance().blueToothInstructDao.insert(bean)
            main.post { done?.invoke() }
        }
    }

    /** Writes the reply of a saved instruction. */
    @JvmStatic
    @JvmOverloads
    fun updateInstruct(bean: BlueToothInstructBean, done: (() -> Unit)? = null) {
        worker.execute {
            DataBase.getInstance().blueToothInstructDao.update(bean)
            main.post { done?.invoke() }
        }
    }

    /** One page (from 1) of the account's records for the device, newest first, to result on the main thread. */
    @JvmStatic
    fun queryInstructs(
        accountName: String?,
        imei: String?,
        page: Int,
        pageSize: Int,
        result: (List<BlueToothInstructBean>) -> Unit
    ) {
        worker.execute {
            val list = DataBase.getInstance().blueToothInstructDao
                .queryList(accountName ?: "", imei ?: "", page, pageSize)
            main.post { result(list) }
        }
    }
}
