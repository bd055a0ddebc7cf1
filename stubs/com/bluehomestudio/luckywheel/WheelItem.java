// Stand-in for the LuckyWheel library (com.bluehomestudio.luckywheel), which no package registry
// serves: one sector of the wheel, with its colour, picture and text.
package com.bluehomestudio.luckywheel;

import android.graphics.Bitmap;

public class WheelItem {
    int color;
    Bitmap bitmap;
    String text;

    public WheelItem(int color, Bitmap bitmap, String text) {
        this.color = color;
        this.bitmap = bitmap;
        this.text = text;
    }
}
