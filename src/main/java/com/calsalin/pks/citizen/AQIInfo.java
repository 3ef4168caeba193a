/*
 * Shows the air-quality details for the location picked elsewhere. It reads the selected index,
 * the data list and the date and time strings from the SingletonCitizen instance. onCreate binds
 * every widget into static fields and then calls fillContent. fillContent writes the title, the
 * first parameter's AQI into text and the seek bar, and up to six per-parameter rows. Four static
 * helpers map an AQI onto the same bands (0–100, 101–200, 201–300, 301–400, above 400) to give a
 * status word, a button tint, health advice and dos and don'ts. Both the back button and the
 * system back key clear the singleton's AQI-info flag before finishing.
 */
package com.calsalin.pks.citizen;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calsalin.pks.citizen.AirQuality.AQIData;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AQIInfo extends AppCompatActivity {

    /**
     * The widget references are static so the static fillContent can reach them. They hold
     * whatever the latest onCreate bound, so fillContent must not run before an instance of this
     * activity has been created.
     */
    static TextView AirQTitle;
    static TextView AirQValue;
    static TextView AirQDate;
    static TextView AirQTime;
    static TextView AirQPPValue;
    static FloatingActionButton AiqQStatusColor1;
    static FloatingActionButton AiqQStatusColor2;
    static FloatingActionButton AiqQStatusColor3;
    static FloatingActionButton AiqQStatusColor4;
    static FloatingActionButton AiqQStatusColor5;
    static FloatingActionButton AiqQStatusColor6;
    static TextView AirQParamValue1;
    static TextView AirQParamValue2;
    static TextView AirQParamValue3;
    static TextView AirQParamValue4;
    static TextView AirQParamValue5;
    static TextView AirQParamValue6;
    static TextView tvAQIStatus1;
    static TextView tvAQIStatus2;
    static TextView tvAQIStatus3;
    static TextView tvAQIStatus4;
    static TextView tvAQIStatus5;
    static TextView tvAQIStatus6;
    static SeekBar sAQISB;
    static TextView AirQHealthAdv;
    static TextView AirQDoDont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, or those lookups return
        // null.
        setContentView(R.layout.aqi_details);

        // Despite its local name, this is the screen's back button; its click does the same as
        // onBackPressed.
        Button help_btn = (Button) findViewById(R.id.AQIBack);
        help_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared before finish so the singleton no longer reports this screen
                // as active.
                SingletonCitizen.getInstance().setAQIInfoActive(false);
                finish();
            }
        });

        AirQTitle = (TextView) findViewById(R.id.AQITitle);
        AirQValue = (TextView) findViewById(R.id.tvAQIValue);
        AirQDate = (TextView) findViewById(R.id.tvDate);
        AirQTime = (TextView) findViewById(R.id.tvTime);
        AirQPPValue = (TextView) findViewById(R.id.tvPPValue);

        AiqQStatusColor1 = (FloatingActionButton) findViewById(R.id.faButton1);
        AiqQStatusColor2 = (FloatingActionButton) findViewById(R.id.faButton2);
        AiqQStatusColor3 = (FloatingActionButton) findViewById(R.id.faButton3);
        AiqQStatusColor4 = (FloatingActionButton) findViewById(R.id.faButton4);
        AiqQStatusColor5 = (FloatingActionButton) findViewById(R.id.faButton5);
        AiqQStatusColor6 = (FloatingActionButton) findViewById(R.id.faButton6);
        AirQParamValue1 = (TextView) findViewById(R.id.tvParamValue1);
        AirQParamValue2 = (TextView) findViewById(R.id.tvParamValue2);
        AirQParamValue3 = (TextView) findViewById(R.id.tvParamValue3);
        AirQParamValue4 = (TextView) findViewById(R.id.tvParamValue4);
        AirQParamValue5 = (TextView) findViewById(R.id.tvParamValue5);
        AirQParamValue6 = (TextView) findViewById(R.id.tvParamValue6);
        tvAQIStatus1 = (TextView) findViewById(R.id.tvAQIStatus1);
        tvAQIStatus2 = (TextView) findViewById(R.id.tvAQIStatus2);
        tvAQIStatus3 = (TextView) findViewById(R.id.tvAQIStatus3);
        tvAQIStatus4 = (TextView) findViewById(R.id.tvAQIStatus4);
        tvAQIStatus5 = (TextView) findViewById(R.id.tvAQIStatus5);
        tvAQIStatus6 = (TextView) findViewById(R.id.tvAQIStatus6);

        AirQHealthAdv = (TextView) findViewById(R.id.tvHealthAdvValue);
        AirQDoDont = (TextView) findViewById(R.id.tvdoDontValue);

        sAQISB = (SeekBar) findViewById(R.id.skbAQIndexValue);

        // Runs last, once every static view field it writes to has been bound.
        fillContent();

    }


    /**
     * Overrides the default back handling so the singleton flag is also cleared on this path, then
     * closes the activity.
     */
    @Override
    public void onBackPressed() {
        SingletonCitizen.getInstance().setAQIInfoActive(false);
        finish();
    }

    /**
     * The selected index must lie within the list, because get throws otherwise. A negative index
     * or a null list leaves every view with its layout text.
     */
    public static void fillContent() {

        AQIData selAirQ = null;

        // A negative index means nothing is selected, and the method then writes nothing.
        int selAirQIndex = SingletonCitizen.getInstance().getSelectedAirQIndex();
        if (selAirQIndex >= 0) {
            ArrayList<AQIData> aAirQDatas = SingletonCitizen.getInstance().getaAqiDataList();
            if (aAirQDatas != null) {
                // From here selAirQ is used without a null check, including its AirQLocations
                // field in the next line.
                selAirQ = aAirQDatas.get(selAirQIndex);

                AirQTitle.setText("AQ: " + selAirQ.AirQLocations.dispName);
                // The first parameter serves as the headline value; an empty or null list skips
                // the AQI text and the seek bar.
                if (selAirQ.Parameters != null && !selAirQ.Parameters.isEmpty()) {
                    AirQValue.setText("AQI: " + selAirQ.Parameters.get(0).aqi);
                    // intValue narrows the Long to an int for the seek bar's progress.
                    sAQISB.setProgress(selAirQ.Parameters.get(0).aqi.intValue());
                }

                String dDate = SingletonCitizen.getInstance().getAirQDate();
                // When the singleton holds no date string, the current device date in
                // day.month.year form is shown instead.
                if (dDate == null || dDate.isEmpty() || dDate.equals("")) {
                    DateFormat dtFormat = new SimpleDateFormat("dd.MM.yyyy");
                    dDate = dtFormat.format(new Date());
                }
                AirQDate.setText("Date: " + dDate);

                // Same fallback for the time, formatted as hour, minutes and an AM or PM marker.
                String tTime = SingletonCitizen.getInstance().getAirQTime();
                if (tTime == null || tTime.isEmpty() || tTime.equals("")) {
                    DateFormat dtFormat = new SimpleDateFormat("h:mm a");
                    tTime = dtFormat.format(new Date());
                }
                AirQTime.setText("Time: " + tTime);
                if (selAirQ.Parameters != null && !selAirQ.Parameters.isEmpty()) {
                    AirQPPValue.setText("Prominent Pollutant: " + selAirQ.Parameters.get(0).parameter);

                    // The advice and the dos and don'ts both follow the first parameter's AQI
                    // alone, not the other rows.
                    AirQHealthAdv.setText(getAQIStatusHealthAdv(selAirQ.Parameters.get(0).aqi));
                    AirQDoDont.setText(getAQIStatusDoDonts(selAirQ.Parameters.get(0).aqi));
                }

                // Only a null list skips the rows. With an empty list each block below throws, and
                // the exception is ignored.
                if (selAirQ.Parameters != null) {
                    // Each of the six blocks fills one row from the parameter at the same
                    // position. If the list is shorter, get throws IndexOutOfBoundsException, the
                    // empty catch swallows it and that row keeps its layout text. For a list of
                    // three, rows 1 to 3 are filled and rows 4 to 6 stay unchanged. An exception
                    // in one block does not stop the later blocks.
                    try {
                        if (selAirQ.Parameters.get(0) != null) {
                            setAQIStatusColor(selAirQ.Parameters.get(0).aqi, AiqQStatusColor1);
                            AirQParamValue1.setText(selAirQ.Parameters.get(0).parameter + ": " + selAirQ.Parameters.get(0).aqi);
                            tvAQIStatus1.setText(getAQIStatus(selAirQ.Parameters.get(0).aqi));

                        }
                    } catch (Exception ex) {
                    }
                    try {
                        if (selAirQ.Parameters.get(1) != null) {
                            setAQIStatusColor(selAirQ.Parameters.get(1).aqi, AiqQStatusColor2);
                            AirQParamValue2.setText(selAirQ.Parameters.get(1).parameter + ": " + selAirQ.Parameters.get(1).aqi);
                            tvAQIStatus2.setText(getAQIStatus(selAirQ.Parameters.get(1).aqi));
                        }
                    } catch (Exception ex) {
                    }
                    try {
                        if (selAirQ.Parameters.get(2) != null) {
                            setAQIStatusColor(selAirQ.Parameters.get(2).aqi, AiqQStatusColor3);
                            AirQParamValue3.setText(selAirQ.Parameters.get(2).parameter + ": " + selAirQ.Parameters.get(2).aqi);
                            tvAQIStatus3.setText(getAQIStatus(selAirQ.Parameters.get(2).aqi));
                        }
                    } catch (Exception ex) {
                    }
                    try {
                        if (selAirQ.Parameters.get(3) != null) {
                            setAQIStatusColor(selAirQ.Parameters.get(3).aqi, AiqQStatusColor4);
                            AirQParamValue4.setText(selAirQ.Parameters.get(3).parameter + ": " + selAirQ.Parameters.get(3).aqi);
                            tvAQIStatus4.setText(getAQIStatus(selAirQ.Parameters.get(3).aqi));
                        }
                    } catch (Exception ex) {
                    }
                    try {
                        if (selAirQ.Parameters.get(4) != null) {
                            setAQIStatusColor(selAirQ.Parameters.get(4).aqi, AiqQStatusColor5);
                            AirQParamValue5.setText(selAirQ.Parameters.get(4).parameter + ": " + selAirQ.Parameters.get(4).aqi);
                            tvAQIStatus5.setText(getAQIStatus(selAirQ.Parameters.get(4).aqi));
                        }
                    } catch (Exception ex) {
                    }
                    try {
                        if (selAirQ.Parameters.get(5) != null) {
                            setAQIStatusColor(selAirQ.Parameters.get(5).aqi, AiqQStatusColor6);
                            AirQParamValue6.setText(selAirQ.Parameters.get(5).parameter + ": " + selAirQ.Parameters.get(5).aqi);
                            tvAQIStatus6.setText(getAQIStatus(selAirQ.Parameters.get(5).aqi));
                        }
                    } catch (Exception ex) {
                    }
                }
            }

        }
    }

    /**
     * Maps an AQI to a band name with inclusive upper bounds: 100 gives Good, 101 gives Moderate,
     * 350 gives Very Poor and 401 gives Severe. A negative value returns the empty string. The
     * Long is unboxed for the comparisons, so a null value throws.
     */
    public static String getAQIStatus(Long aqiValue) {
        String sStatus = "";

        if (aqiValue >= 0) {
            if (aqiValue <= 100) {
                sStatus = "Good";
            } else if (aqiValue <= 200) {
                sStatus = "Moderate";
            } else if (aqiValue <= 300) {
                sStatus = "Poor";
            } else if (aqiValue <= 400) {
                sStatus = "Very Poor";
            } else if (aqiValue > 400) {
                sStatus = "Severe";
            } else {
                sStatus = "No Status";
            }
        }

        return sStatus;
    }

    /**
     * Tints the given button using the same bands as getAQIStatus: forest green up to 100, yellow
     * up to 200, orange up to 300, red up to 400 and maroon above that. For example, 150 turns the
     * button yellow. A negative value leaves the current tint unchanged.
     */
    public static void setAQIStatusColor(Long aqiValue, FloatingActionButton fabtn) {

        if (aqiValue >= 0) {
            if (aqiValue <= 100) {
                fabtn.setBackgroundTintList(ColorStateList.valueOf(Color.rgb(34, 139, 34)));
            } else if (aqiValue <= 200) {
                fabtn.setBackgroundTintList(ColorStateList.valueOf(Color.rgb(255, 255, 0)));
            } else if (aqiValue <= 300) {
                fabtn.setBackgroundTintList(ColorStateList.valueOf(Color.rgb(255, 165, 0)));
            } else if (aqiValue <= 400) {
                fabtn.setBackgroundTintList(ColorStateList.valueOf(Color.rgb(255, 0, 0)));
            } else if (aqiValue > 400) {
                fabtn.setBackgroundTintList(ColorStateList.valueOf(Color.rgb(128, 0, 0)));
            } else {
                fabtn.setBackgroundTintList(ColorStateList.valueOf(Color.rgb(220, 220, 220)));
            }
        }
    }

    /**
     * Returns the health advice for the band that aqiValue falls in. Bounds, unboxing and the
     * empty result for negatives match getAQIStatus. For example, 250 yields the advice for people
     * with heart or lung disease, older adults and children.
     */
    public static String getAQIStatusHealthAdv(Long aqiValue) {
        String sStatus = "";

        if (aqiValue >= 0) {
            if (aqiValue <= 100) {
                sStatus = "No cautionary action required.";
            } else if (aqiValue <= 200) {
                sStatus = "Unusually sensitive people should consider reducing prolonged or heavy exertion and heavy outdoor work.";
            } else if (aqiValue <= 300) {
                sStatus = "People with heart or lung disease, older adults and children should avoid prolonged or heavy exertion.";
            } else if (aqiValue <= 400) {
                sStatus = "People with heart or lung disease, older adults and children should avoid prolonged or heavy exertion; everyone else should reduce"
                        + " prolonged or heavy exertion.";
            } else if (aqiValue > 400) {
                sStatus = "Everyone should avoid all physical activity outdoors; people with heart or lung disease, older adults and children should remain indoors and keep activity levels low.";
            } else {
                sStatus = "No Status";
            }
        }

        return sStatus;
    }

    /**
     * Returns numbered dos and don'ts for the band that aqiValue falls in, with the same bounds as
     * getAQIStatus. The 0–100 and 101–200 bands share one text, and the 301–400 and above-400
     * bands share the ten-item list.
     */
    public static String getAQIStatusDoDonts(Long aqiValue) {
        String sStatus = "";

        if (aqiValue >= 0) {
            if (aqiValue <= 100) {
                sStatus = "1.No precautions required. 2.Enjoy the day.";
            } else if (aqiValue <= 200) {
                sStatus = "1.No precautions required. 2.Enjoy the day.";
            } else if (aqiValue <= 300) {
                sStatus = "People with any kind of breathing problems should consider reducing prolonged or heavy outdoor work.";
            } else if (aqiValue <= 400) {
                sStatus = "1.Limit outdoor activity in the early morning "
                        + "hours and immediately after sunset, "
                        + "2.Reduce intense outdoor activities in case heavy breathing is experienced, "
                        + "3.Go for a walk instead of a jog, "
                        + "4.Reduce your activity level if you experience any unusual coughing, chest discomfort, wheezing, breathing difficulty or unusual fatigue, "
                        + "5.If the room has windows, keep them closed, "
                        + "6.If the air conditioner provides a fresh air option, keep the fresh-air intake closed, "
                        + "7.Avoid using anything that burns, such as wood fireplaces and even candle or incense,"
                        + " 8.Keep the room clean, but don't vaccuum. Wet mopping can help reduce the dust, " +
                        "9.Do not rely on dust masks for protection,"
                        + " 10.Drink lots of water.";
            } else if (aqiValue > 400) {
                sStatus = "1.Limit outdoor activity in the early morning "
                        + "hours and immediately after sunset, "
                        + "2.Reduce intense outdoor activities in case heavy breathing is experienced, "
                        + "3.Go for a walk instead of a jog, "
                        + "4.Reduce your activity level if you experience any unusual coughing, chest discomfort, wheezing, breathing difficulty or unusual fatigue, "
                        + "5.If the room has windows, keep them closed, "
                        + "6.If the air conditioner provides a fresh air option, keep the fresh-air intake closed, "
                        + "7.Avoid using anything that burns, such as wood fireplaces and even candle or incense,"
                        + " 8.Keep the room clean, but don't vaccuum. Wet mopping can help reduce the dust, " +
                        "9.Do not rely on dust masks for protection,"
                        + " 10.Drink lots of water.";
            } else {
                sStatus = "No Status";
            }
        }

        return sStatus;
    }


}
