/*
 * Plays one Brightcove video in a fullscreen activity and reports viewing progress back through
 * BrightcovePlugin. onCreate builds the view, then reads the video id, account and policy key from
 * the intent, hooks player events and asks the catalog for the video; once found, it is added to
 * the player and started. PROGRESS events turn the playhead into a percentage and a 25-point
 * milestone, and each higher milestone, plus completion, play and close, is sent with the video's
 * id, name, duration, offset and segment.
 */
package com.sollario.feedapp

import android.media.AudioManager
import android.os.Bundle
import android.util.Log
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView

import com.brightcove.player.edge.Catalog
import com.brightcove.player.edge.VideoListener
import com.brightcove.player.event.Event
import com.brightcove.player.event.EventEmitter
import com.brightcove.player.event.EventType
import com.brightcove.player.model.Video
import com.brightcove.player.view.BrightcovePlayer
import com.brightcove.player.view.BrightcoveVideoView

class BrightcovePlayerActivity : BrightcovePlayer() {
    /**
     * Last playhead position from a PROGRESS event, divided by the video duration to get the
     * percentage.
     */
    private var currentProgress : Int = 0
    /**
     * Highest milestone reported so far (0, 25, 50, 75 or 100); it never falls, so seeking back
     * resends nothing.
     */
    private var lastMilestone : Int = 0
    /**
     * Set only when the catalog lookup succeeds; event reports read it, and onDestroy checks that
     * it is initialized first.
     */
    lateinit var currentVideo : Video

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()
        initBrightCove()
    }

    private fun initView() {
        // Has to run before setContentView, which is called below.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setContentView(R.layout.activity_brightcove_player_activity)
        volumeControlStream = AudioManager.STREAM_MUSIC
        findViewById<ImageView>(R.id.close).setOnClickListener { _ -> finish() }
        // initBrightCove reads this view's event emitter, so initView has to run first.
        brightcoveVideoView = findViewById<BrightcoveVideoView>(R.id.brightcove_video_view)
    }

    private fun initBrightCove() {
        // Missing extras become empty strings rather than null.
        val videoId = intent.getStringExtra("video_id") ?: ""
        val thumbnail = intent.getStringExtra("thumbnail")
        val policyKey = intent.getStringExtra("policy_key") ?: ""
        val accountId = intent.getStringExtra("account_id") ?: ""

        val eventEmitter: EventEmitter = brightcoveVideoView.eventEmitter
        // Listeners are attached before the lookup, so playback started in onVideo is already
        // observed.
        initEventTriggers(eventEmitter)
        val catalog = Catalog(eventEmitter, accountId, policyKey)

        findVideoInCatalog(videoId, catalog)
    }

    private fun findVideoInCatalog(videoId: String, catalog: Catalog) {
        val videoListener: VideoListener = object : VideoListener() {
            override fun onVideo(video: Video) {
                currentVideo = video
                brightcoveVideoView.add(video)
                brightcoveVideoView.start()
            }

            override fun onError(error: String) {
                print(error)
                // A failed lookup closes the player; onDestroy then sends no close event because
                // no video was set.
                finish()
            }
        }
        catalog.findVideoByID(videoId, videoListener)
    }

    private fun initEventTriggers(eventEmitter: EventEmitter) {
        eventEmitter.on(EventType.PROGRESS) {
            currentProgress = it.properties[Event.PLAYHEAD_POSITION] as Int

            val progressPercent : Double = calculateProgressPercentage()

            val newMilestone : Int = calculateMilestone(progressPercent)
            // Example: duration 120000 and playhead 66000 give 55.0%, milestone 50; it is reported
            // only if the last milestone was below 50.
            if(newMilestone > lastMilestone)
                onMilestoneReached(newMilestone, progressPercent)
        }

        eventEmitter.on(EventType.COMPLETED) {
            // Completion reports 100 even if the last PROGRESS event stopped below it.
            onMilestoneReached(100, 100.0)
        }

        eventEmitter.on(EventType.PLAY) {
            sendBrightCoveEvent("play")
        }
    }

    private fun calculateProgressPercentage(): Double {
        // Example: 30000 / 120000 * 100 = 25.0.
        return (currentProgress / currentVideo.duration.toDouble()) * 100
    }

    /**
     * Buckets into half-open quarters: 24.9 gives 0, 25.0 gives 25, and 100.0 or more gives 100;
     * negative values give -1.
     */
    private fun calculateMilestone(progressPercent:Double):Int{
        if (isInRange(progressPercent, 0.0, 25.0)){
            return 0
        }
        if (isInRange(progressPercent, 25.0, 50.0)){
            return 25
        }
        if (isInRange(progressPercent, 50.0, 75.0)){
            return 50
        }
        if (isInRange(progressPercent, 75.0, 100.0)){
            return 75
        }
        if (progressPercent >= 100.0){
            return 100
        }

        return -1;
    }

    private fun calculateMilestoneFromDynamicData(progressPercent:Double):Int{
        val keys = mileStoneToSegmentMap.keys.toList()

        keys.forEachIndexed lit@{index, keyValue ->
            if (index == keys.size - 1 && progressPercent >= keyValue){
                return keyValue
            }
            val startRange = keyValue.toDouble()
            val endRange = keys[index + 1].toDouble()

            if (isInRange(progressPercent, startRange, endRange)){
                return keyValue
            }
        }

        return -1
    }

    private fun isInRange(value : Double, lowerBound : Double, upperBound : Double) : Boolean {
        return value >= lowerBound && value < upperBound
    }

    /**
     * Milestones not in the map, such as -1, give an empty segment.
     */
    private fun getSegment(milestone: Int):String{
        if (mileStoneToSegmentMap.containsKey(milestone)) {
            return mileStoneToSegmentMap[milestone] ?: ""
        }
        else {
            return ""
        }
    }

    private fun sendBrightCoveEvent(eventName : String){
        val eventData : MutableMap<String, String> = mutableMapOf()

        eventData["media_id"] = currentVideo.id
        eventData["media_name"] = currentVideo.name
        eventData["media_duration"] = currentVideo.duration.toString()
        eventData["media_offset"] = currentProgress.toString()
        eventData["media_milestone"] = lastMilestone.toString()
        // Uses the last reported milestone, so a PLAY event after reaching 50 sends segment 26-50.
        eventData["media_segment"] = getSegment(lastMilestone)
        BrightcovePlugin.invokeFlutterMethod(eventName, eventData)
    }

    private fun onMilestoneReached(milestone:Int, progressPercent: Double) {
        lastMilestone = milestone
        Log.d("MILESTONE", lastMilestone.toString() + " - " + progressPercent + "%")
        sendBrightCoveEvent("milestone")
    }

    override fun onDestroy() {
        // The video may never have loaded (lookup error or early close)
        if (::currentVideo.isInitialized) {
            sendBrightCoveEvent("close")
        }
        super.onDestroy()
    }

    companion object {
        /**
         * Milestone to the segment label sent as media_segment; 0 and 25 share the label 0-25.
         */
        val mileStoneToSegmentMap = hashMapOf(
                0 to "0-25",
                25 to "0-25",
                50 to "26-50",
                75 to "51-75",
                100 to "76-100"
        )
    }
}
