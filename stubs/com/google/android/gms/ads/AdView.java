// Stand-in for the mobile ads SDK's banner view: a plain view that never has an ad
// (a load is answered with the listener's failure callback).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import c.d.b.a.a.c_2;
import c.d.b.a.a.e;
import c.d.b.a.e.a.gl2;
import c.d.b.a.e.a.kj2;
import c.d.b.a.e.a.zm2;

public class AdView extends FrameLayout {
    public final zm2 b = new zm2();

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        b.h = new gl2(null);
    }

    public void a(e request) {
        b.h.answerNoFill();
    }

    public void setAdListener(c_2 listener) {
        b.h.adListener = new kj2(listener);
    }
}
