/*
 * Robolectric tests of the chapter screen, reached the way a user reaches it. The open helper goes
 * through MainActivity, its Index button and a chapter click in Index, then starts
 * DisplayDetailContains from the intent Index sends. The tests check the HTML given to the
 * WebView, that prev and next stop at a book's ends, the chapter dialog and the Index and back
 * screens. They also check the floating menu, whose share and save buttons are found by their
 * position among the content view's children.
 */
package com.valmeno.Bible2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class DisplayDetailContainsTest {

    /** Opens a chapter as the app does: MainActivity, its Index button, then a chapter in Index. */
    private DisplayDetailContains open(int book, int chapter) {
        // setup runs create, start and resume, so bible.db is filled and the Index button exists
        // before the chapter screen opens.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.butIndex).performClick();
        Index index = Robolectric.buildActivity(Index.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Index adds one to the child position, so open(2, 1) shows chapter 2 of the third book,
        // "1 John 2".
        index.onChildClick(index.getExpandableListView(), null, book, chapter, 0);
        Intent intent = shadowOf(index).getNextStartedActivity();
        return Robolectric.buildActivity(DisplayDetailContains.class, intent).setup().get();
    }

    private String shown(DisplayDetailContains activity) {
        // Returns the data of the last loadData call on the screen's WebView, which is reloaded on
        // each chapter change.
        return shadowOf((WebView) activity.findViewById(R.id.details_webView)).getLastLoadData().data;
    }

    private String heading(DisplayDetailContains activity) {
        // Keeps the text between the leading <h2> and </h2>; without a match, replaceAll returns
        // the whole string unchanged.
        return shown(activity).replaceAll("^<h2>(.*?)</h2>.*", "$1");
    }

    private void click(DisplayDetailContains activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void aChapterPickedInTheIndexShowsItsNameAndVersesWithNoAdBanner() {
        DisplayDetailContains activity = open(2, 1);
        assertEquals("<h2>1 John 2</h2><p align='justify'>Whoever loves a brother lives in the light.<br>"
                + "Do not love the world or the things in it.<br>The one who does the will of God lives for ever.<br></p>"
                + "<br><br><br><br><br><br><br>", shown(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.details_advert).getVisibility());
    }

    @Test
    public void prevAndNextMoveWithinTheBookAndStopAtItsEnds() {
        DisplayDetailContains activity = open(0, 0);
        // Prev on the first chapter stays on Genesis 1.
        click(activity, R.id.butPrev);
        assertEquals("Genesis 1", heading(activity));
        click(activity, R.id.butNext);
        click(activity, R.id.butNext);
        assertEquals("Genesis 3", heading(activity));
        assertTrue(shown(activity).contains("The serpent spoke"));
        // Next on the last chapter of the book stays put.
        click(activity, R.id.butNext);
        assertEquals("Genesis 3", heading(activity));
        click(activity, R.id.butPrev);
        assertEquals("Genesis 2", heading(activity));
    }

    @Test
    public void aChapterPickedInTheDialogIsShown() {
        DisplayDetailContains activity = open(1, 0);
        click(activity, R.id.butChapter);
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The dialog lists one item per chapter of the current book, two for this one.
        assertEquals(2, dialog.getItems().length);
        // Item 1 is the second chapter, so "Psalm 2" is shown.
        dialog.clickOnItem(1);
        assertEquals("Psalm 2", heading(activity));
        assertTrue(shown(activity).contains("Why do the nations rage"));
    }

    @Test
    public void indexAndBackOpenTheirScreens() {
        DisplayDetailContains activity = open(0, 0);
        click(activity, R.id.butIndex);
        assertEquals(Index.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onBackPressed();
        // Back is expected to start MainActivity, not only to finish this screen.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The floating button is added to the content after the layout, its menu's buttons after it. */
    private ViewGroup content(DisplayDetailContains activity) {
        return activity.findViewById(android.R.id.content);
    }

    /** Opens the floating menu and returns its sub-action buttons' parent. */
    private ViewGroup openMenu(DisplayDetailContains activity) {
        // Child 0 is the layout and child 1 the floating button, so after the click the sub-action
        // buttons sit at index 2 (share) and 3 (save).
        content(activity).getChildAt(1).performClick();
        return content(activity);
    }

    @Test
    public void theFloatingButtonOpensAndClosesTheMenuTurningItsIcon() {
        DisplayDetailContains activity = open(0, 0);
        ViewGroup button = (ViewGroup) content(activity).getChildAt(1);
        View icon = button.getChildAt(0);
        button.performClick();
        // Idling a second of main-looper time lets the icon's rotation finish before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Four children while open: the layout, the button and two sub-action buttons.
        assertEquals(4, content(activity).getChildCount());
        assertEquals(45f, icon.getRotation(), 0.01f);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, content(activity).getChildCount());
        assertEquals(0f, icon.getRotation(), 0.01f);
    }

    @Test
    public void shareSendsTheChapterThroughAChooser() {
        DisplayDetailContains activity = open(1, 1);
        openMenu(activity).getChildAt(2).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Bible - Psalms", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the chapter's verses joined with nothing between them.
        assertEquals("Why do the nations rage against the Lord?The one in heaven laughs at their plans."
                + "Happy are all who take refuge in him.", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void saveStoresTheChapterOnceForTheSavedList() {
        DisplayDetailContains activity = open(2, 0);
        View save = openMenu(activity).getChildAt(3);
        save.performClick();
        // No toast on the first save; the second save finds the chapter and warns instead.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        save.performClick();
        assertEquals("Already Saved !!!", ShadowToast.getTextOfLatestToast());

        // A new MainActivity reads the same database, so its saved list holds the chapter once,
        // with the 1-based chapter number as the description.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.butSaved).performClick();
        ListView list = main.findViewById(R.id.list);
        assertEquals(1, list.getCount());
        @SuppressWarnings("unchecked")
        HashMap<String, String> row = (HashMap<String, String>) list.getItemAtPosition(0);
        assertEquals("1 John", row.get("name"));
        assertEquals("1", row.get("description"));
    }

    @Test
    public void aSavedChapterTenDoesNotStopSavingChapterOne() {
        DisplayDetailContains activity = open(2, 0);
        // Chapter 10 of the same book is saved first; saving chapter 1 must still go through,
        // leaving two saved rows.
        new DatabaseHandler(activity).insert_save_bible("1 John", "10");
        openMenu(activity).getChildAt(3).performClick();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals(2, new DatabaseHandler(activity).getSavedBible().getCount());
    }
}
