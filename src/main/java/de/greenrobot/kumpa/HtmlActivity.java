/*
 * Full-screen activity that shows the page named by the url extra in a WebView while the title
 * music plays, resuming the song on resume and asking it to stop after a delay on pause.
 */
package de.greenrobot.kumpa;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

public class HtmlActivity extends Activity {

	private App app;

	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        app = (App) getApplication();
        app.playTitleSong();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.html_screen);
        Bundle extras = getIntent().getExtras();
		// The starting intent must carry extras with a url string; without it, creation fails.
		String url = extras.getString("url");
		if (url == null) {
        	throw new IllegalStateException("Expected parameter 'url'");
        }
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.loadUrl(url);
	}
	
	@Override
	protected void onPause() {
		app.releaseTitleSong();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		app.onActivityAttached(this);
		app.playTitleSong();
	}

}
