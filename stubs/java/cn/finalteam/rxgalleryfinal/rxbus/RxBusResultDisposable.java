// Stands in for RxGalleryFinal's RxBusResultDisposable: receives the gallery's result event.
package cn.finalteam.rxgalleryfinal.rxbus;

public abstract class RxBusResultDisposable<T> {
    protected abstract void onEvent(T t);

    /** Called by the gallery with the result. */
    public final void onNext(T t) {
        onEvent(t);
    }
}
