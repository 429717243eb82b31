package com.applovin.mediation;

import android.app.Activity;

/**
 * Declaration for an ad SDK internal that a merged listener names in a branch the app never takes.
 */
public class MaxDebuggerAdUnitDetailActivity extends Activity {
}
