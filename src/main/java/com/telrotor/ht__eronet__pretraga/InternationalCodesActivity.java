/*
 * Shows the static dialing-code table as a scrolling list: onCreate inflates the layout, finds its
 * ListView and attaches an InternationalCodesAdapter built over the shared array.
 */
package com.telrotor.ht__eronet__pretraga;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

/**
 * Activity that displays international codes list of all countries.
 */
public class InternationalCodesActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must precede findViewById, which finds nothing before the layout is set.
        setContentView(R.layout.activity_international_codes);

        ListView listView = (ListView) findViewById(R.id.lstInternationalCodes);
        InternationalCodesAdapter adapter = new InternationalCodesAdapter(this, InternationalCodeObject.getInternationalCodes());
        listView.setAdapter(adapter);
    }
}
