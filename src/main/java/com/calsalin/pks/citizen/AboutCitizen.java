/*
 * Shows the about screen. Its buttons either close it or open the AboutRajdharaa or Disclaimer
 * screens on top of it.
 */
package com.calsalin.pks.citizen;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class AboutCitizen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_citizen);
        onCreateInitialization();
    }

    /**
     * Wires the three buttons. It must run after setContentView so the lookups find the layout's
     * views. The screens it opens are stacked above this one, so finishing them returns here.
     */
    public void onCreateInitialization() {

        Button Abt_btn = (Button)findViewById(R.id.back_btn_about1);
        Abt_btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                finish();
            }
        });

        Button Raj_btn = (Button)findViewById(R.id.RajCitizen);
        Raj_btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // Built from the application context and started with no extras.
                Intent Abt_Rajint = new Intent(getApplicationContext(),AboutRajdharaa.class);
                startActivity(Abt_Rajint);
            }
        });

        Button Dis_btn = (Button)findViewById(R.id.DisClaimer);
        Dis_btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                Intent Abt_Disint = new Intent(getApplicationContext(),Disclaimer.class);
                startActivity(Abt_Disint);
            }
        });


    }

    /**
     * Only calls the superclass; it adds no handling of its own.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
