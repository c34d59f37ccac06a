/*
 * Shows the quit dialog for MainActivity in a variant that adds a rate button next to the two ways
 * to quit, the cancel button and three share buttons. onCreate registers every button with this
 * one listener, and onClick tells them apart by view identity, so clicks depend on onCreate having
 * run first. The three quit paths (plain, offer wall, rate) each dismiss the dialog, set
 * Config.firstActivitieLaunch, stop the music and finish the activity, while the share paths keep
 * the dialog open. The rate path also stores a flag in private shared preferences so the rated
 * state survives restarts.
 */
package com.fenrezo.helidroid_battle;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.appbrain.AppBrain;

import java.util.List;

public class DialoquePersoQuitrate extends Dialog implements View.OnClickListener {
	Context context;
	ImageButton btShare;
	ImageButton btFacebook;
	ImageButton btTwitter;
	ImageButton Annuler;
	Button Ok;
	Button OkPub;
	Button OkRate;
	/**
	 * Activity that the quit paths finish and that is passed to the ad calls and to
	 * connectFacebook; context supplies assets, strings, preferences and startActivity.
	 */
	MainActivity acceuil;

	public DialoquePersoQuitrate(Context context, MainActivity acceuil) {
		super(context);
		this.acceuil = acceuil;
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diagquitrate);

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

		OkRate = (Button) findViewById(R.id.btokrate);
		OkRate.setOnClickListener(this);

		// The custom font goes on the three text buttons only, because the rest are image buttons.
		Typeface tf = Typeface.createFromAsset(context.getAssets(), "gtown.ttf");
		OkRate.setTypeface(tf);
		OkPub.setTypeface(tf);
		Ok.setTypeface(tf);
	}

	@Override
	public void onClick(View v) {

		if (v == Annuler) {
			dismiss();
		}

		if (v == Ok) {
			// Dismissing before acceuil.finish() keeps the dialog window from outliving its
			// activity, and the interstitial is requested while acceuil is still running.
			dismiss();
			AppBrain.getAds().maybeShowInterstitial(acceuil);
			Config.firstActivitieLaunch = true;
			Config.stopMusicFond();
			acceuil.finish();

		}

		if (v == OkPub) {

			// The offer wall is requested before the same dismiss and finish sequence used by Ok.
			AppBrain.getAds().showOfferWall(acceuil);

			dismiss();
			Config.firstActivitieLaunch = true;
			Config.stopMusicFond();
			acceuil.finish();

		}

		if (v == OkRate) {

			// The already_rate flag is written to the HelidroidBattle preferences file before the
			// store is opened, so it is set even when no app handles the market URI. commit()
			// writes synchronously on the UI thread.
			SharedPreferences settings = context.getSharedPreferences("HelidroidBattle", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("already_rate", true);
			editor.commit();

			// A market: URI needs an app that handles it. If none does, the store is skipped and
			// the dismiss and finish below still run.
			final String fullurl = "market://details?id=com.fenrezo.helidroid_battle";
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(fullurl));
			try {
				context.startActivity(i);
			} catch (ActivityNotFoundException e) {
			}

			// Unlike Ok, the rate path shows no interstitial before finishing.
			dismiss();
			Config.firstActivitieLaunch = true;
			Config.stopMusicFond();
			acceuil.finish();

		}

		if (v == btTwitter) {
			Config.playSoundButton();
			boolean find = false;
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("text/plain");

			intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.sharetw));

			PackageManager pm = v.getContext().getPackageManager();
			// Only the first activity whose class name equals the hardcoded string is launched,
			// with an explicit component. If the query returns an empty list or nothing matches,
			// find stays false and the toast appears.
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
			// Hands off to the activity without closing the dialog.
			acceuil.connectFacebook();

		}

		if (v == btShare) {
			Config.playSoundButton();
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_TEXT, "New Android Game : Helidroid Battle 3D -- http://bit.ly/UV8L8O ");
			// Any text share target can be chosen through the chooser, so no app lookup is done.
			context.startActivity(Intent.createChooser(i, "Share with"));

		}

	}

	@Override
	public void onStop() {

		super.onStop();

	}

}
