// Stand-in for the LuckyWheel library (com.bluehomestudio.luckywheel), which no package registry
// serves: the listener that LuckyWheel calls when a turn ends.
package com.bluehomestudio.luckywheel;

public interface OnLuckyWheelReachTheTarget {
    void onReachTarget();
}
