package com.sollario.psreadersdk.activity.search;

import android.app.Activity;

/**
 * A stock SDK screen that setApiKey registers with the class manager; nothing in the app opens it.
 */
public class PSSearchActivity extends Activity {
}
