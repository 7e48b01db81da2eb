/*
 * Signs a delivery user in. Each tap on the login button puts up a progress dialog and calls
 * login, which enqueues the mobile and password as typed; the callback dismisses the dialog on
 * every answer and hands a non-null successful body to loginData. loginData stores the user's id
 * and shop code through PreferenceHelper before it starts MainActivity, so they are in place for
 * the lists opened there; on any other status it toasts the server's message.
 */
package com.jaldenia.frag;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The start. Login posts the mobile and password; on status "true" the delivery user's id and
 * shop code are stored for the lists, and MainActivity opens.
 */
public class LoginActivity extends AppCompatActivity {

    EditText mobile, password;

    /**
     * Replaced by a new dialog on each tap; the field lets the Retrofit callback reach the latest
     * one.
     */
    ProgressDialog progressDialog;

    PreferenceHelper preferenceHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mobile = findViewById(R.id.et_mobile);
        password = findViewById(R.id.et_password);
        preferenceHelper = new PreferenceHelper(this);

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog = new ProgressDialog(LoginActivity.this);
                progressDialog.show();
                progressDialog.setContentView(R.layout.progress_dialog);
                progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                login();
            }
        });
    }

    private void login() {
        // A new client per attempt; bodies arrive as raw Strings for org.json.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(WebServiceInterface.URL).addConverterFactory(ScalarsConverterFactory.create()).build();
        final WebServiceInterface service = retrofit.create(WebServiceInterface.class);
        // The texts are read at tap time and sent untrimmed.
        Call<String> call = service.getUserLogin(mobile.getText().toString(), password.getText().toString());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.i("Responsestring", String.valueOf(response.body()));
                // Login makes no further request, so every answer ends the wait.
                progressDialog.dismiss();
                // A non-2xx answer shows nothing beyond the dismissed dialog.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        try {
                            loginData(response.body());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.i("onEmptyResponse", "Returned empty response");
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Expects {"status":"true","data":[{"id":...,"shop_code":...}]}; any other status shows the
     * server's "message".
     */
    private void loginData(String responseString) throws JSONException {
        JSONObject jsonObject = new JSONObject(responseString);
        if (jsonObject.optString("status").equals("true")) {
            // Only the first element is read; an empty array throws here and lands in the catch
            // above.
            JSONObject user = jsonObject.getJSONArray("data").getJSONObject(0);
            preferenceHelper.setId(user.getString("id"));
            preferenceHelper.setShopCode(user.getString("shop_code"));
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
        } else {
            // getString throws if "message" is missing, which also ends in that catch with no
            // toast.
            Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
        }
    }
}
