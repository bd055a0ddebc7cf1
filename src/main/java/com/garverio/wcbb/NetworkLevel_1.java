/*
 * Level_6_GroupEarningMemberList whose "level" argument is set to 1 when it is constructed.
 */
package com.garverio.wcbb;

import android.os.Bundle;

public class NetworkLevel_1 extends Level_6_GroupEarningMemberList {

    public NetworkLevel_1() {
        Bundle args = new Bundle();
        args.putInt("level", 1);
        setArguments(args);
    }
}
