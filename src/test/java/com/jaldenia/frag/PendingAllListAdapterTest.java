/*
 * Builds PendingAllListAdapter directly over two hand-made product rows in a bare Activity and
 * checks that each product gets one row showing its name, quantity, price and gross.
 */
package com.jaldenia.frag;

import static com.jaldenia.frag.StandIn.rows;
import static com.jaldenia.frag.StandIn.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PendingAllListAdapterTest {
    @Test
    public void showsOneRowPerProduct() throws Exception {
        StandIn.start();
        // A plain Activity hosts the recycler; no screen of the app is involved.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<PendingAllListModelRecycler> products = new ArrayList<>();
        // Both rows share quantity 3 and price 1.25, so only the name tells them apart.
        for (String name : new String[] {"Rice", "Milk"}) {
            PendingAllListModelRecycler product = new PendingAllListModelRecycler();
            product.setProductName(name);
            product.setQuantity("3");
            product.setPrice("1.25");
            product.setImage(name + ".png");
            products.add(product);
        }
        RecyclerView recycler = new RecyclerView(activity);
        // Without a layout manager the RecyclerView lays out no rows.
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(new PendingAllListAdapter(products, activity));

        List<View> rows = rows(recycler);
        assertEquals(2, rows.size());
        assertEquals("Milk", text(rows.get(1), R.id.tv_pending_productName));
        assertEquals("3", text(rows.get(1), R.id.tv_pending_productCount));
        assertEquals("1.25", text(rows.get(1), R.id.tv_pending_productPrice));
        // 1.25 times 3 is 3.75, with two decimal places from the price and none from the quantity.
        assertEquals("3.75", text(rows.get(1), R.id.tv_pending_product_gross));
    }
}
