/*
 * Run as a function, it enables notifications on the helper's current characteristic by writing
 * the standard client characteristic configuration descriptor (0x2902) through the given GATT,
 * then logs whether the write started.
 */
package com.ww.tracknew.utils.bluetooth

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattDescriptor

import java.util.UUID

internal class EnableNotificationAction(
    private val helper: BluetoothHelper,
    private val gatt: BluetoothGatt
) : () -> Unit {
    override fun invoke() {
        // This is null when the helper has no characteristic or the characteristic lacks that
        // descriptor, which makes ret false.
        val descriptor = helper.gattCharacteristic
            ?.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"))
            ?.apply {
                value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            }
        // 写描述符失败时直接给设备发送就绪包
        val ret = descriptor != null && gatt.writeDescriptor(descriptor)
        if (!ret) {
            helper.writeData(
                BluetoothProtocolParser.createStartData(),
                "app注册特征监听成功，给设备发送就绪包"
            )
        }
        helper.blueLog(
            helper.TAG, "发现特征，app准备发送就绪包 " +
                " --writeDescriptor= $ret"
        )
    }
}
