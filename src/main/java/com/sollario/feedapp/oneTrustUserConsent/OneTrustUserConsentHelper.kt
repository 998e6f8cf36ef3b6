/*
 * Forwards consent-status broadcasts for five consent groups to the Flutter side.
 * initialiseConsentBroadCastReceivers must run first: it stores the context in the companion
 * object, then creates one BroadcastReceiver per group ID and registers it for the matching intent
 * action. When a broadcast arrives, its receiver reads the integer status from the intent and
 * passes it to callbackToFlutter. That method sends a one-entry map over the plugin's method
 * channel, using the shared consentGroups map.
 */
package com.sollario.feedapp.oneTrustUserConsent

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import io.flutter.Log
import java.util.HashMap

class OneTrustUserConsentHelper {

    companion object {

        @SuppressLint("StaticFieldLeak")
        private var context: Context? = null

        private var necessaryCookiesBroadcastReceiver: BroadcastReceiver? = null

        private var performanceCookiesBroadcastReceiver: BroadcastReceiver? = null

        private var functionalCookiesBroadcastReceiver: BroadcastReceiver? = null

        private var targetingCookiesBroadcastReceiver: BroadcastReceiver? = null

        private var socialMediaCookiesBroadcastReceiver: BroadcastReceiver? = null

        /**
         * Reused for every callback, so after each one it holds only the most recent group and its
         * status, stored as a string.
         */
        var consentGroups = HashMap<String, String>()

        /**
         * The context is stored before any receiver is registered because
         * registerSDKEventBroadCast reads it; a later call replaces it.
         */
        fun initialiseConsentBroadCastReceivers(context: Context) {
            this.context = context
            initNecessaryCookiesBroadcastReceiver()
            initPerformanceCookiesBroadcastReceiver()
            initFunctionalCookiesBroadcastReceiver()
            initTargetingCookiesBroadcastReceiver()
            initSocialMediaCookiesBroadcastReceiver()
        }

        //Initiations of Broadcast receivers
        private fun initNecessaryCookiesBroadcastReceiver() {
            necessaryCookiesBroadcastReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    // A null intent or an absent EVENT_STATUS extra both give -1, so Flutter still
                    // receives an entry for the group.
                    callbackToFlutter("C0001", intent?.getIntExtra("EVENT_STATUS", -1) ?: -1)
                }
            }
            registerSDKEventBroadCast("C0001", necessaryCookiesBroadcastReceiver as BroadcastReceiver)
        }

        private fun initPerformanceCookiesBroadcastReceiver() {
            performanceCookiesBroadcastReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    callbackToFlutter("C0002", intent?.getIntExtra("EVENT_STATUS", -1) ?: -1)
                }
            }
            registerSDKEventBroadCast("C0002", performanceCookiesBroadcastReceiver as BroadcastReceiver)
        }

        private fun initFunctionalCookiesBroadcastReceiver() {
            functionalCookiesBroadcastReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    callbackToFlutter("C0003", intent?.getIntExtra("EVENT_STATUS", -1) ?: -1)
                }
            }
            registerSDKEventBroadCast("C0003", functionalCookiesBroadcastReceiver as BroadcastReceiver)
        }

        private fun initTargetingCookiesBroadcastReceiver() {

            targetingCookiesBroadcastReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    callbackToFlutter("C0004", intent?.getIntExtra("EVENT_STATUS", -1) ?: -1)
                }
            }
            registerSDKEventBroadCast("C0004", targetingCookiesBroadcastReceiver as BroadcastReceiver)
        }

        private fun initSocialMediaCookiesBroadcastReceiver() {
            socialMediaCookiesBroadcastReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    callbackToFlutter("C0005", intent?.getIntExtra("EVENT_STATUS", -1) ?: -1)
                }
            }
            registerSDKEventBroadCast("C0005", socialMediaCookiesBroadcastReceiver as BroadcastReceiver)
        }

        internal fun callbackToFlutter(cookiesID: String, consentStatus: Int) {
            // Clearing first means each message has exactly one key; for example, status 1 for
            // C0003 sends {"C0003": "1"} even if C0001 was reported earlier.
            consentGroups.clear()
            consentGroups[cookiesID] = consentStatus.toString()
            // If the plugin's channel is null, the safe call skips sending and that status update
            // is not delivered.
            UserConsentPlugin.channel?.invokeMethod("initialiseAndShow", consentGroups)

        }


        private fun registerSDKEventBroadCast(eventName: String, receiver: BroadcastReceiver) {
            val filter = IntentFilter(eventName)
            // On Android 13 (TIRAMISU) and later, an export flag is passed; RECEIVER_NOT_EXPORTED
            // keeps other apps from sending these actions to the receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context?.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                // If no context has been stored, either branch skips registration silently, yet
                // the log line below still runs.
                context?.registerReceiver(receiver, filter)
            }
            Log.i("Broadcast receiver register", "name :$eventName$receiver")
        }


    }

}
