/*
 * Lets the user choose an address for one route stop. Each text change restarts a half-second
 * timer on a Handler. When the timer fires, suggest asks the LocatorTask picked by createLocator
 * for suggestions and refills the list shown by the DirectionAdapter. Tapping a suggestion, the
 * keyboard action and the back button all end in returnAddress, which cancels any pending timer,
 * sets the result and finishes. When no locator can be had, the list just stays empty.
 */
package com.calsalin.pks.citizen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.security.UserCredential;
import com.esri.arcgisruntime.tasks.geocode.LocatorTask;
import com.esri.arcgisruntime.tasks.geocode.SuggestResult;
import com.calsalin.pks.citizen.Direction.DirectionAdapter;
import com.calsalin.pks.citizen.Direction.DirectionSuggestions;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user type an address for the route stop given by the extra "Which", or pick one
 * of the addresses the geocoder suggests while typing. Returns it as the extra
 * "SelectedAddress" ("" when the user goes back without one).
 */
public class DirectionSuggestion extends Activity {

    // Wait after the last key before asking for suggestions
    private static final int SUGGEST_DELAY_MS = 500;

    /**
     * Null when offline without a usable locator; suggest then only clears the list.
     */
    private LocatorTask locatorTask;
    /**
     * The adapter shows this very list, so suggest clears and refills it in place and then
     * notifies the adapter.
     */
    private final ArrayList<DirectionSuggestions> suggestions = new ArrayList<>();
    private DirectionAdapter suggestionAdapter;
    private EditText addressText;
    private final Handler handler = new Handler();
    private final Runnable suggestRunnable = new Runnable() {
        @Override
        public void run() {
            suggest(addressText.getText().toString().trim());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.direction_suggestion);

        addressText = (EditText) findViewById(R.id.dirSuggestionText);
        // A missing extra means stop 0; an index outside the stored stops leaves the box without a
        // hint.
        int which = getIntent().getIntExtra("Which", 0);
        ArrayList<String> stops = SingletonCitizen.getInstance().getDirectionContent();
        if (stops != null && which >= 0 && which < stops.size()) {
            addressText.setHint(stops.get(which));
        }

        suggestionAdapter = new DirectionAdapter(this, suggestions);
        ListView suggestionList = (ListView) findViewById(R.id.dirSuggestionList);
        suggestionList.setAdapter(suggestionAdapter);
        suggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                returnAddress(suggestionAdapter.getItem(position).getText());
            }
        });

        addressText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removing before posting means only the last change in a burst of typing sends a
                // request: keys 200 ms apart keep pushing it back until 500 ms pass with no key.
                handler.removeCallbacks(suggestRunnable);
                handler.postDelayed(suggestRunnable, SUGGEST_DELAY_MS);
            }
        });
        // The keyboard's action key takes the typed address as it is
        addressText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String typed = addressText.getText().toString().trim();
                if (typed.isEmpty()) {
                    // With an empty box the action is not consumed, so nothing is returned and the
                    // editor handles it as usual.
                    return false;
                }
                returnAddress(typed);
                return true;
            }
        });

        ((Button) findViewById(R.id.back_btn_dirSuggestion)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        locatorTask = createLocator();
    }

    /*
     * The geocoder of the search scope when online, the offline area's locator otherwise
     * (null, with a message, when there is none).
     */
    private LocatorTask createLocator() {
        // Search option "R", in any case, picks the Raj_Geocoder address; any other value picks
        // the India one. Both use the same credential from resources.
        if (SingletonCitizen.getInstance().isOnline()) {
            String url = getResources().getString(SingletonCitizen.getInstance().getSearchOption().equalsIgnoreCase("R")
                    ? R.string.Raj_Geocoder : R.string.India_Geocoder);
            LocatorTask locator = new LocatorTask(url);
            locator.setCredential(new UserCredential(getResources().getString(R.string.uName), getResources().getString(R.string.pPass)));
            return locator;
        }
        String offlineCity = SingletonCitizen.getInstance().getSelectedOfflineCity();
        // The rajasthan offline area gets no locator here, whatever getOfflineLocator holds.
        if (offlineCity != null && offlineCity.equalsIgnoreCase("rajasthan")) {
            Toast.makeText(this, getResources().getString(R.string.rajasthan_offline), Toast.LENGTH_LONG).show();
            return null;
        }
        LocatorTask locator = SingletonCitizen.getInstance().getOfflineLocator();
        if (locator == null) {
            Toast.makeText(this, getResources().getString(R.string.offline_selectarea_msg), Toast.LENGTH_SHORT).show();
        } else if (locator.getLoadStatus() != LoadStatus.LOADED) {
            // Loading is started here but not waited for.
            locator.loadAsync();
        }
        return locator;
    }

    private void suggest(final String text) {
        // An emptied box or a missing locator clears the list instead of querying.
        if (locatorTask == null || text.isEmpty()) {
            suggestions.clear();
            suggestionAdapter.notifyDataSetChanged();
            return;
        }
        final ListenableFuture<List<SuggestResult>> future = locatorTask.suggestAsync(text);
        future.addDoneListener(new Runnable() {
            @Override
            public void run() {
                // A reply for text the user has since changed is dropped
                if (!text.equals(addressText.getText().toString().trim())) {
                    return;
                }
                // The list is cleared before get is read, so a failed request is logged and leaves
                // the list empty rather than showing old suggestions.
                suggestions.clear();
                try {
                    for (SuggestResult result : future.get()) {
                        suggestions.add(new DirectionSuggestions(result.getLabel()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                suggestionAdapter.notifyDataSetChanged();
            }
        });
    }

    private void returnAddress(String address) {
        // A timer still pending would call suggest after the screen finishes; removing it prevents
        // that.
        handler.removeCallbacks(suggestRunnable);
        Intent result = new Intent();
        result.putExtra("SelectedAddress", address);
        // The caller tells a pick from a back press by the result code: only a non-empty address
        // gives RESULT_OK.
        setResult(address.isEmpty() ? RESULT_CANCELED : RESULT_OK, result);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through returnAddress, so a canceled result with an empty address is always
        // set.
        returnAddress("");
    }
}
