/*
 * Shows a fixed about page for Rajdharaa. Its one button finishes the activity and returns to the
 * screen that opened it.
 */
package com.calsalin.pks.citizen;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class AboutRajdharaa extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_rajdharaa);

        Button rajdh_btn = (Button)findViewById(R.id.back_btn_rajdhraa);
        rajdh_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
