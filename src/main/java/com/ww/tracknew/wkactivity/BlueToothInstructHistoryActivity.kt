package com.ww.tracknew.wkactivity

import app.ui.BlueToothInstructFragment
import com.ww.track.R
import com.ww.track.base.BaseActivity

/**
 * Host of BlueToothInstructFragment: the Bluetooth instructions sent to one device (extra imei).
 */
class BlueToothInstructHistoryActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_bluetooth_instruct_history

    override fun initViews() {
        val manager = supportFragmentManager
        val fragment = manager.findFragmentById(R.id.fragment_container) as? BlueToothInstructFragment
            ?: BlueToothInstructFragment().also {
                manager.beginTransaction().add(R.id.fragment_container, it).commitNow()
            }
        fragment.readArguments(intent.extras)
    }
}
