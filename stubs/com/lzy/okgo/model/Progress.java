// Stand-in for OkGo's Progress: how much of a download has arrived.
package com.lzy.okgo.model;

public class Progress {

    public float fraction;

    public Progress(long currentSize, long totalSize) {
        this.fraction = totalSize > 0 ? (float) currentSize / totalSize : 0;
    }
}
