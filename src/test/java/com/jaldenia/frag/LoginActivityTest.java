/*
 * Drives LoginActivity through its views under Robolectric: each test types a mobile and password,
 * clicks login, then waits with StandIn.idleUntil for the enqueued callback before it checks the
 * started activity, the stored preferences, the toast or the dialog.
 */
package com.jaldenia.frag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    private LoginActivity login(String mobile, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        // The click creates the dialog and enqueues the request; the answer is handled later on
        // the main looper.
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void rightPasswordStoresTheUserAndOpensMain() throws Exception {
        LoginActivity activity = login("9000000003", "9999");
        // peek leaves the Intent in place, so getNextStartedActivity below still finds it.
        StandIn.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("9", new PreferenceHelper(activity).getId());
        assertEquals("SHOP1", new PreferenceHelper(activity).getShopCode());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndOpensNothing() throws Exception {
        LoginActivity activity = login("9000000003", "1234");
        StandIn.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid mobile number or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // "" is PreferenceHelper's default, so nothing was stored.
        assertEquals("", new PreferenceHelper(activity).getId());
    }

    @Test
    public void failedOrUnreadableAnswerTakesTheSpinnerAway() throws Exception {
        // 500 takes the non-2xx branch; 200 with the body "Error" reaches loginData and fails to
        // parse.
        for (int status : new int[] {500, 200}) {
            // The try block limits the "Error" answer to this pass.
            try (AutoCloseable bad = StandIn.answer("delivery_login.php", status, "Error")) {
                login("9000000003", "9999");
                StandIn.spinnerGoes();
            }
        }
    }
}
