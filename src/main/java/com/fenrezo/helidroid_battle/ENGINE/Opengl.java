/*
 * Hosts the game screen by building an OpenglView under a loading overlay, a promo block and an
 * optional shared ad view, then forwarding orientation readings, lifecycle calls and key presses
 * to that view and its renderer. The Go button replaces the loading text only once both a 3.5
 * second timer and a stopLoading call have happened. Whichever of the two comes second checks the
 * other's flag. Score, failure and pause dialogs are requested by posting messages to a Handler,
 * which builds them in handleMessage. Pressing Go asks the renderer to reset and clears the
 * overlay.
 */
package com.fenrezo.helidroid_battle.ENGINE;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrezo.helidroid_battle.Config;
import com.fenrezo.helidroid_battle.DialoquePersoPause;
import com.fenrezo.helidroid_battle.R;
import com.fenrezo.helidroid_battle.SENSOR.OrientationListener;
import com.fenrezo.helidroid_battle.SENSOR.OrientationManager;
import com.fenrezo.helidroid_battle.UI.FailedDialog;
import com.fenrezo.helidroid_battle.UI.ScoreDialog;

//Classe Principal de l'activité
public class Opengl extends Activity implements OrientationListener, OnClickListener{

	//initialisation des variables
	public OpenglView myOpenglView;
	/**
	 * When true, onPause and queued pause requests neither pause the game nor open the pause
	 * dialog.
	 */
	public boolean touchQuit=false;
	/**
	 * Set by the 3500 ms task. Together with loadingFinish, it decides whether a pause goes to the
	 * renderer or to the loading-time pause dialog.
	 */
	private boolean timerFinish=false;
	private boolean loadingFinish=false;

	private Button btGo;
	private LinearLayout layoutHelidroid1;
	private RelativeLayout layoutPub;
	private LinearLayout layoutOpengl;
	private TextView layoutLoading;
	private ImageView imageFond;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//Configuration d'affichage de l'écran
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().getAttributes().windowAnimations = R.style.toRight;

		Config.ComeFromOpengl=true;
		myOpenglView=new OpenglView(this,this);

		// initGame runs only on the first launch, because the flag is cleared right after and
		// never set back here.
		if (Config.firstActivitieLaunch) Config.initGame(getBaseContext());

		Config.firstActivitieLaunch=false;

		setContentView(R.layout.pub3);

		// When pubHelidroid is 1, the promo swaps its picture and caption, and onClick picks a
		// matching store link.
		if (Config.pubHelidroid==1){
			((ImageView) findViewById(R.id.imghelidroid1)).setImageResource(R.drawable.helidroid11);
			((TextView) findViewById(R.id.txthelidroid1)).setText("Get the new Helidroid with 18 Missions for FREE");
		}

		btGo=(Button) findViewById(R.id.btok);
		btGo.setOnClickListener(this);

		layoutHelidroid1=(LinearLayout)findViewById(R.id.layouthelidroid1);
		layoutHelidroid1.setOnClickListener(this);

		layoutPub=(RelativeLayout) findViewById(R.id.InnerRelativeLayout);
		layoutOpengl=(LinearLayout)findViewById(R.id.linearLayout);
		layoutLoading=(TextView) findViewById(R.id.Loading);
		imageFond=(ImageView) findViewById(R.id.imageFond);

		//attend 3.5 seconde pour enlever la bannière de chargement (permet d'avoir une image de chargemnt fluide)
		new Handler().postDelayed( new Runnable() {
			public void run() {

				// The overlay is hidden here only if stopLoading was already handled; otherwise
				// the loading message handler does it later.
				timerFinish=true;
				if (loadingFinish){
					layoutLoading.setVisibility(View.GONE);
					btGo.setVisibility(View.VISIBLE);
				}

			}
		}, 3500);

		//Ajouter la vue contenant le rendu opengl
		layoutOpengl.addView(myOpenglView);

