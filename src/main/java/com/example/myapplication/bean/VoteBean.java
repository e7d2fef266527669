/*
 * Models a vote with its id and title, start and end time strings, participant count, a list of
 * OptionsBean choices and votedOptions as a list of strings. Each option carries its share in
 * three forms, a double, an int and a string, each set on its own. Nothing here keeps those forms,
 * or the participant count, consistent with each other; that is left to whoever fills the bean.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;
import java.util.List;

/**
 * A vote attached to a post: its options, the user's choices and its time window.
 */
public class VoteBean extends BaseBean {

    private String id;
    private String title;
    /**
     * startTime and endTime are plain strings. No parsing or ordering check happens here, so an
     * end time before the start time is accepted.
     */
    private String startTime;
    private String endTime;
    private int participantQty;
    private List<OptionsBean> options;
    /**
     * Option ids are Strings too, but nothing here checks that each entry matches the id of an
     * entry in options.
     */
    private List<String> votedOptions;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getParticipantQty() {
        return participantQty;
    }

    public void setParticipantQty(int participantQty) {
        this.participantQty = participantQty;
    }

    public List<OptionsBean> getOptions() {
        return options;
    }

    public void setOptions(List<OptionsBean> options) {
        this.options = options;
    }

    public List<String> getVotedOptions() {
        return votedOptions;
    }

    public void setVotedOptions(List<String> votedOptions) {
        this.votedOptions = votedOptions;
    }

    /**
     * One vote option with its share of the votes.
     */
    public static class OptionsBean extends BaseBean {

        private String id;
        private String name;
        /**
         * percentage, intPer and strPer have independent setters. Example: setPercentage(33.3)
         * leaves intPer and strPer unchanged, so whoever updates one must update the other two.
         */
        private double percentage;
        private int intPer;
        private String strPer;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getPercentage() {
            return percentage;
        }

        public void setPercentage(double percentage) {
            this.percentage = percentage;
        }

        public int getIntPer() {
            return intPer;
        }

        public void setIntPer(int intPer) {
            this.intPer = intPer;
        }

        public String getStrPer() {
            return strPer;
        }

        public void setStrPer(String strPer) {
            this.strPer = strPer;
        }
    }
}
