/*
 * Event object that carries a single TasksItemBean to whoever receives it.
 */
package com.example.myapplication.bean.eventbus

import com.example.myapplication.bean.TasksItemBean

class EventShow380Refresh(val taskItemBean: TasksItemBean)
