/*
 * Lets the player pick a helicopter and a room from two radio groups, then starts a round in
 * Opengl with gyro or pad controls. onCreate restores the last picks from shared preferences, and
 * onDestroy saves them as child indices. On focus, once views have sizes, each button loads its
 * image. Entries whose objective or star thresholds are not met are greyed, made unclickable and
 * overlaid with a lock. The dontPlaySound flag silences the selection sound from restoring picks,
 * and realPause decides whether music pauses when the screen is left.
 */
package com.fenrezo.helidroid_battle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenrezo.helidroid_battle.ENGINE.Opengl;

public class SelectActivity extends Activity implements RadioGroup.OnCheckedChangeListener,View.OnClickListener{

	private RadioGroup groupHeli;
	private RadioButtonImage radioHeli1;
	private RadioButtonImage radioHeli2;
	private RadioButtonImage radioHeli3;
	private TextView textHeli2;
	private TextView textHeli3;
	private RadioGroup groupMap;
	private RadioButtonImage radioMap1;
	private RadioButtonImage radioMap2;
	private RadioButtonImage radioMap3;
	private TextView textMap2;
	private TextView textMap3;
	private Button OK;
	private Button OKpad;
	private ButtonTextRotate btObj;
	public SharedPreferences pref;
	int offsetVideo=8;

	//unlock	
	int minStarMap2=30;
	int minStarMap3=70;
	int minObjectifHeli2=8;
	int minObjectifHeli3=16;

