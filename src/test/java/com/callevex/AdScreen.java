package com.callevex;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.robolectric.Robolectric;

// A fresh module on an activity whose content is one FrameLayout, for the banners.
abstract class AdScreen {
    Activity activity;
    ViewGroup content;
    FrameLayout banners;

    @Before
    public void setUpScreen() throws Exception {
        TestSupport.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
        banners = new FrameLayout(activity);
        activity.setContentView(banners);
    }
}
