/*
 * Robolectric tests of MainActivity's start and menu against the stubbed backend: with member -1
 * it starts RegisterDistributer, with member 1 it shows the Account fragment and each listed menu
 * title puts its fragment in frame_container, while Spin and Register start activities.
 */
package com.garverio.wcbb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start("stubs/backend/seed.json");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void sendsANewMemberToRegistration() {
        // With member -1 the launch starts RegisterDistributer instead of showing an account.
        StandIn.member(-1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric records the started intent without running the next activity.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RegisterDistributer.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void showsTheAccountAndItsMenuOpensEachScreen() {
        StandIn.member(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Account fragment is in place at once, before its answer arrives.
        assertEquals(Account.class, shown(main));
        // A final copy for the lambda, since main is reassigned in the loop below.
        MainActivity start = main;
        StandIn.await(() -> "Asha Menon".equals(StandIn.text(start, R.id.textView38)));

        Object[][] screens = {
                {"Account", Account.class}, {"Level Dashboard", LevelDashboard.class},
                {"Group Income", GroupIncome.class}, {"Group Earning", GroupEarningDashboard.class},
                {"Level 6 Group Earning", Level_6_GroupEarningDashboard.class},
                {"Level 5 Income", Level_5_income.class}, {"Level 5 Referal Earning", Level_5_ReferalEarning.class},
                {"Level 6 Repurchase Referal Earning", Level_6_RepurchaseReferalEarning.class},
                {"Cor Tour Member List Level 6", Cor_Tour_MemberList_Level_6.class},
                {"Business Plan", BusinessPlan.class}, {"Terms", Terms.class},
                {"Distributor Login", DistributorLogin.class}};
        for (Object[] screen : screens) {
            // each screen in a launch of its own: a screen that is replaced before its answer comes
            // has no parent left for a Snackbar that the answer shows
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Each title must put the listed fragment class in frame_container.
            StandIn.menu(main, (String) screen[0]);
            assertEquals(screen[1], shown(main));
        }
        // Spin and Register start activities instead of replacing the fragment, so the started
        // intent is checked.
        StandIn.menu(main, "Spin");
        assertEquals(SpinListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        StandIn.menu(main, "Register");
        assertEquals(RegisterDistributer.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static Class<?> shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getClass();
    }
}