	private boolean dontPlaySound=false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);	
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().getAttributes().windowAnimations = R.style.toLeft;

		setContentView(R.layout.selectmain);

		// Game setup runs only for the first activity launched; the flag is cleared afterwards
		// either way.
		if(Config.firstActivitieLaunch){
			Config.initGame(getBaseContext());
		}
		Config.firstActivitieLaunch=false;

		//hélico
		groupHeli = (RadioGroup) findViewById(R.id.radioheli);
		groupHeli.setOnCheckedChangeListener(this);
		radioHeli1   = (RadioButtonImage) findViewById(R.id.heli1);
		radioHeli2   = (RadioButtonImage) findViewById(R.id.heli2);
		radioHeli3   = (RadioButtonImage) findViewById(R.id.heli3);
		textHeli2   = (TextView) findViewById(R.id.helitext2);
		textHeli3   = (TextView) findViewById(R.id.helitext3);

		//Map
		groupMap = (RadioGroup) findViewById(R.id.radiomap);
		groupMap.setOnCheckedChangeListener(this);
		radioMap1   = (RadioButtonImage) findViewById(R.id.map1);
		radioMap2   = (RadioButtonImage) findViewById(R.id.map2);
		radioMap3   = (RadioButtonImage) findViewById(R.id.map3);
		textMap2   = (TextView) findViewById(R.id.maptext2);
		textMap3   = (TextView) findViewById(R.id.maptext3);

		OK   =(Button) findViewById(R.id.btok);
		OK.setOnClickListener(this);
		OKpad   =(Button) findViewById(R.id.btokpad);
		OKpad.setOnClickListener(this); 
		btObj   =(ButtonTextRotate) findViewById(R.id.btobj);
		btObj.setOnClickListener(this); 

		Typeface tf=Typeface.createFromAsset(getAssets(), "gtown.ttf");
		OK.setTypeface(tf);
		OKpad.setTypeface(tf);
		Typeface tf2=Typeface.createFromAsset(getAssets(), "f1.ttf");
		btObj.setTypeface(tf2);

		pref=  getSharedPreferences("HelidroidBattle",Context.MODE_PRIVATE);

		// A stored index beyond the group's size falls back to 0, for example a saved 5 when the
		// group has 3 buttons.
		int index=pref.getInt("heli", 0);
		if(index>=groupHeli.getChildCount()){
			index=0;
		}
		// Set before the restoring setChecked calls so onCheckedChanged skips the sound; it is
		// cleared only on the first focus gain.
		dontPlaySound=true;
		((RadioButton)groupHeli.getChildAt(index)).setChecked(true);


		index=pref.getInt("room", 0);
		if(index>=groupMap.getChildCount()){
			index=0;
		}
		((RadioButton)groupMap.getChildAt(index)).setChecked(true);
	}

	@Override 
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus){
			radioHeli1.loadAnimation("apache", true,"lock1");
			// Helicopters 2 and 3 depend on completed objectives (8 and 16). Maps 2 and 3 depend on
			// Config.MyStar (30 and 70).
			if(Config.myObjectif.successCount>=minObjectifHeli2)
				radioHeli2.loadAnimation("comanche", true,"lock1");
			else{
				// A locked entry gets dark text with its requirement, stops responding to taps and
				// is drawn with the lock overlay.
				textHeli2.setTextColor(Color.rgb(20, 20, 20));
				textHeli2.setText("Complete "+String.valueOf(minObjectifHeli2)+" Objectives");
				radioHeli2.setClickable(false);
				radioHeli2.loadAnimation("comanche", false,"lock1");
			}
			if(Config.myObjectif.successCount>=minObjectifHeli3)
				radioHeli3.loadAnimation("superpuma", true,"lock2");
			else{
				textHeli3.setTextColor(Color.rgb(20, 20, 20));
				textHeli3.setText("Complete "+String.valueOf(minObjectifHeli3)+" Objectives");
				radioHeli3.setClickable(false);
				radioHeli3.loadAnimation("superpuma", false,"lock2");
			}

			radioMap1.loadAnimation("livingroom", true,"lock");
			if(Config.MyStar>=minStarMap2)
				radioMap2.loadAnimation("bedroom", true,"lock");
			else{
				textMap2.setTextColor(Color.rgb(20, 20, 20));
				textMap2.setText(String.valueOf(minStarMap2)+" Stars to Unlock");
				radioMap2.setClickable(false);
				radioMap2.loadAnimation("bedroom", false,"lock");	
			}
			if(Config.MyStar>=minStarMap3)
				radioMap3.loadAnimation("kitchen", true,"lock");
			else{
				textMap3.setTextColor(Color.rgb(20, 20, 20));
				textMap3.setText(String.valueOf(minStarMap3)+" Stars to Unlock");
				radioMap3.setClickable(false);
				radioMap3.loadAnimation("kitchen", false,"lock");
			}
			dontPlaySound=false;
		}
	}


	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(!dontPlaySound)
			Config.playSoundSelect();
		// Only a default case exists, so any change just plays the selection sound.
		switch (checkedId) {
		default:
			break;

		}
	}

	public void onClick(View v) {
		if(v==OK){
			Config.playSoundButton();
			Config.System_Gyro=true;
			Config.System_Pad=false;
			// From round 3 onward the checkpoint dialog is shown instead of a direct launch.
			// showCheckPointDialog sets the same Config fields as LaunchRound but does not finish
			// this activity.
			if(Config.MyRound>=3){
				showCheckPointDialog();
			}else{
				LaunchRound();
			}


		}
		if(v==OKpad){
			Config.playSoundButton();
			Config.System_Gyro=false;
			Config.System_Pad=true;
			if(Config.MyRound>=3){
				showCheckPointDialog();
			}else{
				LaunchRound();
			}


		}
		if(v==btObj){
			Config.playSoundButton();
			// Cleared so onPause leaves the music playing during this transition.
			Config.realPause=false;
			Intent intent = new Intent(this,ObjectifUi.class);
			startActivity(intent);
		}
	}

	private void LaunchRound(){
		Config.System_Map	 =	getNumberRadioChecked(groupMap);
		Config.System_Helico =	getNumberRadioChecked(groupHeli);
		Config.System_Round=true;
		Config.System_Tutorial=false;
		Config.System_FreeFlight=false;

		Config.System_FreeFlight_Opponnent=false;
		Config.System_FreeFlight_Passive=false;
		Config.System_JumpRound=0;
		// Finishing first removes this screen from the back stack, so leaving the game does not
		// return here.
		finish();
		Intent intent = new Intent(this,Opengl.class);
		startActivity(intent);
	}

	private void showCheckPointDialog(){
		Config.System_Map	 =	getNumberRadioChecked(groupMap);
		Config.System_Helico =	getNumberRadioChecked(groupHeli);
		Config.System_Round=true;
		Config.System_Tutorial=false;
		Config.System_FreeFlight=false;

		Config.System_FreeFlight_Opponnent=false;
		Config.System_FreeFlight_Passive=false;
		Config.System_JumpRound=0;

		DialoquePersoCheckPoint dialog = new DialoquePersoCheckPoint(this,this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result=false;
		// Only Back is handled; every other key returns false without calling super. realPause is
		// cleared so the music keeps playing while leaving.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Config.realPause=false;
			Config.playSoundButton();
			super.onKeyDown(keyCode, event);
			result=true;
		}
		return result;
	}


	public void onDestroy() {
		super.onDestroy();
		// Picks are saved as child indices under the keys onCreate reads.
		SharedPreferences.Editor editor = getSharedPreferences("HelidroidBattle", Context.MODE_PRIVATE).edit();
		editor.putInt("heli"	, getNumberRadioChecked(groupHeli));
		editor.putInt("room"	, getNumberRadioChecked(groupMap) );
		editor.commit();
	}

	public void onResume(){  
		super.onResume();
		// Music restarts only after a pause that stopped it; the flag is then re-armed for the
		// next onPause.
		if(Config.realPause){
			Config.playSoundMusic();
		}
		Config.realPause=true;
	}
	public void onPause(){  
		super.onPause();
		if(Config.realPause){
			Config.pauseSoundMusic();
		}
	}

	/**
	 * Returns the index of the checked child, or 0 when none is checked, so an empty group maps to
	 * its first entry.
	 */
	private int getNumberRadioChecked(RadioGroup group){
		for(int x=0;x<group.getChildCount();x++)
			if(((RadioButton)group.getChildAt(x)).isChecked())
				return x;
		return 0;
	}
}
