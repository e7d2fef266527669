// Stands in for DSBridge's DWebView: a WebView whose page calls native API objects by "namespace.method", and native calls page functions.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Page side: {@code _dsbridge.call("ns.method", JSON.stringify({data: arg, _cb: "fnName"}))}
 * returns {@code {"code":0,"data":value}}; an API with a CompletionHandler answers later by
 * calling {@code window[fnName](value)}. Native side: {@link #callHandler} calls
 * {@code window[method](...args)} and hands its result to the OnReturnValue.
 */
public class DWebView extends WebView {
    private final Map<String, Object> apiObjects = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        apiObjects.put(namespace == null ? "" : namespace, object);
    }

    public void removeJavascriptObject(String namespace) {
        apiObjects.remove(namespace == null ? "" : namespace);
    }

    /**
     * The handler is looked up as a global window function and is run at once, unlike DSBridge,
     * where the page registers handlers with dsBridge.register and calls made before the page's
     * bridge has started are queued until it has.
     */
    public <T> void callHandler(String method, Object[] args, final OnReturnValue<T> handler) {
        JSONArray jsonArgs = new JSONArray();
        if (args != null) {
            for (Object arg : args) jsonArgs.put(arg);
        }
        final String script = "(function(){var f=window[" + JSONObject.quote(method) + "];"
                + "return typeof f==='function'?f.apply(null," + jsonArgs + "):undefined;})()";
        mainHandler.post(() -> evaluateJavascript(script, value -> {
            if (handler != null) handler.onValue(DWebView.<T>parse(value));
        }));
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(String json) {
        if (json == null || "null".equals(json) || "undefined".equals(json)) return null;
        try {
            Object value = new JSONTokener(json).nextValue();
            return (T) (value == JSONObject.NULL ? null : value);
        } catch (JSONException e) {
            return (T) json;
        }
    }

    private void callPage(String function, Object value) {
        final String script = "window[" + JSONObject.quote(function) + "]&&window[" + JSONObject.quote(function) + "]("
                + JSONObject.wrap(value) + ")";
        mainHandler.post(() -> evaluateJavascript(script, null));
    }

    private class Bridge {
        @JavascriptInterface
        public String call(String name, String argJson) {
            JSONObject result = new JSONObject();
            try {
                int dot = name.lastIndexOf('.');
                Object api = apiObjects.get(dot < 0 ? "" : name.substring(0, dot));
                String methodName = name.substring(dot + 1);
                JSONObject arg = argJson == null ? new JSONObject() : new JSONObject(argJson);
                Object data = arg.opt("data");
                final String callback = arg.optString("_cb", null);
                Method method = api == null ? null : findApi(api.getClass(), methodName);
                if (method == null) {
                    result.put("code", -1).put("data", "no native API " + name);
                    return result.toString();
                }
                Object ret;
                if (method.getParameterTypes().length == 2) {
                    ret = method.invoke(api, data, (CompletionHandler<Object>) value -> {
                        if (callback != null) callPage(callback, value);
                    });
                } else {
                    ret = method.invoke(api, data);
                }
                result.put("code", 0).put("data", ret == null ? JSONObject.NULL : ret);
            } catch (Exception e) {
                try {
                    result.put("code", -1).put("data", String.valueOf(e));
                } catch (JSONException ignored) {
                }
            }
            return result.toString();
        }

        private Method findApi(Class<?> type, String name) {
            for (Method method : type.getMethods()) {
                if (method.getName().equals(name) && method.isAnnotationPresent(JavascriptInterface.class)) {
                    Class<?>[] params = method.getParameterTypes();
                    if (params.length == 1 || (params.length == 2 && params[1] == CompletionHandler.class)) return method;
                }
            }
            return null;
        }
    }
}
