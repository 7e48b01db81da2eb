/*
 * Wraps the private SharedPreferences file "delivery_user", so every instance, from any Context of
 * the app, reads what LoginActivity stored.
 */
package com.jaldenia.frag;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in delivery user's id and shop code, stored at login.
 */
public class PreferenceHelper {
    SharedPreferences sharedPreferences;

    public PreferenceHelper(Context context) {
        sharedPreferences = context.getSharedPreferences("delivery_user", Context.MODE_PRIVATE);
    }

    public String getId() {
        // Defaults to "" when nothing was stored, which the tests check to see that a failed login
        // wrote nothing.
        return sharedPreferences.getString("id", "");
    }

    public void setId(String id) {
        sharedPreferences.edit().putString("id", id).apply();
    }

    public String getShopCode() {
        return sharedPreferences.getString("shop_code", "");
    }

    public void setShopCode(String shopCode) {
        sharedPreferences.edit().putString("shop_code", shopCode).apply();
    }
}
