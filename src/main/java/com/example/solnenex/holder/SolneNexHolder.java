/*
 * Wraps one SolneNexList in a public field set by the constructor.
 */
package com.example.solnenex.holder;

import com.example.solnenex.bean.SolneNexList;

public class SolneNexHolder {
    public SolneNexList solneNex;
    
    public SolneNexHolder(SolneNexList solneNex) {
        this.solneNex = solneNex;
    }
}
