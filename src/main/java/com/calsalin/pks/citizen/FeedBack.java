/*
 * Feedback menu: the back button closes the screen, and each of three rows opens the rating,
 * map-error or other-issue screen.
 */
package com.calsalin.pks.citizen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class FeedBack extends AppCompatActivity {
	

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sendfeedback);

        Button int_feedback = findViewById(R.id.feedback_btn);
        int_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each row starts its screen on top of this one, which stays on the back stack, so
        // pressing back returns here.
        LinearLayout lL_Rating = findViewById(R.id.lLoutRating);
        lL_Rating.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			Intent intFeed = new Intent(getApplicationContext(),FbRating.class);
   				startActivity(intFeed);
    		}
    	});
        LinearLayout lL_MapError = findViewById(R.id.lLoutMapError);
        lL_MapError.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			Intent intFeed = new Intent(getApplicationContext(),FbMapErrors.class);
   				startActivity(intFeed);
    		}
    	});
        LinearLayout lL_OtherIssue = findViewById(R.id.lLoutOtherIssue);
        lL_OtherIssue.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			Intent intFeed = new Intent(getApplicationContext(),FbOtherIssues.class);
   				startActivity(intFeed);
    		}
    	});
        
        
    }

}
