/*
 * Abstract callback that records, at construction, the concrete type its subclass gives for T and
 * exposes it in the public type field. Subclasses must supply onSuccess, onError and onFailed. The
 * start, request, finish and progress hooks do nothing unless they are overridden.
 */
package com.calnotra.commonlib.net.okgo;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseCallback<T> {

    public Type type;

    /**
     * 通过反射获取当前泛型的实际类型
     *
     * @param subclass
     * @return Type
     */
    public static Type resolveTypeArgument(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        // A raw subclass has a plain Class here and fails. So does a class two levels down, such
        // as B extends A extends BaseCallback<Foo>.
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        // Takes the first type argument of the direct superclass, so new
        // BaseCallback<List<String>>(){}.type is List<String>.
        return parameterized.getActualTypeArguments()[0];
    }

    public BaseCallback() {
        type = resolveTypeArgument(getClass());
    }

    /**
     * 请求开始回调
     */
    public void onStart() {

    }

    /**
     * 请求request回调
     *
     * @param request
     */
    public void onRequest(Request<T, ? extends Request> request) {

    }

    /**
     * 请求成功回调
     *
     * @param t
     */
    public abstract void onSuccess(T t);

    /**
     * 请求异常回调
     *
     * @param e
     */
    public abstract void onError(Exception e);

    /**
     * 请求结束回调
     */
    public void onFinish() {

    }

    /**
     * 上传进度回调
     *
     * @param progress
     */
    public void onUploadProgress(Progress progress) {

    }

    /**
     * 下载进度回调
     *
     * @param progress
     */
    public void onDownloadProgress(Progress progress) {

    }

    /**
     * 错误码及信息回调
     * @param errCode
     */
    public abstract void onFailed(int errCode,String msg);
}
