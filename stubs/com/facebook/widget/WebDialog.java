// Stand-in for the Facebook SDK's feed dialog (sign-in and sharing are not rebuilt here): a plain
// dialog with the story's name and description. Share completes with a new post id, Cancel with an
// error.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.Session;

import java.util.UUID;

public class WebDialog extends Dialog implements View.OnClickListener {
	private final OnCompleteListener listener;
	private final Button share;

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class FeedDialogBuilder {
		private final Context context;
		private final Bundle parameters;
		private OnCompleteListener listener;

		/**
		 * The session is ignored in this stub; the SDK's builder takes the access token for the
		 * feed from it.
		 */
		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
			this.context = context;
			this.parameters = parameters;
		}

		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(context, parameters, listener);
		}
	}

	/**
	 * This stub builds native views in place of the SDK's web page, so nothing is loaded from the
	 * network.
	 */
	private WebDialog(Context context, Bundle parameters, OnCompleteListener listener) {
		super(context);
		this.listener = listener;
		setTitle(parameters.getString("name"));
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView description = new TextView(context);
		description.setText(parameters.getString("description"));
		layout.addView(description);
		share = new Button(context);
		share.setText("Share");
		share.setOnClickListener(this);
		layout.addView(share);
		Button cancel = new Button(context);
		cancel.setText("Cancel");
		cancel.setOnClickListener(this);
		layout.addView(cancel);
		setContentView(layout);
	}

	public void onClick(View v) {
		dismiss();
		if (listener == null) return;
		if (v == share) {
			Bundle values = new Bundle();
			values.putString("post_id", UUID.randomUUID().toString());
			listener.onComplete(values, null);
		} else {
			listener.onComplete(null, new FacebookException("User canceled"));
		}
	}
}
