/*
 * Callback reporting which task was tapped and its list position.
 */
package com.example.myapplication.main.explore.recommend;

import com.example.myapplication.bean.TaskBean;

public interface TaskItemListener {
    /**
     * 任务点击事件
     */
    void onTaskClick(TaskBean task, int position);
}
