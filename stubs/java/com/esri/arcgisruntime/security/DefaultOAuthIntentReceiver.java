// Stand-in for the map SDK's DefaultOAuthIntentReceiver: the activity that would receive the OAuth redirect; it finishes at once.
package com.esri.arcgisruntime.security;

import android.app.Activity;
import android.os.Bundle;

public class DefaultOAuthIntentReceiver extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
