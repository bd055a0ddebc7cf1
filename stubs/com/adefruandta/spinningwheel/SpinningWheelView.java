// Stand-in for the SpinningWheel library (com.adefruandta.spinningwheel), which no package
// registry serves. The app only declares fields of this type, so it is a plain view.
package com.adefruandta.spinningwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SpinningWheelView extends View {

    public SpinningWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
