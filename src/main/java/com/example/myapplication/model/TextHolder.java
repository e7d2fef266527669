/*
 * Immutable wrapper around one string, created only through the of factory; text may be null.
 */
package com.example.myapplication.model;

public class TextHolder {
	public final String text;

	private TextHolder(String text) {
		this.text = text;
	}

	public static TextHolder of(String t) {
		return new TextHolder(t);
	}
}
