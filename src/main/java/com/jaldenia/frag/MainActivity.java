/*
 * Swaps the two list fragments in main_container: onCreate shows a new NotificationFragment, and
 * each button tap replaces whatever is there with a fresh NotificationFragment or
 * DeliveredFragment.
 */
package com.jaldenia.frag;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Hosts the two lists: the pending deliveries first, the delivered orders on demand.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        show(NotificationFragment.newInstance());

        findViewById(R.id.btn_pending).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show(NotificationFragment.newInstance());
            }
        });
        findViewById(R.id.btn_delivered).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show(DeliveredFragment.newInstance());
            }
        });
    }

    private void show(Fragment fragment) {
        // commit() is asynchronous, so the new fragment's views exist only after the main looper
        // runs; the tests wait for them.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
    }
}
