/*
 * Listener that reports a String result on success, or a failure without details.
 */
package com.example.materialshop.utils.callback;

public interface ResultCallback {

    void onSuccess(String resource);

    void onError();
}
