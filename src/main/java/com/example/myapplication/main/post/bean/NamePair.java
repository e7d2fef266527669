/*
 * Holds two strings set at construction and returns each through its own getter; no member of the
 * class changes them afterward.
 */
package com.example.myapplication.main.post.bean;

public class NamePair {

    private String first;
    private String second;

    public NamePair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }
}
