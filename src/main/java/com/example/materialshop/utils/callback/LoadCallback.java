/*
 * Both hooks default to no-ops, so subclasses override only the outcomes they need.
 */
package com.example.materialshop.utils.callback;

public abstract class LoadCallback<T> {

    public void onSuccess(T resources) {
    }

    public void onError(String msg) {
    }
}
