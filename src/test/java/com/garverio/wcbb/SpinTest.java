package com.garverio.wcbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bluehomestudio.luckywheel.LuckyWheel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SpinTest {

    /**
     * Rupee sign and a space, the prefix the screens put before amounts.
     */
    private static final String RS = "\u20B9 ";

    @Before
    public void start() throws Exception {
        StandIn.start("stubs/backend/seed.json");
        StandIn.member(1);
    }

    @After
    public void stop() {
        StandIn.stop();
    }

    @Test
    public void listsTheContestsAndOpensTheirJoinScreens() {
        Activity list = list();
        ListView rows = list.findViewById(R.id.listView);
        // The seed gives five contests. Rows 0 and 1 are the ten-spot and hundred-spot kinds
        // played in the tests below.
        assertEquals(5, rows.getCount());
        assertEquals(RS + "875", text(row(rows, 1), R.id.textView104));
        assertEquals("1 spots left", text(row(rows, 2), R.id.textView351));
        assertEquals("10 PV Completed", text(row(rows, 4), R.id.textView235));
        // Row 4, a completed contest, shows no spots-left text.
        assertEquals("", text(row(rows, 4), R.id.textView351));

        // Row 0 starts SpinJoinActivity with eventId 1, and row 1 starts SpinJoin100Activity with
        // eventId 2. Each intent is only read back, not launched.
        rows.performItemClick(null, 0, 0);
        Intent join = shadowOf(list).getNextStartedActivity();
        assertEquals(SpinJoinActivity.class.getName(), join.getComponent().getClassName());
        assertEquals(1, join.getIntExtra("eventId", -1));
        rows.performItemClick(null, 1, 1);
        join = shadowOf(list).getNextStartedActivity();
        assertEquals(SpinJoin100Activity.class.getName(), join.getComponent().getClassName());
        assertEquals(2, join.getIntExtra("eventId", -1));

        StandIn.backend.data.remove("spin_contests");
        assertEquals("No Scheduled Event Found.", StandIn.snackbar(list()));
    }

    @Test
    public void paysAndPlaysATenSpotContest() {
        Activity join = tap(list(), 0);
        assertEquals(RS + "300", text(join, R.id.textView204));
        assertEquals("Pay 10 PV", text(join, R.id.button6));
        assertEquals(RS + "30", text(join, R.id.textView124));
        // button12, which opens the play screen, is hidden until the contest is paid.
        assertEquals(View.GONE, join.findViewById(R.id.button12).getVisibility());
        join.findViewById(R.id.button6).performClick();
        StandIn.answered();
        // Paying starts the join screen again. That intent is built twice: once as the screen to
        // play and once as a stale copy kept for the repeat below.
        Intent reload = shadowOf(join).getNextStartedActivity();
        Activity paid = Robolectric.buildActivity(SpinJoinActivity.class, reload).setup().get();
        StandIn.answered();
        Activity stale = Robolectric.buildActivity(SpinJoinActivity.class, reload).setup().get();
        StandIn.answered();
        // The 10 PV fee lowers the shown balance from 300 to 290.
        assertEquals(RS + "290", text(paid, R.id.textView204));
        assertEquals("Spin Pay 1 Left", text(paid, R.id.textView256));

        Activity spin = play(paid, 1);
        Activity result = next(spin);
        int position = position(result);
        assertEquals("Congratulations ! your position is: " + position, StandIn.snackbar(spin));
        // The wheel has ten items and must stop with item position+1 at the top, so position 2
        // means item 3.
        assertEquals(position + 1, top(spin.findViewById(R.id.lwv)));
        // Prize by position for the ten-spot contest: position 1 wins 50, 2 wins 30, 3 wins 20,
        // and every other position wins 0.
        int[] prizes = {0, 50, 30, 20, 0, 0, 0, 0, 0, 0};
        assertEquals("Winning Amount: " + RS + prizes[position], text(row(result.findViewById(R.id.listView), 0), R.id.textView23));
        // Lets the result snackbar time out before the stale screen shows its own.
        StandIn.snackbarGone();

        // the screen loaded before the play still offers it: the play screen sends the member back
        stale.findViewById(R.id.button12).performClick();
        Activity again = next(stale);
        assertEquals("You have already play this contest !", StandIn.snackbar(again));
        // The play screen then starts the list again and finishes itself.
        assertEquals(SpinListActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void paysAndPlaysAHundredSpotContest() {
        Activity join = tap(list(), 1);
        assertEquals("Pay 20 PV", text(join, R.id.button6));
        assertEquals(RS + "20", text(join, R.id.textView146));
        assertEquals(RS + "5", text(join, R.id.textView192));
        join.findViewById(R.id.button6).performClick();
        StandIn.answered();
        // Here the restarted screen is built once, from the join screen's started intent, with no
        // stale copy.
        Activity paid = next(join);
        // The 20 PV fee lowers the seed's balance of 300 to 280.
        assertEquals(RS + "280", text(paid, R.id.textView204));

        // Two turns give the wheel eight seconds of looper time in play.
        Activity spin = play(paid, 2);
        Activity result = next(spin);
        int position = position(result);
        assertTrue(position >= 0 && position < 100);
        // With 100 positions on a ten-item wheel, only the last digit counts: position 57 stops on
        // item 8.
        assertEquals(position % 10 + 1, top(spin.findViewById(R.id.lwv)));
        // Only positions 1, 2, 10 and 20 win here, with 500, 300, 50 and 20.
        int prize = position == 1 ? 500 : position == 2 ? 300 : position == 10 ? 50 : position == 20 ? 20 : 0;
        assertEquals("Winning Amount: " + RS + prize, text(row(result.findViewById(R.id.listView), 0), R.id.textView23));

        // played: a play screen opened again sends the member back and closes
        Activity again = Robolectric.buildActivity(Spin_100_Activity.class, new Intent().putExtra("eventId", 2)).setup().get();
        StandIn.answered();
        assertTrue(again.isFinishing());
        StandIn.snackbarGone();

        // a payment answer that cannot be read is said so
        StandIn.backend.route("spin-server.example/app/spin_10_play_pay.php", form -> "Warning: mysqli_connect()");
        Activity broken = tap(list(), 1);
        broken.findViewById(R.id.button6).performClick();
        StandIn.answered();
        assertEquals("Invalid Response from Server !", StandIn.snackbar(broken));
    }

    @Test
    public void showsAContestsResults() {
        Activity list = list();
        Activity done = tap(list, 4);
        done.findViewById(R.id.button13).performClick();
        // The results list opened from the ended contest's join screen holds one row with its
        // position, prize, deposit and time.
        ListView rows = next(done).findViewById(R.id.listView);
        assertEquals(1, rows.getCount());
        View row = row(rows, 0);
        assertEquals("Position: 1", text(row, R.id.textView21));
        assertEquals("Winning Amount: " + RS + "60", text(row, R.id.textView23));
        assertEquals("Amount Deposited: " + RS + "10", text(row, R.id.textView70));
        assertEquals("2020-01-01 10:00:00", text(row, R.id.textView22));

        // Row 3's results list is empty and shows a snackbar instead.
        Activity none = tap(list, 3);
        none.findViewById(R.id.button13).performClick();
        assertEquals("No Transaction Found.", StandIn.snackbar(next(none)));
    }

    @Test
    public void joinScreensFollowTheContestsTimesSpotsAndBalance() {
        Activity list = list();
        Activity expired = tap(list, 4);
        // For the ended contest, both the play and pay sections are hidden.
        assertEquals(View.GONE, expired.findViewById(R.id.play_layout).getVisibility());
        assertEquals(View.GONE, expired.findViewById(R.id.pay_layout).getVisibility());

        Activity early = tap(list, 3);
        // Row 3 shows textView230 and keeps button12 hidden.
        assertEquals(View.VISIBLE, early.findViewById(R.id.textView230).getVisibility());
        assertEquals(View.GONE, early.findViewById(R.id.button12).getVisibility());
        early.findViewById(R.id.button6).performClick();
        // Paying without enough balance only shows a toast, and no activity is started.
        assertEquals("Insufficient balance to play this contest. Please recharge !", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(early).getNextStartedActivity());

        // two screens on the contest's last spot: the second pay finds it taken
        Activity first = tap(list, 2);
        Activity second = tap(list, 2);
        first.findViewById(R.id.button6).performClick();
        StandIn.answered();
        second.findViewById(R.id.button6).performClick();
        StandIn.answered();
        assertEquals("There is no spot left to join ! Try next time.", ShadowToast.getTextOfLatestToast());
        // Refused because no spot is left, the second screen starts the list again.
        assertEquals(SpinListActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the contest list from MainActivity's menu. */
    private static Activity list() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.answered();
        StandIn.menu(main, "Spin");
        // The menu item starts the list activity, which next builds and loads.
        return next(main);
    }

    /** Taps the list's row and opens its join screen. */
    private static Activity tap(Activity list, int row) {
        ((ListView) list.findViewById(R.id.listView)).performItemClick(null, row, row);
        // row is passed as both position and id, with a null view.
        return next(list);
    }

    /** Plays from a join screen: opens the play screen, lets the wheel make the screen's turns. */
    private static Activity play(Activity join, int turns) {
        join.findViewById(R.id.button12).performClick();
        Activity spin = next(join);
        spin.findViewById(R.id.button11).performClick();
        // Each turn gets four seconds of looper time for the wheel's animation; then the result
        // request is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4L * turns));
        StandIn.answered();
        return spin;
    }

    /** Opens the activity that this one started, and waits for its answer. */
    private static Activity next(Activity from) {
        // Each call consumes one started intent, so two calls on the same screen return different
        // intents.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // Resolves the class from the intent's component name, so any started screen is built
            // with its own extras.
            Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            StandIn.answered();
            return a;
        } catch (ClassNotFoundException e) {
            // An unknown class fails the test as an assertion.
            throw new AssertionError(e);
        }
    }

    /** Waits until the screen's latest request is answered (its progress dialog is dismissed). */
    private static int position(Activity result) {
        // Reads the first result row's "Position: N" text and parses N, so "Position: 7" yields 7.
        String text = text(row(result.findViewById(R.id.listView), 0), R.id.textView21);
        return Integer.parseInt(text.substring("Position: ".length()));
    }

    /** The wheel's item (1-based) that stands at the top. */
    private static int top(LuckyWheel wheel) {
        // Takes the rotation modulo 360, counts back from a full turn and splits the result into
        // 36-degree items. A rotation of 100 gives 260/36 ≈ 7.22; adding 0.5 gives 7.72, which
        // rounds to item 8.
        return Math.round((360 - wheel.getRotation() % 360) / 36 + 0.5f);
    }

    private static View row(ListView rows, int i) {
        // Builds a new row view from the adapter for position i.
        return rows.getAdapter().getView(i, null, rows);
    }

    private static String text(Object parent, int id) {
        // Accepts an activity or a row view, so the same lookup serves screens and list rows.
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
