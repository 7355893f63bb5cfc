/*
 * Fills txtPolicy with the privacy_policy.txt asset in the app font and replaces the default back
 * navigation.
 */
package com.prinolia.instaedit;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prinolia.instaedit.utilities.MyConst;

/**
 * Shows the privacy policy that ships in the assets; back goes home again.
 */
public class Privacy_policy extends AppCompatActivity {

    TextView txtPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        Font.FONT_BALOO.applyAllView(this, findViewById(android.R.id.content));
        txtPolicy = findViewById(R.id.txtPolicy);
        // readJSONFromAsset returns null if the asset cannot be read, and a TextView shows null as
        // empty text.
        txtPolicy.setText(MyConst.readJSONFromAsset(this, "privacy_policy.txt"));
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(Privacy_policy.this, Home_Screen.class));
        // Finishing drops this screen from the back stack, so Home_Screen does not return to it.
        finish();
    }
}
