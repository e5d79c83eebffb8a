package com.miribex.lidowlib.collage;

/**
 * Per-cell adjustment settings of a collage cell. A cell gets a fresh instance whenever it is
 * cleared; no adjustment is stored in it yet, so a fresh instance means "unadjusted".
 */
public class SquareAdjustParams {
}
