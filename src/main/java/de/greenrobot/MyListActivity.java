/*
 * Empty ListActivity subclass that adds nothing to the platform ListActivity.
 */
package de.greenrobot;

import android.app.ListActivity;

public class MyListActivity extends ListActivity {

}
