/*
 * Declares no members; FenShiDetailView keeps a field of this type and exposes it through a
 * getter.
 */
package ysn.com.stock.interceptor;

public interface UnitInterceptor {
}
