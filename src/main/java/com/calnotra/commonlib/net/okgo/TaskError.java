/*
 * Serializable holder for a task error's content, message code and message text, with plain
 * getters and setters; msg_code and msg start as empty strings while content starts null.
 */
package com.calnotra.commonlib.net.okgo;

import java.io.Serializable;

public class TaskError implements Serializable {

    private static final long serialVersionUID = 1L;

    private String content;
    private String msg_code = "";//code
    private String msg = "";//错误信息

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsgCode() {
        return msg_code;
    }

    public void setMsgCode(String msg_code) {
        this.msg_code = msg_code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
