/*
 * Runs the extras tab, a scrolling panel of buttons where each either opens a sub-panel in place
 * or hands off to another app through an intent. switchTo hides the button panel, shows the chosen
 * sub-panel, records it in currentPan and shows the back button. back reverses this and is reached
 * from that button, from the hardware back key while the button is visible, and from a repeat tap
 * on the tab. The results sub-panel lists rider profiles from SmbCore and stores the tapped one in
 * selectedRiderInfo. The mail and print handlers run BikesCalculator on that rider and send the
 * results as HTML mail text or as an attached PDF file.
 */
package org.fennono.android.smb.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.fennono.android.smb.R;
import org.fennono.android.smb.SmbCore;
import org.fennono.android.smb.model.RiderInfo;
import org.fennono.android.smb.model.bike.BikeResult;
import org.fennono.android.smb.model.bike.BikesCalculator;
import org.fennono.android.smb.model.pdf.MakePdf;

public class ActivityXtra extends Activity implements View.OnClickListener, GenericTabItemActivity {

	Button buttonSendYourResult; 
	Button buttonPartners;
	Button buttonGiveYourFeedBack;
	Button buttonJoinUsOnFacebook;
	Button buttonFollowUsOnTwitter;
	Button buttonWhatsNew;
	private Button buttonRecommandedToAFriend;
	private Button buttonRateYourApplication;

	Button buttonBack;

