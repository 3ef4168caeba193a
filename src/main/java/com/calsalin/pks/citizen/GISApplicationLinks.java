/*
 * Lists a fixed set of web portals by name and opens the tapped one in whatever app handles web
 * links, usually the browser.
 */
package com.calsalin.pks.citizen;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class GISApplicationLinks extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gisapplication_links);

        Button int_feedback = findViewById(R.id.back_btn_appLinks);
        int_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GISApplicationLinks.this.finish();
            }
        });

        ArrayList<HashMap<String,String>> list = new ArrayList<>();
        // Each entry is a display name and a web address; the loop below turns them into maps
        // keyed "name" and "address".
        String[][] AppLinkArray  = {
                {"Citizen Portal","https://gis.rajasthan.gov.in/citizen/"},
                {"RIICO GIS","https://gis.rajasthan.gov.in/riico/"},
                {"Ground Water GIS","https://gis.rajasthan.gov.in/gwd/"},
                {"MJSA","https://gis.rajasthan.gov.in/mjsa/"},
                {"Town Planning","https://gis.rajasthan.gov.in/TownPlan/"},
                {"Devasthan GIS","https://gis.rajasthan.gov.in/Devasthan/"},
                {"DMG GIS","https://gis.rajasthan.gov.in/DMG/"},
                {"e-Mitra GIS","https://gis.rajasthan.gov.in/emitra/"}};

        for (int i=0;i<AppLinkArray.length;i++){
            HashMap<String,String> item = new HashMap<>();
            item.put("name",AppLinkArray[i][0]);
            item.put("address",AppLinkArray[i][1]);
            list.add(item);
        }

        // The from and to arrays pair by index: "name" fills appname and "address" fills applink
        // in each row.
        SimpleAdapter appAdapter = new SimpleAdapter(this, list,
                R.layout.layout_applink,
                new String[]{"name","address"},
                new int[]{R.id.appname, R.id.applink});

        final ListView listView = findViewById(R.id.applink_list);
        listView.setAdapter(appAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // SimpleAdapter returns the map built for that position, so the "address" key set
                // above is present.
                HashMap<String,String> hmap = (HashMap<String, String>) listView.getItemAtPosition(position);
                String linkAddress = hmap.get("address");
                // If no installed app can handle the link, startActivity throws
                // ActivityNotFoundException.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkAddress));
                startActivity(browserIntent);
          }
        });
    }



}
