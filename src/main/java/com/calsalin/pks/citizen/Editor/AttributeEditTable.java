/*
 * Builds an Android attribute form for a map feature at runtime. It inflates label and input rows
 * into one of two shared layouts held by SingletonCitizen, driven by a JSON array of field
 * definitions and a list of ArcGIS Field objects. For each definition it works out a starting
 * text, which comes from the stored attributes when editing and otherwise from configured defaults
 * and admin details. It then picks an EditText variant by inputType or validate and appends a
 * ControlInfo and control record to the singleton's add/edit control list. Each control gets a tag
 * of the form prefix-tabID-fieldName-index, and some of these tags are kept in the shared common
 * values map so the date picker, the event-year logic and the address handling can find controls
 * later with findViewWithTag. When asked, the form also gets latitude/longitude inputs, a lat/long
 * type spinner, an image attachment, remarks and a submit button that passes the geometry to
 * SubmitButtonClick.
 */
package com.calsalin.pks.citizen.Editor;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.FloatingActionButton;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.esri.arcgisruntime.data.Field;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.calsalin.pks.citizen.AddPOI;
import com.calsalin.pks.citizen.Direction.DirectionAdapter;
import com.calsalin.pks.citizen.R;
import com.calsalin.pks.citizen.SingletonCitizen;
import com.calsalin.pks.citizen.Util.CitizenUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Holds only the Context used to inflate rows, show dialogs, toasts and alerts, and start the
 * image chooser; the attachment button casts it to Activity, so that context must be an Activity
 * when the lat/long section is built.
 */
public class AttributeEditTable {

