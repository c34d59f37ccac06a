/*
 * Provides a tuning dialog that shows four static Config values (test_v1 to test_v4) and lets each
 * be raised or lowered in fixed steps. Each value has a plus button (b1 to b4) and a minus button
 * (b11 to b44), all wired to one listener. Because the values live in Config rather than in the
 * dialog, changes persist across dialog instances for the life of the process, and onCreate shows
 * whatever they currently hold.
 */
package com.fenrezo.helidroid_battle;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class DialoquePersoTest extends Dialog implements View.OnClickListener {
	Context context;

	public DialoquePersoTest(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Plus buttons, one per value: b1 raises test_v1, and so on through b4.
	 */
	Button b1;
	Button b2;
	Button b3;
	Button b4;

	/**
	 * Minus buttons, paired by digit with the plus buttons: b11 lowers test_v1, and so on through
	 * b44.
	 */
	Button b11;
	Button b22;
	Button b33;
	Button b44;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diagtest);

		b1 = (Button) findViewById(R.id.btok1);
		b11 = (Button) findViewById(R.id.btok11);
		b2 = (Button) findViewById(R.id.btok2);
		b22 = (Button) findViewById(R.id.btok22);
		b3 = (Button) findViewById(R.id.btok3);
		b33 = (Button) findViewById(R.id.btok33);
		b4 = (Button) findViewById(R.id.btok4);
		b44 = (Button) findViewById(R.id.btok44);
		
		
		
		b1.setOnClickListener(this);
		b11.setOnClickListener(this);
		b2.setOnClickListener(this);
		b22.setOnClickListener(this);
		b3.setOnClickListener(this);
		b33.setOnClickListener(this);
		b4.setOnClickListener(this);
		b44.setOnClickListener(this);
		
		
		// The labels show the current values on opening, because earlier changes to the Config
		// fields persist.
		TextView textValue1 = (TextView)findViewById(R.id.t1);
		textValue1.setText(String.valueOf(Config.test_v1));

		TextView textValue2 = (TextView)findViewById(R.id.t2);
		textValue2.setText(String.valueOf(Config.test_v2));

		TextView textValue3 = (TextView)findViewById(R.id.t3);
		textValue3.setText(String.valueOf(Config.test_v3));

		TextView textValue4 = (TextView)findViewById(R.id.t4);
		textValue4.setText(String.valueOf(Config.test_v4));
	}

	@Override
	public void onClick(View v) {
		// 0.1f is not exactly one tenth, so repeated steps accumulate rounding. Ten clicks on b1
		// from 0 may show something like 1.0000001 rather than 1.0.
		final float pas = 0.1f;

		// Each branch changes one Config field and then rewrites only that field's label, so the
		// display always matches the stored value. No bounds are applied, so values can go
		// negative or grow without limit.
		if (v == b1) {
			Config.test_v1= Config.test_v1+pas;
			TextView textValue = (TextView)findViewById(R.id.t1);
			textValue.setText(String.valueOf(Config.test_v1));
		}
		if (v == b11) {
			Config.test_v1= Config.test_v1-pas;
			TextView textValue = (TextView)findViewById(R.id.t1);
			textValue.setText(String.valueOf(Config.test_v1));
		}
		if (v == b2) {
			Config.test_v2= Config.test_v2+pas;
			TextView textValue = (TextView)findViewById(R.id.t2);
			textValue.setText(String.valueOf(Config.test_v2));
		}
		if (v == b22) {
			Config.test_v2= Config.test_v2-pas;
			TextView textValue = (TextView)findViewById(R.id.t2);
			textValue.setText(String.valueOf(Config.test_v2));
		}
		if (v == b3) {
			Config.test_v3= Config.test_v3+pas;
			TextView textValue = (TextView)findViewById(R.id.t3);
			textValue.setText(String.valueOf(Config.test_v3));
		}
		if (v == b33) {
			Config.test_v3= Config.test_v3-pas;
			TextView textValue = (TextView)findViewById(R.id.t3);
			textValue.setText(String.valueOf(Config.test_v3));
		}
		
		if (v == b4) {
			Config.test_v4= Config.test_v4+pas;
			TextView textValue = (TextView)findViewById(R.id.t4);
			textValue.setText(String.valueOf(Config.test_v4));
		}
		if (v == b44) {
			Config.test_v4= Config.test_v4-pas;
			TextView textValue = (TextView)findViewById(R.id.t4);
			textValue.setText(String.valueOf(Config.test_v4));
		}
		
	}

	
}
