/*
 * Robolectric tests that drive the distributor screens inside one MainActivity against the stubbed
 * backend, signed in as member 1: login, PIN setup, the operations selector, member activation and
 * the account with its edit form. The private helpers at the end find views only inside the
 * fragment currently in frame_container, so each step acts on whichever screen the previous step
 * led to. Most steps that reach the backend are followed by StandIn.await on a visible result,
 * such as a new fragment, a snackbar or filled text, before anything is asserted.
 */
package com.garverio.wcbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.NetworkDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DistributorTest {

    /**
     * Reassigned when a test starts a second launch; every helper reads the current value.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        StandIn.start("stubs/backend/seed.json");
        StandIn.member(1);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void loginOpensThePinScreenAndStoresTheDistributor() {
        login("1000000001", "asha");
        StandIn.await(() -> shown() instanceof SetDistrPin);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(main);
        // The three preferences must hold the seed's member 1000000001, whose user id is 1.
        assertEquals(1, sp.getInt("distributor_nuserId_tmp", -1));
        assertEquals("1000000001", sp.getString("distributor_my_id", null));
        assertEquals("Asha Menon", sp.getString("distributor_my_name", null));
    }

    @Test
    public void loginRefusesAnIncompleteFormAndAWrongPassword() {
        // Nine digits: the form refuses it with a field error, and no snackbar appears for either
        // of the two form refusals.
        login("100000000", "asha");
        assertEquals("Enter your 10 digit Mobile No", error(R.id.editText5));
        login("1000000001", "");
        assertEquals("Enter Password", error(R.id.editText6));
        assertNull(StandIn.snackbar(main));
        // A wrong password is refused by the backend, and the login screen stays shown.
        login("1000000001", "wrong");
        StandIn.await(() -> StandIn.snackbar(main) != null);
        assertEquals("Invalid Mobile No or Password !", StandIn.snackbar(main));
        assertTrue(shown() instanceof DistributorLogin);

        // an empty or a broken answer closes the dialog and says so
        String[][] answers = {{"[]", "Invalid Mobile No or Password !"}, {"Warning: mysqli_connect()", "Invalid Response from Server !"}};
        for (String[] answer : answers) {
            StandIn.snackbarGone();
            // Each pass replaces the login endpoint with a fixed body: an empty JSON array reads
            // as no match, and a body that is not JSON as a broken answer.
            StandIn.backend.route("api.example/service/checkExisting_distributor.php", form -> answer[0]);
            login("1000000001", "asha");
            StandIn.await(() -> StandIn.snackbar(main) != null);
            assertEquals(answer[1], StandIn.snackbar(main));
            // The loading dialog must be dismissed on both failures, not left over the form.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void pinOpensTheOperationsWithTheDistributorAndItsActivationButton() {
        operations("1000000001", "asha");
        // operations() typed 1234 in both PIN fields, and that value is what is stored.
        assertEquals("1234", PreferenceManager.getDefaultSharedPreferences(main).getString("distributor_pin", null));
        assertEquals("Asha Menon", text(R.id.text_distr_name));
        assertEquals("1000000001", text(R.id.text_distr_id));
        click(R.id.button_id_activation);
        assertTrue(shown() instanceof DistributorIDActivation);
    }

    @Test
    public void pinRefusesAShortOrUnmatchedPin() {
        login("1000000001", "asha");
        StandIn.await(() -> shown() instanceof SetDistrPin);
        // Both fields match, so the only failure here is the three-digit length.
        type(R.id.edit_pin, "123");
        type(R.id.edit_pin_confirm, "123");
        click(R.id.button_set_pin);
        assertEquals("Enter 4 digit PIN", error(R.id.edit_pin));
        type(R.id.edit_pin, "1234");
        type(R.id.edit_pin_confirm, "4321");
        click(R.id.button_set_pin);
        assertEquals("PIN does not match", error(R.id.edit_pin_confirm));
        // Neither refusal leaves the PIN screen.
        assertTrue(shown() instanceof SetDistrPin);
    }

    @Test
    public void activationActivatesTheMemberAndTakesThePv() {
        operations("1000000001", "asha");
        click(R.id.button_id_activation);
        // Ravi Nair is inactive in the seed, and textView33 shows 300 before the activation.
        search("1000000042");
        assertEquals("Ravi Nair", text(R.id.textView311));
        assertEquals("9800000042", text(R.id.textView31));
        assertEquals("Inactive", text(R.id.textView411));
        assertEquals("300", text(R.id.textView33));
        // Leaving position 0 of the status spinner gives the "Select Activation Status." refusal,
        // so 1 is the first real status.
        choose(1);
        click(R.id.button6);
        // A saved activation returns to the operations selector; searching again shows the new
        // status and textView33 down by 100, from 300 to 200.
        StandIn.await(() -> shown() instanceof DistributorOperationSelector);
        click(R.id.button_id_activation);
        search("1000000042");
        assertEquals("Active", text(R.id.textView411));
        assertEquals("200", text(R.id.textView33));
    }

    @Test
    public void searchReportsAnUnknownIdAndAnInactiveDistributor() {
        operations("1000000001", "asha");
        click(R.id.button_id_activation);
        search("1000000042");
        choose(1);
        // An unknown id searched after a successful search.
        type(R.id.editText2, "1000000999");
        click(R.id.button);
        StandIn.await(() -> StandIn.snackbar(main) != null);
        assertEquals("WCBB ID not Found...", StandIn.snackbar(main));
        // The failed search leaves textView33 at 300.
        assertEquals("300", text(R.id.textView33));
        StandIn.snackbarGone();
        // the member found before is no longer the one that a save activates
        click(R.id.button6);
        assertEquals("Search Customer/Distributor to Active", StandIn.snackbar(main));
        StandIn.snackbarGone();

        // A second launch replaces main so the helpers act on it; Ravi, still inactive, reaches
        // the operations screen but his search is refused.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        operations("1000000042", "ravi");
        click(R.id.button_id_activation);
        type(R.id.editText2, "1000000001");
        click(R.id.button);
        StandIn.await(() -> StandIn.snackbar(main) != null);
        assertEquals("You are not active. Please contact administrator to get active and use this function", StandIn.snackbar(main));
    }

    @Test
    public void activationIsRefusedWithoutMemberOrStatusWhenActiveOrShortOfPv() {
        // Meera, member 1000000041, is the distributor whose textView33 shows 50, too little for
        // the activation tried below.
        operations("1000000041", "meera");
        click(R.id.button_id_activation);
        // Saving before any search is refused.
        click(R.id.button6);
        assertEquals("Search Customer/Distributor to Active", StandIn.snackbar(main));
        StandIn.snackbarGone();
        // Asha is already active, so choosing status 1 for her is refused.
        search("1000000001");
        click(R.id.button6);
        assertEquals("Select Activation Status.", StandIn.snackbar(main));
        StandIn.snackbarGone();
        choose(1);
        click(R.id.button6);
        assertEquals("Customer is already Active ! Select Correct Activation Status.", StandIn.snackbar(main));
        StandIn.snackbarGone();
        // Ravi is inactive but the save fails on balance; the second search shows nothing changed.
        search("1000000042");
        choose(1);
        click(R.id.button6);
        StandIn.await(() -> "Insufficient Balance !".equals(StandIn.snackbar(main)));
        search("1000000042");
        assertEquals("Inactive", text(R.id.textView411));
        assertEquals("50", text(R.id.textView33));
    }

    @Test
    public void accountShowsTheDistributorAndItsEditSavesWhatItThenShows() {
        operations("1000000001", "asha");
        click(R.id.button_distr_account);
        StandIn.await(() -> text(R.id.textView38).equals("Asha Menon"));
        assertEquals("1000000001", text(R.id.textView93));
        assertEquals("420", text(R.id.textView86));
        assertEquals("Active", text(R.id.textView194));
        assertEquals("Kochi", text(R.id.textView49));
        click(R.id.button8);
        // The edit screen is ready only once its fields hold the stored values, checked here by
        // the PAN.
        StandIn.await(() -> shown() instanceof DistributorAccountEdit && text(R.id.edit_pan).equals("ABCDE1234F"));
        type(R.id.edit_name, "Asha M");
        type(R.id.edit_upi, "asham@upi");
        click(R.id.button_save);
        // Saving returns to the account screen, which must then show the edited name and UPI id.
        StandIn.await(() -> shown() instanceof DistributorAccount && text(R.id.textView38).equals("Asha M"));
        assertEquals("asham@upi", text(R.id.textView199));
        // No log message may contain this value.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("001100220033")));
        // every screen adds to one request queue: its four network threads are all that run
        assertEquals(4, Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count());
    }

    // ---- driving the screens ----

    private void login(String myId, String pass) {
        // Opens the login screen only when it is not already shown, so repeated calls in one test
        // refill the same form.
        if (!(shown() instanceof DistributorLogin)) {
            StandIn.menu(main, "Distributor Login");
        }
        type(R.id.editText5, myId);
        type(R.id.editText6, pass);
        click(R.id.button2);
    }

    /** Logs in and sets the PIN: the operations screen. */
    private void operations(String myId, String pass) {
        login(myId, pass);
        StandIn.await(() -> shown() instanceof SetDistrPin);
        type(R.id.edit_pin, "1234");
        type(R.id.edit_pin_confirm, "1234");
        click(R.id.button_set_pin);
        assertTrue(shown() instanceof DistributorOperationSelector);
    }

    /** Searches a WCBB id on the activation screen and waits for the member's name. */
    private void search(String wcbbId) {
        type(R.id.editText2, wcbbId);
        click(R.id.button);
        // The name field turning non-empty marks the search answer.
        StandIn.await(() -> !text(R.id.textView311).isEmpty());
    }

    private void choose(int status) {
        ((Spinner) view(R.id.customer_spinner)).setSelection(status);
        StandIn.await(() -> true);
    }

    private Fragment shown() {
        // Null when no fragment is in frame_container; view() and the helpers built on it then
        // throw.
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private View view(int id) {
        // Looking inside the shown fragment keeps ids that several screens share, such as
        // textView38, from reaching a screen already replaced.
        return shown().getView().findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private void click(int id) {
        view(id).performClick();
        StandIn.await(() -> true);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private String error(int id) {
        CharSequence error = ((EditText) view(id)).getError();
        // Null when the field has no error.
        return error == null ? null : error.toString();
    }
}
