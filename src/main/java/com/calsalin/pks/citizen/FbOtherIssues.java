/*
 * Shows the other-issues report layout; no behaviour is attached.
 */
package com.calsalin.pks.citizen;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class FbOtherIssues extends AppCompatActivity {
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reporsomthingfd);
        

    }

}
