/*
 * Describes one row of the Room table im_message, keyed by msgId. The row holds the session id,
 * the owner (sender), the message type, the text and card fields, and a long timestamp. Each
 * private column has a getter and setter, which Room uses to read and fill rows.
 * IMMessageBean.getLocalBean builds instances from server messages.
 */
package com.example.myapplication.bean;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * A chat message kept on the device (Room table im_message): who sent it, in which session, and
 * its text or card content (title, image, button text and link).
 */
@Entity(tableName = "im_message")
public class IMMessageLocalBean extends BaseBean {

    @PrimaryKey
    @NonNull
    private String msgId = "";
    /**
     * The other string columns may be null; they stay null when the message has no such part.
     */
    private String sessionId;
    private String owner;
    private String msgType;
    private String text;
    private String title;
    private String content;
    private String image;
    private String btnText;
    private String link;
    /**
     * timestamp is a primitive long, so a row without one stores 0 rather than null.
     */
    private long timestamp;

    @NonNull
    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(@NonNull String msgId) {
        this.msgId = msgId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
