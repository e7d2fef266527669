/*
 * Groups a list of comments under one group name, a header-plus-children shape; both fields are
 * null until set and the list is stored by reference, not copied.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

import java.util.List;

public class GroupCommentBean extends BaseBean {

    private List<CommentBean> childBean;
    private String groupName;

    public List<CommentBean> getChildBean() {
        return childBean;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setChildBean(List<CommentBean> childBean) {
        this.childBean = childBean;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
