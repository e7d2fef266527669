/*
 * Stores two on/off user settings in the private SharedPreferences file "SETTINGS_SP" through a
 * lazily created singleton. Setters write with apply, and getters return true when a key was never
 * written.
 */
package com.example.myapplication.main.me.set

import android.content.Context
import android.content.SharedPreferences
import com.example.myapplication.MainApp

class SettingLocalStore {

    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SettingLocalStore()
        }
    }

    private val spName = "SETTINGS_SP"

    private val keyNeedImMessages = "KEY_NEED_IM_MESSAGES"
    private val keyNeedTaskGuide = "KEY_NEED_TASK_GUIDE"

    /**
     * Looked up again on every access instead of cached here, and the framework returns the same
     * object for the same file name.
     */
    val preferences: SharedPreferences
        get() = MainApp.getInstance().getSharedPreferences(spName, Context.MODE_PRIVATE)

    fun setNeedImMessages(need: Boolean) {
        preferences.edit().putBoolean(keyNeedImMessages, need).apply()
    }

    fun setNeedTaskGuide(need: Boolean) {
        preferences.edit().putBoolean(keyNeedTaskGuide, need).apply()
    }

    fun isNeedImMessages(): Boolean {
        return preferences.getBoolean(keyNeedImMessages, true)
    }

    fun isNeedTaskGuide(): Boolean {
        return preferences.getBoolean(keyNeedTaskGuide, true)
    }
}
