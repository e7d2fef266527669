/*
 * Holds a TasksItemBean and a UserTask in final fields. The constructor sets both once, and only
 * getters follow, so the pair cannot be replaced. Null arguments are stored without any check.
 */
package com.example.myapplication.bean.eventbus;

import com.example.myapplication.bean.TasksItemBean;
import com.example.myapplication.bean.UserTask;

public final class EventShow380 {

    private final TasksItemBean taskItemBean;

    private final UserTask task;

    public final TasksItemBean getTaskItemBean() {
        return this.taskItemBean;
    }

    public final UserTask getTask() {
        return this.task;
    }

    public EventShow380(TasksItemBean taskItemBean, UserTask task) {
        super();
        this.taskItemBean = taskItemBean;
        this.task = task;
    }
}
