/*
 * Level_6_GroupEarningMemberList whose "level" argument is set to 7 when it is constructed.
 */
package com.garverio.wcbb;

import android.os.Bundle;

public class NetworkLevel_1_7 extends Level_6_GroupEarningMemberList {

    public NetworkLevel_1_7() {
        Bundle args = new Bundle();
        args.putInt("level", 7);
        setArguments(args);
    }
}
