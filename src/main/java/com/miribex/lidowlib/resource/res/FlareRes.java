/*
 * Resource entry that adds one string, the flare path, to what WBRes holds.
 */
package com.miribex.lidowlib.resource.res;

import org.aurona.lib.resource.WBRes;

public class FlareRes extends WBRes {
    private String flarePath;

    public String getFlarePath() {
        return flarePath;
    }

    public void setFlarePath(String flarePath) {
        this.flarePath = flarePath;
    }
}
