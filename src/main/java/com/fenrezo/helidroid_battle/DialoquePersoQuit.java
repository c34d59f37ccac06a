/*
 * Shows the quit dialog for MainActivity, with a cancel button, two ways to quit and three share
 * buttons. onCreate wires every button to this one listener, and onClick tells them apart by
 * comparing the clicked view by identity against the stored fields, so onCreate must have run
 * before any click is handled. The two quit paths dismiss the dialog, update static Config state
 * and finish the calling activity, while the share paths leave the dialog open.
 */
package com.fenrezo.helidroid_battle;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.appbrain.AppBrain;

import java.util.List;

public class DialoquePersoQuit extends Dialog implements View.OnClickListener {
	Context context;
	ImageButton btShare;
	ImageButton btFacebook;
	ImageButton btTwitter;
	ImageButton Annuler;
	Button Ok;
	Button OkPub;
	/**
	 * Activity that the quit buttons finish and that is passed to the ad calls and to
	 * connectFacebook; context is used separately for assets, strings and startActivity.
	 */
	MainActivity acceuil;

	public DialoquePersoQuit(Context context, MainActivity acceuil) {
		super(context);
		this.acceuil = acceuil;
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diagquit);

		Annuler = (ImageButton) findViewById(R.id.btcancel);
		Annuler.setOnClickListener(this);

		btShare = (ImageButton) findViewById(R.id.btshare);
		btShare.setOnClickListener(this);

		btFacebook = (ImageButton) findViewById(R.id.btfacebook);
		btFacebook.setOnClickListener(this);

		btTwitter = (ImageButton) findViewById(R.id.bttwitter);
		btTwitter.setOnClickListener(this);

		Ok = (Button) findViewById(R.id.btok);
		Ok.setOnClickListener(this);

		OkPub = (Button) findViewById(R.id.btokpub);
		OkPub.setOnClickListener(this);

		// The font is read from assets on each onCreate and set only on the two text buttons,
		// because the others are image buttons.
		Typeface tf = Typeface.createFromAsset(context.getAssets(), "gtown.ttf");
		OkPub.setTypeface(tf);
		Ok.setTypeface(tf);

	}

	@Override
	public void onClick(View v) {

		if (v == Annuler) {
			dismiss();
		}

		// The dialog is dismissed before acceuil.finish() so its window does not outlive the
		// activity, the interstitial is requested while acceuil is still alive, and
		// Config.firstActivitieLaunch is reset to true before the music is stopped.
		if (v == Ok) {
			dismiss();
			AppBrain.getAds().maybeShowInterstitial(acceuil);
			Config.firstActivitieLaunch = true;
			Config.stopMusicFond();
			acceuil.finish();

		}

		// Same teardown as Ok, but the offer wall is requested instead of a possible interstitial,
		// and it is requested before dismiss.
		if (v == OkPub) {

			AppBrain.getAds().showOfferWall(acceuil);

			dismiss();
			Config.firstActivitieLaunch = true;
			Config.stopMusicFond();
			acceuil.finish();

		}

		if (v == btTwitter) {
			Config.playSoundButton();
			// find records whether a matching share activity was launched, and it decides whether
			// the toast below is shown.
			boolean find = false;
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("text/plain");

			intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.sharetw));

			PackageManager pm = v.getContext().getPackageManager();
			// Lists each activity that accepts plain-text ACTION_SEND, and the loop launches only
			// the first one whose class name equals the hardcoded string, giving the intent an
			// explicit component. If the list is empty or nothing matches, no activity starts and
			// the toast is shown.
			List<ResolveInfo> activityList = pm.queryIntentActivities(intent, 0);
			for (final ResolveInfo app : activityList) {
				if ("com.twitter.android.PostActivity".equals(app.activityInfo.name)) {
					final ActivityInfo activity = app.activityInfo;
					final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.setComponent(name);
					context.startActivity(intent);
					find = true;
					break;
				}
			}

			if (!find) {
				Toast.makeText(context, "You must have Twitter App installed on your device", Toast.LENGTH_SHORT).show();
			}
		}

		if (v == btFacebook) {
			Config.playSoundButton();
			// Delegates to the activity, and the dialog stays open.
			acceuil.connectFacebook();

		}

		if (v == btShare) {

			Config.playSoundButton();
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_TEXT, "New Android Game : Helidroid Battle 3D -- http://bit.ly/UV8L8O ");
			// The chooser lets the user pick any text share target, so no installed-app check is
			// needed here.
			context.startActivity(Intent.createChooser(i, "Share with"));

		}

	}

	@Override
	public void onStop() {

		super.onStop();

	}

}
