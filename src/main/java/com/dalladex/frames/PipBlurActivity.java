package com.dalladex.frames;

import android.graphics.Bitmap;

import b.b.c.h;

/**
 * The PIP blur screen.
 */
public class PipBlurActivity extends h {
    public static Bitmap blurBitmap;
}
