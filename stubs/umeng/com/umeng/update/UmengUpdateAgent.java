package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for Umeng's update check, which is not rebuilt here: it looks for no update.
 */
public class UmengUpdateAgent {

	/**
	 * Umeng's real update() asks Umeng's servers for a newer app version and can prompt the user
	 * to download it, but this one makes no request and never prompts.
	 */
	public static void update(Context context) {
	}
}