	TextView xtraTextView;
	WebView whatsNewWebView;
	ScrollView buttonPan;
	LinearLayout partnersPan;
	LinearLayout whatsNewPan;
	RelativeLayout sendYourResultPan;
	/**
	 * Application context set in onCreate and used for SmbCore, for toasts and for writing the
	 * PDF.
	 */
	private Context mContext;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xtra);
        
        mContext = this.getApplicationContext();
        
        whatsNewWebView = (WebView)findViewById(R.id.eltWebView);
        xtraTextView = (TextView)findViewById(R.id.xtraTextView);
        
        buttonPan = (ScrollView)findViewById(R.id.buttonPan);
        sendYourResultPan = (RelativeLayout)findViewById(R.id.sendYourResultPan);
        partnersPan = (LinearLayout)findViewById(R.id.PartnersPan);
        whatsNewPan = (LinearLayout)findViewById(R.id.WhatsNewPan);
        
    	buttonSendYourResult = (Button)findViewById(R.id.buttonSendYourResult);
    	buttonPartners = (Button)findViewById(R.id.buttonPartners);
    	buttonGiveYourFeedBack = (Button)findViewById(R.id.buttonGiveYourFeedBack);
    	buttonJoinUsOnFacebook = (Button)findViewById(R.id.buttonJoinUsOnFacebook);
    	buttonFollowUsOnTwitter = (Button)findViewById(R.id.buttonFollowUsOnTwitter);
    	buttonRecommandedToAFriend = (Button)findViewById(R.id.buttonRecommandedToAFriend);
    	buttonRateYourApplication = (Button)findViewById(R.id.buttonRateYourApplication);
    	buttonBack = (Button)findViewById(R.id.backButton);    	
    	
    	buttonSendYourResult.setOnClickListener(this);
    	buttonPartners.setOnClickListener(this);
    	buttonGiveYourFeedBack.setOnClickListener(this);
    	buttonJoinUsOnFacebook.setOnClickListener(this);
    	buttonFollowUsOnTwitter.setOnClickListener(this);
    	buttonRecommandedToAFriend.setOnClickListener(this);
    	buttonRateYourApplication.setOnClickListener(this);
    	buttonBack.setOnClickListener(this);

    	partnerWebView = (WebView)findViewById(R.id.partnerWebView);   

    }
	
	/**
	 * One web view inside partnersPan that showPartners, followUsOnTwitter and joinUsOnFacebook
	 * each reload with their own page.
	 */
	WebView partnerWebView;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backButton:
			back();
			break;
		case R.id.buttonSendYourResult:
			showSendResultPan();
			break;
		case R.id.buttonPartners:
			showPartners();
			break;
		case R.id.buttonGiveYourFeedBack:
			giveYourFeedback();
			break;
		case R.id.buttonJoinUsOnFacebook:
			joinUsOnFacebook();
			break;
		case R.id.buttonFollowUsOnTwitter:
			followUsOnTwitter();
			break;
		case R.id.buttonRecommandedToAFriend:
			recommandedToAFriend();
			break;
		case R.id.buttonRateYourApplication:
			rateYourApplication();
			break;
			
		default:
			break;
		}
	}
	
	private void rateYourApplication(){
	    final String appPackageName = getApplicationInfo().packageName;
	    // Opens the store page for this app's own package name; NO_HISTORY keeps that page off the
	    // back stack once the user leaves it.
	    Intent rateApp = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
	    rateApp.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
	    startActivity(rateApp);
	}
	
	private void recommandedToAFriend(){
    	Intent i = new Intent(android.content.Intent.ACTION_SEND);
    	i.setType("text/html");
    	// An empty recipient array leaves the address for the user to enter, and the app URL
    	// string is formatted into the subject.
    	i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[0]);
        i.putExtra(android.content.Intent.EXTRA_SUBJECT, String.format(getString(R.string.SizeMyBikeIsAGreatApplication),getString(R.string.ApplicationGooglePlayUrl)));
        i.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(getString(R.string.SendToAFriendEmailText)));
        this.startActivity(Intent.createChooser(i, getString(R.string.RecommandedToAFriend)));  	
	}
	private void showPartners(){
		// switchTo runs first so the panel is visible, and clearView drops whatever page the
		// shared web view showed last before the new one loads.
		switchTo(getString(R.string.DiscoverOurPartners), partnersPan);
		partnerWebView.clearView();		
		partnerWebView.loadUrl(getString(R.string.DiscoverOurPartnersUrl));		
	}
	private void followUsOnTwitter(){	
		switchTo(getString(R.string.FollowUsOnTwitter), partnersPan);
		partnerWebView.clearView();		
		partnerWebView.loadUrl("http://twitter.com/exampleapp");		
	};
	private void joinUsOnFacebook(){		
		switchTo(getString(R.string.JoinUsOnFacebook), partnersPan);
		partnerWebView.clearView();		
		partnerWebView.loadUrl("http://m.facebook.com/pages/ExampleApp/100000000000000");		
	};
	private void giveYourFeedback(){
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {getString(R.string.FeedBackEmail)});
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.GiveUsYourFeedback));
		startActivity(Intent.createChooser(emailIntent, getString(R.string.GiveUsYourFeedback)));
	};
	
	/**
	 * riderInfoList starts empty and is replaced each time the results panel opens;
	 * selectedRiderInfo stays null until a row is tapped and keeps its value when the panel is
	 * reopened.
	 */
	ArrayList<RiderInfo> riderInfoList = new ArrayList<RiderInfo>();	
	RiderInfo selectedRiderInfo;
	private void showSendResultPan(){		
		switchTo(getString(R.string.SendYourResultsByMail), sendYourResultPan); 
		riderInfoList = SmbCore.instance(mContext).getRiderInfoList();
		
		// Names are copied in list order, so row i of the ListView stands for
		// riderInfoList.get(i); with no riders the list is empty and nothing can be selected.
		String[] ridersProfilName = new String[riderInfoList.size()];
		for (int i = 0; i < riderInfoList.size(); i++) {
			ridersProfilName[i] = riderInfoList.get(i).getProfile();
			
		}	
		
		ListView riderList = (ListView)findViewById(R.id.listViewRiders);
		// Single choice mode marks the tapped row, while the item listener below records the rider
		// at that position.
		riderList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);	
		ArrayAdapter<String> riderInfoAdaptor = 
                new ArrayAdapter<String>(this,android.R.layout.simple_list_item_single_choice, ridersProfilName);		
		riderList.setAdapter(riderInfoAdaptor);
		riderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {				
				selectedRiderInfo = riderInfoList.get(position);
			}		
		});
		
		Button buttonSendYourResultMail = (Button)findViewById(R.id.buttonSendYourResultMail);
		// setOnClickListener replaces any earlier listener, so reopening the panel leaves one
		// handler per button rather than piling them up.
		buttonSendYourResultMail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToggleButton toggleButtonRoad = (ToggleButton)findViewById(R.id.toggleButtonRoad);
				ToggleButton toggleButtonMTB = (ToggleButton)findViewById(R.id.toggleButtonMTB);
				
				// Without a selected rider the handler shows a toast and stops before any
				// calculation.
				if (selectedRiderInfo == null) {
					Toast.makeText(mContext, getString(R.string.SelectionProblem), Toast.LENGTH_SHORT).show();
					return;
				}
				// A fresh calculator is run for the selected rider, and its bikesDict map is then
				// read by bike name for each section.
				BikesCalculator calculator = new BikesCalculator();
				calculator.calculateAllBikes(selectedRiderInfo);
				HashMap<String, BikeResult> bikes = calculator.bikesDict;				
				
            	Intent i = new Intent(android.content.Intent.ACTION_SEND);
            	i.setType("text/html");
            	i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"email@example.com"});
                i.putExtra(android.content.Intent.EXTRA_SUBJECT, String.format( getString(R.string.SMBResultsFor), selectedRiderInfo.getFirstName()));                
                // The body is built as an HTML string and turned into styled text by Html.fromHtml
                // before it goes into EXTRA_TEXT; measurements are written as the getters return
                // them, without formatting.
                String text = "<html><body>";
                text += "<h2>"+selectedRiderInfo.getFirstName()+ " "+ selectedRiderInfo.getLastName()+"</h2><br/>";
                text += "<br/>";
                text += "<h3>"+getString(R.string.BodyMeasurments)+"</h3><br/>";
                text += getString(R.string.Height)+ " : " + selectedRiderInfo.getHeight() + "<br/>";
                text += getString(R.string.Shoulders)+ " : " + selectedRiderInfo.getShoulders() + "<br/>";
                text += getString(R.string.Arms)+ " : " + selectedRiderInfo.getArms() + "<br/>";
                text += getString(R.string.Sternum)+ " : " + selectedRiderInfo.getSternum() + "<br/>";
                text += getString(R.string.Inseam)+ " : " + selectedRiderInfo.getInseam() + "<br/>";
                text += getString(R.string.Foot)+ " : " + selectedRiderInfo.getFeet() + "<br/>";
                text += "<br/>";
                // Each checked toggle adds its two bike sections; with both off the mail holds
                // only the rider's name, measurements and closing text.
                if (toggleButtonRoad.isChecked()){
                	BikeResult bikeRoadsterPerformance = bikes.get("roadsterPerformance");
                    text += "<h3>"+getString(R.string.Performance)+"<br/></h3>";
                    text += showBike(bikeRoadsterPerformance);
                	BikeResult bikeRoadsterConfort = bikes.get("roadsterConfort");
                    text += "<h3>"+getString(R.string.Comfort)+"</h3><br/>";
                    text += showBike(bikeRoadsterConfort);
                }                
                if (toggleButtonMTB.isChecked()) {
                    BikeResult bike;
                	bike = bikes.get("mtbAllMountain");
                	text += "<h3>"+getString(R.string.AllMountain)+"</h3><br/>";
                    text += showBike(bike);
                	bike = bikes.get("mtbXCountry");
                	text += "<h3>"+getString(R.string.XCountry)+"</h3><br/>";
                    text += showBike(bike);
                }
                text += "<br/><br/>";
                text += getString(R.string.SendResultEmailText);
                i.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(text));
        
                startActivity(Intent.createChooser(i, getString(R.string.SendYourResultsByMail)));        
        	}        
		});

		Button buttonSendYourResultPrint = (Button)findViewById(R.id.buttonSendYourResultPrint);
		buttonSendYourResultPrint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToggleButton toggleButtonRoad = (ToggleButton)findViewById(R.id.toggleButtonRoad);
				ToggleButton toggleButtonMTB = (ToggleButton)findViewById(R.id.toggleButtonMTB);

				if (selectedRiderInfo == null) {
					Toast.makeText(mContext, getString(R.string.SelectionProblem), Toast.LENGTH_SHORT).show();
					return;
				}
				// getPdfFilePath returns null when storage is not writable, and || skips
				// writePDFFile in that case; a null path or a false return from writePDFFile both
				// end in the MailingProblem toast.
				String pdfFilePath = getPdfFilePath("/SMBResults.pdf");
				BikesCalculator calculator = new BikesCalculator();
				calculator.calculateAllBikes(selectedRiderInfo);
				if (pdfFilePath == null || !new MakePdf().writePDFFile(mContext, pdfFilePath, selectedRiderInfo,
						calculator.bikesDict, toggleButtonRoad.isChecked(), toggleButtonMTB.isChecked())) {
					Toast.makeText(mContext, getString(R.string.MailingProblem), Toast.LENGTH_SHORT).show();
					return;
				}

				Intent i = new Intent(android.content.Intent.ACTION_SEND);
				i.setType("application/pdf");
				// The PDF is shared as a file URI in EXTRA_STREAM, pointing at the file just
				// written to external storage.
				i.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(new File(pdfFilePath)));
				startActivity(Intent.createChooser(i, getString(R.string.ViewAndEmailPDFReport)));
			}
		});
	}	
    
	private String showBike(BikeResult bikeResult) {
		// Pattern "0" rounds each value to a whole number with DecimalFormat's default half-even
		// rounding, so 72.5 becomes 72 and 73.5 becomes 74.
		DecimalFormat df = new DecimalFormat("0"); 
		String text = "";		
		text += getString(R.string.FrameSize)+ " : " + df.format(bikeResult.getTailleCadre()) + "<br/>";
		text += getString(R.string.TopTube)+ " : " + df.format(bikeResult.getTopTube()) + "<br/>";
		text += getString(R.string.SaddleHeight)+ " : " + df.format(bikeResult.getHauteurSelle()) + "<br/>";
		text += getString(R.string.SaddleSetback)+ " : " + df.format(bikeResult.getReculSelle()) + "<br/>";
		text += getString(R.string.CrankLength)+ " : " + df.format(bikeResult.getManivelle()) + "<br/>";
		text += getString(R.string.StemLength)+ " : " + df.format(bikeResult.getPotence()) + "<br/>";
		// The stem height line is left out when the value is exactly 0.
		if (bikeResult.getHauteurPotence()!=0){
			text += getString(R.string.StemHeight)+ " : " + df.format(bikeResult.getHauteurPotence()) + "<br/>";
		}
		text +="<br/>";
		return text;
	}
	
	private String getPdfFilePath(String path){
	    // Only MEDIA_MOUNTED counts as writable; a read-only mount or any other state gives false,
	    // and the method returns null.
	    String state = Environment.getExternalStorageState();
	    boolean mExternalStorageWriteable = false;
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	        // We can read and write the media
	        mExternalStorageWriteable = true;
	    } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
	        // We can only read the media
	        mExternalStorageWriteable = false;
	    } else {
	        // Something else is wrong. It may be one of many other states, but all we need
	        //  to know is we can neither read nor write
	        mExternalStorageWriteable = false;
	    }
	    if (mExternalStorageWriteable) {
	    	// The path is appended straight to the storage root, so it must begin with a
	    	// separator, as "/SMBResults.pdf" does.
	    	return Environment.getExternalStorageDirectory().getPath() + path;
        } else {
        	return null;
        }
	}	
	
	
	/**
	 * currentPan holds the last sub-panel shown so back can hide it; it is null until switchTo
	 * first runs, hence the null check in back.
	 */
	View currentPan;
	private void switchTo(String text, View v){
		xtraTextView.setText(text);
		buttonBack.setVisibility(Button.VISIBLE);
		buttonPan.setVisibility(ScrollView.GONE);
		// The constant is the VISIBLE value shared by every View, so it also applies to the
		// RelativeLayout results panel.
		v.setVisibility(LinearLayout.VISIBLE);
		currentPan = v;
	}	
	private void back(){
		buttonBack.setVisibility(Button.INVISIBLE);
		buttonPan.setVisibility(ScrollView.VISIBLE);
		if (currentPan!=null){
			currentPan.setVisibility(RelativeLayout.GONE);
		}
		// The title is reset to a fixed literal rather than a string resource.
		xtraTextView.setText("Xtra");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
	    boolean handled = false;
	    // The back key closes an open sub-panel first and only otherwise gets the default
	    // handling.
	    if ((keyCode == KeyEvent.KEYCODE_BACK)&&(buttonBack.getVisibility() == Button.VISIBLE)){			    	
	    	back();
	        handled = true;
	    }else{
	    	handled= super.onKeyDown(keyCode, event);
	    }           
	    return handled;
	}
	
	@Override
	public int getIconRessourceId() {
		// Returning 0 supplies no resource; SMBActivity gives each tab its icon directly.
		return 0;
	}
	@Override
	public int getIndicatorRessourceId() {
		return 0;
	}
	@Override
	public void onSameTabClick() {
		this.back();		
	}
}
