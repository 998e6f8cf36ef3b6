package com.sollario.psreadersdk.activity.pagebrowser;

import android.app.Activity;

/**
 * A stock SDK screen that setApiKey registers with the class manager; nothing in the app opens it.
 */
public class PSPageBrowserActivity extends Activity {
}
