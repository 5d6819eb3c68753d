package com.ww.tracknew.utils.bluetooth

import java.nio.charset.StandardCharsets

/**
 * The frames exchanged with a device over its Bluetooth serial characteristic: text lines ending in
 * CR LF. The app first sends the ready frame ("READY"); an instruction goes as
 * "CMD,<password>,<instruction>" (the password empty when none was given); the device answers one
 * line per instruction.
 */
object BluetoothProtocolParser {

    private const val END = "\r\n"

    /** The ready frame the app sends once it listens for the device's answers. */
    @JvmStatic
    fun createStartData(): ByteArray = ("READY" + END).toByteArray(StandardCharsets.UTF_8)

    /** The frame of one instruction. */
    @JvmStatic
    fun createCommand(password: String?, instruction: String): ByteArray =
        ("CMD," + (password ?: "") + "," + instruction + END).toByteArray(StandardCharsets.UTF_8)

    /** The device's answer as text, without the line end. */
    @JvmStatic
    fun parse(data: ByteArray?): String =
        if (data == null) "" else String(data, StandardCharsets.UTF_8).trimEnd('\r', '\n')
}
