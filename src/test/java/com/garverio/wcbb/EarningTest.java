/*
 * Robolectric tests for the level, group-income, level-5 and referral earning screens, each opened
 * from MainActivity's menu as member 61 against the stubbed backend. A test waits for the screen's
 * figures and its member list, read through rows(), then checks the numbers, presses a redeem
 * button and waits for it to read "Requested". Some tests swap a backend route for a handler that
 * fails once or holds its answer, and the swapped handler puts the saved one back itself, so later
 * requests on that path reach the seed's handler again.
 */
package com.garverio.wcbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garverio.wcbb.modal.MemberDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;

import backend.Backend;

/** The level, group-income, level-5 and referral earning screens; member 61's team in the seed. */
@RunWith(RobolectricTestRunner.class)
public class EarningTest {

    /**
     * The toast expected for each redeem request the backend accepts.
     */
    private static final String SENT = "Redeem Requested sent successfully";
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        StandIn.start("stubs/backend/seed.json");
        StandIn.member(61);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.await(() -> StandIn.text(main, R.id.textView52).length() > 0); // the account shown at start
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void levelDashboardShowsEachLevelAndRecordsARedeemRequest() {
        StandIn.menu(main, "Level Dashboard");
        StandIn.await(() -> StandIn.text(main, R.id.textView186).length() > 0 && rows().size() > 0);
        assertEquals("Active", StandIn.text(main, R.id.textView186));
        assertEquals("120", StandIn.text(main, R.id.textView184));
        // active members one, two and three levels down; incomes and received amounts from the seed
        assertEquals(Arrays.asList("1", "1", "1", "0"), Arrays.asList(StandIn.text(main, R.id.textView103), StandIn.text(main, R.id.textView107),
                StandIn.text(main, R.id.textView111), StandIn.text(main, R.id.textView115)));
        assertEquals("30", StandIn.text(main, R.id.textView143));
        assertEquals("50", StandIn.text(main, R.id.textView120));
        assertTrue(rows().contains("Vinod Kumar") && !rows().contains("Lata Iyer"));
        // level 1 is paid and level 4 earned nothing: only levels 2 and 3 may apply
        assertEquals(View.GONE, main.findViewById(R.id.textView164).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.textView169).getVisibility());
        TextView apply2 = main.findViewById(R.id.textView165);
        assertEquals(View.VISIBLE, apply2.getVisibility());

