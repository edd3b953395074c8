/*
 * Stand-in for the YouTube Android Player API's initialisation result, which no package registry
 * serves. See README.md, "Stand-ins".
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
	SERVICE_MISSING
}
