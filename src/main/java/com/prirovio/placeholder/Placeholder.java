/*
 * Declares an empty public class with no fields or methods.
 */
package com.prirovio.placeholder;

public class Placeholder {
}
