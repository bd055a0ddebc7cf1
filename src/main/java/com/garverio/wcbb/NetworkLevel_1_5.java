/*
 * Level_6_GroupEarningMemberList whose "level" argument is set to 5 when it is constructed.
 */
package com.garverio.wcbb;

import android.os.Bundle;

public class NetworkLevel_1_5 extends Level_6_GroupEarningMemberList {

    public NetworkLevel_1_5() {
        Bundle args = new Bundle();
        args.putInt("level", 5);
        setArguments(args);
    }
}
