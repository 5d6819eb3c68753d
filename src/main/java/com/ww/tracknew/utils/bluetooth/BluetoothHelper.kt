package com.ww.tracknew.utils.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.UUID

/**
 * One Bluetooth LE connection to a device: connects, finds the device's serial characteristic,
 * listens for its answers (EnableNotificationAction, which also sends the ready frame), writes
 * frames to it, and tells the listener (on the main thread) when it is ready, what the device
 * answered and when the connection is gone.
 */
@SuppressLint("MissingPermission")
class BluetoothHelper(private val context: Context, private val listener: Listener) {

    /** What the screen hears from the connection. */
    interface Listener {
        fun onReady()
        fun onReply(reply: String)
        fun onDisconnected()
    }

    val TAG = "BluetoothHelper"

    /** The device's serial characteristic, once found. */
    var gattCharacteristic: BluetoothGattCharacteristic? = null
    private var gatt: BluetoothGatt? = null
    private val main = Handler(Looper.getMainLooper())

    private val callback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            blueLog(TAG, "connection state $newState (status $status)")
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices()
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                gattCharacteristic = null
                main.post { listener.onDisconnected() }
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            val characteristic = gatt.getService(SERVICE_UUID)?.getCharacteristic(CHARACTERISTIC_UUID)
            gattCharacteristic = characteristic
            if (characteristic == null) {
                blueLog(TAG, "the device has no serial characteristic")
                return
            }
            gatt.setCharacteristicNotification(characteristic, true)
            EnableNotificationAction(this@BluetoothHelper, gatt).invoke()
            main.post { listener.onReady() }
        }

        @Deprecated("Deprecated in Java")
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            answer(characteristic.value)
        }

        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray) {
            answer(value)
        }
    }

    private fun answer(value: ByteArray?) {
        val reply = BluetoothProtocolParser.parse(value)
        blueLog(TAG, "device answered: $reply")
        main.post { listener.onReply(reply) }
    }

    fun connect(device: BluetoothDevice) {
        close()
        gatt = device.connectGatt(context, false, callback)
    }

    val isReady: Boolean
        get() = gatt != null && gattCharacteristic != null

    /** Writes a frame to the device; false when it is not connected or the write was refused. */
    @Suppress("DEPRECATION")
    fun writeData(data: ByteArray, msg: String): Boolean {
        val characteristic = gattCharacteristic ?: return false
        val target = gatt ?: return false
        characteristic.value = data
        val written = target.writeCharacteristic(characteristic)
        blueLog(TAG, "$msg --write=$written")
        return written
    }

    fun blueLog(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun close() {
        gatt?.close()
        gatt = null
        gattCharacteristic = null
    }

    companion object {
        /** The serial service and characteristic of the devices' Bluetooth module. */
        @JvmField
        val SERVICE_UUID: UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb")

        @JvmField
        val CHARACTERISTIC_UUID: UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb")
    }
}
