package com.jaldenia.frag;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, with Robolectric as the app's host: LoginActivity signs in with -Dmobile and
 * -Dpassword against the stand-in on stubs/data.txt (or the backend that -Dfrag.url names), then
 * MainActivity prints what its pending and delivered lists show. Not a test: run it as
 * mvn test -Dtest=Start -Dmobile=9000000001 -Dpassword=1234
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // Serving here sets frag.url, so StandIn.start skips writing its own temporary data and
        // only registers the Picasso provider; calling serve after start would leave two servers.
        if (System.getProperty("frag.url") == null) {
            StandIn.serve(Path.of("stubs/data.txt"));
        }
        StandIn.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText(System.getProperty("mobile", ""));
        ((EditText) login.findViewById(R.id.et_password)).setText(System.getProperty("password", ""));
        login.findViewById(R.id.btn_login).performClick();
        StandIn.spinnerGoes();
        // A refused sign-in starts no activity, so the latest toast is printed in place of the
        // lists.
        if (shadowOf(login).peekNextStartedActivity() == null) {
            System.out.println("Login: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        // MainActivity is built from the very intent LoginActivity started, so it receives
        // whatever extras login put into it.
        Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        print("Pending deliveries", main);
        main.findViewById(R.id.btn_delivered).performClick();
        print("Delivered orders", main);
    }

    static void print(String title, Activity activity) throws Exception {
        // Queued main-looper work runs first, so a dialog this step opens is the latest one when
        // spinnerGoes checks; otherwise the earlier, already closed dialog could end the wait at
        // once.
        shadowOf(Looper.getMainLooper()).idle();
        StandIn.spinnerGoes();
        View content = activity.findViewById(R.id.main_container);
        // The 480 by 4000 layout lets the RecyclerView bind every row before the tree is walked.
        StandIn.layOut(content);
        System.out.println("== " + title);
        print(content);
    }

    /**
     * The walk is depth-first and skips hidden views with their whole subtree. A TextView prints
     * its text followed by " | ". A group whose parent is a RecyclerView is one row, so a newline
     * follows its children. The two animation views print "(none)" only when they are visible and
     * are neither groups nor TextViews.
     */
    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
            if (view.getParent() instanceof RecyclerView) {
                System.out.println();
            }
        } else if (view instanceof TextView) {
            System.out.print(((TextView) view).getText() + " | ");
        } else if (view.getId() == R.id.notifianimationView || view.getId() == R.id.delifianimationView) {
            System.out.println("(none)");
        }
    }
}