        // the first request fails on the server; RETRY sends it again
        String path = "portal.example/api/save_redeem_request.php";
        // The replacement puts the saved handler back before it throws, so only the first request
        // fails and RETRY reaches the seed's handler.
        Backend.Handler redeem = StandIn.backend.routes.get(path);
        StandIn.backend.route(path, form -> {
            StandIn.backend.route(path, redeem);
            throw new IllegalStateException("database busy");
        });
        apply2.performClick();
        StandIn.await(() -> StandIn.snackbar(main) != null);
        // The Snackbar's RETRY is its action button, found through the window's decor view.
        main.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        StandIn.await(() -> "Requested".equals(StandIn.text(main, R.id.textView165)));
        // A sent request leaves the button disabled.
        assertFalse(apply2.isEnabled());
        assertEquals(SENT, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondRequestForTheSameIncomeIsRefused() {
        StandIn.menu(main, "Level Dashboard");
        StandIn.await(() -> main.findViewById(R.id.textView166).getVisibility() == View.VISIBLE && rows().size() > 0);
        main.findViewById(R.id.textView166).performClick();
        main.findViewById(R.id.textView166).performClick(); // before the reload disables it
        // Two toasts are expected: the first click is accepted and the second, for the same
        // income, is refused.
        StandIn.await(() -> ShadowToast.shownToastCount() == 2 && "Requested".equals(StandIn.text(main, R.id.textView166)));
        assertTrue(ShadowToast.showedToast(SENT));
        assertTrue(ShadowToast.showedToast("Error while requesting! Try after sometime"));
    }

    @Test
    public void groupIncomeRedeemsTheEligibleAmountAndOpensALevelsMembers() {
        StandIn.menu(main, "Group Income");
        StandIn.await(() -> StandIn.text(main, R.id.textView190).length() > 0);
        assertEquals("Your A/C Status: Active", StandIn.text(main, R.id.textView234));
        assertEquals(Arrays.asList("1", "1", "1", "1", "1", "0"), Arrays.asList(StandIn.text(main, R.id.textView1031), StandIn.text(main, R.id.textView1021),
                StandIn.text(main, R.id.textView107), StandIn.text(main, R.id.textView106), StandIn.text(main, R.id.textView111), StandIn.text(main, R.id.textView110)));
        assertEquals("=3 (Total Active) X 10 \u20b9", StandIn.text(main, R.id.textView223));
        assertEquals("20", StandIn.text(main, R.id.textView190)); // 30 less the 10 already redeemed
        assertEquals("10", StandIn.text(main, R.id.textView120));

        // Redeeming the eligible 20 must bring the shown eligible amount to 0.
        main.findViewById(R.id.textView164).performClick();
        StandIn.await(() -> "Requested".equals(StandIn.text(main, R.id.textView164)));
        assertEquals("0", StandIn.text(main, R.id.textView190));
        assertFalse(main.findViewById(R.id.textView164).isEnabled());

        // Tapping a level's count opens that level's members; textView227 shows the level, 2.
        main.findViewById(R.id.textView143).performClick();
        StandIn.await(() -> rows().size() > 0);
        assertEquals("2", StandIn.text(main, R.id.textView227));
        assertEquals(Arrays.asList("John Mathew", "Lata Iyer"), rows());
    }

    @Test
    public void level5IncomeRefusesTenRupeesAndOpensALevelsMembers() {
        StandIn.menu(main, "Level 5 Income");
        StandIn.await(() -> StandIn.text(main, R.id.textView190).length() > 0);
        // The eligible 10 in textView190 is not more than 10, so the redeem below is refused and
        // no success toast follows.
        assertEquals(Arrays.asList("3", "2", "15", "10"), Arrays.asList(StandIn.text(main, R.id.textView102), StandIn.text(main, R.id.textView258),
                StandIn.text(main, R.id.textView142), StandIn.text(main, R.id.textView190)));
        main.findViewById(R.id.textView164).performClick();
        StandIn.await(() -> StandIn.snackbar(main) != null);
        assertEquals("Redeem Amount should be more than 10 Rs.", StandIn.snackbar(main));
        assertFalse(ShadowToast.showedToast(SENT));

        // A different count, textView1421, opens level 1.
        main.findViewById(R.id.textView1421).performClick();
        StandIn.await(() -> rows().size() > 0);
        assertEquals("1", StandIn.text(main, R.id.textView227));
        assertEquals(Arrays.asList("Meera Das", "Arun Pillai"), rows());
        leftBeforeTheStatus("Level 5 Income", "portal.example/wcbb/download_level_5_income_status.php");
    }

    @Test
    public void level5ReferalEarningShowsTheUplineAndRecordsARedeemRequest() {
        // The expected figures keep eligible equal to earning less redeemed: 120 − 40 = 80 here,
        // 60 − 0 = 60 below.
        referalEarning("Level 5 Referal Earning", "portal.example/wcbb/download_referal_active_status_level_5.php", "120", "80", "40");
    }

    @Test
    public void level6RepurchaseReferalEarningShowsTheUplineAndRecordsARedeemRequest() {
        referalEarning("Level 6 Repurchase Referal Earning", "backend.example/api/download_referal_active_status_repurchase_level_6.php",
                "60", "60", "0");
    }

    @Test
    public void corTourMemberListLevel6ListsTheMembersAtStage6() {
        StandIn.menu(main, "Cor Tour Member List Level 6");
        StandIn.await(() -> rows().size() > 0);
        assertEquals("6", StandIn.text(main, R.id.textView227));
        assertTrue(rows().containsAll(Arrays.asList("Meera Das", "John Mathew")) && !rows().contains("Ravi Nair"));
    }

    @Test
    public void anActiveMemberWhoIsNotReactiveGetsNoRedeemButtons() throws Exception {
        // Setting is_active to 1 in the backend's record for member 61, before any screen is
        // opened, gives the state the test name calls active but not reactive.
        StandIn.backend.member("61").put("is_active", 1);
        StandIn.menu(main, "Level Dashboard");
        StandIn.await(() -> StandIn.text(main, R.id.textView186).length() > 0);
        assertEquals(View.GONE, main.findViewById(R.id.textView165).getVisibility());
        // Both referral screens must hide their redeem button too.
        for (String menu : new String[] {"Level 5 Referal Earning", "Level 6 Repurchase Referal Earning"}) {
            StandIn.menu(main, menu);
            StandIn.await(() -> StandIn.text(main, R.id.textView229).length() > 0);
            assertEquals(View.GONE, main.findViewById(R.id.textView164).getVisibility());
        }
    }

    private void referalEarning(String menu, String statusPath, String earning, String eligible, String redeemed) {
        StandIn.menu(main, menu);
        // Waits for both the upline line and the member list before reading either.
        StandIn.await(() -> StandIn.text(main, R.id.textView229).length() > 0 && rows().size() > 0);
        assertEquals("My Upline: Asha Menon (1000000001) 9800000001", StandIn.text(main, R.id.textView229));
        // The last three figures are earning, eligible and redeemed, in the order the callers pass
        // them.
        assertEquals(Arrays.asList("1", "1", earning, eligible, redeemed), Arrays.asList(StandIn.text(main, R.id.textView102),
                StandIn.text(main, R.id.textView103), StandIn.text(main, R.id.textView142), StandIn.text(main, R.id.textView190), StandIn.text(main, R.id.textView120)));
        assertEquals(Arrays.asList("Meera Das"), rows());

        main.findViewById(R.id.textView164).performClick();
        StandIn.await(() -> "Requested".equals(StandIn.text(main, R.id.textView164)));
        // The redeem takes the whole eligible amount, so it drops to 0.
        assertEquals("0", StandIn.text(main, R.id.textView190));
        assertEquals(SENT, ShadowToast.getTextOfLatestToast());
        // Then checks that the screen's status answer, arriving after the user has left, still
        // closes its dialog.
        leftBeforeTheStatus(menu, statusPath);
    }

    /** Opens the screen and goes back before its status answer arrives, which then finds the screen gone. */
    private void leftBeforeTheStatus(String menu, String statusPath) {
        // Keeps the seed's handler so the replacement can hand the held request on to it.
        Backend.Handler status = StandIn.backend.routes.get(statusPath);
        // No permits: the replacement blocks the backend's request until the back press has
        // happened.
        Semaphore left = new Semaphore(0);
        StandIn.backend.route(statusPath, form -> {
            left.acquireUninterruptibly();
            StandIn.backend.route(statusPath, status);
            // The route is restored before answering, so later requests on this path are not held.
            return status.handle(form);
        });
        Dialog loading;
        try {
            StandIn.menu(main, menu);
            // The loading dialog the newly opened screen shows while the status request is held.
            loading = ShadowDialog.getLatestDialog();
            main.onBackPressed();
        } finally {
            left.release();
        }
        // The dialog closing shows the late answer reached the screen that was left.
        StandIn.await(() -> !loading.isShowing());
    }

    /** The names in the shown screen's member list. */
    private List<String> rows() {
        List<String> names = new ArrayList<>();
        ListView list = main.findViewById(R.id.listView5);
        // A screen without listView5 gives an empty list, so awaits may poll rows() before the
        // list exists.
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            // Each adapter item is a MemberDetails, and only its member name is collected.
            names.add(((MemberDetails) list.getAdapter().getItem(i)).getMem_name());
        }
        return names;
    }
}
