/*
 * Empty class with only a public no-argument constructor; it holds no state.
 */
package com.example.myapplication.model;

public class ReservedD {
	 public ReservedD() {
	 }
}
