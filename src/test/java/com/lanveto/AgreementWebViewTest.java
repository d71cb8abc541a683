/*
 * Checks that AgreementWebView takes its title and its page address from the name and url extras
 * of the launching intent.
 */
package com.lanveto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AgreementWebViewTest extends AppTest {

	@Test
	public void loadsTheUrlUnderItsTitle() {
		String url = "http://www.coach-app.example/studv1/useragreement.htm";
		Intent intent = new Intent(context(), AgreementWebView.class).putExtra("url", url).putExtra("name", "用户协议");
		AgreementWebView a = Robolectric.buildActivity(AgreementWebView.class, intent).setup().get();
		assertEquals("用户协议", ((TextView) a.findViewById(R.id.tv_title_centre)).getText().toString());
		// The WebView shadow records the last address handed to the view, which is what this check
		// compares with the extra.
		assertEquals(url, shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
