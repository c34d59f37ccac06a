package com.fenrezo.helidroid_battle;

import android.content.SharedPreferences;

/**
 * The campaign objectives: objective i is round i+1 won with 3 stars.
 */
public class Objectif {
	public static final int COUNT=20;
	public int successCount=0;
	private final boolean[] done=new boolean[COUNT];

	public void load(SharedPreferences pref){
		successCount=0;
		for(int i=0;i<COUNT;i++){
			done[i]=pref.getBoolean("objectif"+i, false);
			if(done[i]) successCount++;
		}
	}

	public boolean isDone(int i){
		return done[i];
	}

	/**
	 * Marks objective i done and saves it. Rounds past the last objective have none.
	 */
	public void setDone(int i, SharedPreferences.Editor editor){
		if(i>=COUNT || done[i]) return;
		done[i]=true;
		successCount++;
		editor.putBoolean("objectif"+i, true);
	}

	public String getText(int i){
		return "Round "+(i+1)+" won with 3 stars";
	}
}
