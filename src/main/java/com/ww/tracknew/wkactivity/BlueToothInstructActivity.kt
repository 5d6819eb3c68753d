/*
 * initViews reads the address and name extras, derives the record key and opens the link through
 * BluetoothHelper. The helper's Listener callbacks update the state text and complete the pending
 * record. Sending runs askPasswordAndSend, then countdown.showConfirm, then send. send writes the
 * frame built by BluetoothProtocolParser.createCommand, saves a record and marks it pending. The
 * next onReply fills that record and clears pending. A second send before an answer replaces
 * pending, so the answer lands on the latest record. onDestroy stops the countdown and closes the
 * helper.
 */
package com.ww.tracknew.wkactivity

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import app.dialog.CountdownDialog
import app.widget.ToolbarController
import com.ww.databaselibrary.entity.BlueToothInstructBean
import com.ww.databaselibrary.utils.DbUtils
import com.ww.track.R
import com.ww.track.base.BaseActivity
import com.ww.tracknew.utils.bluetooth.BluetoothHelper
import com.ww.tracknew.utils.bluetooth.BluetoothProtocolParser
import common.AppConfig
import java.nio.charset.StandardCharsets

/**
 * Sends instructions to one device over Bluetooth (extras address and name): connects to it, asks
 * the device password (CountdownDialog.showConfirm), writes the instruction, keeps a local record
 * of it (DbUtils) and shows the result dialog whose countdown waits for the device's answer; the
 * answer is written into the record. The history button lists the device's records.
 */
@SuppressLint("MissingPermission")
class BlueToothInstructActivity : BaseActivity(), BluetoothHelper.Listener {

    private var address: String = ""
    private var deviceName: String = ""
    private var imei: String = ""
    private var accountName: String = ""
    private lateinit var helper: BluetoothHelper
    private lateinit var countdown: CountdownDialog
    private lateinit var stateView: TextView
    private lateinit var instructEt: EditText
    /** The record of the instruction waiting for its answer. */
    private var pending: BlueToothInstructBean? = null

    override fun getLayoutId(): Int = R.layout.activity_bluetooth_instruct

    override fun initViews() {
        address = intent.getStringExtra("address") ?: ""
        deviceName = intent.getStringExtra("name") ?: ""
        // A tracker names itself by its IMEI; any other device is kept by its address.
        imei = if (deviceName.matches(Regex("\\d{10,20}"))) deviceName else address
        // An unset account name is stored as "test".
        accountName = AppConfig.getInstance().getString("accountName").ifEmpty { "test" }
        ToolbarController(this, ActivityCompat.requireViewById<Toolbar>(this, R.id.toolbar)).apply {
            setBackEnabled(true)
            setTitle(deviceName.ifEmpty { address })
        }
        stateView = ActivityCompat.requireViewById(this, R.id.tv_connect_state)
        instructEt = ActivityCompat.requireViewById(this, R.id.et_instruct)
        countdown = CountdownDialog(this)
        // The helper is created before the early return below, so onDestroy's helper.close()
        // always finds it set.
        helper = BluetoothHelper(this, this)
        ActivityCompat.requireViewById<TextView>(this, R.id.btn_send_instruct).setOnClickListener { askPasswordAndSend() }
        ActivityCompat.requireViewById<TextView>(this, R.id.btn_instruct_history).setOnClickListener {
            val intent = Intent(this, BlueToothInstructHistoryActivity::class.java)
            // The history screen reads records by the same key that send stores them under.
            intent.putExtra("imei", imei)
            startActivity(intent)
        }
        val bluetooth = (getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
        // Without an adapter or an address, the screen only shows "unsupported" and never
        // connects.
        if (bluetooth == null || TextUtils.isEmpty(address)) {
            stateView.setText(R.string.bluetooth_unsupported)
            return
        }
        stateView.setText(R.string.bluetooth_connecting)
        // getRemoteDevice throws IllegalArgumentException for a malformed address.
        helper.connect(bluetooth.getRemoteDevice(address))
    }

    override fun onDestroy() {
        countdown.stopCountdown()
        helper.close()
        super.onDestroy()
    }

    override fun onReady() {
        stateView.setText(R.string.bluetooth_connected)
    }

    override fun onDisconnected() {
        stateView.setText(R.string.bluetooth_disconnected)
    }

    override fun onReply(reply: String) {
        // A reply with nothing pending, e.g. a second line after the answer, is dropped.
        val record = pending ?: return
        pending = null
        record.commandStatus = getString(R.string.bluetooth_status_answered)
        record.commandMessage = reply
        record.responseTime = System.currentTimeMillis()
        // Updates the same record that send saved.
        DbUtils.updateInstruct(record)
        countdown.showResponseText(reply)
    }

    private fun askPasswordAndSend() {
        val instruction = instructEt.text.toString().trim()
        if (instruction.isEmpty()) {
            showToast(getString(R.string.bluetooth_instruct_hint))
            return
        }
        // Checked before the password dialog, so no dialog opens while disconnected.
        if (!helper.isReady) {
            showToast(getString(R.string.bluetooth_disconnected))
            return
        }
        // A closed dialog without input hands null: nothing is sent.
        countdown.showConfirm(instruction) { password -> if (password != null) send(instruction, password) }
    }

    private fun send(instruction: String, password: String) {
        // For password "123456" and instruction "STATUS#" the frame is "CMD,123456,STATUS#"
        // followed by CR LF.
        val frame = BluetoothProtocolParser.createCommand(password, instruction)
        // A failed write saves no record and leaves pending as it was.
        if (!helper.writeData(frame, "instruction $instruction")) {
            showToast(getString(R.string.bluetooth_disconnected))
            return
        }
        val record = BlueToothInstructBean().apply {
            this.accountName = this@BlueToothInstructActivity.accountName
            this.imei = this@BlueToothInstructActivity.imei
            this.deviceName = this@BlueToothInstructActivity.deviceName
            instructName = instruction
            // The record keeps the frame text without its CR LF, password included.
            content = String(frame, StandardCharsets.UTF_8).trim()
            sendingTime = System.currentTimeMillis()
            commandStatus = getString(R.string.bluetooth_status_sent)
            commandMessage = ""
        }
        // Marks this record as the one onReply completes.
        pending = record
        DbUtils.saveInstruct(record)
        instructEt.setText("")
        // The dialog title falls back to the key when the device has no name.
        countdown.showDialog(deviceName.ifEmpty { imei }, address, instruction,
            getString(R.string.bluetooth_status_sent), null, false)
    }
}
