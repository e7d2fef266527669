/*
 * Registers a one-shot idle handler on the calling thread's queue that loads game guides once the
 * queue first goes idle.
 */
package com.example.myapplication.main.gamecenter.idle

import android.os.Looper
import cn.torsavio.log.MarsLogger
import com.example.myapplication.main.gamecenter.viewmodel.GameGuideViewModel

class IdleTasks {

    companion object {
        fun register() {
            Looper.myQueue().addIdleHandler {
                return@addIdleHandler runIdleTask()
            }
        }

        // Returning false removes the idle handler after its first run
        private fun runIdleTask(): Boolean {
            MarsLogger.debug("IDLE 空闲")
            // A new instance that is not held by any ViewModelStore.
            GameGuideViewModel().loadGuides()
            return false
        }
    }
}
