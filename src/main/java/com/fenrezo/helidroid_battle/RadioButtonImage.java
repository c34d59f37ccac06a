/*
 * Shows one still image from room/<prefix>.jpg inside a radio button. While unlock is false, a
 * lock overlay from <lock>.png is drawn over it. loadAnimation loads each bitmap only once and
 * sizes it from the laid-out view, and onDraw paints whatever has been loaded.
 */
package com.fenrezo.helidroid_battle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RadioButton;

import java.io.IOException;
import java.io.InputStream;

public class RadioButtonImage extends RadioButton{
	private Bitmap firstBmp=null;
	public boolean unlock=false;
	private Bitmap unlockBmp=null;
	int offsetVideo=6;
	private Context cont;
	public RadioButtonImage(Context context) {
		super(context);
		cont  = context;
	}
	public RadioButtonImage (Context context, AttributeSet attrs  )
	{ 
		super(context, attrs);
		cont  = context;
	}

	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);
		if(firstBmp!=null)
			c.drawBitmap(firstBmp, offsetVideo, offsetVideo,null);
		if(!unlock && unlockBmp!=null)
			c.drawBitmap(unlockBmp, offsetVideo, offsetVideo,null);
	}
	public void loadAnimation(final String prefix,final boolean unlockArg,final String lock){
		// The inset is 4% of the width: a 150 px wide button gives an offset of 6 and images 138
		// px wide.
		offsetVideo=(int) (((float)getWidth()*4)/100);
		int tailleX=getWidth()-offsetVideo*2;
		int tailleY=getHeight()-offsetVideo*2;

		if(firstBmp==null){

			InputStream bStream;
			try {
				bStream=cont.getAssets().open("room/"+prefix+".jpg");
				Bitmap levelBitmap=BitmapFactory.decodeStream(bStream);
				bStream.close();
				firstBmp = Bitmap.createScaledBitmap(levelBitmap,tailleX,tailleY, true);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if(unlockBmp==null){
			// Refreshed from the argument only while no lock image is loaded; a true argument
			// loads none, so a later call can still lock the button.
			unlock=unlockArg;
			if(!unlock){
				InputStream bStream;
				try {
					bStream = cont.getAssets().open(lock+".png");
					Bitmap levelBitmap=BitmapFactory.decodeStream(bStream);
					bStream.close();

					unlockBmp = Bitmap.createScaledBitmap(levelBitmap,tailleX,tailleY, true);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		postInvalidate();
	}


}
