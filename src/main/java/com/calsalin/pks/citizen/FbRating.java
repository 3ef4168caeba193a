/*
 * Rating screen whose send button submits a feedback record through Feedback's fbUpdateJSON task.
 */
package com.calsalin.pks.citizen;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;

import com.calsalin.pks.citizen.Feedback.fbUpdateJSON;

public class FbRating extends AppCompatActivity {
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ratingscore);
        
        Button btnSendFeedback = findViewById(R.id.btnSendFB);
        btnSendFeedback.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			sendFeebback();
    			
    		}
    	});

    }
	
	/**
	 * Sends the signed-in user's id and the rating bar's stars in the positional order that
	 * fbUpdateJSON defines.
	 */
	public void sendFeebback() {
		RatingBar ratingBar = findViewById(R.id.ratingBarFB);
		new fbUpdateJSON(getApplicationContext()).execute(SingletonCitizen.getInstance().getUserId(),"R","",String.valueOf((int) ratingBar.getRating()),null,"Location");
	}

}
