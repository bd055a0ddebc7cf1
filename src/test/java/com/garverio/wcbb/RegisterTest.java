/*
 * Robolectric tests of the registration screen that MainActivity starts for a launch with member
 * -1: the form checks its fields, the state spinner loads its districts into the city spinner, and
 * a valid form registers the member with the stubbed backend, stores the new member in the default
 * shared preferences and starts MainActivity. Setup waits for the state list and for the district
 * download that its first selection starts before any test runs.
 */
package com.garverio.wcbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private RegisterDistributer register;

    @Before
    public void openRegistration() throws Exception {
        StandIn.start("stubs/backend/seed.json");
        StandIn.member(-1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Builds the registration activity from the intent MainActivity started, as the app would
        // open it.
        register = Robolectric.buildActivity(RegisterDistributer.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // the states' answer selects "-Select State-", whose districts download under a second modal dialog
        StandIn.await(() -> spinner(R.id.spinner3).getCount() == 3 && ShadowDialog.getShownDialogs().size() > 1);
        StandIn.answered();
    }

    @After
    public void stop() {
        StandIn.stop();
    }

    @Test
    public void registersAMemberUnderASponsor() throws Exception {
        fill("1000000001", "9800000009", "Ravi", "secret", "secret");
        // State 1, city 2; the city spinner fills only after the state's districts arrive.
        pick(R.id.spinner3, 1, R.id.spinner4, 2);
        register.findViewById(R.id.button).performClick();
        // Waits until the registration starts its next activity.
        StandIn.await(() -> shadowOf(register).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences stored = PreferenceManager.getDefaultSharedPreferences(register);
        JSONObject member = StandIn.backend.find("members", "mobile", "9800000009");
        // Sponsor id 1000000001 is the seed's member 1.
        assertEquals(1, member.getInt("sponsor"));
        // The preferences must hold the ids the backend gave the new record.
        assertEquals(member.getInt("nuserId"), stored.getInt("nuserId_tmp", -1));
        assertEquals(member.getString("my_id"), stored.getString("my_id", null));
        assertEquals("Ravi", stored.getString("name", null));
        assertEquals("9800000009", stored.getString("mobile", null));
    }

    @Test
    public void citiesFollowTheStateAndTheServerRefusesUnknownSponsorsAndKnownMobiles() {
        pick(R.id.spinner3, 2, R.id.spinner4, 1);
        // State 2 has two district entries, the second being Panaji.
        assertEquals("Panaji", spinner(R.id.spinner4).getSelectedItem());
        assertEquals(2, spinner(R.id.spinner4).getCount());

        // 1999999999 is no sponsor in the seed, so the server refuses it.
        fill("1999999999", "9800000009", "Ravi", "secret", "secret");
        register.findViewById(R.id.button).performClick();
        StandIn.await(() -> "Invalid Sponsor Id".equals(StandIn.snackbar(register)));
        StandIn.snackbarGone();

        // 9800000001 is already registered in the seed.
        fill("1000000001", "9800000001", "Ravi", "secret", "secret");
        register.findViewById(R.id.button).performClick();
        StandIn.await(() -> String.valueOf(StandIn.snackbar(register)).startsWith("This Mobile No. is already Registered"));
    }

    @Test
    public void aBrokenCityAnswerClosesItsDialog() {
        // A body that is not JSON for the district list.
        StandIn.backend.route("backend.example/app/districtList.php", form -> "Warning: mysqli_connect()");
        spinner(R.id.spinner3).setSelection(1, false);
        StandIn.await(() -> ShadowDialog.getShownDialogs().size() > 2);
        StandIn.answered();
    }

    @Test
    public void theFormStopsWhatItCannotSend() {
        // Each fill leaves one field wrong, so each click stops at that field's error.
        fill("", "9800000009", "Ravi", "secret", "secret");
        assertRefused(R.id.editText18, "Enter Sponsor Ids");
        fill("1000000001", "98000", "Ravi", "secret", "secret");
        assertRefused(R.id.editText3, "Enter 10 digit Mobile No.");
        fill("1000000001", "9800000009", "", "secret", "secret");
        assertRefused(R.id.editText, "Enter Name");
        fill("1000000001", "9800000009", "Ravi", "secret", "secreT");
        assertRefused(R.id.editText7, "Password does not match");
        // A valid form without a district is stopped by a snackbar and starts nothing.
        fill("1000000001", "9800000009", "Ravi", "secret", "secret");
        register.findViewById(R.id.button).performClick();
        StandIn.await(() -> "Select District".equals(StandIn.snackbar(register)));
        assertNull(shadowOf(register).peekNextStartedActivity());
    }

    private void assertRefused(int field, String error) {
        register.findViewById(R.id.button).performClick();
        // String.valueOf turns a missing error into "null", so the assertion fails rather than
        // throwing.
        assertEquals(error, String.valueOf(((EditText) register.findViewById(field)).getError()));
    }

    private void fill(String sponsor, String mobile, String name, String pass, String confirm) {
        int[] ids = {R.id.editText18, R.id.editText3, R.id.editText, R.id.editText4, R.id.editText7};
        String[] values = {sponsor, mobile, name, pass, confirm};
        for (int i = 0; i < ids.length; i++) {
            EditText field = register.findViewById(ids[i]);
            field.setText(values[i]);
            // Clears errors from the previous fill so assertRefused sees only the new one.
            field.setError(null);
        }
    }

    /** Picks as on a device: the spinner calls its listener once, after layout, and the city waits for its state. */
    private void pick(int stateSpinner, int state, int citySpinner, int city) {
        // false skips the selection animation.
        spinner(stateSpinner).setSelection(state, false);
        // Waits until the state's districts are loaded far enough to hold position city.
        StandIn.await(() -> spinner(citySpinner).getCount() > city);
        spinner(citySpinner).setSelection(city, false);
        // Waits for the city selection to take effect.
        StandIn.await(() -> spinner(citySpinner).getSelectedItemPosition() == city);
    }

    private Spinner spinner(int id) {
        return register.findViewById(id);
    }
}