		//Ajouter la vue contenant la pub
		if (Config.adView!=null){
			layoutPub.removeAllViews();
			// The shared ad view may still belong to another layout, and a view can have only one
			// parent, so it is detached before being added here.
			LinearLayout parent = (LinearLayout) Config.adView.getParent();
			if (parent!=null) parent.removeAllViews();
			layoutPub.addView(Config.adView);
		}
	}

	//--------------
	// EVENEMENTS
	//--------------

	@Override
	protected void onResume() {
		super.onResume();

		myOpenglView.onResume();

		// Sensor listening starts only when System_Gyro is set, mirroring the stop in onPause.
		if (Config.System_Gyro){
			OrientationManager.startListening(this,this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		myOpenglView.onPause();

		if (Config.System_Gyro){
			if (OrientationManager.isListening()) OrientationManager.stopListening();
		}

		// Leaving without touchQuit pauses the running game, or shows the pause dialog in its
		// loading mode if loading is not done.
		if(touchQuit==false){
			if (loadingFinish && timerFinish) myOpenglView.myOpenglRenderer.pauseGame();
			else showPauseDiagReal(true);						
		}

	}

	public void onOrientationChanged(float pitch, float roll, int deviceOrientation) {
		myOpenglView.onOrientation(pitch, roll, deviceOrientation);

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean back=false;


		if(keyCode==KeyEvent.KEYCODE_BACK) {
			// Back and Menu behave alike and both return false. Every other key goes to the
			// default handling.
			if (loadingFinish && timerFinish) myOpenglView.myOpenglRenderer.askForPause();
			else showPauseDiagReal(true);
		}
		else if (keyCode==KeyEvent.KEYCODE_MENU) {

			if (loadingFinish && timerFinish) myOpenglView.myOpenglRenderer.askForPause();
			else showPauseDiagReal(true);
		}
		else{
			back=super.onKeyDown(keyCode, event);
		}

		return back;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (myOpenglView!=null){
			// soundMedia is cleaned up only when sound is non-null.
			if (myOpenglView.myGame.sound!=null){
				myOpenglView.myGame.sound.cleanup();
				myOpenglView.myGame.soundMedia.cleanup();
			}
		}

		
		// Emptying the container detaches the shared adView so another screen can add it.
		if (layoutPub!=null) layoutPub.removeAllViews();
	}

	//-----------
	//DIALOGUES
	//-----------


	/**
	 * Déclarations & Fonction d'affichage dialogues
	 * 0-->Arrête l'écran de chargement + (affichage du bouton "GO!")
	 * 1-->Afficher l'écran de score
	 * 2-->Afficher le message de mission ratée
	 * 3-->Affichage de l'écran de pause
	 */

	//ARRET DE L'ECRAN DE CHARGEMENT
	private Handler handler = new Handler()
	{//arrête le chargement.
		@Override
		public void handleMessage(Message mesg) {

			// Posting through this handler lets stopLoading be called from any thread while the
			// flag and view changes run on the activity's thread.
			loadingFinish=true;
			if (timerFinish){
				layoutLoading.setVisibility(View.GONE);
				btGo.setVisibility(View.VISIBLE);
			}

		};
	};

	public void stopLoading(){

		handler.sendEmptyMessage(0);
	}

	//AFFICHAGE DES DIALOGUES (score, mission ratée, pause)
	private Handler handlerDialog = new Handler()
	{
		@Override
		public void handleMessage(Message mesg) {

			// Codes 1 to 3 come from showScoreDiag, showFailedDiag and showPauseDiag; any other
			// code does nothing.
			switch(mesg.what) {

			case 1://score d'une mission
				//----------------------
				ScoreDialog dialog=new ScoreDialog(Opengl.this,myOpenglView.myGame);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// No dimming and a transparent background keep the game view visible around the
				// dialog.
				dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.show();
				break;

			case 2://score d'une mission ratée
				//----------------------------
				FailedDialog failedDialog=new FailedDialog(Opengl.this,myOpenglView.myGame);
				failedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				failedDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				failedDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				failedDialog.show();
				break;

			case 3://écran de pause
				//----------------------------
				if (touchQuit==false) showPauseDiagReal(false);
				break;

			}

		};
	};	

	public void showScoreDiag(){

		Message msg = new Message();
		msg.what=1;
		handlerDialog.sendMessage(msg);
	}

	public void showFailedDiag(){

		Message msg = new Message();
		msg.what=2;
		handlerDialog.sendMessage(msg);
	}

	public void showPauseDiag(){

		Message msg = new Message();
		msg.what=3;
		handlerDialog.sendMessage(msg);
	}

	private void showPauseDiagReal(boolean duringloading){

		// The dialog is sized from Config.Width and Config.Height, so nothing is shown while the
		// width is still 0.
		if (Config.Width!=0){

			DialoquePersoPause dialog=new DialoquePersoPause(Opengl.this,myOpenglView.myGame,duringloading);

			dialog.getWindow().getAttributes().windowAnimations = R.style.toAlpha;
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.show();

			//ajuster les dimensions
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			// Sizing happens after show by copying the current attributes and overriding only the
			// width and height.
			params.copyFrom(dialog.getWindow().getAttributes());
			params.width=Config.Width;
			params.height = Config.Height;
			dialog.getWindow().setAttributes(params);

		}
	}

	//clique sur le bouton GO ou sur la pub Helidroid
	public void onClick(View v) {

		if (v==btGo)	{

			btGo.setVisibility(View.GONE);
			layoutHelidroid1.setVisibility(View.GONE);
			if (layoutPub!=null) {
				layoutPub.removeAllViews();
			}
			// The background image stays until 500 ms after the reset request, then is hidden.
			layoutPub.setVisibility(View.GONE);

			myOpenglView.myOpenglRenderer.askForReset();

			new Handler().postDelayed( new Runnable() {
				public void run() {

					imageFond.setVisibility(View.GONE);

				}
			}, 500);


		}
		else if (v==layoutHelidroid1){

			// Any failure to open the store link is ignored.
			try { 

				String fullurl="market://details?id=com.example.helidroid_full";

				if (Config.pubHelidroid==1) fullurl="market://details?id=com.example.helidroid_full2";

				Intent startMarket = new Intent(Intent.ACTION_VIEW);
				startMarket.setData(Uri.parse(fullurl));
				startActivity(startMarket);

			} catch (Exception e) {}


		}

	}

}
