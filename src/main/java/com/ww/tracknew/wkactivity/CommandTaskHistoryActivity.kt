package com.ww.tracknew.wkactivity

import app.ui.TaskDeviceHistoryFragment
import com.ww.track.R
import com.ww.track.base.BaseActivity

/**
 * Host of TaskDeviceHistoryFragment: a task's per-device results. Hands the fragment the extras
 * its opener sends (tab, id = the task detail id, commandName).
 */
class CommandTaskHistoryActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_command_task_history

    override fun initViews() {
        val manager = supportFragmentManager
        val fragment = manager.findFragmentById(R.id.fragment_container) as? TaskDeviceHistoryFragment
            ?: TaskDeviceHistoryFragment().also {
                manager.beginTransaction().add(R.id.fragment_container, it).commitNow()
            }
        fragment.readArguments(intent.extras)
    }
}
