/*
 * Level_6_GroupEarningMemberList whose "level" argument is set to 6 when it is constructed.
 */
package com.garverio.wcbb;

import android.os.Bundle;

public class NetworkLevel_1_6 extends Level_6_GroupEarningMemberList {

    public NetworkLevel_1_6() {
        Bundle args = new Bundle();
        args.putInt("level", 6);
        setArguments(args);
    }
}
