/*
 * A runnable print-out rather than a check. It starts MainActivity under Robolectric and walks its
 * content view depth first, printing each text view's text in layout order and putting button
 * labels in brackets.
 */
package com.valmeno.Bible2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric: starts MainActivity and prints the text on its screen.
 * Run it with: mvn test -Dtest=ShowMainScreen
 */
@RunWith(RobolectricTestRunner.class)
public class ShowMainScreen {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("\n--- " + activity.getTitle() + " ---");
        print(activity.findViewById(android.R.id.content));
        System.out.println("---\n");
    }

    private void print(View view) {
        // Button and EditText both extend TextView, so they print here; only buttons get brackets.
        if (view instanceof TextView) {
            System.out.println((view instanceof android.widget.Button ? "[" : "") + ((TextView) view).getText()
                    + (view instanceof android.widget.Button ? "]" : ""));
        } else if (view instanceof ViewGroup) {
            // Children are visited in index order, which keeps the output in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
