/*
 * Serves one TaskCenterListFragment per TasksItemBean to a ViewPager through the activity's
 * support FragmentManager. The count follows the list size, and getItem builds a fresh fragment
 * whenever the state adapter recreates a page.
 */
package com.example.myapplication.main.gamecenter.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentStatePagerAdapter
import com.example.myapplication.bean.TasksItemBean
import com.example.myapplication.main.gamecenter.frag.TaskCenterListFragment

class TaskPagerAdapter(act: FragmentActivity, posList: List<TasksItemBean>) : FragmentStatePagerAdapter(act.supportFragmentManager) {
    private val activity = act
    private val tasks = posList

    override fun getCount(): Int {
        return tasks.size
    }

    override fun getItem(position: Int): Fragment {
        return TaskCenterListFragment.newInstance(tasks[position])
    }
}
