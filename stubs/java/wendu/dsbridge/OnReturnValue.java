// Stands in for DSBridge's OnReturnValue: receives what a page handler called with callHandler returned.
package wendu.dsbridge;

public interface OnReturnValue<T> {
    void onValue(T retValue);
}
