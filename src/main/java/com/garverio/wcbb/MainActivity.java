/*
 * Checks on launch whether a user id is stored. Without one, the app goes to RegisterDistributer
 * and this activity finishes; with one, Account fills frame_container. The options menu lists
 * fourteen items whose ids 1 to 14 are matched in onOptionsItemSelected: twelve replace
 * frame_container with a new fragment on the back stack, and two start other activities.
 */
package com.garverio.wcbb;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * The launcher: shows the member's account, or sends a new member to registration, which comes
 * back here once registered. Its menu opens the screens that nothing else opens.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // -1 is the default when nuserId_tmp was never stored, so a stored value of -1 also counts
        // as unregistered.
        if (PreferenceManager.getDefaultSharedPreferences(this).getInt("nuserId_tmp", -1) == -1) {
            Intent intent = new Intent(MainActivity.this, RegisterDistributer.class);
            startActivity(intent);
            // Because this activity finishes, Back from registration does not return to it.
            finish();
        } else if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new Account(), null).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Each item's id and order value are the same number, and onOptionsItemSelected switches
        // on these ids.
        menu.add(Menu.NONE, 1, 1, "Account");
        menu.add(Menu.NONE, 2, 2, "Level Dashboard");
        menu.add(Menu.NONE, 3, 3, "Group Income");
        menu.add(Menu.NONE, 4, 4, "Group Earning");
        menu.add(Menu.NONE, 5, 5, "Level 6 Group Earning");
        menu.add(Menu.NONE, 6, 6, "Level 5 Income");
        menu.add(Menu.NONE, 7, 7, "Level 5 Referal Earning");
        menu.add(Menu.NONE, 8, 8, "Level 6 Repurchase Referal Earning");
        menu.add(Menu.NONE, 9, 9, "Cor Tour Member List Level 6");
        menu.add(Menu.NONE, 10, 10, "Business Plan");
        menu.add(Menu.NONE, 11, 11, "Terms");
        menu.add(Menu.NONE, 12, 12, "Distributor Login");
        menu.add(Menu.NONE, 13, 13, "Spin");
        menu.add(Menu.NONE, 14, 14, "Register");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment fragment;
        switch (item.getItemId()) {
            case 1: fragment = new Account(); break;
            case 2: fragment = new LevelDashboard(); break;
            case 3: fragment = new GroupIncome(); break;
            case 4: fragment = new GroupEarningDashboard(); break;
            case 5: fragment = new Level_6_GroupEarningDashboard(); break;
            case 6: fragment = new Level_5_income(); break;
            case 7: fragment = new Level_5_ReferalEarning(); break;
            case 8: fragment = new Level_6_RepurchaseReferalEarning(); break;
            // This is the only menu fragment given arguments: "level" is set to 6.
            case 9:
                fragment = new Cor_Tour_MemberList_Level_6();
                Bundle bundle = new Bundle();
                bundle.putInt("level", 6);
                fragment.setArguments(bundle);
                break;
            case 10: fragment = new BusinessPlan(); break;
            case 11: fragment = new Terms(); break;
            case 12: fragment = new DistributorLogin(); break;
            // These two cases open activities and return before the fragment transaction below.
            case 13:
                startActivity(new Intent(MainActivity.this, SpinListActivity.class));
                return true;
            case 14:
                startActivity(new Intent(MainActivity.this, RegisterDistributer.class));
                return true;
            // Ids not listed here, such as the system's own items, fall through to the default
            // handling.
            default:
                return super.onOptionsItemSelected(item);
        }
        // Only cases 1 to 12 reach this transaction; each pick is pushed on the back stack, so
        // Back returns to the previous screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment, null)
                .addToBackStack(null)
                .commit();
        return true;
    }
}
