/*
 * Rating screen whose send button submits a feedback record through Feedback's fbUpdateJSON task.
 */
package com.calsalin.pks.citizen;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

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
	 * Sends fixed values in the positional order that fbUpdateJSON defines; nothing is read from
	 * the layout's views.
	 */
	public void sendFeebback() {
		new fbUpdateJSON(getApplicationContext()).execute("TestUser","R","Testing Feedback","4",null,"Location");
	}

}
