/*
 * Level_6_GroupEarningMemberList whose "level" argument is set to 2 when it is constructed.
 */
package com.garverio.wcbb;

import android.os.Bundle;

public class NetworkLevel_1_2 extends Level_6_GroupEarningMemberList {

    public NetworkLevel_1_2() {
        Bundle args = new Bundle();
        args.putInt("level", 2);
        setArguments(args);
    }
}
