package com.calnotra.commonlib.net.okgo;

/**
 * Receives request messages and, on failure, a TaskError carrying code and text.
 */
public interface TaskListener {

    /**
     * 网络请求消息类型
     * @param type
     * @param info
     */
    public void onMessage(String type, String info);

    /**
     * 网络任务请求异常信息
     * @param error
     */
    public void onTaskError(TaskError error);

}
