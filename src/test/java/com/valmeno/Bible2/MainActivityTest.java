/*
 * Robolectric tests of the start screen and the data behind it. They cover loading bible.db once,
 * today's verse checked against assets/verses.txt, and the hourly alarm. They also cover saved
 * verses and chapters opening in ViewFromList, search rows, the setting defaults, and a verse for
 * every day of a leap year. openRow taps a list position, checks that ViewFromList was the
 * activity started, builds it from that intent and returns the HTML its WebView received.
 */
package com.valmeno.Bible2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The tests use the application context, so DatabaseHandler here opens the same database the
     * activities use.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a listed row and opens the ViewFromList it starts; returns what its WebView shows. */
    private String openRow(MainActivity activity, int position) {
        ListView list = activity.findViewById(R.id.list);
        list.performItemClick(null, position, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewFromList.class.getName(), intent.getComponent().getClassName());
        ViewFromList view = Robolectric.buildActivity(ViewFromList.class, intent).setup().get();
        return shadowOf((WebView) view.findViewById(R.id.viewfromlist_webView)).getLastLoadData().data;
    }

    @SuppressWarnings("unchecked")
    private HashMap<String, String> row(MainActivity activity, int position) {
        return (HashMap<String, String>) ((ListView) activity.findViewById(R.id.list)).getItemAtPosition(position);
    }

    @Test
    public void firstStartLoadsTheBibleShowsTodaysVerseAndSchedulesTheBroadcast() throws Exception {
        MainActivity activity = start();
        // The count after the first start is 28, and a second start leaves it unchanged.
        assertEquals(28, new DatabaseHandler(app).checkBible());
        start();
        assertEquals("a second start loads nothing again", 28, new DatabaseHandler(app).checkBible());

        Calendar today = Calendar.getInstance();
        InputStream in = app.getAssets().open("verses.txt");
        // The \A delimiter reads the whole asset as one token. It is split into months on "!@#"
        // and indexed by Calendar.MONTH, which is 0-based.
        String month = new Scanner(in).useDelimiter("\\A").next().split("!@#")[today.get(Calendar.MONTH)];
        // A day's entry is expected as a newline, the day number, then title and text, each after
        // "~~!"; for day 5 that is "\n5~~!title~~!text".
        String entry = "\n" + today.get(Calendar.DAY_OF_MONTH) + "~~!" + text(activity, R.id.verseTitle)
                + "~~!" + text(activity, R.id.verseText);
        assertTrue(entry, month.contains(entry));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The next scheduled alarm is expected to be the hourly one MainActivity set.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());
        assertEquals(MyBroadcastReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aSavedVerseOpensFromTheSavedList() {
        MainActivity activity = start();
        activity.findViewById(R.id.butSaveVerse).performClick();
        activity.findViewById(R.id.butSaved).performClick();
        assertEquals(text(activity, R.id.verseTitle), row(activity, 0).get("name"));
        // ViewFromList is expected to show a saved verse's text inside a <p>.
        assertTrue(openRow(activity, 0).contains("<p>" + text(activity, R.id.verseText) + "</p>"));
    }

    @Test
    public void aSavedChapterOpensWithItsVerses() {
        // Saved directly through DatabaseHandler before the screen starts, so the only row is this
        // chapter.
        new DatabaseHandler(app).insert_save_bible("Genesis", "2");
        MainActivity activity = start();
        activity.findViewById(R.id.butSaved).performClick();
        assertEquals("Genesis", row(activity, 0).get("name"));
        String shown = openRow(activity, 0);
        // A saved chapter opens with the book as heading and its verses separated by <br>.
        assertTrue(shown, shown.contains("<h2>Genesis</h2><p>God planted a garden in the east and put the man there.<br>"
                + "A river ran out of the garden to water it.<br>God said it was not good for the man to be alone.<br></p>"));
    }

    @Test
    public void aSearchListsMatchingVersesButNoHeadingAndOpensOne() {
        MainActivity activity = start();
        ((EditText) activity.findViewById(R.id.searchText)).setText("the light");
        activity.findViewById(R.id.butSearch).performClick();
        ListView list = activity.findViewById(R.id.list);
        // "the light" matches two verses, and Genesis 1:2 is expected before 1 John 2:1.
        assertEquals(2, list.getCount());
        assertEquals("Genesis 1:2", row(activity, 0).get("name"));
        assertEquals("1 John 2:1", row(activity, 1).get("name"));
        // A search row opens with "book chapter:verse" as heading and that single verse.
        assertTrue(openRow(activity, 1).contains("<h2>1 John 2:1</h2><p>Whoever loves a brother lives in the light.</p>"));
    }

    @Test
    public void settingsStartWithTheirDefaultsAndKeepWhatIsSet() {
        DatabaseHandler db = new DatabaseHandler(app);
        SettingData defaults = db.get_setting(1);
        assertEquals("0", defaults.getVersion());
        assertEquals("1", defaults.getDate());
        assertEquals("10:15", defaults.getTime());
        assertEquals("3", defaults.getPlan());
        // set_setting_time takes a whole SettingData; afterwards the time reads 06:30 and the plan
        // is still 3.
        db.set_setting_time(new SettingData(1, "0", "1", "06:30", "3"));
        assertEquals("06:30", db.get_setting_time());
        assertEquals("3", db.get_setting_plan());
    }

    @Test
    public void everyDayOfTheYearHasAVerse() {
        Calendar day = Calendar.getInstance();
        // 2024 is a leap year, so 29 February is checked too; setDate takes a 1-based month, hence
        // MONTH + 1.
        day.set(2024, Calendar.JANUARY, 1);
        // The loop ends when add rolls the date into 2025, after 366 days.
        for (; day.get(Calendar.YEAR) == 2024; day.add(Calendar.DAY_OF_MONTH, 1)) {
            GetTodayVerse verse = new GetTodayVerse();
            verse.setDate(day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
            verse.getRawText(app);
            assertFalse(verse.title.isEmpty() || verse.description.isEmpty());
        }
    }
}
