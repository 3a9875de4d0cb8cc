/*
 * Empty subclass of the platform Activity that adds no behaviour.
 */
package de.quamero.android.common;

import android.app.Activity;

public class MyActivity extends Activity {
}
