/*
 * Gathers the task centre's summary: two coin counts, two invitation counts, a show flag, two
 * account-binding flags and the list of task types. Every value is stored as given; the class
 * computes nothing from them, such as progress or remaining invites.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;
import java.util.List;

/**
 * Task-centre overview: coins, invitation progress, account binding and task groups.
 */
public class TasksOverViewBean extends BaseBean {

    private int coinNum;
    private int userCoinNum;
    /**
     * inviteNewUserNum and invitedNewUserNum are separate ints with no link between them here;
     * both start at 0.
     */
    private int inviteNewUserNum;
    private int invitedNewUserNum;
    private boolean showTask;
    /**
     * Accessed through isBindAccountReceived and setBindAccountReceived; the setter name leaves
     * out the field's own is prefix.
     */
    private boolean isBindAccountReceived;
    private boolean isHasBindAccount;
    /**
     * Null until set; getTaskTypeList returns the stored list itself.
     */
    private List<TasksItemBean> taskTypeList;

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public int getUserCoinNum() {
        return userCoinNum;
    }

    public void setUserCoinNum(int userCoinNum) {
        this.userCoinNum = userCoinNum;
    }

    public int getInviteNewUserNum() {
        return inviteNewUserNum;
    }

    public void setInviteNewUserNum(int inviteNewUserNum) {
        this.inviteNewUserNum = inviteNewUserNum;
    }

    public int getInvitedNewUserNum() {
        return invitedNewUserNum;
    }

    public void setInvitedNewUserNum(int invitedNewUserNum) {
        this.invitedNewUserNum = invitedNewUserNum;
    }

    public boolean isShowTask() {
        return showTask;
    }

    public void setShowTask(boolean showTask) {
        this.showTask = showTask;
    }

    public boolean isBindAccountReceived() {
        return isBindAccountReceived;
    }

    public void setBindAccountReceived(boolean isBindAccountReceived) {
        this.isBindAccountReceived = isBindAccountReceived;
    }

    public boolean isHasBindAccount() {
        return isHasBindAccount;
    }

    public void setHasBindAccount(boolean isHasBindAccount) {
        this.isHasBindAccount = isHasBindAccount;
    }

    public List<TasksItemBean> getTaskTypeList() {
        return taskTypeList;
    }

    public void setTaskTypeList(List<TasksItemBean> taskTypeList) {
        this.taskTypeList = taskTypeList;
    }
}
