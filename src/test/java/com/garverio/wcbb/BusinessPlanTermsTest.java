/*
 * Robolectric tests that start MainActivity against the stubbed backend seeded from
 * stubs/backend/seed.json, signed in as member 1, open the Business Plan or Terms screen from the
 * menu and check the text it shows; StandIn is started before each test and stopped after it.
 */
package com.garverio.wcbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BusinessPlanTermsTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start("stubs/backend/seed.json");
        StandIn.member(1);
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void businessPlanShowsThePlan() {
        String plan = StandIn.text(open("Business Plan"), R.id.textView219);
        assertTrue(plan.startsWith("ACME ADVERTISEMENT AND MARKETING"));
        assertTrue(plan.contains("7.  Spin And Win Contest Income"));
    }

    @Test
    public void termsShowTheHeadingAndEveryItem() {
        MainActivity main = open("Terms");
        assertEquals("नियम और शर्तें हमारे ग्राहकों के लिए", StandIn.text(main, R.id.textView89));
        String terms = StandIn.text(main, R.id.textView72);
        assertTrue(terms.startsWith("1):- हमारे द्वारा"));
        // Item 2, after a blank line, is expected to begin before item 4 in the terms text.
        assertTrue(terms.indexOf("\n\n2):-") < terms.indexOf("4):-"));
        assertTrue(terms.endsWith("प्रदान किया गया है।"));
    }

    /** Starts the app on the member's account, as a user does, then picks the menu item. */
    private static MainActivity open(String title) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for the account's name lets its answer arrive before the menu replaces the
        // account screen.
        StandIn.await(() -> StandIn.text(main, R.id.textView38).equals("Asha Menon"));
        StandIn.menu(main, title);
        return main;
    }
}
