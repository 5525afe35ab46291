package com.torbelio;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.ReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric, its Android host here: starts MainActivity as a launcher
 * does, with each -Dextra.NAME=VALUE as a string extra, and prints what the JS side got. Not part
 * of the test run; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        Intent intent = TestApp.launchIntent();
        System.getProperties().stringPropertyNames().stream().filter(name -> name.startsWith("extra."))
                .forEach(name -> intent.putExtra(name.substring(6), System.getProperty(name)));
        TestApp.launch(intent);

        ReactContext js = TestApp.js();
        Bundle props = js.getAppProperties();
        System.out.println("JS app started: " + js.getAppKey());
        System.out.println("initial props: " + (props == null ? "none" : props.keySet().stream()
                .map(key -> key + "=" + props.get(key)).reduce((a, b) -> a + ", " + b).orElse("")));
        js.getEvents().forEach(event -> System.out.println("event to JS: " + event.name + " " + event.data));
    }
}
