package com.example.myapplication.bean;

/**
 * A ranking found by search (the Board list of SearchAllBean); followed through the same calls as
 * any RankBean.
 */
public class SearchBoardBean extends RankBean {
}
