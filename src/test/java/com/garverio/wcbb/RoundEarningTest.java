package com.garverio.wcbb;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Round earnings: the dashboards, their members per level, the round picker and the round redeem. */
@RunWith(RobolectricTestRunner.class)
public class RoundEarningTest {

    /**
     * TEAM[i] shows the team count of level i+1 and PV[i] shows its PV. The two arrays stay
     * parallel, with ten entries each, and levels() reads both with the same index.
     */
    private static final int[] TEAM = {R.id.textView102, R.id.textView106, R.id.textView110, R.id.textView114,
            R.id.textView118, R.id.textView122, R.id.textView126, R.id.textView130, R.id.textView134, R.id.textView138};
    private static final int[] PV = {R.id.textView103, R.id.textView107, R.id.textView111, R.id.textView115,
            R.id.textView119, R.id.textView123, R.id.textView127, R.id.textView131, R.id.textView135, R.id.textView139};
    /**
     * Toast expected when a redeem already made is sent again from a screen that was loaded before
     * it.
     */
    private static final String REFUSED = "Error while requesting! Try after sometime";
    /**
     * Toast expected after a payout redeem succeeds, both from the dashboard's button9 and from a
     * picked round's button8.
     */
    private static final String SENT = "Amount Redeem request sent successfully. Amount will be processed within 7 working days !";

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        StandIn.start("stubs/backend/seed.json");
        StandIn.member(51);
    }

    @After
    public void tearDown() {
        // Also fails the test if any form was posted over plain http.
        StandIn.stop();
    }

    @Test
    public void dashboardShowsTheRoundAndRedeems100AndThePosition() {
        open("Group Earning");
        assertEquals("Round 4 runs till 31 December", text(R.id.banner));
        assertEquals("200 60 Round No.: 32 Status: Active Play", text(R.id.textView204) + " " + text(R.id.textView206)
                + " " + text(R.id.textView220) + " " + text(R.id.textView228));
        assertEquals("Round Remaining Time: 14 days 06:00:00", text(R.id.textView230));
        // Ten team/PV pairs for levels 1 to 10, joined as levels(10) joins them.
        assertEquals("2/160 1/40 0/0 0/0 0/0 0/0 0/0 0/0 0/0 0/0", levels(10));
        assertEquals("Total PV= 200 Payout= 200 PV = 10 " + main.getString(R.string.Rs), text(R.id.textView222)
                + " " + text(R.id.textView223) + " " + text(R.id.textView224));
        assertEquals("Position: Super", text(R.id.textView231));

        // After this redeem the test expects textView204 to read 50 and button9 to be hidden, so
        // the same screen cannot send it twice.
        click(R.id.button9);
        assertEquals(SENT, ShadowToast.getTextOfLatestToast());
        assertEquals("50", text(R.id.textView204));
        assertEquals(View.GONE, view(R.id.button9).getVisibility());

        positionRedeemedOnce("Group Earning");
    }

    @Test
    public void level6DashboardShowsSixLevelsAndRedeemsThePosition() {
        open("Level 6 Group Earning");
        assertEquals("90 Round No.: 70 Status: Inactive Play", text(R.id.textView204) + " " + text(R.id.textView220)
                + " " + text(R.id.textView228));
        // This dashboard has only six levels, so levels(6) reads TEAM and PV up to index 5.
        assertEquals("0/0 1/80 0/0 0/0 0/0 0/0", levels(6));
        String rs = main.getString(R.string.Rs);
        assertEquals("Total PV= 80 Payout= 80 X 10% " + rs + " = 8 " + rs, text(R.id.textView222)
                + " " + text(R.id.textView223) + " " + text(R.id.textView224));
        assertEquals("Position: Star", text(R.id.textView231));

        positionRedeemedOnce("Level 6 Group Earning");
    }

    @Test
    public void levelLabelListsTheMembersOfThatLevelInTheRound() {
        open("Group Earning");
        // Tapping the level label fills listView5 with that level's members in the round. On a
        // fresh launch, textView144 has no members and shows a snackbar instead.
        click(R.id.textView142);
        assertEquals("1", text(R.id.textView227));
        ListView list = (ListView) view(R.id.listView5);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("1000000052 Meera Das (M): 9800000052 Round PV= 100", ((TextView) row.findViewById(R.id.textView100)).getText()
                + " " + ((TextView) row.findViewById(R.id.textView104)).getText() + " "
                + ((TextView) row.findViewById(R.id.textView108)).getText() + " " + ((TextView) row.findViewById(R.id.textView180)).getText());

        open("Group Earning");
        click(R.id.textView144);
        assertEquals("No Member to Track.", StandIn.snackbar(main));
    }

    @Test
    public void redeemPicksAnEndedRoundAndMarksItRedeemed() {
        redeem("Group Earning", "1/200 1/100 0/0 0/0 0/0 0/0 0/0 0/0 0/0 0/0", "= 15 ");
    }

    @Test
    public void level6RedeemPicksAnEndedRoundAndMarksItRedeemed() {
        redeem("Level 6 Group Earning", "2/200 0/0 1/100 0/0 0/0 0/0", "= 30 ");
    }

    @Test
    public void redeemIsRefusedForARunningEmptyOrUnplayedRound() {
        // Each entry gives a round's position in the picker and the snackbar that redeeming that
        // round must show. button8 stays visible because nothing was redeemed.
        String[][] rounds = {
                {"3", "Round is currently running ! you can redeem amount once round completed."},
                {"1", "Redeem Payout should be more then 0."},
                {"2", "You have not play this round, so can not redeem amount !"}};
        for (String[] round : rounds) {
            open("Group Earning");
            // The first click on button8 opens the round picker; the second, after a pick, sends
            // the redeem for that round.
            click(R.id.button8);
            pick(Integer.parseInt(round[0]));
            click(R.id.button8);
            assertEquals(round[1], StandIn.snackbar(main));
            assertEquals(View.VISIBLE, view(R.id.button8).getVisibility());
            // Lets the snackbar time out, so the next round's snackbar is not queued behind it.
            StandIn.snackbarGone();
        }
    }

    /** Redeems the position from a second launch of the dashboard; the first, loaded before, is refused it. */
    private void positionRedeemedOnce(String dashboard) {
        // Keeps the dashboard loaded earlier. main then moves to a new launch that redeems the
        // position, and is set back so that this screen's still-shown button10 sends the same
        // redeem again.
        MainActivity stale = main;
        open(dashboard);
        click(R.id.button10);
        assertEquals("Redeem request sent successfully. Amount will be processed within 7 working days !",
                ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(R.id.button10).getVisibility());
        // After the position redeem, the new screen shows no position text.
        assertEquals("", text(R.id.textView231));
        main = stale;
        click(R.id.button10);
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
    }

    /** Dashboard, picker, the first round: its levels and payout; redeem; the picker again shows it redeemed. */
    private void redeem(String dashboard, String levels, String payout) {
        open(dashboard);
        click(R.id.button8);
        ListView rounds = (ListView) view(R.id.listView);
        // The picker row's text, expected to equal the round title, a newline, then the start and
        // end dates joined by " - ", with their labels stripped.
        String first = rounds.getAdapter().getItem(0).toString();
        pick(0);
        assertEquals(first, text(R.id.textView201) + "\n" + text(R.id.textView225).replace("Start On: ", "")
                + " - " + text(R.id.textView226).replace("End On: ", ""));
        // The number of levels to read comes from the expected string: "1/200 1/100 0/0 …" splits
        // into ten pairs, the level-6 string into six.
        assertEquals(levels, levels(levels.split(" ").length));
        assertEquals(payout + main.getString(R.string.Rs), text(R.id.textView224));
        // imageView2 marks a redeemed round and is hidden before the redeem.
        assertEquals(View.GONE, view(R.id.imageView2).getVisibility());
        // Two screens of the same round are loaded before the redeem: redeeming sends it, and
        // stale keeps the offer on show for the refused repeat.
        MainActivity redeeming = main;
        open(dashboard);
        click(R.id.button8);
        pick(0);
        MainActivity stale = main;

        main = redeeming;
        click(R.id.button8);
        assertEquals(SENT, ShadowToast.getTextOfLatestToast());
        pick(0);
        assertEquals(View.VISIBLE, view(R.id.imageView2).getVisibility());
        assertEquals(View.GONE, view(R.id.button8).getVisibility());
        // the same round's screen, loaded before the redeem, still offers it: the server refuses it
        main = stale;
        click(R.id.button8);
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
    }

    /** A new launch, the menu item, and its screen's answer. */
    private void open(String item) {
        // Each call builds a new MainActivity, so earlier activities stay alive for the tests that
        // keep them.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // First waits out the launch's own request, then, after the menu pick, the chosen screen's
        // load.
        StandIn.answered();
        StandIn.menu(main, item);
        StandIn.answered();
    }

    private void click(int id) {
        view(id).performClick();
        StandIn.answered();
    }

    private void pick(int position) {
        ListView list = (ListView) view(R.id.listView);
        // Passes the position as the row id too, with a row view built by the adapter.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        StandIn.answered();
    }

    private View view(int id) {
        // Every helper acts on whichever activity main holds, and only on the fragment in its
        // frame_container.
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        return shown.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private String levels(int levels) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < levels; i++) {
            // Builds the pairs without a leading separator: levels(2) on the first dashboard
            // yields "2/160 1/40".
            shown.append(i == 0 ? "" : " ").append(text(TEAM[i])).append('/').append(text(PV[i]));
        }
        return shown.toString();
    }
}
