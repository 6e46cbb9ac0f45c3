package com.quabera.walkthroughapp.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quabera.walkthroughapp.R;

/**
 * Shows the privacy policy (string privacy_policy) in a scrolling text.
 */
public class PrivacyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
    }
}
