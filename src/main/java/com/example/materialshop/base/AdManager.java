/*
 * Lazily created singleton: getInstance builds the AdManager on the first call and returns that
 * same object on every later call.
 */
package com.example.materialshop.base;

public class AdManager {
    static AdManager instance;

    public static AdManager getInstance() {
        if (AdManager.instance == null) {
            AdManager.instance = new AdManager();
        }
        return AdManager.instance;
    }
}
