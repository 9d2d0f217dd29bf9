/*
 * Shows a help tab that switches between a panel of topic buttons and a web view. Clicking a topic
 * button loads that topic's page into the web view, taking its location from a string resource. It
 * then calls switchTo, which hides the panel, shows the back button and puts the button's label in
 * the title. The on-screen back button, the hardware back key while that button is visible, and a
 * repeat tap on this tab through onSameTabClick all call back, which restores the panel and the
 * help title.
 */
package org.fennono.android.smb.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.fennono.android.smb.R;

public class ActivityHelp extends Activity implements View.OnClickListener,GenericTabItemActivity {
	
	Button buttonDisclaimer;
	Button buttonUseSizeMyBike;
	Button buttonBodyMeasurments;
	Button buttonAjustYourBike;
	Button buttonImproveYourPosition;
	Button buttonKindOfRiding;
	
	Button buttonBack;
	TextView helpTextView;
	WebView webView;
	LinearLayout buttonPan;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        
        webView = (WebView)findViewById(R.id.eltWebView);
        helpTextView = (TextView)findViewById(R.id.helpTextView);
        
        buttonPan = (LinearLayout)findViewById(R.id.buttonPan);
        
    	buttonDisclaimer = (Button)findViewById(R.id.buttonDisclaimer);
    	buttonUseSizeMyBike = (Button)findViewById(R.id.buttonUseSizeMyBike);
    	buttonBodyMeasurments = (Button)findViewById(R.id.buttonBodyMeasurments);
    	buttonAjustYourBike = (Button)findViewById(R.id.buttonAjustYourBike);
    	buttonImproveYourPosition = (Button)findViewById(R.id.buttonImproveYourPosition);
    	buttonKindOfRiding = (Button)findViewById(R.id.buttonKindOfRiding);
    	buttonBack = (Button)findViewById(R.id.backButton);
    	
    	buttonDisclaimer.setOnClickListener(this);
    	buttonUseSizeMyBike.setOnClickListener(this);
    	buttonBodyMeasurments.setOnClickListener(this);
    	buttonAjustYourBike.setOnClickListener(this);
    	buttonImproveYourPosition.setOnClickListener(this);
    	buttonKindOfRiding.setOnClickListener(this);
    	buttonBack.setOnClickListener(this);
    
    }
	@Override
	public void onClick(View v) {
		Resources r = getResources();
		// Every topic case follows the same order: clear the old page, load the new one, then
		// switch views; ids not listed reach default and do nothing.
		switch (v.getId()) {
		case R.id.backButton:
			back();
			break;
			
		case R.id.buttonDisclaimer:		
			webView.clearView();
			webView.loadUrl(r.getString(R.string.disclaimerHtml));	
			switchTo(v);
			break;
			
		case R.id.buttonUseSizeMyBike:	
			webView.clearView();				
			webView.loadUrl(r.getString(R.string.part_01Html));		
			switchTo(v);
			break;
		case R.id.buttonBodyMeasurments:	
			webView.clearView();				
			webView.loadUrl(r.getString(R.string.part_02Html));	
			switchTo(v);
			break;
		case R.id.buttonAjustYourBike:	
			webView.clearView();				
			webView.loadUrl(r.getString(R.string.part_03Html));		
			switchTo(v);
			break;
		case R.id.buttonImproveYourPosition:	
			webView.clearView();				
			webView.loadUrl(r.getString(R.string.part_04Html));		
			switchTo(v);
			break;
		case R.id.buttonKindOfRiding:	
			webView.clearView();				
			webView.loadUrl(r.getString(R.string.part_05Html));		
			switchTo(v);
			break;

		default:
			break;
		}
	}
	
	private void switchTo(View v){
		// The title copies the clicked view's own text, so v must be one of the topic Buttons,
		// which is all onClick ever passes here.
		helpTextView.setText(((Button)v).getText());
		buttonBack.setVisibility(Button.VISIBLE);	
		buttonPan.setVisibility(LinearLayout.GONE);
		webView.setVisibility(WebView.VISIBLE);
	}
	
	private void back(){		
		// INVISIBLE rather than GONE keeps the back button's space in the layout, and its
		// visibility is what onKeyDown checks to tell whether a page is open.
		buttonBack.setVisibility(Button.INVISIBLE);
		buttonPan.setVisibility(LinearLayout.VISIBLE);					
		webView.setVisibility(WebView.GONE);
		helpTextView.setText(getString(R.string.Help));		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
	    boolean handled = false;
	    // The back key is consumed only while a page is shown; on the button panel it goes to the
	    // default handling, which normally finishes the activity.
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
		// Returning 0 supplies no icon or indicator resource; SMBActivity gives each tab its icon
		// directly.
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
