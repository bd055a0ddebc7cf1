package com.garverio.wcbb;

/**
 * The account edit screen for the logged-in distributor.
 */
public class DistributorAccountEdit extends AccountEdit {

    public DistributorAccountEdit() {
        getList_item_url = "https://api.service-host.example/wcbb/account_distr_details.php";
        getList_update_url = "https://api.service-host.example/wcbb/account_distr_update.php";
        userId_key = "distributor_nuserId_tmp";
    }
}
