/*
 * Runs MainActivity under Robolectric against the StandIn backend, seeded from a JSON file and
 * logged in as member 1. One test reads the account screen and checks its status text for
 * is_active values 2 and 0. The other edits the account, checks that an empty name is refused, and
 * waits for the saved values to appear on the account screen.
 */
package com.garverio.wcbb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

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
    public void showsTheMembersAccountWithItsStatus() throws Exception {
        MainActivity main = open();
        assertEquals("1000000001", StandIn.text(main, R.id.textView93));
        assertEquals("9800000001", StandIn.text(main, R.id.textView39));
        assertEquals("ABCDE1234F", StandIn.text(main, R.id.textView299));
        assertEquals("Kochi", StandIn.text(main, R.id.textView49));
        assertEquals("Kerala", StandIn.text(main, R.id.textView48));
        assertEquals("Active", StandIn.text(main, R.id.textView194));

        // Each open() builds a new activity, which downloads the account again and picks up the
        // changed value.
        StandIn.backend.member("1").put("is_active", 2);
        assertEquals("Reactive", StandIn.text(open(), R.id.textView194));
        StandIn.backend.member("1").put("is_active", 0);
        assertEquals("In-Active", StandIn.text(open(), R.id.textView194));
    }

    @Test
    public void editsTheAccountAndRefusesAnEmptyName() {
        MainActivity main = open();
        shadowOf(main).clickMenuItem(R.id.action_edit);
        // Waits until download_detail's reply has filled the form before reading it.
        StandIn.await(() -> "Asha Menon".equals(StandIn.text(main, R.id.edit_name)));
        assertEquals("asha@upi", StandIn.text(main, R.id.edit_upi));

        ((EditText) main.findViewById(R.id.edit_name)).setText("");
        // With an empty name, the click sets an error and sends nothing.
        main.findViewById(R.id.button_save).performClick();
        assertEquals("Enter Name", String.valueOf(((EditText) main.findViewById(R.id.edit_name)).getError()));

        ((EditText) main.findViewById(R.id.edit_name)).setText("Asha K Menon");
        ((EditText) main.findViewById(R.id.edit_ifsc)).setText("BANK0000999");
        main.findViewById(R.id.button_save).performClick();
        // A successful save pops back to the account screen, which downloads again and shows the
        // new values.
        StandIn.await(() -> "Asha K Menon".equals(StandIn.text(main, R.id.textView38)));
        assertEquals("BANK0000999", StandIn.text(main, R.id.textView36));
    }

    /**
     * Text in textView38 means the account download has filled the screen.
     */
    private static MainActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.await(() -> !StandIn.text(main, R.id.textView38).isEmpty());
        return main;
    }
}
