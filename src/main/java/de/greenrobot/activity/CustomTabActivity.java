/*
 * Abstract tab activity base that gets a layout inflater bound to this activity when it is
 * created.
 */
package de.greenrobot.activity;

import android.app.TabActivity;
import android.os.Bundle;
import android.view.LayoutInflater;

public abstract class CustomTabActivity extends TabActivity {

	private LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
	}


}
