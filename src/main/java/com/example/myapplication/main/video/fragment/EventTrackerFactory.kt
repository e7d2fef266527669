/*
 * Creates a new VideoWatchTracker on every call; nothing is cached.
 */
package com.example.myapplication.main.video.fragment

import com.example.myapplication.main.eventtrack.VideoWatchTracker

internal object EventTrackerFactory {
	fun createEventTracker(): VideoWatchTracker = VideoWatchTracker()
}
