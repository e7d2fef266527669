/*
 * Mutable holder for two int values, read and written through getters and setters; both start at
 * 0.
 */
package com.example.myapplication.model;

public class IntPair {

	private int first;
	private int second;

	public int getFirst() {
		return first;
	}

	public void setFirst(int first) {
		this.first = first;
	}

	public int getSecond() {
		return second;
	}

	public void setSecond(int second) {
		this.second = second;
	}
}
