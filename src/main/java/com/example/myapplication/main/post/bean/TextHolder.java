/*
 * Wraps one string given at construction and returns it unchanged through getText.
 */
package com.example.myapplication.main.post.bean;

public class TextHolder {

    private String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
