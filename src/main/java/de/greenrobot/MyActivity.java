/*
 * Empty Activity subclass that adds nothing to the platform Activity.
 */
package de.greenrobot;

import android.app.Activity;

public class MyActivity extends Activity {

}
