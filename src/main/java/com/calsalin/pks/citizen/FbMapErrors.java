/*
 * Shows the map-error report layout; no behaviour is attached.
 */
package com.calsalin.pks.citizen;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class FbMapErrors extends AppCompatActivity {
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reportmaperror);
        

    }
}
