package com.garverio.wcbb;

import androidx.fragment.app.Fragment;

/**
 * The level-6 round list; a tap opens the level-6 redeem screen of that round.
 */
public class Level_6_GroupEarningRedeemSelect extends GroupEarningRedeemSelect {

    public Level_6_GroupEarningRedeemSelect() {
        getList_url = "https://api.example/wcbb/round_list_level_6.php";
    }

    @Override
    protected Fragment redeemScreen() {
        return new Level_6_GroupEarningRedeem();
    }
}
