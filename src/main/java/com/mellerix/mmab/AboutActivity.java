/*
 * Shows the about screen and renders the third-party credits string as HTML, with its links made
 * tappable.
 */
package com.mellerix.mmab;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class AboutActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        TextView view=(TextView)findViewById(R.id.about_3rdparty);
        view.setText(Html.fromHtml(getString(R.string.about_3rdparty)));
        // Without a link movement method the HTML links would show but not respond to taps.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }   
}
