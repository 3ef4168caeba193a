/*
 * Builds the main screen's catalogue of nearby-place categories and the list adapter that displays
 * them. initNearby creates one NearByIcons_ItemClass per category from a drawable, localized
 * strings, a code string, a filter expression, an integer and a final text. It sorts the finished
 * list with the item class's own comparator and only then wraps it in a NearByIcons_Adapter. Both
 * results are kept in fields that start out null until initNearby has run. Any exception during
 * the build stops it partway and is shown to the user as a short toast.
 */
package com.calsalin.pks.citizen;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;
import com.calsalin.pks.citizen.NearBy.NearByIcons_Adapter;
import com.calsalin.pks.citizen.NearBy.NearByIcons_ItemClass;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The activity also declares itself as the listener for a navigation drawer's item selections. The
 * nearby-category list and its adapter are the state shown here.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Holds the category items in their sorted display order once initNearby finishes. It is null
     * before that, and only partly filled if an entry threw during the build.
     */
    ArrayList<NearByIcons_ItemClass> nearbyIconsClassArrList;
    /**
     * Assigned only after the list is complete and sorted, so an exception during the build leaves
     * it unassigned.
     */
    NearByIcons_Adapter nearbyIconsAdapter;

    // Builds the sorted list of nearby-place icons and the adapter that shows them.
    private void initNearby() {
        // Starts with a fresh list on every call, so calling initNearby again rebuilds the
        // catalogue instead of appending duplicate entries.
        nearbyIconsClassArrList = new ArrayList<NearByIcons_ItemClass>();
        // One try block covers every entry. The first resource lookup or constructor call that
        // throws skips all later entries, the sort and the adapter creation.
        try {
            // Each entry passes, in order: an icon drawable, a localized group title, a code
            // string ("1", "2" or "3" in this list), the drawable's resource name as text, a short
            // label, a SQL-style condition on SUBCATEGORY or CATEGORY, an integer, a second
            // localized group string, and a final text. Across the 49 entries the integers cover 1
            // through 49 with each value appearing once.
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_policestation), getResources().getString(R.string.communityservices), "1", "poi_policestation", "Police", " LOWER(SUBCATEGORY) = 'police station' ", 6, getResources().getString(R.string.communityservices_r),"22"));
            // Hospital and the next entry both use the medical title and medical_r strings, so the
            // two appear under the same group text. The final text here is a digit string rather
            // than the label.
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_hospital), getResources().getString(R.string.medical), "1", "poi_hospital", "Hospital", " LOWER(SUBCATEGORY) = 'hospital' ", 4, getResources().getString(R.string.medical_r),"1111"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_medicalservice), getResources().getString(R.string.medical), "1", "poi_medicalservice", "Med. Services", " LOWER(SUBCATEGORY) = 'medical service' ", 5, getResources().getString(R.string.medical_r),"2"));
            // The four education entries share the educationalinstitutions pair of strings. Their
            // integers 21 to 24 are consecutive even though other groups interleave with them in
            // insertion order.
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_school), getResources().getString(R.string.educationalinstitutions), "1", "poi_school", "School", " LOWER(SUBCATEGORY) = 'school' ", 21, getResources().getString(R.string.educationalinstitutions_r),"School"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_highereducation), getResources().getString(R.string.educationalinstitutions), "1", "poi_highereducation", "College", " LOWER(SUBCATEGORY) = 'higher education' ", 22, getResources().getString(R.string.educationalinstitutions_r),"College"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_trainingcentreinstitute), getResources().getString(R.string.educationalinstitutions), "1", "poi_trainingcentreinstitute", "Training", " LOWER(SUBCATEGORY) = 'training centre/institute' ", 23, getResources().getString(R.string.educationalinstitutions_r),"Training"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_library), getResources().getString(R.string.educationalinstitutions), "1", "poi_library", "Library", " LOWER(SUBCATEGORY) = 'library' ", 24, getResources().getString(R.string.educationalinstitutions_r),"Library"));
            // Bank takes integer 1 and final text "1", while ATM below takes 2 and "11". In some
            // entries the final text is a digit string, and in others it repeats the label.
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_bank), getResources().getString(R.string.financialinstitutions), "1", "poi_bank", "Bank", " LOWER(SUBCATEGORY) = 'bank' ", 1, getResources().getString(R.string.financialinstitutions_r),"1"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_atm), getResources().getString(R.string.financialinstitutions), "1", "poi_atm", "ATM", " LOWER(SUBCATEGORY) = 'atm' ", 2, getResources().getString(R.string.financialinstitutions_r),"11"));
            // The community-services entries here carry integers 16 to 20, while Police in the
            // same group carries 6. Group membership is given by the strings passed, not by the
            // integer.
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_governmentoffice), getResources().getString(R.string.communityservices), "1", "poi_governmentoffice", "Govt. Office", " LOWER(SUBCATEGORY) = 'government office' ", 16, getResources().getString(R.string.communityservices_r),"Govt. Office"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_placeofworship), getResources().getString(R.string.communityservices), "1", "poi_placeofworship", "Worship", " LOWER(SUBCATEGORY) = 'place of worship' ", 17, getResources().getString(R.string.communityservices_r),"Worship"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_postoffice), getResources().getString(R.string.communityservices), "1", "poi_postoffice", "Postal", " LOWER(SUBCATEGORY) = 'post office' ", 18, getResources().getString(R.string.communityservices_r),"Postal"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_courthouse), getResources().getString(R.string.communityservices), "1", "poi_courthouse", "Court", " LOWER(SUBCATEGORY) = 'court house' ", 19, getResources().getString(R.string.communityservices_r),"Court"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_communitycentre), getResources().getString(R.string.communityservices), "1", "poi_communitycentre", "Centre", " LOWER(SUBCATEGORY) = 'civic/community centre' ", 20, getResources().getString(R.string.communityservices_r),"Centre"));
            // The filters are plain strings and are not checked here. A typo in a subcategory
            // literal still builds an item, and that item simply matches whatever rows carry
            // exactly that lowercased text.
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_busstation), getResources().getString(R.string.transportationhubs), "1", "poi_busstation", "Bus", " LOWER(SUBCATEGORY) ='bus station' ", 7, getResources().getString(R.string.transportationhubs_r),"Bus"));
            // This condition uses IN with two literals, so rows of either subcategory fall under
            // the single Railway item.
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_trainstation), getResources().getString(R.string.transportationhubs), "1", "poi_trainstation", "Railway", " LOWER(SUBCATEGORY) in ('railway station', 'commuter rail station') ", 8, getResources().getString(R.string.transportationhubs_r),"Railway"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_airport), getResources().getString(R.string.transportationhubs), "1", "poi_airport", "Airport", " LOWER(SUBCATEGORY) ='airport' ", 9, getResources().getString(R.string.transportationhubs_r),"Airport"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_transportationservice), getResources().getString(R.string.transportationhubs), "1", "poi_transportationservice", "Transport", " LOWER(SUBCATEGORY) ='transportation service' ", 10, getResources().getString(R.string.transportationhubs_r),"222"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_metrostation), getResources().getString(R.string.transportationhubs), "1", "poi_metrostation", "Metro", " LOWER(SUBCATEGORY) ='metro station' ", 11, getResources().getString(R.string.transportationhubs_r),"Metro"));
            // IN lists let one icon cover several subcategories; the Recreation entry below does
            // the same with two values.
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_park), getResources().getString(R.string.parksandrecreation), "1", "poi_park", "Parks", " LOWER(SUBCATEGORY) IN('thema park', 'park') ", 34, getResources().getString(R.string.parksandrecreation_r),"Parks"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_amusement), getResources().getString(R.string.parksandrecreation), "1", "poi_amusement", "Recreation", " LOWER(SUBCATEGORY) IN('recreation','sport facility/venue') ", 35, getResources().getString(R.string.parksandrecreation_r),"Recreation"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_restaurant), getResources().getString(R.string.restaurants), "1", "poi_restaurant", "Restaurant", " LOWER(SUBCATEGORY) ='restaurant' ", 37, getResources().getString(R.string.restaurants_r),"Restaurant"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_coffeeshop), getResources().getString(R.string.restaurants), "1", "poi_coffeeshop", "Coffee", " LOWER(SUBCATEGORY) ='coffee shop' ", 38, getResources().getString(R.string.restaurants_r),"Coffee"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_tour), getResources().getString(R.string.traveldestinations), "1", "poi_tour", "Attraction", " LOWER(SUBCATEGORY) ='tourist attraction' ", 41, getResources().getString(R.string.traveldestinations_r),"Attraction"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_historicalmonument), getResources().getString(R.string.traveldestinations), "1", "poi_historicalmonument", "Monument", " LOWER(SUBCATEGORY) ='historical monument' ", 42, getResources().getString(R.string.traveldestinations_r),"Monument"));
            // Museum is placed among the travel entries but passes the parksandrecreation strings.
            // Insertion order has no effect on display order because the list is re-sorted at the
            // end.
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_museum), getResources().getString(R.string.parksandrecreation), "1", "poi_museum", "Museum", " LOWER(SUBCATEGORY) ='museum' ", 43, getResources().getString(R.string.parksandrecreation_r),"Museum"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_hotel), getResources().getString(R.string.traveldestinations), "1", "poi_hotel", "Hotel", " LOWER(SUBCATEGORY) ='hotel' ", 44, getResources().getString(R.string.traveldestinations_r),"Hotel"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_touristinfo), getResources().getString(R.string.traveldestinations), "1", "poi_touristinfo", "Tours Info", " LOWER(SUBCATEGORY) ='tourist information' ", 45, getResources().getString(R.string.traveldestinations_r),"Tours Info"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_conventionexhibitioncentre), getResources().getString(R.string.traveldestinations), "1", "poi_conventionexhibitioncentre", "Hall", " LOWER(SUBCATEGORY) ='convention/exhibition centre' ", 46, getResources().getString(R.string.traveldestinations_r),"Hall"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_rentalcaragency), getResources().getString(R.string.traveldestinations), "1", "poi_rentalcaragency", "Rental", " LOWER(SUBCATEGORY) ='rental car agency' ", 47, getResources().getString(R.string.traveldestinations_r),"Rental"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_restarea), getResources().getString(R.string.traveldestinations), "1", "poi_restarea", "Rest Area", " LOWER(SUBCATEGORY) ='rest area' ", 48, getResources().getString(R.string.traveldestinations_r),"Rest Area"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_otheraccommodation), getResources().getString(R.string.traveldestinations), "1", "poi_otheraccommodation", "Accommodation", " LOWER(SUBCATEGORY) ='other accommodation' ", 49, getResources().getString(R.string.traveldestinations_r),"Accommodation"));
            // The four entertainment entries use integers 26 to 29 and the entertainment and
            // entertainment_r pair.
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_cinema), getResources().getString(R.string.entertainment), "1", "poi_cinema", "Cinema", " LOWER(SUBCATEGORY) = 'cinema' ", 26, getResources().getString(R.string.entertainment_r),"Cinema"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_performingarts), getResources().getString(R.string.entertainment), "1", "poi_performingarts", "Arts", " LOWER(SUBCATEGORY) ='performing arts' ", 27, getResources().getString(R.string.entertainment_r),"Arts"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_barorpub), getResources().getString(R.string.entertainment), "1", "poi_barorpub", "Pub", " LOWER(SUBCATEGORY) ='bar or pub' ", 28, getResources().getString(R.string.entertainment_r),"Pub"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_nightlife), getResources().getString(R.string.entertainment), "1", "poi_nightlife", "Nightlife", " LOWER(SUBCATEGORY) ='nightlife' ", 29, getResources().getString(R.string.entertainment_r),"Nightlife"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_businessfacility), getResources().getString(R.string.businessfacilities), "1", "poi_businessfacility", "Facility", " LOWER(SUBCATEGORY) ='business facility' ", 13, getResources().getString(R.string.businessfacilities_r),"Facility"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_industrialzone), getResources().getString(R.string.businessfacilities), "1", "poi_industrialzone", "Industrial", " LOWER(SUBCATEGORY) ='industrial zone' ", 14, getResources().getString(R.string.businessfacilities_r),"Industrial"));
            // Automotive matches every subcategory except petrol/gasoline station, and the Fuel
            // entry further down matches exactly that value. Together the two items split the
            // automotive rows without overlap, assuming both filters are applied to the same data.
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_automotive), getResources().getString(R.string.automotive), "1", "poi_automotive", "Automotive", " LOWER(SUBCATEGORY) NOT IN('petrol/gasoline station') ", 15, getResources().getString(R.string.automotive_r),"Automotive"));
            // The condition " 1=1 " is always true, so this item applies no subcategory
            // restriction at all.
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_parkinggarage), getResources().getString(R.string.parking), "1", "poi_parkinggarage", "Parking", " 1=1 ", 36, getResources().getString(R.string.parking_r),"Parking"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_grocerystore), getResources().getString(R.string.shopping), "1", "poi_grocerystore", "Shopping", " 1=1 ", 40, getResources().getString(R.string.shopping_r),"Shopping"));
            // This is the only entry with code "2"; its group title comes from the
            // Rajasthan_Emitra resource, while its second string is emitra_r.
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_urban), getResources().getString(R.string.Rajasthan_Emitra), "2", "poi_urban", "eMitra Kiosk", " 1=1 ", 25, getResources().getString(R.string.emitra_r),"eMitra Kiosk"));
            // The condition here is the exact complement of the Automotive entry's NOT IN.
            // Changing one literal without the other would leave fuel stations either doubly
            // covered or uncovered.
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_petrolgas), getResources().getString(R.string.automotive), "1", "poi_petrolgas", "Fuel", " LOWER(SUBCATEGORY) = 'petrol/gasoline station' ", 3, getResources().getString(R.string.automotive_r),"111"));
            // Code "3" is used here and by the Gaushala, Hostel and RIICO entries; all four use an
            // unconditional 1=1 filter.
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_anganwadi), getResources().getString(R.string.anganwadi), "3", "poi_anganwadi", "Anganwadi", " 1=1 ", 12, getResources().getString(R.string.anganwadi_r),"Anganwadi"));
            // Unlike every other entry, this condition tests CATEGORY rather than SUBCATEGORY. The
            // extra spaces around it change nothing in the comparison itself.
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_events), getResources().getString(R.string.events), "1", "poi_events", "Events", "  LOWER(CATEGORY) ='events'  ", 30, getResources().getString(R.string.events_r),"Events"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_goshala), getResources().getString(R.string.goshala), "3", "poi_goshala", "Gaushala", "  1=1 ", 32, getResources().getString(R.string.goshala_r),"Gaushala"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_hostel), getResources().getString(R.string.hostel), "3", "poi_hostel", "Hostel", "  1=1 ", 33, getResources().getString(R.string.hostel_r),"Hostel"));
            // FPS uses code "1" but, like the "3" entries, an always-true filter.
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_fps), getResources().getString(R.string.fps), "1", "poi_fps", "FPS", "  1=1 ", 31, getResources().getString(R.string.fps_r),"FPS"));
            nearbyIconsClassArrList.add(new NearByIcons_ItemClass(ContextCompat.getDrawable(this, R.drawable.poi_riico), getResources().getString(R.string.riico), "3", "poi_riico", "RIICO", "  1=1 ", 39, getResources().getString(R.string.riico_r),"RIICO"));

            // Display order comes entirely from customStringComparator, not from the order the
            // entries were added. Collections.sort is stable, so items the comparator treats as
            // equal keep their insertion order above.
            Collections.sort(nearbyIconsClassArrList, NearByIcons_ItemClass.customStringComparator);
            // The adapter is created after sorting and receives the sorted list together with the
            // nearbyicons row layout. It is given the application context rather than the
            // activity.
            nearbyIconsAdapter = new NearByIcons_Adapter(getApplicationContext(), R.layout.nearbyicons, nearbyIconsClassArrList);
        } catch (Exception ex) {
            // The toast uses the activity as its context and shows the exception's message text.
            // If the exception carries no message, the toast reads "Error=null". The list keeps
            // whatever entries were added before the failure.
            Toast.makeText(this, "Error=" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
