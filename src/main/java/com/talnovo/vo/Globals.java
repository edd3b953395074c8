package com.talnovo.vo;

import android.app.Activity;
import android.view.View;

import com.talnovo.buildakit.ExpandableListAdapter;
import com.talnovo.stayinformed.RadioListAdapter;
import com.talnovo.utility.AACPlayerActivity;
import com.talnovo.utility.RadioData;

import java.util.ArrayList;

/**
 * State shared across the screens for the life of the process.
 */
public class Globals {

	/** The header of TabscreenActivity (heddertext, header_button_right, progressBar). */
	public static View hView;

	public static ArrayList<RadioData> RadioList;
	public static RadioListAdapter RadioAdapter;
	public static AACPlayerActivity mRadioInstance;
	public static Activity mActivity;
	public static boolean isPlayerStarted;
	public static boolean audioFocusGranted;
	/** 1 while a station is being started, 0 once the player answered. */
	public static int count;

	public static ExpandableListAdapter expandableListAdapter;
	public static boolean firsttime;

	/** The device's last known location, 0.0 when there is none. */
	public static double latitude;
	public static double longitude;
	public static String Zipcode;
	public static boolean isInHuston;

	/** API key sent to the video service and the player. */
	public static String YoutubeKey = "";
	public static boolean vediolistdestroyed;
}
