/*
 * Receives the web editor's reply as a string, delivered asynchronously.
 */
package com.example.myapplication.base.dsbridgeJsApi;

public interface EditorResultCallback {
    public void onResult(String result);
}
