/*
 * Reads a raw HTML resource chosen by an intent extra, renders it into a padded TextView and shows
 * it in a ScrollView.
 */
package syderen.dog;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;

import java.io.InputStream;
import java.util.Scanner;

import res.HelpFiles;

/**
 * Shows the HTML page whose raw resource comes as extra "html_file_to_show".
 */
public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int page = getIntent().getIntExtra("html_file_to_show", HelpFiles.helpPage);
        InputStream in = getResources().openRawResource(page);
        // The \A delimiter matches only the start of input, so next() returns the whole resource
        // as one token.
        String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();

        TextView text = new TextView(this);
        // Converts 16 dp to pixels; at density 2.0 this gives 32.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
