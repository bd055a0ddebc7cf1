/*
 * Builds each row adapter by hand against a running MainActivity and checks the text each row view
 * puts in its TextViews, plus the images Glide loads into the product rows. The activity is
 * started first so the adapters get a real context. The tabs adapter is then checked to hand out
 * the eight NetworkLevel fragments in order, each with its level argument.
 */
package com.garverio.wcbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.garverio.wcbb.adapter.OrderTrackDetailListAdapter;
import com.garverio.wcbb.adapter.OrderTrackListAdapter;
import com.garverio.wcbb.adapter.PVEarningAdapter;
import com.garverio.wcbb.adapter.PayoutAdapter;
import com.garverio.wcbb.adapter.PayoutListAdapter;
import com.garverio.wcbb.adapter.ProductListAdapter;
import com.garverio.wcbb.adapter.RechargeListAdapter;
import com.garverio.wcbb.adapter.TabsPagerAdapter;
import com.garverio.wcbb.modal.Order_Item;
import com.garverio.wcbb.modal.PVEarning_History;
import com.garverio.wcbb.modal.Payout_History;
import com.garverio.wcbb.modal.ProductItem;
import com.garverio.wcbb.modal.Recharge_History;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The row adapters that no screen creates yet, each handed its items as a caller would. */
@RunWith(RobolectricTestRunner.class)
public class AdapterTest {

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
    public void adaptersShowTheirItemsAndTheStoreImages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the account download has filled the screen before any row is built.
        StandIn.await(() -> ((TextView) main.findViewById(R.id.textView38)).getText().toString().equals("Asha Menon"));

        // One product feeds both product adapters, and each adapter shows a different subset of
        // its fields.
        ProductItem soap = new ProductItem();
        soap.setTitle("Soap");
        soap.setMrp("100");
        soap.setOrd_qty("2");
        soap.setMin_ord("1");
        soap.setPv("10");
        soap.setImagePath("soap.png");

        // an order's product: busy until the stand-in's picture arrives
        View row = new OrderTrackDetailListAdapter(new Order_Track_detail(), main, Collections.singletonList(soap)).getView(0, null, null);
        assertRow(row, R.id.textView27, "Soap", R.id.textView28, "2", R.id.textView29, "100");
        // This row hides its image button.
        assertEquals(View.GONE, row.findViewById(R.id.imageButton).getVisibility());
        ImageView image = row.findViewById(R.id.imageView5);
        // The drawable becomes a TransitionDrawable only once the loaded image is faded in over
        // the placeholder.
        StandIn.await(() -> image.getDrawable() instanceof TransitionDrawable);
        TransitionDrawable busyToImage = (TransitionDrawable) image.getDrawable();
        // Layer 0 must be the busy drawable, and layer 1 the loaded bitmap.
        assertEquals(R.drawable.busy, shadowOf(busyToImage.getDrawable(0)).getCreatedFromResId());
        assertTrue(busyToImage.getDrawable(1) instanceof GlideBitmapDrawable);

        // the catalogue row, no placeholder: the same picture, from Glide's memory by now
        row = new ProductListAdapter(main, Collections.singletonList(soap)).getView(0, null, null);
        assertRow(row, R.id.textView26, "Soap", R.id.textView27, "100", R.id.textView28, "1", R.id.textView90, "10");
        ImageView product = row.findViewById(R.id.imageView10);
        // There is no transition here: the drawable becomes the bitmap directly.
        StandIn.await(() -> product.getDrawable() instanceof GlideBitmapDrawable);

        Order_Item order = new Order_Item();
        order.setOrder_no("A17");
        order.setDateTime("2026-12-01 10:00");
        order.setNos_item(3);
        // Order rows add labels in front of the number and the item count, so A17 and 3 show as
        // "Order No: A17" and "Order Item: 3".
        row = new OrderTrackListAdapter(new OrderTrackList(), main, Collections.singletonList(order)).getView(0, null, null);
        assertRow(row, R.id.textView27, "Order No: A17", R.id.textView28, "2026-12-01 10:00", R.id.textView29, "Order Item: 3");

        PVEarning_History pv = new PVEarning_History();
        pv.setCust_name("Ravi");
        pv.setPv_amt("40");
        pv.setTrans_date("2026-12-02");
        pv.setDescr("Repurchase");
        row = new PVEarningAdapter(main, R.layout.history_list_row, Collections.singletonList(pv)).getView(0, null, null);
        // The PV adapter appends " PV" to the amount, so 40 shows as "40 PV".
        assertRow(row, R.id.textView16, "Ravi", R.id.textView18, "40 PV", R.id.textView15, "2026-12-02", R.id.textView96, "Repurchase");

        Payout_History payout = new Payout_History();
        payout.setCust_name("Asha");
        payout.setPv_amt("250");
        payout.setTrans_date("2026-12-03");
        payout.setDescr("Level 4");
        // The same payout goes through two adapters: PayoutAdapter puts the rupee sign in front of
        // the amount, while PayoutListAdapter appends " PV" and also shows the name.
        row = new PayoutAdapter(main, R.layout.track_order_list_row, Collections.singletonList(payout)).getView(0, null, null);
        assertRow(row, R.id.textView27, "₹ 250", R.id.textView28, "2026-12-03", R.id.textView29, "Level 4");
        row = new PayoutListAdapter(main, R.layout.history_list_row, Collections.singletonList(payout)).getView(0, null, null);
        assertRow(row, R.id.textView16, "Asha", R.id.textView18, "250 PV", R.id.textView15, "2026-12-03");

        Recharge_History recharge = new Recharge_History();
        recharge.setPv_amt("100");
        recharge.setTrans_date("2026-12-04");
        // A recharge row is checked only for its amount and date.
        row = new RechargeListAdapter(main, R.layout.history_list_row, Collections.singletonList(recharge)).getView(0, null, null);
        assertRow(row, R.id.textView16, "100 PV", R.id.textView15, "2026-12-04");

        // eight tabs, each the member list of its network level
        TabsPagerAdapter tabs = new TabsPagerAdapter(main.getSupportFragmentManager());
        Class<?>[] levels = {NetworkLevel_1.class, NetworkLevel_1_2.class, NetworkLevel_1_3.class, NetworkLevel_1_4.class,
                NetworkLevel_1_5.class, NetworkLevel_1_6.class, NetworkLevel_1_7.class, NetworkLevel_1_8.class};
        // There must be exactly eight tabs, one for each listed class.
        assertEquals(levels.length, tabs.getCount());
        for (int i = 0; i < levels.length; i++) {
            assertEquals(levels[i], tabs.getItem(i).getClass());
            // Position i yields level i + 1, so tab 0 is level 1 and tab 7 is level 8.
            assertEquals(i + 1, tabs.getItem(i).getArguments().getInt("level"));
        }
    }

    /** Pairs of a TextView id and the text the row shows in it. */
    private static void assertRow(View row, Object... idsAndTexts) {
        // Arguments alternate id then text, so their count must be even; an odd count fails with
        // ArrayIndexOutOfBoundsException on the last id.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            assertEquals(idsAndTexts[i + 1], ((TextView) row.findViewById((Integer) idsAndTexts[i])).getText().toString());
        }
    }
}
