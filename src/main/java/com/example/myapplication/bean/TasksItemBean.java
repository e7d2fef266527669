/*
 * Holds one task type's key, display name and description as strings, each with a plain getter and
 * setter.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * A task group tab of the task centre: its type key, name and description.
 */
public class TasksItemBean extends BaseBean {

    /**
     * A string rather than a Java enum, so any value is accepted and matching it to known types is
     * up to the caller.
     */
    private String taskTypeEnum;
    private String taskTypeName;
    private String taskTypeDesc;

    public String getTaskTypeEnum() {
        return taskTypeEnum;
    }

    public void setTaskTypeEnum(String taskTypeEnum) {
        this.taskTypeEnum = taskTypeEnum;
    }

    public String getTaskTypeName() {
        return taskTypeName;
    }

    public void setTaskTypeName(String taskTypeName) {
        this.taskTypeName = taskTypeName;
    }

    public String getTaskTypeDesc() {
        return taskTypeDesc;
    }

    public void setTaskTypeDesc(String taskTypeDesc) {
        this.taskTypeDesc = taskTypeDesc;
    }
}
