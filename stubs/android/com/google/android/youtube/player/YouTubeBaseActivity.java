/*
 * Stand-in for the YouTube Android Player API's base activity, which no package registry serves.
 * See README.md, "Stand-ins".
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
