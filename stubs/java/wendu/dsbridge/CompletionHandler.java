// Stands in for DSBridge's CompletionHandler: how an asynchronous native API hands its result back to the page.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);
}
