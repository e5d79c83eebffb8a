/*
 * Resource entry holding a puzzle path, empty by default, and three integer settings: photo
 * amount, mode and ratio. Each integer setting starts at 1.
 */
package com.miribex.lidowlib.resource.res;

import org.aurona.lib.resource.WBRes;

public class PuzzleRes extends WBRes {
    private String mPuzzlePath = "";

    public PuzzleRes() {

    }

    public String getPuzzlePath() {
        return this.mPuzzlePath;
    }

    public void setPuzzlePath(String value) {
        this.mPuzzlePath = value;
    }

    /**
     * No range is enforced on any of the integer settings; the getters return whatever was last
     * set.
     */
    private int mPhotoAmount = 1;

    public int getPhotoAmount() {
        return this.mPhotoAmount;
    }

    public void setPhotoAmount(int value) {
        this.mPhotoAmount = value;
    }

    private int mMode = 1;

    public int getMode() {
        return this.mMode;
    }

    public void setMode(int value) {
        this.mMode = value;
    }

    private int mRatio = 1;

    public int getRatio() {
        return this.mRatio;
    }

    public void setRatio(int value) {
        this.mRatio = value;
    }
}
