package org.fennono.android.smb.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.fennono.android.smb.R;
import org.fennono.android.smb.RidersAdaptor;
import org.fennono.android.smb.SmbCore;
import org.fennono.android.smb.model.RiderInfo;
import org.fennono.android.smb.model.bike.BikeResult;
import org.fennono.android.smb.model.bike.BikesCalculator;

/**
 * This activity lets user create or modify his profile
 *
 */
public class ActivityRiders extends Activity implements AdapterView.OnItemClickListener,
		View.OnClickListener, GenericTabItemActivity {

	/** list all rider registered */
	ListView listView;

	/** apaptater to list all rider */
	RidersAdaptor ridersAdaptor;

	/** raw data of all rider */
	ArrayList<RiderInfo> riderInfoList;

	/** current rider currently selected */
	RiderInfo riderInfo;

	/** current view of the activity */
	View currentView;

	/** list rider view */
	View riderInfoListView;
	/** add rider view */
	View addRiderView;
	/** men rider view */
	View menRiderView;
	/** body rider view */
	View bodyRiderView;
	/** buke selection for current rider view */
	View bikeSelectionRiderView;
	/** bike selected view */
	View bikeView;

	/** stub for list rider */
	ViewStub riderInfoListStub;
	/** stub for add rider */
	ViewStub addRiderStub;
	/** stub for men rider */
	ViewStub menStub;
	/** stub for body rider */
	ViewStub bodyRiderStub;
	/** stub for bike selection for current rider */
	ViewStub bikeSelectionRiderStub;
	/** stub for bike selected */
	ViewStub bikeStub;

	/** edit button on rider list view */
	Button ridersEditButton;
	/** add button on rider list view */
	Button ridersAddButton;
	/** save button on add rider view */
	Button addSaveButton;
	/** cancle button on add rider view */
	Button addCancelButton;
	/** cancel button on rider men view */
	Button menRidersButton;
	/** edit button on rider men view */
	Button menEditButton;
	/** see rider section body button on rider men view */
	Button menBodyButton;
	/** cancel button on rider body view */
	Button bodyMenButton;
	/** edit button on rider body view */
	Button bodyEditButton;
	/** cancel button on rider bike selection view */
	Button bikeSelectionRidersButton;
	/** Allmountain button on rider bike selection view */
	Button bikeSelectionButtonAllMountain;
	/** XCountry button on rider bike selection view */
	Button bikeSelectionButtonXCountry;
	/** confort button on rider bike selection view */
	Button bikeSelectionButtonConfort;
	/** performance button on rider bike selection view */
	Button bikeSelectionButtonPerformance;
	/** back button on rider bike view */
	Button bikeButton;
	/** textView on rider men view */
	TextView menTextView;
	/** textView on rider bike view */
	private TextView bikeTextView;
	/** editTexView on add rider view */
	EditText addEditTextProfile;
	/** textView for title on bike selection view */
	TextView bikeSelectionRidersProfile;

	/** editTextView on rider men */
	EditText menEditTextName;
	EditText menEditTextFisrtName;
	EditText menEditTextLastName;
	EditText menEditTextEmail;

	/** editTextView on rider body */
	private EditText bodyEditTextHeight;
	private EditText bodyEditTextArms;
	private EditText bodyEditTextFeet;
	private EditText bodyEditTextInseam;
	private EditText bodyEditTextShoulders;
	private EditText bodyEditTextSternum;

	private Context mContext;

	/** boolean to know if rider mean view is editable */
	boolean menEditable = false;

	/** boolean to know if rider body view is editable */
	boolean bodyEditable = false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_riders);
		// The application context is kept for store access, so it does not depend on this
		// activity's lifetime.
		mContext = getApplicationContext();
	}

	/**
	 * Returning 0 means no icon or indicator resource is given for this tab.
	 */
	public int getIconRessourceId() {
		return 0;
	}

	public int getIndicatorRessourceId() {
		return 0;
	}
	
	/**
	 * Tapping the already selected tab always resets it to the rider list.
	 */
	public void onSameTabClick(){
		showRiderInfoListView();
	}

	/**
	 * method for show all riders view
	 */
	private void showRiderInfoListView() {
		// stub creation if not existing
		if (riderInfoListView == null) {
			riderInfoListStub = (ViewStub) findViewById(R.id.riders_list_stub);
			riderInfoListStub.inflate();
			riderInfoListView = findViewById(R.id.riders_list);
		}

		if (listView == null) {
			listView = (ListView) findViewById(R.id.listViewRiders);
		}

		// list riderInfoList the riderInfo registerd in db
		riderInfoList = new ArrayList<RiderInfo>();
		riderInfoList = SmbCore.instance(mContext).getRiderInfoList();
		ridersAdaptor = new RidersAdaptor(mContext, R.layout.riders_cell,
				riderInfoList, this);
		listView.setAdapter(ridersAdaptor);
		listView.setOnItemClickListener(this);

		ridersEditButton = (Button) findViewById(R.id.ridersEditButton);
		ridersEditButton.setOnClickListener(this);

		ridersAddButton = (Button) findViewById(R.id.ridersAddButton);
		ridersAddButton.setOnClickListener(this);

		// view management
		if (currentView != null) {
			currentView.setVisibility(View.GONE);
		}
		riderInfoListView.setVisibility(View.VISIBLE);
		currentView = riderInfoListView;
	}

	/**
	 * method for showing add riderView
	 */
	private void showAddRiderView() {
		//stub creation if not existing
		if (addRiderView == null) {
			addRiderStub = (ViewStub) findViewById(R.id.rider_add_stub);
			addRiderStub.inflate();
			addRiderView = findViewById(R.id.rider_add);
		}

		addSaveButton = (Button) findViewById(R.id.addRiderSaveButton);
		addCancelButton = (Button) findViewById(R.id.addRiderCancelButton);
		addSaveButton.setOnClickListener(this);
		addCancelButton.setOnClickListener(this);
		
		addEditTextProfile = (EditText) findViewById(R.id.addRiderProfileName);
		addEditTextProfile.setText("");
		
		// listeners on the rider list buttons
		ridersEditButton = (Button) findViewById(R.id.ridersEditButton);
		ridersEditButton.setOnClickListener(this);
		ridersAddButton = (Button) findViewById(R.id.ridersAddButton);
		ridersAddButton.setOnClickListener(this);
		

		// view management
		if (currentView != null) {
			currentView.setVisibility(View.GONE);
		}
		addRiderView.setVisibility(View.VISIBLE);
		currentView = addRiderView;
	}

	/**
	 * method for showing men information view
	 */
	private void showMenView() {
		//stub creation if not existing
		if (menRiderView == null) {
			menStub = (ViewStub) findViewById(R.id.rider_men_stub);
			menStub.inflate();
			menRiderView = findViewById(R.id.rider_men);

		}

		menRidersButton = (Button) findViewById(R.id.menRidersButton);
		menRidersButton.setOnClickListener(this);

		menEditButton = (Button) findViewById(R.id.menEditButton);
		menEditButton.setOnClickListener(this);

		menBodyButton = (Button) findViewById(R.id.menBodyButton);
		menBodyButton.setOnClickListener(this);

		menTextView = (TextView) findViewById(R.id.menTextView);

		menEditTextName = (EditText) findViewById(R.id.menTextViewName);
		menEditTextFisrtName = (EditText) findViewById(R.id.menEditTextFisrtName);
		menEditTextLastName = (EditText) findViewById(R.id.menEditTextLastName);
		menEditTextEmail = (EditText) findViewById(R.id.menEditTextEmail);

		// editable field management
		initOrUpdateMenEditTextFill();

		// initialisation of value to display
		menEditTextName.setText("");
		menEditTextFisrtName.setText("");
		menEditTextLastName.setText("");
		menEditTextEmail.setText("");

		// fill the value present in db if any
		if (riderInfo != null) {
			String profile = riderInfo.getProfile();
			menTextView.setText(profile);

			menEditTextName.setText(profile);

			if (riderInfo.getFirstName() != null) {
				menEditTextFisrtName.setText(riderInfo.getFirstName());
			}
			if (riderInfo.getLastName() != null) {
				menEditTextLastName.setText(riderInfo.getLastName());
			}
			if (riderInfo.getEmail() != null) {
				menEditTextEmail.setText(riderInfo.getEmail());
			}

		}
		// view management
		if (currentView != null) {
			currentView.setVisibility(View.GONE);
		}
		menRiderView.setVisibility(View.VISIBLE);
		currentView = menRiderView;
	}

	/**
	 * method for showing body informations
	 */
	private void showBodyView() {
		//stub creation if not existing
		if (bodyRiderView == null) {
			bodyRiderStub = (ViewStub) findViewById(R.id.rider_body_stub);
			bodyRiderStub.inflate();
			bodyRiderView = findViewById(R.id.rider_body);
		}

		bodyMenButton = (Button) findViewById(R.id.bodyMenButton);
		bodyMenButton.setOnClickListener(this);

		bodyEditButton = (Button) findViewById(R.id.bodyEditDoneButton);
		bodyEditButton.setOnClickListener(this);

		// editwText field
		bodyEditTextArms = (EditText) findViewById(R.id.editTextArms);
		bodyEditTextFeet = (EditText) findViewById(R.id.editTextFeet);
		bodyEditTextHeight = (EditText) findViewById(R.id.editTextHeight);
		bodyEditTextInseam = (EditText) findViewById(R.id.editTextInseam);
		bodyEditTextShoulders = (EditText) findViewById(R.id.editTextShoulders);
		bodyEditTextSternum = (EditText) findViewById(R.id.editTextSternum);

		// initialisation value & editable mode
		initBodyEditText();

		bodyEditTextArms.setText("");
		bodyEditTextFeet.setText("");
		bodyEditTextHeight.setText("");
		bodyEditTextInseam.setText("");
		bodyEditTextShoulders.setText("");
		bodyEditTextShoulders.setText("");
		bodyEditTextSternum.setText("");

		// fill the value present in db if any
		if (riderInfo != null) {
			// A stored value of -1 means the measurement was never entered, so the field stays
			// empty instead of showing "-1".
			if (riderInfo.getArms() != -1)
				bodyEditTextArms.setText("" + riderInfo.getArms());
			if (riderInfo.getFeet() != -1)
				bodyEditTextFeet.setText("" + riderInfo.getFeet());
			if (riderInfo.getHeight() != -1)
				bodyEditTextHeight.setText("" + riderInfo.getHeight());
			if (riderInfo.getInseam() != -1)
				bodyEditTextInseam.setText("" + riderInfo.getInseam());
			if (riderInfo.getShoulders() != -1)
				bodyEditTextShoulders.setText("" + riderInfo.getShoulders());
			if (riderInfo.getSternum() != -1)
				bodyEditTextSternum.setText("" + riderInfo.getSternum());
		}

		// view management
		if (currentView != null) {
			currentView.setVisibility(View.GONE);
		}
		bodyRiderView.setVisibility(View.VISIBLE);
		currentView = bodyRiderView;

	}

	/**
	 * methode for footing edit button & content view
	 */
	private void initBodyEditText() {
		// content edition activation/devactivation
		bodyEditTextHeight.setFocusableInTouchMode(bodyEditable);
		bodyEditTextHeight.setFocusable(bodyEditable);

		bodyEditTextArms.setFocusableInTouchMode(bodyEditable);
		bodyEditTextArms.setFocusable(bodyEditable);

		bodyEditTextFeet.setFocusableInTouchMode(bodyEditable);
		bodyEditTextFeet.setFocusable(bodyEditable);

		bodyEditTextInseam.setFocusableInTouchMode(bodyEditable);
		bodyEditTextInseam.setFocusable(bodyEditable);

		bodyEditTextShoulders.setFocusableInTouchMode(bodyEditable);
		bodyEditTextShoulders.setFocusable(bodyEditable);

		bodyEditTextSternum.setFocusableInTouchMode(bodyEditable);
		bodyEditTextSternum.setFocusable(bodyEditable);

	}

	/**
	 * method for bike selection rider view
	 */
	private void showBikeSelectionView() {
		//stub creation if not existing
		if (bikeSelectionRiderView == null) {
			bikeSelectionRiderStub = (ViewStub) findViewById(R.id.rider_bike_selection_stub);
			bikeSelectionRiderStub.inflate();
			bikeSelectionRiderView = findViewById(R.id.rider_bike_selection);
		}

		bikeSelectionRidersProfile = (TextView) findViewById(R.id.bikeSelectionTextView);
		bikeSelectionRidersButton = (Button) findViewById(R.id.bikeSelectionRidersButton);
		bikeSelectionRidersButton.setOnClickListener(this);

		bikeSelectionButtonAllMountain = (Button) findViewById(R.id.buttonAllMountain);
		bikeSelectionButtonXCountry = (Button) findViewById(R.id.buttonXCountry);
		bikeSelectionButtonConfort = (Button) findViewById(R.id.buttonConfort);
		bikeSelectionButtonPerformance = (Button) findViewById(R.id.buttonPerformance);

		bikeSelectionButtonAllMountain.setOnClickListener(this);
		bikeSelectionButtonXCountry.setOnClickListener(this);
		bikeSelectionButtonConfort.setOnClickListener(this);
		bikeSelectionButtonPerformance.setOnClickListener(this);

		// fill the informations
		if (riderInfo != null) {
			String profile = riderInfo.getProfile();

			bikeSelectionRidersProfile.setText(String.format(
					getString(R.string.Bikes), profile));

		}

		// view management
		if (currentView != null) {
			currentView.setVisibility(View.GONE);
		}

		bikeSelectionRiderView.setVisibility(View.VISIBLE);
		currentView = bikeSelectionRiderView;
	}

	/**
	 * method for bike selected information
	 * 
	 * @param id
	 *            : bike type
	 */
	
	private void showBike(int id) {

		//stub creation if not existing
		if (bikeView == null) {
			bikeStub = (ViewStub) findViewById(R.id.rider_bike_stub);
			bikeStub.inflate();
			bikeView = findViewById(R.id.rider_bike);
		}

		bikeButton = (Button) findViewById(R.id.bikeButton);
		bikeButton.setOnClickListener(this);

		bikeView.setVisibility(View.VISIBLE);

		bikeTextView = (TextView) findViewById(R.id.bikeTextView);

		TextView saddle_height = (TextView) findViewById(R.id.saddle_height);
		TextView saddle_setback = (TextView) findViewById(R.id.saddle_setback);
		TextView top_tube = (TextView) findViewById(R.id.top_tube);
		TextView crank_length = (TextView) findViewById(R.id.crank_length);
		TextView stem_length = (TextView) findViewById(R.id.stem_length);
		TextView stem_height = (TextView) findViewById(R.id.stem_height);
		TextView frame_size = (TextView) findViewById(R.id.frame_size);

		ImageView bikeImageView = (ImageView) findViewById(R.id.ivBike);

		if (riderInfo != null) {

			// All four bike types are calculated from the current rider, and then the result for
			// the chosen button is looked up by its key.
			BikesCalculator cal = new BikesCalculator();
			cal.calculateAllBikes(riderInfo);

			BikeResult bikeResult = new BikeResult();

			// item
			switch (id) {
			// MTT - All mountain - UP
			case R.id.buttonAllMountain:
				bikeImageView.setImageResource(R.drawable.allmountain);

				bikeTextView.setText(R.string.AllMountain);
				bikeResult = cal.bikesDict.get("mtbAllMountain");
				((View) stem_height.getParent()).setVisibility(View.INVISIBLE);

				break;

			// MTT - X Country
			case R.id.buttonXCountry:
				bikeImageView.setImageResource(R.drawable.xcountry);

				bikeTextView.setText(R.string.XCountry);

				bikeResult = cal.bikesDict.get("mtbXCountry");
				((View) stem_height.getParent()).setVisibility(View.INVISIBLE);
				break;

			// RBR - Confort
			case R.id.buttonConfort:
				bikeImageView.setImageResource(R.drawable.confort);
				bikeTextView.setText(R.string.Comfort);

				bikeResult = cal.bikesDict.get("roadsterConfort");
				((View) stem_height.getParent()).setVisibility(View.VISIBLE);
				break;

			// RBR - Perf
			case R.id.buttonPerformance:
				bikeImageView.setImageResource(R.drawable.performance);
				bikeTextView.setText(R.string.Performance);

				bikeResult = cal.bikesDict.get("roadsterPerformance");
				((View) stem_height.getParent()).setVisibility(View.VISIBLE);
				break;

			}

			// result values display
			saddle_height.setText(displayValue(bikeResult.getHauteurSelle()));
			saddle_setback.setText(displayValue(bikeResult.getReculSelle()));
			top_tube.setText(displayValue(bikeResult.getTopTube()));
			crank_length.setText(displayValue(bikeResult.getManivelle(), "0.#"));
			stem_length.setText(displayValue(bikeResult.getPotence()));
			stem_height.setText(displayValue(bikeResult.getHauteurPotence()));
			frame_size.setText(displayValue(bikeResult.getTailleCadre()));

		}

		if (currentView != null) {
			currentView.setVisibility(View.GONE);
		}
		bikeView.setVisibility(View.VISIBLE);
		currentView = bikeView;
	}

	/**
	 * method for formatting a value to an integer string
	 * 
	 * @param value
	 * @return : converted String
	 */
	private String displayValue(double value) {
		// With pattern "0", DecimalFormat rounds half-even, so 52.5 is shown as "52" and 53.5 as
		// "54".
		DecimalFormat df = new DecimalFormat("0");
		return df.format(value);
	}

	/**
	 * method for formatting a value
	 * 
	 * @param value
	 *            : value to convert
	 * @param format
	 *            : format
	 * @return
	 */
	private String displayValue(double value, String format) {
		DecimalFormat df = new DecimalFormat(format);
		return df.format(value);
	}

	protected void onResume() {
		// When the activity resumes, the sub-view that was visible is rebuilt so its fields are
		// reloaded from riderInfo and the store. The bike detail view is not in this chain, so it
		// is only hidden or shown by the navigation methods.
		if (currentView == null || currentView == riderInfoListView) {
			showRiderInfoListView();
		} else {
			if (currentView == addRiderView) {
				showAddRiderView();
			} else {
				if (currentView == menRiderView) {
					showMenView();
				} else {
					if (currentView == bodyRiderView) {
						showBodyView();
					} else {
						if (currentView == bikeSelectionRiderView) {
							showBikeSelectionView();
						}
					}
				}
			}
		}
		super.onResume();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	public void onClick(View v) {
		Log.d("RidersAdaptor", "" + v.getId());
		switch (v.getId()) {

		// RiderMenView
		case R.id.menRidersButton:
			menRiderCancel();
			break;

		case R.id.menEditButton:
			menEdit(!menEditable);
			break;

		case R.id.menBodyButton:
			// The body view can be opened only when the identity fields are locked, so unsaved
			// identity edits are not left behind.
			if (menEditable == false) {
				showBodyView();
			}
			break;

		// BodyView
		case R.id.bodyMenButton:
			bodyRiderCancel();
			break;

		case R.id.bodyEditDoneButton:
			bodyEdit(!bodyEditable);
			break;

		// addRiderView
		case R.id.addRiderCancelButton:
			addRiderCancel();
			break;

		case R.id.addRiderSaveButton:
			addRiderSave();
			break;

		// bikeSelectionRiderView
		case R.id.bikeSelectionRidersButton:
			bikeSelectionRiderCancel();
			break;

		case R.id.buttonAllMountain:
		case R.id.buttonXCountry:
		case R.id.buttonConfort:
		case R.id.buttonPerformance:
			showBike(v.getId());
			break;

		// bikeVIew
		case R.id.bikeButton:
			bikeCancel();
			break;

		// RidersInfoList View
		case R.id.ridersEditButton:
			riderListEdit();
			break;

		case R.id.ridersAddButton:
			showAddRiderView();
			break;

		// RidersInfoList View
		case R.id.imageViewBike:
			// The list cells store their row position in the view tag, and the adaptor maps that
			// position back to a rider.
			int posBike = (Integer) v.getTag();

			riderInfo = null;
			riderInfo = ridersAdaptor.getItem(posBike);

			// A rider with missing measurements cannot reach the bike selection. The toast
			// explains why, and the current view stays as it is.
			if (riderInfo.hasMissingValue()) {
				Context context = getApplicationContext();
				CharSequence text = getString(R.string.CalculationProblemText);
				int duration = Toast.LENGTH_SHORT;

				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
				break;
			}
			showBikeSelectionView();
			break;
		case R.id.imageViewRider:
			int posRider = (Integer) v.getTag();
			Log.d("RidersAdaptor", "" + posRider);
			riderInfo = null;
			// Opening a rider always starts in read-only mode, whatever edit state was left from a
			// previous rider.
			riderInfo = ridersAdaptor.getItem(posRider);
			menEditable = false;
			showMenView();
			break;

		default:
			break;
		}
	}

	/**
	 * methode for managing edit button on body view
	 * 
	 * @param editable
	 *            : boolean about edit mode
	 */
	private void bodyEdit(boolean editable) {
		bodyEditable = editable;
		// screen aspect update
		initOrUpdateBodyEditTextFill();
		// value update (only if locked)
		if (!bodyEditable) {
			updateBodyRider();
		}
	}

	/**
	 * method to update rider values Body information
	 */
	private void updateBodyRider() {
		bodyEditTextArms = (EditText) findViewById(R.id.editTextArms);
		bodyEditTextFeet = (EditText) findViewById(R.id.editTextFeet);
		bodyEditTextHeight = (EditText) findViewById(R.id.editTextHeight);
		bodyEditTextInseam = (EditText) findViewById(R.id.editTextInseam);
		bodyEditTextShoulders = (EditText) findViewById(R.id.editTextShoulders);
		bodyEditTextSternum = (EditText) findViewById(R.id.editTextSternum);

		ArrayList<String> missingFieldName = new ArrayList<String>();
		ArrayList<String> formatExceptionFieldName = new ArrayList<String>();

		// Each measurement follows the same rule. An empty field is listed as missing, text that
		// Integer.parseInt rejects (for example "72.5" or "abc") is listed as malformed, and only
		// a parsed value reaches riderInfo.
		if ((bodyEditTextArms.getText() != null)
				&& (bodyEditTextArms.getText().length() > 0)) {
			try {
				riderInfo.setArms(Integer
						.parseInt(bodyEditTextArms.getText().toString()));
			} catch (NumberFormatException e) {
				formatExceptionFieldName.add(getString(R.string.Arms));
			}

		} else {
			missingFieldName.add(getString(R.string.Arms));
		}

		if ((bodyEditTextFeet.getText() != null)
				&& (bodyEditTextFeet.getText().length() > 0)) {
			try {
				riderInfo.setFeet(Integer.parseInt(bodyEditTextFeet.getText()
						.toString()));
			} catch (NumberFormatException e) {
				formatExceptionFieldName.add(getString(R.string.Foot));
			}
		} else {
			missingFieldName.add(getString(R.string.Foot));
		}

		if ((bodyEditTextHeight.getText() != null)
				&& (bodyEditTextHeight.getText().length() > 0)) {
			try {
				riderInfo.setHeight(Integer.parseInt(bodyEditTextHeight
						.getText().toString()));
			} catch (NumberFormatException e) {
				formatExceptionFieldName.add(getString(R.string.Height));
			}
		} else {
			missingFieldName.add(getString(R.string.Height));
		}

		if ((bodyEditTextInseam.getText() != null)
				&& (bodyEditTextInseam.getText().length() > 0)) {
			try {
				riderInfo.setInseam(Integer.parseInt(bodyEditTextInseam
						.getText().toString()));
			} catch (NumberFormatException e) {
				formatExceptionFieldName.add(getString(R.string.Inseam));
			}
		} else {
			missingFieldName.add(getString(R.string.Inseam));
		}

		if ((bodyEditTextShoulders.getText() != null)
				&& (bodyEditTextShoulders.getText().length() > 0)) {
			try {
				riderInfo.setShoulders(Integer.parseInt(bodyEditTextShoulders
						.getText().toString()));
			} catch (NumberFormatException e) {
				formatExceptionFieldName.add(getString(R.string.Shoulders));
			}
		} else {
			missingFieldName.add(getString(R.string.Shoulders));
		}

		if ((bodyEditTextSternum.getText() != null)
				&& (bodyEditTextSternum.getText().length() > 0)) {
			try {
				riderInfo.setSternum(Integer.parseInt(bodyEditTextSternum
						.getText().toString()));
			} catch (NumberFormatException e) {
				formatExceptionFieldName.add(getString(R.string.Sternum));
			}
		} else {
			missingFieldName.add(getString(R.string.Sternum));
		}

		// Format errors are reported before missing fields and stop the save. A field that failed
		// to parse leaves its old value in riderInfo, so nothing partly parsed is stored.
		if (formatExceptionFieldName.size() > 0) {
			Context context = getApplicationContext();

			String text = "only integer values are allowed - check fields : ";

			for (String field : formatExceptionFieldName) {
				text += field + " ";
			}
			
			int duration = Toast.LENGTH_SHORT;
			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
			return;
		}

		if (missingFieldName.size() > 0) {
			Context context = getApplicationContext();

			String text = getString(R.string.MissingValue) + " - check fields : ";

			for (String field : missingFieldName) {
				text += field + " ";
			}

			int duration = Toast.LENGTH_SHORT;
			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
		}

		// This save runs when every filled field parsed. It also runs when some fields are empty:
		// the missing-value toast only warns, and the empty fields keep whatever the rider already
		// held.
		SmbCore.instance(mContext).insertOrUpdateRiderInfo(riderInfo);
		initBodyEditText();
	}

	/**
	 * method to initialise or update Body value display (in right color/format
	 * based on edit mode)
	 */
	private void initOrUpdateBodyEditTextFill() {
		// coloration updating
		if (bodyEditable) {
			bodyEditButton.setBackgroundDrawable(getResources().getDrawable(
					android.R.drawable.ic_menu_save));
		} else {
			bodyEditButton.setBackgroundDrawable(getResources().getDrawable(
					android.R.drawable.ic_menu_edit));
		}
		// content edition activation/devactivation
		initBodyEditText();

	}

	/**
	 * method to know if an eamil email is conform of return.
	 * 
	 * @param email
	 * @return boolean
	 */
	public boolean isEmailAdress(String email) {
		Pattern p = Pattern
				.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,}$");
		Matcher m = p.matcher(email.toUpperCase(Locale.ENGLISH));
		return m.matches();
	}

	/**
	 * methode for managing edit button on men view
	 * 
	 * @param editable
	 *            : boolean
	 */
	private void menEdit(boolean editable) {

		// check email format if edited
		if (menEditable && !isEmailAdress(menEditTextEmail.getText().toString())) {
			Context context = getApplicationContext();
			CharSequence text = getString(R.string.EmailSentenceMalformed);
			int duration = Toast.LENGTH_SHORT;

			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
		}

		// The email check above tests the state before the toggle, so it only runs when leaving
		// edit mode. A malformed address shows a toast but does not block the toggle or the save
		// below.
		menEditable = editable;

		// screen aspect update
		initOrUpdateMenEditTextFill();

		// value update (only if locked)
		if (!editable) {
			updateMenRider();
		}

	}

	/**
	 * method to initialise o update Value colore/format/editable mode
	 */
	private void initOrUpdateMenEditTextFill() {
		// writeable color/content
		if (menEditable) {
			menEditButton.setBackgroundDrawable(getResources().getDrawable(
					android.R.drawable.ic_menu_save));

			findViewById(R.id.men_top).setBackgroundResource(
					R.drawable.menu_focus);

		} else {
			menEditButton.setBackgroundDrawable(getResources().getDrawable(
					android.R.drawable.ic_menu_edit));
			findViewById(R.id.men_top).setBackgroundResource(
					R.drawable.transparent);

		}
		menEditTextName.setFocusableInTouchMode(menEditable);
		menEditTextFisrtName.setFocusableInTouchMode(menEditable);
		menEditTextLastName.setFocusableInTouchMode(menEditable);
		menEditTextEmail.setFocusableInTouchMode(menEditable);

		menEditTextName.setFocusable(menEditable);
		menEditTextFisrtName.setFocusable(menEditable);
		menEditTextLastName.setFocusable(menEditable);
		menEditTextEmail.setFocusable(menEditable);
	}

	/**
	 * met=hodo for updating rider value from the edit view
	 */
	private void updateMenRider() {
		if (menEditTextName.getText() != null) {
			riderInfo.setProfile(menEditTextName.getText().toString());
		}

		if (menEditTextFisrtName.getText() != null) {
			riderInfo.setFirstName(menEditTextFisrtName.getText().toString());
		}

		if (menEditTextLastName.getText() != null) {
			riderInfo.setLastName(menEditTextLastName.getText().toString());
		}

		if (menEditTextEmail.getText() != null) {
			riderInfo.setEmail(menEditTextEmail.getText().toString());
		}

		// The result of the insert replaces riderInfo, so the fields set above must be written
		// before this call.
		riderInfo = SmbCore.instance(mContext).insertOrUpdateRiderInfo(riderInfo);
	}

	/**
	 * cancel add rider view and return to rider selection
	 */
	private void addRiderCancel() {
		backToRiderList();
	}

	/**
	 * reutrn to rider selection
	 */
	private void menRiderCancel() {
		backToRiderList();
	}

	/**
	 * cancel body view and return to rider selection
	 */
	private void bodyRiderCancel() {
		backToRiderList();
	}

	/**
	 * cancel bike selection view and return to rider selection
	 */
	private void bikeSelectionRiderCancel() {
		backToRiderList();

	}

	/**
	 * cancel current view and return to bike selection
	 */
	private void bikeCancel() {
		// view management
		if (currentView != null) {
			currentView.setVisibility(View.GONE);
		}
		// This assumes the bike selection view was already inflated, which holds because the bike
		// view can only be reached from it.
		bikeSelectionRiderView.setVisibility(View.VISIBLE);
		currentView = bikeSelectionRiderView;
	}

	/**
	 * method for saving rider profile and go to men details view
	 */
	private void addRiderSave() {
		// The nickname must hold at least one character other than whitespace. The new rider
		// exists only in memory and opens in edit mode; it is written to the store when the men
		// view is locked.
		String profileNickName = addEditTextProfile.getText().toString();
		if (profileNickName != null && profileNickName.trim().length()!= 0) {
			riderInfo = new RiderInfo();
			riderInfo.setProfile(profileNickName);
			menEditable = true;
			showMenView();
		}else{
			Context context = getApplicationContext();
			CharSequence text = getString(R.string.ANicknameIsMandatory);
			int duration = Toast.LENGTH_SHORT;

			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
		}
	}

	/**
	 * return to rider selection list and abort current actions
	 */
	private void backToRiderList() {
		riderInfoList = SmbCore.instance(mContext).getRiderInfoList();
		ridersAdaptor = new RidersAdaptor(mContext, R.layout.riders_cell,
				riderInfoList, this);
		// The adaptor is rebuilt from the store so any changes saved in the sub-views show up in
		// the list.
		listView.setAdapter(ridersAdaptor);

		// view management
		if (currentView != null) {
			currentView.setVisibility(View.GONE);
		}
		riderInfoListView.setVisibility(View.VISIBLE);
		currentView = riderInfoListView;
	}

	/**
	 * method to handle edit button focused in rider selection view and update
	 * list if some of the riders have to be removed.
	 */
	private void riderListEdit() {
		// The adaptor's edit flag is read before it is flipped. Leaving edit mode applies the
		// pending deletions, and the add button is enabled only outside edit mode.
		boolean editable = ridersAdaptor.isEditable();

		// activation/desactivation of button
		if (!editable) {
			ridersEditButton.setBackgroundDrawable(getResources().getDrawable(
					android.R.drawable.ic_menu_save));
		} else {
			ridersEditButton.setBackgroundDrawable(getResources().getDrawable(
					android.R.drawable.ic_menu_edit));
			updateRiderList();
		}
		ridersAddButton.setEnabled(editable);

		// adaptor mise a jour
		ridersAdaptor.setEditable(!editable);
		ridersAdaptor.notifyDataSetChanged();
	}

	/**
	 * methode for updating rider list into the DB
	 */
	private void updateRiderList() {
		// Rows marked for deletion are removed from the store one by one, by id. The adaptor is
		// then rebuilt from a fresh query so the list no longer shows deleted riders.
		for (int i = 0; i < ridersAdaptor.getCount(); i++) {
			RiderInfo riderInfo = ridersAdaptor.getItem(i);
			Log.d("RidersAdaptor", riderInfo.isToBeDel() + " ");
			if (riderInfo.isToBeDel()) {
				SmbCore.instance(mContext).deleteRiderInfo(riderInfo.getId());
			}
		}

		// update the current rider info list, and notify
		riderInfoList = SmbCore.instance(mContext).getRiderInfoList();
		ridersAdaptor = new RidersAdaptor(mContext, R.layout.riders_cell,
				riderInfoList, this);
		listView.setAdapter(ridersAdaptor);
		ridersAdaptor.notifyDataSetChanged();
	}

	
	
	@Override
	//  management des touche back
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    switch (keyCode) {
	        case KeyEvent.KEYCODE_BACK:
	        		// The back key is routed on the id of the visible sub-view: the bike detail
	        		// goes back one step to the bike selection, and every other known sub-view
	        		// goes back to the rider list. Any other id, including the list itself, is
	        		// passed to the default handling.
	        		switch (currentView.getId()){
	        		case R.id.rider_add:
	        			backToRiderList();
	        			return true;
	        			
	        		case R.id.rider_men:
	        			backToRiderList();
	        			return true;

	        		case R.id.rider_body:
	        			backToRiderList();
	        			return true;

	        		case R.id.rider_bike_selection:
	        			backToRiderList();
	        			return true;

	        		case R.id.rider_bike:
	        			bikeCancel();
	        			return true;

	            default:
	                // if we did not handle the event return super's implementation's value
	                return super.onKeyDown(keyCode, event);
	        }
	        
	    }
	    // if we did not handle the event return super's implementation's value
	    return super.onKeyDown(keyCode, event);
	}
	

}
