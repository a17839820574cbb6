/*
 * Shows AboutUsActivity's page with the privacy title and text, which are set before onCreate
 * runs.
 */
package com.syvarel.activity;

import com.syvarel.R;

/**
 * The privacy policy.
 */
public class PrivcyActivity extends AboutUsActivity {

    public PrivcyActivity() {
        title = R.string.privacy;
        text = R.string.privacy_text;
    }
}