	private Context mContext;
	/**
	 * Request code for the image chooser; the Activity that receives the result has to compare
	 * against this same value to pick up the chosen image.
	 */
	public static final int SELECT_IMAGE_CODE = 120;
	public AttributeEditTable(Context mContext) {
		this.mContext=mContext;
	}
	/**
	 * tabID must be "MainTab" or "rTab" (case ignored) so a target layout is found, otherwise the
	 * first addView fails into the outer catch. currentValues is filled with control tags and
	 * pushed into the singleton after every field, and each field definition object gets its
	 * isEditable entry written back. geom is used only when createLatLongField is true, and it
	 * must then be a Point.
	 */
	@SuppressWarnings("deprecation")
	public void createAttributeEditTable(List<Field> actualFields,
											JSONArray definedFieldArray,
											final Geometry geom,
											String tabID,
											String tabName,
											boolean createLatLongField,
											JSONObject currentValues) {
		// Any exception is shown as a toast with its message and printed. Examples are a missing
		// fieldName or label, a non-numeric length, a validate string without a ";N" part, or a
		// non-Point geometry. Rows added before the failure stay in the layout.
		try{
			// Both loaders are hidden before building, so they are already gone even if building
			// stops partway through.
			AddPOI.hideAddProgressBar();
			SingletonCitizen.getInstance().hideMainLoader();
			JSONObject selectedLayerObj=SingletonCitizen.getInstance().getSelectedLayerObj();
			LinearLayout layoutView = null;
			View layoutViewC;
			Spinner spinner;
			ImageView attachmentViewer;
			TextView textAttach,editorRemarks;
			Button submitBtn;
			EditText editorText;
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
			if(tabID.equalsIgnoreCase("MainTab")){
				layoutView=SingletonCitizen.getInstance().getAttributeLayout();
			}else if(tabID.equalsIgnoreCase("rTab")){
				layoutView=SingletonCitizen.getInstance().getRelatedAttributeLayout();
			}
			List<Field> thisLayerFields = actualFields;
			// actualFields only has to be non-null here. The definitions, not the layer's fields,
			// decide which rows appear. An empty definition array builds no field rows, but the
			// lat/long section is still added when requested.
			if (thisLayerFields != null) {
				// read fields
				int count = 0;

				// count serves as both the view id and the tag suffix. It goes up once per
				// definition, domain fields included, so the indexes of controls that were
				// actually created can skip numbers.
				for (Object thisObjField : definedFieldArray) {
					final JSONObject objField = (JSONObject) thisObjField;

					/*check for domains*/
					JSONObject domainInfo = returnDomainValues(thisLayerFields, objField);
					// isDomain is true only when inputTypeValues is a non-empty JSONArray. Such
					// fields get their label row but skip the whole control-building branch below,
					// so no input is added for them here.
					boolean isDomain = (Boolean) domainInfo.get("isDomain");

					JSONObject info = new JSONObject();
					ControlInfo controlInfo = new ControlInfo();

					// fieldName and label must be present, because toString on a missing entry
					// throws. A missing "mandatory" becomes false, and "validate" is copied only
					// when present.
					controlInfo.setFieldName(objField.get("fieldName").toString());
					controlInfo.setMandatory((Boolean) (objField.get("mandatory")==null?false:objField.get("mandatory")));
					if (objField.get("validate")!=null)
						controlInfo.setValidation(objField.get("validate").toString());
					controlInfo.setLabel(objField.get("label").toString());
					info.put("controlInfo",controlInfo);

					/*1.set mandatory symbol or not*/
					String labelHtml = "";
					// A mandatory field gets a red asterisk via an HTML span that
					// DirectionAdapter.fromHtml renders. For example, label "Name" becomes
					// "Name<span style='color:red'>*</span>". Any other mandatory value, including
					// a missing one, shows the plain label.
					if(Boolean.TRUE.equals(objField.get("mandatory"))){
						labelHtml = labelHtml + ((Boolean)objField.get("mandatory")?""+objField.get("label")+"<span style='color:red'>*</span>":""+objField.get("label")+"");
					}else{
						labelHtml = labelHtml + ""+objField.get("label")+"";
					}
					// The label row is skipped only when the label text itself is empty.
					if (!labelHtml.equalsIgnoreCase("")) {
						View v = inflater.inflate(R.layout.add_poi_label, null);
						TextView mTextView=(TextView)v.findViewById(R.id.POI_addLabel);
						mTextView.setText(DirectionAdapter.fromHtml(labelHtml));
						layoutView.addView(v);
					}


					JSONObject cell2Object = new JSONObject();

					/*Check Add or Edit*/
					String currentFieldValue="";
					// Any editingTypeName other than "Add" (case ignored) means edit mode. MainTab
					// then reads the edited feature's attributes and every other tab reads the
					// related feature's attributes. A null source, a null editingTypeName or "Add"
					// all fall back to the configured defaults in returnDefaultValue.
					if (SingletonCitizen.getInstance().getUserSelection().get("editingTypeName")!=null && !SingletonCitizen.getInstance().getUserSelection()
							.get("editingTypeName").toString().equalsIgnoreCase("Add")) {
						if(tabID.equalsIgnoreCase("MainTab")){
							currentFieldValue=returnDefaultValue(SingletonCitizen.getInstance().getEditActualFields()==null?null:SingletonCitizen.getInstance().getEditActualFields().getAttributes(), objField, actualFields);
						}else{
							currentFieldValue=returnDefaultValue(SingletonCitizen.getInstance().getActualEditRelatedFields()==null?null:SingletonCitizen.getInstance().getActualEditRelatedFields().getAttributes(), objField, actualFields);
						}
					}else{
						currentFieldValue=returnDefaultValue(null, objField, actualFields);
					}
					// A null result, possible for DISTRICT without admin details, becomes empty.
					// Single quotes are then replaced with spaces, so "it's" is shown as "it s".
					if(currentFieldValue==null){
						currentFieldValue="";
					}
					try{
						currentFieldValue=currentFieldValue.replace("'", " ");
					}catch (Exception e){
						e.printStackTrace();
					}

					// For example, tabID "MainTab" and fieldName "CITY" give "MainTab-CITY". Each
					// control's tag adds a type prefix and the count, such as
					// "strmaxlen-MainTab-CITY-4".
					String forelementId=tabID+"-"+objField.get("fieldName");
					/*only fields without domain values get a control*/
					if(!isDomain){
						/*check for also whether input type is defined, it should be string. else leave empty*/
						objField.put("isEditable",(objField.get("isEditable")==null?true:objField.get("isEditable")));
						// A Boolean inputType falls through to the plain-text branch. A string
						// inputType other than TEXTAREA, STRMAXLEN, DATE, TIME or EMAIL creates no
						// control, so only the label row is shown.
						if (objField.get("inputType")!=null && !(objField.get("inputType") instanceof Boolean)) {
							if (objField.get("inputType").toString().equalsIgnoreCase("TEXTAREA")) {
								//Text Area
								String elemID="txtArea-"+forelementId+"-"+count;
								// The text area ignores isEditable and is never disabled. Its
								// length filter is installed before setText, and TextView runs
								// filters on setText, so a stored value longer than "length" is
								// cut to that length.
								View v = inflater.inflate(R.layout.add_poi_textarea, null);
								EditText mEditText = (EditText)v.findViewById(R.id.POI_addTextArea);
								mEditText.setId(count);
								mEditText.setTag(elemID);
								if (!currentFieldValue.equalsIgnoreCase("") && currentFieldValue!=null) {
									if(objField.get("length")!=null) {
										mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(objField.get("length")
												.toString()))});
									}
									mEditText.setText(currentFieldValue);

								}else{
									if(objField.get("length")!=null) {
										mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(objField.get("length")
												.toString()))});
									}
								}
								// The watcher is given the control's tag and the "spaceTrim" mode
								// and stays attached for the life of the control.
								EditTextWatcher mEditTextWatcherTxtArea=new EditTextWatcher(mContext,mEditText.getTag().toString(),"spaceTrim");
								mEditText.addTextChangedListener(mEditTextWatcherTxtArea);
								mEditText.setMaxLines(3);
								info.put("control",mEditText);
								info.put("controlType","EditText");

								cell2Object.put("control",v);

							} else if (objField.get("inputType")
									.toString()
									.equalsIgnoreCase(
											"STRMAXLEN")) {
								String elemID="strmaxlen-"+forelementId+"-"+count;
								// For address-related fields the tag is recorded under a fixed key
								// and AddressFlag is set, so the address controls can be found
								// later. POI_NAME records its tag without setting the flag.
								if (objField.get("fieldName").toString().equalsIgnoreCase("POI_NAME")) {
									currentValues.put("PoiNameId", elemID);
								}else if (objField.get("fieldName").toString().equalsIgnoreCase("ST_NAME")) {
									currentValues.put("StNameId", elemID);
									currentValues.put("AddressFlag",true);
								}
								if (objField.get("fieldName").toString().equalsIgnoreCase("ZONE_NAME")) {
									currentValues.put("ZoneNameId", elemID);
									currentValues.put("AddressFlag",true);
								}
								if (objField.get("fieldName").toString().equalsIgnoreCase("AREA_NAME")) {
									currentValues.put("AreaNameId", elemID);
									currentValues.put("AddressFlag",true);
								}
								if (objField.get("fieldName").toString().equalsIgnoreCase("CITY")) {
									currentValues.put("CityNameId", elemID);
									currentValues.put("AddressFlag",true);
								}
								if (objField.get("fieldName").toString().equalsIgnoreCase("DISTRICT")) {
									currentValues.put("DistrictNameId", elemID);
									currentValues.put("AddressFlag",true);
								}
								View v = inflater.inflate(R.layout.add_poi_edittext, null);
								EditText eText = (EditText)v.findViewById(R.id.POI_addInput);
								eText.setId(count);
								eText.setTag(elemID);
								// The keyboard shows a Done action, so the IME does not move on to
								// the next input from here.
								eText.setImeOptions(EditorInfo.IME_ACTION_DONE);
								info.put("control", eText);
								info.put("controlType","EditText");
								eText.setHint((objField.get("PlaceHolder")==null?"":objField.get("PlaceHolder").toString()));
								if (!currentFieldValue.equalsIgnoreCase("") && currentFieldValue!=null) {
									eText.setText(currentFieldValue);

								}else{
									eText.setText("");
								}
								EditTextWatcher mEditTextWatcherStrmaxlen=new EditTextWatcher(mContext,eText.getTag().toString(),"spaceTrim");
								eText.addTextChangedListener(mEditTextWatcherStrmaxlen);
								// Editable fields only get the optional length filter.
								// Non-editable fields are also disabled and given the grey
								// background, whether or not a length is defined. Here the filter
								// comes after setText, so a pre-filled value is not shortened by
								// it.
								if ((Boolean)objField.get("isEditable")) {
									if(objField.get("length")!=null) {
										eText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(Integer.parseInt(objField.get("length")
												.toString()))});
										eText.setHint((objField.get("PlaceHolder")==null?"":objField.get("PlaceHolder").toString()));
									}

								}else{
									if(objField.get("length")!=null) {
										eText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(Integer.parseInt(objField.get("length")
												.toString()))});
										eText.setHint((objField.get("PlaceHolder")==null?"":objField.get("PlaceHolder").toString()));
										eText.setEnabled(false);
										eText.setBackgroundColor(Color.rgb(249, 249, 249));
									}else{
										eText.setHint((objField.get("PlaceHolder")==null?"":objField.get("PlaceHolder").toString()));
										eText.setEnabled(false);
										eText.setBackgroundColor(Color.rgb(249, 249, 249));
									}

								}
								cell2Object.put("control", v);
							}else if (objField.get("inputType")
									.toString()
									.equalsIgnoreCase(
											"DATE")) {
								// The date field cannot take focus or typed input and is drawn at
								// half opacity. Its text comes either from the stored value
								// (dd/MM/yyyy from returnDefaultValue) or from showDateDialog. The
								// START_DATE and END_DATE tags are kept so the picker and date
								// validation can tell them apart.
								String elemID="date-"+forelementId+"-"+count;
								if (objField.get("fieldName").toString().equalsIgnoreCase("START_DATE")) {
									currentValues.put("stDateId", elemID);
								}
								if (objField.get("fieldName").toString().equalsIgnoreCase("END_DATE")) {
									currentValues.put("enDateId", elemID);
								}
								View v = inflater.inflate(R.layout.add_poi_edittext, null);
								EditText eDate = (EditText)v.findViewById(R.id.POI_addInput);
								eDate.setId(count);
								eDate.setTag(elemID);
								eDate.setHint("dd/mm/yyyy");
								eDate.setFocusable(false);
								eDate.setAlpha(0.5f);
								eDate.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										showDateDialog(v);
									}
								});
								info.put("control", eDate);
								info.put("controlType","EditText");
								if (!currentFieldValue.equalsIgnoreCase("")&& currentFieldValue!=null){
									eDate.setText(currentFieldValue);
								}
								cell2Object.put("control", v);

							}else if (objField.get("inputType")
									.toString()
									.equalsIgnoreCase(
											"TIME")) {
								// The time field works like the date field. Its value is set only
								// by showTimeDialog or taken from the stored text. The START_TIME
								// and END_TIME tags are recorded in the shared values.
								String elemID="time-"+forelementId+"-"+count;
								if (objField.get("fieldName").toString().equalsIgnoreCase("START_TIME")) {
									currentValues.put("stTimeId", elemID);
								}
								if (objField.get("fieldName").toString().equalsIgnoreCase("END_TIME")) {
									currentValues.put("enTimeId", elemID);
								}
								View v = inflater.inflate(R.layout.add_poi_edittext, null);
								EditText eTime = (EditText)v.findViewById(R.id.POI_addInput);
								eTime.setId(count);
								eTime.setTag(elemID);
								eTime.setHint("HH:MM");
								eTime.setFocusable(false);
								eTime.setAlpha(0.5f);
								eTime.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										showTimeDialog(v);
									}
								});
								info.put("control", eTime);
								info.put("controlType","EditText");
								if (!currentFieldValue.equalsIgnoreCase("")&& currentFieldValue!=null){
									eTime.setText(currentFieldValue);
								}
								cell2Object.put("control", v);

							} else if (objField.get("inputType")
									.toString()
									.equalsIgnoreCase(
											"EMAIL")) {
								// The email field has no length filter. Its format is checked only
								// when focus leaves it.
								String elemID="email-"+forelementId+"-"+count;
								View v = inflater.inflate(R.layout.add_poi_edittext, null);
								EditText editTextEmail = (EditText)v.findViewById(R.id.POI_addInput);
								editTextEmail.setId(count);
								editTextEmail.setTag(elemID);
								editTextEmail.setHint((objField.get("PlaceHolder")==null?"":objField.get("PlaceHolder").toString()));
								info.put("control", editTextEmail);
								info.put("controlType","EditText");

								editTextEmail
										.setOnFocusChangeListener(new View.OnFocusChangeListener() {

											@Override
											public void onFocusChange(
													View v, boolean hasFocus) {
												// When focus is lost, a value that fails
												// emailValidation is cleared and an alert is shown.
												// A value that passes has its error marker removed.
												if (!hasFocus) {
													boolean emailValidation = EditTextWatcher.emailValidation(
															((EditText) v)
																	.getText()
																	.toString(),
															(EditText) v,
															false);
													if (emailValidation) {
														((EditText) v)
																.setError(null);
													} else {
														((EditText) v)
																.setText("");
														CitizenUtil
																.showAlert(
																		mContext,
																		mContext.getResources()
																				.getString(
																						R.string.invalid_email));

													}
												}

											}
										});
								// A non-editable email field is disabled and greyed in both
								// branches. The only difference is whether there is a stored value
								// to show first.
								if (!currentFieldValue.equalsIgnoreCase("") && currentFieldValue!=null) {
									if (objField.get("isEditable") != null && (boolean)objField.get("isEditable")) {
										editTextEmail.setText(currentFieldValue);
									}else{
										editTextEmail.setText(currentFieldValue);
										editTextEmail.setEnabled(false);
										editTextEmail.setBackgroundColor(Color.rgb(249, 249, 249));
									}
								}else {
									if (objField.get("isEditable") != null && (boolean)objField.get("isEditable")) {

									}else{
										editTextEmail.setEnabled(false);
										editTextEmail.setBackgroundColor(Color.rgb(249, 249, 249));

									}

								}

								cell2Object.put("control", v);

							}
						} else {
							/*No input type: plain text field, shaped by the validate setting*/
							String elemID="txt-"+forelementId+"-"+count;
							// For a "year" field on the layer named "events" (case ignored), the
							// tag is recorded. This lets a start date pick fill the year and lets
							// createEventFields lock the field. selectedLayerObj must have a
							// layerName entry whenever it is non-null.
							if (objField.get("fieldName").toString().equalsIgnoreCase("year") && selectedLayerObj!=null && selectedLayerObj.get("layerName").toString().equalsIgnoreCase("events")) {
								currentValues.put("evtStartYear", elemID);
							}
							// "fixedNumberOnly" is matched anywhere in the validate string and is
							// tested before maxAllowedNumber. The number N comes from the text
							// after the first ';', so "fixedNumberOnly;6" gives 6. A string with
							// no ';' throws and ends the build in the outer catch.
							if (objField.get("validate")!=null) {
								if (objField.get("validate")
										.toString()
										.indexOf(
												"fixedNumberOnly") > -1) {
									// Edit to number
									final String[] num = objField
											.get("validate")
											.toString()
											.split(";");

									// numValidation is overwritten by each numeric field in turn,
									// so after the loop it holds the N of the last such field.
									SingletonCitizen
											.getInstance()
											.getCommonValues()
											.put("numValidation",
													Integer.parseInt(num[1]));
									View v = inflater.inflate(R.layout.add_poi_edittext, null);
									EditText eText = (EditText)v.findViewById(R.id.POI_addInput);
									eText.setId(count);
									eText.setTag(elemID);
									eText.setHint((objField.get("PlaceHolder")==null?"":objField.get("PlaceHolder").toString()));
									info.put("control", eText);
									info.put("controlType","EditText");
									// When focus is lost, checkNumberLength is run against N,
									// whether or not the field is editable.
									eText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
										@Override
										public void onFocusChange(View v, boolean hasFocus) {
											if (!hasFocus) {
												EditTextWatcher.checkNumberLength((EditText)v
														, Integer.parseInt(num[1]));
											}
										}
									});

									if (objField.get("fieldName").toString().equalsIgnoreCase("PINCODE")) {
										currentValues.put("PinCodeId", elemID);
										currentValues.put("AddressFlag",true);
									}
									// With numberType set, the field gets the "isNumHyphen"
									// watcher and keeps a normal keyboard. Otherwise it gets a
									// number-only input type and a length filter of N, which also
									// cuts the stored value because setText comes later. A
									// non-editable field behaves the same way but is disabled and
									// greyed.
									if (objField.get("isEditable")!=null&&(Boolean)objField.get("isEditable")) {
										if (objField.get("numberType")!=null) {
											EditTextWatcher mEditTextWatcherSelectedFieldNumHyphen=new EditTextWatcher(mContext,eText.getTag().toString(),"isNumHyphen");
											eText.addTextChangedListener(mEditTextWatcherSelectedFieldNumHyphen);

										}else{
											eText.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
											eText
													.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
															Integer.parseInt(num[1])) });
										}

									}else{
										if (objField.get("numberType")!=null) {
											EditTextWatcher mEditTextWatcherSelectedFieldNumHyphen=new EditTextWatcher(mContext,eText.getTag().toString(),"isNumHyphen");
											eText.addTextChangedListener(mEditTextWatcherSelectedFieldNumHyphen);
											eText.setEnabled(false);
											eText.setBackgroundColor(Color.rgb(249, 249, 249));

										}else{
											eText.setEnabled(false);
											eText.setBackgroundColor(Color.rgb(249, 249, 249));
											eText.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
											eText
													.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
															Integer.parseInt(num[1])) });
										}

									}
									if (!currentFieldValue.equalsIgnoreCase("") && currentFieldValue!=null) {
										eText.setText(currentFieldValue);
									}else{
										eText.setText("");
									}
									cell2Object.put("control", v);

								} else if (objField.get("validate")
										.toString()
										.indexOf(
												"maxAllowedNumber") > -1) {
									// Edit to number
									final String[] num = objField
											.get("validate")
											.toString()
											.split(";");

									SingletonCitizen
											.getInstance()
											.getCommonValues()
											.put("numValidation",
													Integer.parseInt(num[1]));
									View v = inflater.inflate(R.layout.add_poi_edittext, null);
									EditText eText = (EditText)v.findViewById(R.id.POI_addInput);
									eText.setId(count);
									eText.setTag(elemID);
									eText.setHint((objField.get("PlaceHolder")==null?"":objField.get("PlaceHolder").toString()));

									info.put("control", eText);
									info.put("controlType","EditText");
									if (objField.get("numberType")!=null) {
										if (objField.get("isEditable")!=null&&(Boolean)objField.get("isEditable")) {
											eText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
												@Override
												public void onFocusChange(View v, boolean hasFocus) {
													if (!hasFocus) {
														EditTextWatcher.isLength((EditText)v);
													}
												}
											});

										}else{
											eText.setEnabled(false);
											eText.setBackgroundColor(Color.rgb(249, 249, 249));
											eText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
												@Override
												public void onFocusChange(View v, boolean hasFocus) {
													if (!hasFocus) {
														EditTextWatcher.isLength((EditText)v);
													}
												}
											});

										}
									}else{
										if (objField.get("isEditable")!=null&&(Boolean)objField.get("isEditable")) {
											eText.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
											eText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
													Integer.parseInt(num[1])) });

										}else{
											eText.setEnabled(false);
											eText.setBackgroundColor(Color.rgb(249, 249, 249));
											eText.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
											eText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
													Integer.parseInt(num[1])) });
										}
									}


									if (!currentFieldValue.equalsIgnoreCase("") && currentFieldValue!=null) {
										eText.setText(currentFieldValue);
									}else{
										eText.setText("");
									}
									cell2Object.put("control", v);

								} else if (objField
										.get("validate")
										.toString()
										.equalsIgnoreCase(
												"textOnly")) {
									View v = inflater.inflate(R.layout.add_poi_edittext, null);
									EditText eText = (EditText)v.findViewById(R.id.POI_addInput);
									eText.setId(count);
									eText.setTag(elemID);
									eText.setHint((objField.get("PlaceHolder")==null?"":objField.get("PlaceHolder").toString()));

									// This listener runs on both gaining and losing focus. Each
									// time, it builds a fresh watcher keyed by the tag and applies
									// spaceTrim to the current text.
									eText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
										@Override
										public void onFocusChange(View v, boolean hasFocus) {
											EditTextWatcher mEditTextWatcherSelectedFieldTextOnly=new EditTextWatcher(mContext,((EditText)v).getTag().toString(),"");
											mEditTextWatcherSelectedFieldTextOnly.spaceTrim(((EditText)v).getText().toString(), (EditText)v, false);
										}
									});
									eText.setInputType(InputType.TYPE_CLASS_TEXT);
									info.put("control", eText);
									info.put("controlType","EditText");
									if(objField.get("length")!=null) {
										eText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(objField.get("length")
												.toString()))});
									}
									if (!currentFieldValue.equalsIgnoreCase("") && currentFieldValue!=null) {
										eText.setText(currentFieldValue);
									}else{
										eText.setText("");
									}

									cell2Object.put("control", v);

								} else {
									// Rest all apply Text only
									//editText
									View v = inflater.inflate(R.layout.add_poi_edittext, null);
									EditText eText = (EditText)v.findViewById(R.id.POI_addInput);
									eText.setId(count);
									eText.setTag(elemID);
									eText.setHint((objField.get("PlaceHolder")==null?"":objField.get("PlaceHolder").toString()));

									info.put("control", eText);
									info.put("controlType","EditText");
									if (objField.get("isEditable")!=null&&(Boolean)objField.get("isEditable")) {

									}else{
										eText.setEnabled(false);
										eText.setBackgroundColor(Color.rgb(249, 249, 249));
									}
									if (!currentFieldValue.equalsIgnoreCase("") && currentFieldValue!=null) {
										eText.setText(currentFieldValue);
									}else{
										eText.setText("");
									}
									cell2Object.put("control", v);

								}
							} else {
								// Rest all apply Text only
								//editText
								View v = inflater.inflate(R.layout.add_poi_edittext, null);
								EditText restAllEdittext = (EditText)v.findViewById(R.id.POI_addInput);
								restAllEdittext.setId(count);
								restAllEdittext.setTag(elemID);
								restAllEdittext.setHint((objField.get("PlaceHolder")==null?"":objField.get("PlaceHolder").toString()));
								info.put("control", restAllEdittext);
								info.put("controlType","EditText");
								if (objField.get("isEditable")!=null&&(Boolean)objField.get("isEditable")) {

								}else{
									restAllEdittext.setEnabled(false);
									restAllEdittext.setBackgroundColor(Color.rgb(249, 249, 249));
								}
								if (!currentFieldValue.equalsIgnoreCase("") && currentFieldValue!=null) {
									restAllEdittext.setText(currentFieldValue);
								}else{
									restAllEdittext.setText("");
								}
								cell2Object.put("control", v);

							}

						}

					}

					// The recorded tags are published after each field. This way the date picker
					// listeners and createEventFields read them through getCommonValues.
					SingletonCitizen.getInstance().setCommonValues(currentValues);
					/*Add this in layout*/
					layoutViewC = (View)cell2Object.get("control");
					if (layoutViewC!=null) {
						layoutView.addView(layoutViewC);
					}
					count++;

					// Every definition adds one entry, so this list has the same order as the
					// definitions. An entry without a created control has only "controlInfo" and
					// no "control" or "controlType".
					SingletonCitizen.getInstance().getAddEditControlInfo().add(info);
				}
				/*Add Lat Long*/
				if (createLatLongField) {

					View lat = inflater.inflate(R.layout.add_poi_label, null);
					TextView labelLat=(TextView)lat.findViewById(R.id.POI_addLabel);

					View longi = inflater.inflate(R.layout.add_poi_label, null);
					TextView labelLong=(TextView)longi.findViewById(R.id.POI_addLabel);

					View latLongType = inflater.inflate(R.layout.add_poi_label, null);
					TextView labelLatLongType=(TextView)latLongType.findViewById(R.id.POI_addLabel);
					labelLat.setText("Latitude:");

					labelLong.setText("Longitude:");
					labelLatLongType.setText("Lat/Long Type:");

					LatLongAdapter mLatLongAdapter=new LatLongAdapter(mContext);
					View s = inflater.inflate(R.layout.add_poi_spinner, null);
					spinner= (Spinner)s.findViewById(R.id.add_poi_spinnerLayout);
					spinner.setTag("cmbLatLongAE");
					layoutView.addView(latLongType);
					layoutView.addView(s);
					// The spinner is shared under "latLongType" so the latitude and longitude
					// focus listeners can read its current selection.
					SingletonCitizen.getInstance().getCommonValues().put("latLongType", spinner);

					spinner.setAdapter(mLatLongAdapter.addLatLongValues());
					// Android reports an initial selection after layout. Because the flag starts
					// false, that first callback only sets it to true, and only later selections
					// call latLongChange to convert the coordinates.
					SingletonCitizen.getInstance().getCommonValues().put("spinnerAutoFlag", false);
					spinner.setOnItemSelectedListener(new
															  AdapterView.OnItemSelectedListener() {
																  @Override
																  public void onItemSelected(AdapterView<?> parent,
																							 View view, int position,
																							 long id) {
																	  if (SingletonCitizen.getInstance().getCommonValues().get("spinnerAutoFlag")!=null&&(boolean)SingletonCitizen.getInstance().getCommonValues().get("spinnerAutoFlag")) {
																		  EditTextWatcher.latLongChange(((Spinner) parent).getAdapter().getItem(position).toString(),
																				  position, mContext, (Spinner) parent);
																	  }else{
																		  SingletonCitizen.getInstance().getCommonValues().put("spinnerAutoFlag", true);
																	  }
																  }
																  @Override
																  public void onNothingSelected(AdapterView<?> parent) {
																  }
															  });
					// Latitude
					layoutView.addView(lat);
					View latText = inflater.inflate(R.layout.add_poi_edittext, null);
					EditText latEText = (EditText)latText.findViewById(R.id.POI_addInput);
					latEText.setTag("latID");
					// Latitude comes from the Point's Y and longitude from its X. Each is rounded
					// to 6 decimals with half-even rounding, so Y = 12.9715987 is shown as
					// "12.971599".
					BigDecimal Output = new BigDecimal(
							((Point) geom)
									.getY()).setScale(6,
							BigDecimal.ROUND_HALF_EVEN);
					latEText.setText("" + Output);
					layoutView.addView(latText);
					/*first in inflater, then text and then attach*/
					// Longitude
					layoutView.addView(longi);
					View longText = inflater.inflate(R.layout.add_poi_edittext, null);
					EditText longEText = (EditText)longText.findViewById(R.id.POI_addInput);
					longEText.setTag("longID");
					BigDecimal longOutput = new BigDecimal(
							((Point) geom)
									.getX()).setScale(6,
							BigDecimal.ROUND_HALF_EVEN);
					longEText.setText("" + longOutput);
					layoutView.addView(longText);
					longEText
							.setOnFocusChangeListener(new View.OnFocusChangeListener() {

								@Override
								public void onFocusChange(View v,
														  boolean hasFocus) {
									// When focus leaves the longitude field, it is checked as
									// decimal degrees if the spinner text is "Decimal Degree"
									// (case ignored), and as DMS otherwise.
									if (!hasFocus&&SingletonCitizen.getInstance().getCommonValues().get("latLongType")!=null)
									{
										Spinner mLatLongType = (Spinner)SingletonCitizen.getInstance().getCommonValues().get("latLongType");
										if (mLatLongType.getSelectedItem()
												.toString()
												.equalsIgnoreCase("Decimal Degree")) {
											EditTextWatcher.validateLatLongFormat(
													((EditText) v), "DD");
										} else {
											EditTextWatcher.validateLatLongFormat(
													((EditText) v), "DMS");
										}
									}
								}
							});
					latEText
							.setOnFocusChangeListener(new View.OnFocusChangeListener() {

								@Override
								public void onFocusChange(View v,
														  boolean hasFocus) {
									// The latitude field follows the same rule as the longitude
									// field, based on the spinner's current text.
									if (!hasFocus&&SingletonCitizen.getInstance().getCommonValues().get("latLongType")!=null)
									{
										Spinner mLatLongType = (Spinner)SingletonCitizen.getInstance().getCommonValues().get("latLongType");
										if (mLatLongType.getSelectedItem()
												.toString()
												.equalsIgnoreCase("Decimal Degree")) {
											EditTextWatcher.validateLatLongFormat(
													((EditText) v), "DD");
										} else {
											EditTextWatcher.validateLatLongFormat(
													((EditText) v), "DMS");
										}
									}
								}
							});
					// The filters are chosen from the adapter's initial selection. They are
					// installed after the coordinates are written, so the pre-filled values are
					// not passed through them and only later edits are.
					if (spinner.getSelectedItem()
							.toString()
							.equalsIgnoreCase("Decimal Degree")) {
						latEText.setFilters(new InputFilter[] {});
						longEText.setFilters(new InputFilter[] {});
						latEText.setFilters(new InputFilter[] { new InputFilterMinMax(0, 90) });
						longEText.setFilters(new InputFilter[] { new InputFilterMinMax(0, 180) });
					} else {
						latEText.setFilters(new InputFilter[] {});
						longEText.setFilters(new InputFilter[] {});
						latEText
								.setFilters(new InputFilter[] { new InputFilterLatLong(
										true,mContext) });
						longEText
								.setFilters(new InputFilter[] { new InputFilterLatLong(
										false,mContext) });
					}

					// Attachment
					View a = inflater.inflate(R.layout.add_poi_attachment_layout, null);
					textAttach=(TextView)a.findViewById(R.id.attachmentLabel);
					textAttach.setText("Upload Image:");
					attachmentViewer=(ImageView)a.findViewById(R.id.attachmentImageView);
					attachmentViewer.setTag("imgInpAE");
					FloatingActionButton addImgBtn=(FloatingActionButton)a.findViewById(R.id.attachmentBtn);
					addImgBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent Choose_Image = new Intent();
							Choose_Image.setType("image/*");
							Choose_Image.setAction(Intent.ACTION_GET_CONTENT);

							((Activity)mContext).startActivityForResult(Intent
											.createChooser(Choose_Image,
													"Select Picture"),
									SELECT_IMAGE_CODE);

						}
					});
					// The remove button starts hidden and is registered in the singleton, so
					// clearAttachmentData and the image result handling can show or hide it.
					FloatingActionButton removeImgBtn=(FloatingActionButton)a.findViewById(R.id.deletePoiAttachment);
					removeImgBtn.setVisibility(View.INVISIBLE);
					SingletonCitizen.getInstance().setRemoveAttachmentBtn(removeImgBtn);
					removeImgBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							clearAttachmentData();
						}
					});
					// An image already held by the singleton is shown again, and the remove button
					// is made visible so it can be cleared.
					if(SingletonCitizen.getInstance().getSelectedGraphicImage()!=null){
						attachmentViewer.setImageBitmap(SingletonCitizen.getInstance().getSelectedGraphicImage());
						removeImgBtn.setVisibility(View.VISIBLE);
					}
					SingletonCitizen.getInstance().setAddAttachmentViewer(attachmentViewer);
					layoutView.addView(a);

					// Editor Remarks
					View editorRemarksView = inflater.inflate(R.layout.add_poi_label, null);
					editorRemarks=(TextView)editorRemarksView.findViewById(R.id.POI_addLabel);
					editorRemarks.setText("Editor Remarks"+" (max 150 characters):");
					layoutView.addView(editorRemarksView);

					View e = inflater.inflate(R.layout.add_poi_edittext, null);
					editorText = (EditText)e.findViewById(R.id.POI_addInput);
					editorText.setTag("txtEditorAreaRemarks");
					editorText.setMaxLines(3);
					// The 150-character filter matches the limit stated in the label above it.
					editorText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(150) });
					layoutView.addView(e);

					// Submit
					submitBtn = new Button(mContext);
					submitBtn.setTag("btnFinalSubmitAE");
					submitBtn.setText("Submit");
					submitBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
					submitBtn.setPadding(15, 5, 15, 5);
					submitBtn.setTextColor(Color.rgb(255, 255, 255));
					submitBtn.setBackgroundColor(Color.rgb(17, 29, 70));
					layoutView.addView(submitBtn);
					submitBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							AddPOI.showAddProgressBar();
							// The progress bar is shown first. Then the geometry captured when the
							// form was built is passed to SubmitButtonClick, which collects the
							// field values itself.
							new SubmitButtonClick(mContext).onSubmitClick(geom);
						}
					});

				}
				// The event fields are set up only when a year tag was recorded and the selected
				// layer is named "Events" (case ignored). In that case getSelectedLayerObj must be
				// non-null.
				if (SingletonCitizen.getInstance().getCommonValues().get("evtStartYear") != null
						&& SingletonCitizen.getInstance().getSelectedLayerObj().get("layerName").toString().equalsIgnoreCase("Events")) {
					createEventFields();
				}
			}
			else {
				Toast.makeText(mContext,
						"Error in reading field(s)", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(mContext,
					"Error in createAttributeEditTable: " + e.getMessage(), Toast.LENGTH_SHORT)
					.show();
			e.printStackTrace();
		}

	}

	/**
	 * The result holds "isDomain" and "thisDomain". For example, inputTypeValues ["A","B"] gives
	 * true and that array, while an empty array, a string or a missing entry gives false and null.
	 */
	public JSONObject returnDomainValues(List<Field> thisLayerFields,JSONObject objField){
		JSONObject returnDomain=new JSONObject();
		boolean isDomain=false;
		JSONArray thisDomain=null;
		if (objField.get("inputTypeValues")!=null && (objField.get("inputTypeValues") instanceof JSONArray) && ((JSONArray)objField.get("inputTypeValues")).size()>0) {
			isDomain=true;
			thisDomain=(JSONArray) objField.get("inputTypeValues");
		}
		returnDomain.put("isDomain",isDomain);
		returnDomain.put("thisDomain",thisDomain);

		return returnDomain;
	}

	/**
	 * The stored value wins when the attribute map is non-null and a Field's name matches
	 * fieldName (case ignored). A stored null or a placeholder such as "N/A", " " or any form of
	 * "null" then gives "", and no configured default is used. If there is no map or no match, the
	 * result comes from defaultValue, with DISTRICT and CITY overridden from the admin details,
	 * which must then be non-null.
	 */
	public String returnDefaultValue(Map<String, Object> thisLayerFields,JSONObject objField,List<Field> actualFields){
		String defaultValue="";
		if (thisLayerFields!=null) {
			for (Field field : actualFields) {
				if (field.getName().equalsIgnoreCase(objField.get("fieldName").toString())) {
					String value;
					if (field.getFieldType() == Field.Type.DATE){
						// The cast requires date attributes to arrive as GregorianCalendar. The
						// value is shown as dd/MM/yyyy with zero-padding, matching the date
						// field's hint.
						GregorianCalendar date=(GregorianCalendar) thisLayerFields.get(field.getName());
						if (date == null) {
							value = "";
						} else {
							SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
							value = dateFormat.format(date.getTime());
						}
					}else {
						if ((thisLayerFields.get(field.getName())==null)){
							value = "";
						}else {
							value = thisLayerFields.get(field.getName()).toString();
						}

					}
					if (value == null
							|| value.equals("N/A")
							|| value.equals(" ")
							|| value.equals("Null")
							|| value.equals("NULL")
							|| value.equals("null")) {
						defaultValue="";
					} else {
						defaultValue=value;
					}
					return defaultValue;
				}
			}
		}
		/*No stored value for this field: use the configured default and the admin details*/
		JSONObject adminInfo = SingletonCitizen.getInstance().getAddGeomAdminDetails();
		if (objField.get("defaultValue") !=null && !objField.get("defaultValue").toString().equalsIgnoreCase("")) {
			defaultValue=objField.get("defaultValue").toString();
		}
		// DISTRICT always takes the admin value and ignores any configured default. When the admin
		// value is absent, the result is null, which the caller turns into "".
		if (objField.get("fieldName").toString().equalsIgnoreCase("DISTRICT")) {
			if (adminInfo.get("DistrictNameForAttr") == null) {
				defaultValue=null;
			} else {
				defaultValue=adminInfo.get("DistrictNameForAttr").toString();
			}
		}
		if (objField.get("fieldName").toString()
				.equalsIgnoreCase("CITY")) {

			// The title-cased city is written back into the admin details, so later calls see the
			// already converted name. Without an admin city, the configured default stays.
			if (adminInfo.get("CityNameForAttr") != null) {
				adminInfo.put("CityNameForAttr", CitizenUtil.toTitleCase(adminInfo.get("CityNameForAttr").toString()));
				defaultValue=adminInfo.get("CityNameForAttr").toString();
			}
		}
		return defaultValue;
	}


	/**
	 * The picker opens on today's date and blocks dates before the current moment. Month indexes
	 * start at 0, so day 5 and month index 2 become "5/3/" followed by the year, with no
	 * zero-padding.
	 */
	public void showDateDialog(final View v) {
		//To show current date in the datepicker
		Calendar mcurrentDate = Calendar.getInstance();
		int mYear = mcurrentDate.get(Calendar.YEAR);
		int mMonth = mcurrentDate.get(Calendar.MONTH);
		int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog mDatePicker = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
				String selectedDate=selectedday+"/"+(selectedmonth+1)+"/"+selectedyear;
				((EditText)v).setText(selectedDate);
				((EditText)v).setError(null);
				// For the START_DATE control, when a year field was recorded, that field also gets
				// the picked year. Its layout is found from the second dash-separated part of its
				// tag, so "txt-MainTab-year-3" points to the main attribute layout.
				if (SingletonCitizen.getInstance().getCommonValues().get("stDateId")!=null && SingletonCitizen.getInstance().getCommonValues().get("evtStartYear")!=null && ((EditText)v).getTag().toString().equalsIgnoreCase(SingletonCitizen.getInstance().getCommonValues().get("stDateId").toString())) {
					String[] elem=SingletonCitizen.getInstance().getCommonValues().get("evtStartYear").toString().split("-");
					if (elem.length>1) {
						String tabValue = elem[1];
						View layout = null;
						if(tabValue.equalsIgnoreCase("MainTab")){
							layout = SingletonCitizen.getInstance().getAttributeLayout();
						}else if(tabValue.equalsIgnoreCase("rTab")){
							layout=SingletonCitizen.getInstance().getRelatedAttributeLayout();
						}
						EditText editText=(EditText)layout.findViewWithTag(SingletonCitizen.getInstance().getCommonValues().get("evtStartYear").toString());
						((EditText)editText).setText(""+selectedyear);
					}

				}
				// Date validation runs after every pick and receives the picked control's tag.
				DateValidation.validateDate(mContext, ((EditText)v)
						.getTag().toString(), false);
			}
		}, mYear, mMonth, mDay);
		mDatePicker.getDatePicker().setMinDate(new Date().getTime());
		mDatePicker.show();
	}

	/**
	 * The picker uses 12-hour mode and writes hh:mm followed directly by AM or PM with no space.
	 * For example, 13:30 is written as "01:30PM" and 00:05 as "12:05AM".
	 */
	public void showTimeDialog(final View v) {

		Calendar mcurrentTime = Calendar.getInstance();
		int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
		int minute = mcurrentTime.get(Calendar.MINUTE);
		TimePickerDialog mTimePicker = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
			public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
				/* shown as 12 hour time with AM/PM suffix */
				Calendar datetime = Calendar.getInstance();
				String am_pm = "";
				datetime.set(Calendar.HOUR_OF_DAY, selectedHour);
				datetime.set(Calendar.MINUTE, selectedMinute);
				if (datetime.get(Calendar.AM_PM) == Calendar.AM)
					am_pm = "AM";
				else if (datetime.get(Calendar.AM_PM) == Calendar.PM)
					am_pm = "PM";

				String strHrsToShow = "";
				DecimalFormat df = new DecimalFormat("00");
				// Calendar.HOUR reports 0 for both midnight and noon, so it is shown as 12.
				if (datetime.get(Calendar.HOUR) == 0) {
					strHrsToShow = "12";
				} else {
					strHrsToShow = df.format(datetime.get(Calendar.HOUR)) + "";
				}
				((EditText)v).setText(strHrsToShow
						+ ":"
						+ df.format(datetime
						.get(Calendar.MINUTE))
						+ am_pm);
			}
		}, hour, minute, false);
		mTimePicker.show();

	}

	/**
	 * This locks the event year field so it only changes when a start date is picked. The stored
	 * tag's second dash-separated part must be MainTab or rTab so a layout and control are found.
	 */
	@SuppressWarnings("deprecation")
	public void createEventFields(){
		String[] elem=SingletonCitizen.getInstance().getCommonValues().get("evtStartYear").toString().split("-");
		EditText editText = null;
		if (elem.length>1) {
			String tabValue = elem[1];
			View view = null;
			if (tabValue.equalsIgnoreCase("MainTab")) {
				view = SingletonCitizen.getInstance().getAttributeLayout();
			}else if(tabValue.equalsIgnoreCase("rTab")){
				view=SingletonCitizen.getInstance().getRelatedAttributeLayout();
			}
			editText=(EditText)view.findViewWithTag(SingletonCitizen.getInstance().getCommonValues().get("evtStartYear"));
		}
		((EditText)editText).setEnabled(false);
		editText.setBackgroundColor(Color.rgb(249, 249, 249));
	}

	public void setValidationForYear(final EditText yearEdit){
	}

	/**
	 * This does nothing when no encoded image options exist. Otherwise it drops the image URL,
	 * blanks the viewer, hides the remove button and saves the options back. It relies on the
	 * viewer and the remove button that the lat/long section registered.
	 */
	public static void clearAttachmentData(){
		JSONObject imageOptions=SingletonCitizen.getInstance().getEncodedAddImageOptions();
		if(imageOptions!=null){
			imageOptions.put("imageURL",null);
			SingletonCitizen.getInstance().getAddAttachmentViewer().setImageBitmap(null);
			SingletonCitizen.getInstance().getRemoveAttachmentBtn().setVisibility(View.INVISIBLE);
			SingletonCitizen.getInstance().setEncodedAddImageOptions(imageOptions);
		}
	}

}
