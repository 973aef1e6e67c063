/*
 * Wraps a long id together with a public flag that starts as true.
 */
package com.example.solnenex.holder;

public class FlaggedIdHolder {

    public boolean enabled = true;
    public long id;

    public FlaggedIdHolder(long id) {
        this.id = id;
    }
}
