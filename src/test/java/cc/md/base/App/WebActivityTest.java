/*
 * Opens WebActivity once with a link and once with HTML. It reads the shown title, and what the
 * WebView was asked to load, through Robolectric's shadows.
 */
package cc.md.base.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cc.md.peregrine.R;
import cnwq.app.launcher.IntentValue;

/**
 * WebActivity gets {title, link or HTML}: a link is loaded (a bare "www." one as http), anything
 * else is shown as HTML.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /**
     * Stores the title and content under the activity's class name for WebActivity to read, then
     * builds and resumes the activity.
     */
    private WebActivity open(String title, String content) {
        IntentValue.put(WebActivity.class.getName(), title, content);
        return Robolectric.setupActivity(WebActivity.class);
    }

    @Test
    public void linksAreLoadedAndOtherContentIsShownAsHtml() {
        WebActivity page = open("售后服务", "www.shop.example/service");
        assertEquals("售后服务", ((TextView) page.findViewById(R.id.actionbar_titleBtn)).getText().toString());
        assertEquals("http://www.shop.example/service",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        WebActivity html = open("会员", "<p>每月免费体检</p><img src=\"a.png\">");
        String shown = shadowOf((WebView) html.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        // The HTML is passed on with its text intact and a width:100% rule added. The shown data
        // doubles as the failure message.
        assertTrue(shown, shown.contains("每月免费体检") && shown.contains("width:100%"));
    }
}
