/*
 * Static state read and written directly by all screens: the flags that choose the next game, the
 * progress loaded from the "HelidroidBattle" preferences and raised by wins, and the menu sounds
 * and looping music. initGame fills the progress and creates the sounds. Until it runs, each sound
 * method does nothing, because each checks for null. The realPause flag lets one screen open
 * another without the music stopping in between.
 */
package com.fenrezo.helidroid_battle;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.View;

/**
 * State shared by every screen: the player's progress, the chosen setup of the next game, and the
 * menu sounds and background music.
 */
public class Config {

	//choix de la partie
	public static int System_Map=0;
	public static int System_Helico=0;
	public static int System_JumpRound=0;
	/**
	 * Game reads this for round mode: with it set, the clock runs, a win moves to the next round
	 * and the result is saved.
	 */
	public static boolean System_Round=false;
	public static boolean System_Tutorial=false;
	public static boolean System_FreeFlight=false;
	public static boolean System_FreeFlight_Opponnent=false;
	public static boolean System_FreeFlight_Passive=false;
	public static boolean System_Gyro=false;
	public static boolean System_Pad=false;

	public static int pubHelidroid=0;
	//taille de la vue du jeu
	public static int Width=0;
	public static int Height=0;

	//progression du joueur
	public static int MyStar=0;
	/**
	 * Highest round reached. It starts at 1, and a win of round r raises it to at least r+1.
	 */
	public static int MyRound=1;
	public static Objectif myObjectif=new Objectif();

	//navigation
	public static boolean realPause=true;
	public static boolean ComeFromOpengl=false;
	public static boolean firstActivitieLaunch=true;

	public static float test_v1=0;
	public static float test_v2=0;
	public static float test_v3=0;
	public static float test_v4=0;

	public static View adView;

	static SoundPool soundPool;
	private static int soundButton;
	private static int soundSelect;
	static MediaPlayer musicFond;

	/**
	 * Reads the progress saved in "HelidroidBattle" and prepares the sounds and the music.
	 */
	public static void initGame(Context context){
		SharedPreferences pref=context.getSharedPreferences("HelidroidBattle",Context.MODE_PRIVATE);
		MyStar=pref.getInt("star", 0);
		// Default 1 on a first run, so round 1 is always reachable.
		MyRound=pref.getInt("round", 1);
		myObjectif=new Objectif();
		myObjectif.load(pref);

		soundPool=new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundButton=soundPool.load(context, R.raw.button, 1);
		soundSelect=soundPool.load(context, R.raw.select, 1);
		// MediaPlayer.create returns null when the player can't be made, hence the null checks in
		// the music methods.
		musicFond=MediaPlayer.create(context, R.raw.music);
		if(musicFond!=null) musicFond.setLooping(true);
	}

	public static void playSoundButton(){
		if(soundPool!=null) soundPool.play(soundButton, 1, 1, 0, 0, 1);
	}

	public static void playSoundSelect(){
		if(soundPool!=null) soundPool.play(soundSelect, 1, 1, 0, 0, 1);
	}

	public static void playSoundMusic(){
		// The isPlaying guard keeps a repeated resume from restarting the track.
		if(musicFond!=null && !musicFond.isPlaying()) musicFond.start();
	}

	public static void pauseSoundMusic(){
		if(musicFond!=null && musicFond.isPlaying()) musicFond.pause();
	}

	public static void stopMusicFond(){
		if(musicFond!=null){
			musicFond.stop();
			musicFond.release();
			// Nulling after release turns later music calls into no-ops until initGame builds a
			// new player.
			musicFond=null;
		}
	}
}
