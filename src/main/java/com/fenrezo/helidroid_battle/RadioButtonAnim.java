/*
 * Draws a looping frame animation inside a radio button, with a still first frame and an optional
 * lock overlay shown until the animation is ready. loadAnimation must run after layout, because it
 * sizes every bitmap from the view's width and height. It scales the still and lock images on the
 * calling thread. After 400 ms it starts a worker thread that decodes each numbered frame from
 * assets and posts it to the addBitmapArrayList handler, which appends it to the list. A final
 * message sets the start frame and turns playback on, after which onDraw steps back and forth
 * through the frames and keeps requesting redraws.
 */
package com.fenrezo.helidroid_battle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.RadioButton;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class RadioButtonAnim extends RadioButton{
	/**
	 * Minimum milliseconds between frame steps; 1000 / 43 gives about 23 steps per second.
	 */
	private static final int DELAY = 43;
	private boolean mIsPlaying=false;
	private ArrayList<Bitmap> mBitmapList = new ArrayList<Bitmap>();
	private int play_frame=0;
	private long last_tick=0;
	private int startFrame=0;
	private Bitmap firstBmp=null;
	private boolean unlock=false;
	private Bitmap unlockBmp=null;
	private boolean isFinnished=false;
	/**
	 * Playback step of +1 or -1, flipped at each end of the frame list.
	 */
	private int sensLecture=1;
	int offsetVideo=6;

	private Context cont;
	public RadioButtonAnim(Context context) {
		super(context);
		cont  = context;
	}
	public RadioButtonAnim (Context context, AttributeSet attrs  )
	{ 
		super(context, attrs);
		cont  = context;
	}

	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);
		if(mIsPlaying && mBitmapList.size()>0){
			// Frames advance by elapsed wall-clock time rather than per draw, so draws between
			// steps repeat the current frame.
			long time = System.currentTimeMillis() - last_tick;
			int draw_x =offsetVideo;
			int draw_y =offsetVideo;


			if(time>=DELAY){
				play_frame+=sensLecture;

				// Ping-pong playback: reverse direction at either end
				if(play_frame>=mBitmapList.size()){
					sensLecture=-sensLecture;
					// With 5 frames, stepping from 4 to 5 clamps back to 4 and reverses, so the
					// last frame is shown on two steps in a row; the first frame is shown only
					// once.
					play_frame=mBitmapList.size()-1;
				}else
					if(play_frame<=0){
						sensLecture=-sensLecture;
						play_frame=0;
					}


				last_tick = System.currentTimeMillis();
				c.drawBitmap(mBitmapList.get(play_frame), draw_x, draw_y, null);
				// Requesting a redraw in both branches keeps onDraw running for as long as
				// playback is on.
				postInvalidate();
			}else{
				c.drawBitmap(mBitmapList.get(play_frame), draw_x, draw_y, null);
				postInvalidate();
			}
		}else
			if(firstBmp!=null)
				c.drawBitmap(firstBmp, offsetVideo, offsetVideo,null);
		// Drawn last so the lock sits over either the still frame or the animation.
		if(!unlock && unlockBmp!=null)
			c.drawBitmap(unlockBmp, offsetVideo, offsetVideo,null);
	}
	public void loadAnimation(final String prefix,final int nframes,final int start,final boolean unlockArg){
		// The inset is 4% of the width: a 200 px wide button gives an offset of 8 and images 184
		// px wide and (height - 16) px tall.
		offsetVideo=(int) (((float)getWidth()*4)/100);
		final int tailleX=getWidth()-offsetVideo*2;
		final int tailleY=getHeight()-offsetVideo*2;

		if(firstBmp==null){
			// Names use a two-digit index: prefix "apache" with start 3 gives apache/apache03.jpg;
			// an index of 100 or more leaves the name empty.
			String name="";
			if(start<10)
				name=prefix+"0"+start;
			else
				if(start<100)
					name=prefix+start;

			String imagePath=prefix+"/"+name+".jpg";

			InputStream bStream;
			try {
				bStream = cont.getAssets().open(imagePath);
				Bitmap levelBitmap=BitmapFactory.decodeStream(bStream);
				bStream.close();
				firstBmp = Bitmap.createScaledBitmap(levelBitmap,tailleX,tailleY, true);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if(unlockBmp==null){
			// unlock is taken from the argument only while no lock image exists, so once the lock
			// is loaded, later calls keep it.
			unlock=unlockArg;
			if(!unlock){
				InputStream bStream;
				try {
					bStream = cont.getAssets().open("lock1.png");
					Bitmap levelBitmap=BitmapFactory.decodeStream(bStream);
					bStream.close();
					unlockBmp = Bitmap.createScaledBitmap(levelBitmap,tailleX,tailleY, false);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}


		if(mBitmapList.size()==0){
			// Frames are decoded in the background and handed to the UI thread one by one
			final Thread loadAll=new Thread(){

				public void run(){
					// isFinnished is checked before each frame, so setFinnish stops decoding after
					// the current frame.
					for(int x=0;x<nframes && !isFinnished;x++){
						String name="";
						if(x<10)
							name=prefix+"0"+x;
						else
							if(x<100)
								name=prefix+x;

						String imagePath=prefix+"/"+name+".jpg";
						InputStream bStream;

						try {
							bStream = cont.getAssets().open(imagePath);
							Bitmap levelBitmap=BitmapFactory.decodeStream(bStream);
							bStream.close();
							Bitmap resizeBtp = Bitmap.createScaledBitmap(levelBitmap, tailleX, tailleY, true);
							// Only the scaled copy is kept; a frame already at that size is the same bitmap.
							if(resizeBtp!=levelBitmap)
								levelBitmap.recycle();
							Message msg = new Message();
							msg.what =1;
							msg.obj=resizeBtp;
							addBitmapArrayList.sendMessage(msg);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					// Set before the final message is sent, so the handler reads it only after
					// every queued frame message. The final message is sent even when setFinnish
					// cut the loop short.
					startFrame=start;
					Message msg = new Message();
					msg.what =2;
					addBitmapArrayList.sendMessage(msg);
				}
			};
			// The delay is posted through a Handler on the calling thread's looper, so decoding
			// starts 400 ms after loadAnimation returns.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					loadAll.start();
				}
			}, 400);
		}
		postInvalidate();
	}

	public void setFinnish(){
		isFinnished=true;
	}
	/**
	 * Bound to the looper of the thread that built the view, so mBitmapList and mIsPlaying change
	 * only on that thread, the same one that runs onDraw.
	 */
	private Handler addBitmapArrayList =new Handler(){

		public void handleMessage(Message msg){
			switch (msg.what) {
			case 1:
				mBitmapList.add((Bitmap)msg.obj);
				break;
			case 2:
				mIsPlaying=true;
				play_frame=startFrame;
				postInvalidate();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

}
