/*
 * Level_6_GroupEarningMemberList whose "level" argument is set to 8 when it is constructed.
 */
package com.garverio.wcbb;

import android.os.Bundle;

public class NetworkLevel_1_8 extends Level_6_GroupEarningMemberList {

    public NetworkLevel_1_8() {
        Bundle args = new Bundle();
        args.putInt("level", 8);
        setArguments(args);
    }
}
