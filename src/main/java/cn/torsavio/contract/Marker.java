/*
 * Declares an empty interface with no methods, used only as a type.
 */
package cn.torsavio.contract;

public interface Marker {
}
