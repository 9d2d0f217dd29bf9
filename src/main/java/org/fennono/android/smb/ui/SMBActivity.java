/*
 * Builds the main screen as a tab host with four tabs: home, riders, help and extras. Each tab
 * runs its own activity from an intent and takes its label and icon from resources. Once all tabs
 * are added, each tab indicator view gets this activity as its touch listener. When a touch is
 * released on the tab that is already selected, onTouch casts the current tab activity to
 * GenericTabItemActivity and calls onSameTabClick. In the help and extras tabs that call returns
 * to their button panel.
 */
package org.fennono.android.smb.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import org.fennono.android.smb.R;

public class SMBActivity extends TabActivity implements View.OnTouchListener{
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        Resources res = getResources(); // Resource object to get Drawables
        TabHost tabHost = getTabHost();  // The activity TabHost
        TabHost.TabSpec spec;  // Resusable TabSpec for each tab
        Intent intent;  // Reusable Intent for each tab
        
    	// Create an Intent to launch an Activity and call method setContent
        intent = new Intent().setClass(this, ActivityHome.class);  
        // Each tab's tag is the simple class name of the activity it runs.
        spec = tabHost.newTabSpec(ActivityHome.class.getSimpleName()).setIndicator(getString(R.string.tab_home), 
        		res.getDrawable(R.drawable.ic_tab_home)).setContent(intent); 
    	// set the spec to be added to this tabhost and call method addTab
        tabHost.addTab(spec);    
        
        // Do the same for the other tab
        intent = new Intent().setClass(this, ActivityRiders.class);
        spec = tabHost.newTabSpec(ActivityRiders.class.getSimpleName()).setIndicator(getString(R.string.tab_riders), 
        		res.getDrawable(R.drawable.ic_tab_rider)).setContent(intent);
        tabHost.addTab(spec);     
        
        intent = new Intent().setClass(this, ActivityHelp.class);
        spec = tabHost.newTabSpec(ActivityHelp.class.getSimpleName()).setIndicator(getString(R.string.tab_help), 
        		res.getDrawable(R.drawable.ic_tab_help)).setContent(intent);
        tabHost.addTab(spec);
        
        intent = new Intent().setClass(this, ActivityXtra.class);
        spec = tabHost.newTabSpec(ActivityXtra.class.getSimpleName()).setIndicator(getString(R.string.tab_extra), 
                res.getDrawable(R.drawable.ic_tab_xtra)).setContent(intent);
        tabHost.addTab(spec);
        
        TabWidget tabWidget = getTabWidget();        
        // The loop runs after every addTab call, since only then does the widget hold one
        // indicator child per tab.
        for (int i = 0; i < tabWidget.getChildCount(); i++) {            
            final View view = tabWidget.getChildAt(i);
            view.setOnTouchListener(this);            
        }        
        
    }
    /**
     * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if ( event.getAction() == MotionEvent.ACTION_UP && getTabHost().getCurrentTabView() == v ) {            
        	// The cast needs the current tab activity to implement GenericTabItemActivity, or it
        	// throws ClassCastException.
        	GenericTabItemActivity tab = (GenericTabItemActivity)this.getCurrentActivity();
            tab.onSameTabClick();
        }
    	// Returning false leaves the event unconsumed, so the tab widget still performs its normal
    	// tab selection.
    	return false;
    }

}
