package com.dalladex.frames;

import b.b.c.h;

/**
 * The eraser screen.
 */
public class EchoMirroEraser extends h {
}
