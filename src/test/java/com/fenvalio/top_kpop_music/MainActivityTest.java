/*
 * Robolectric tests that use the main screen as a user does: each test opens the splash screen,
 * waits out the countdown, presses Start and then checks rows through their view holders. setUp
 * starts the local apps host and points AdConfig at it. It also gives every MediaPlayer a 3000 ms
 * duration, so a song can finish under simulated time. Tests read and change the static
 * MainActivity.songs and rely on onCreate clearing it. tearDown resets the static playlist mode so
 * that one test cannot leak it into the next.
 */
package com.fenvalio.top_kpop_music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvalio.top_kpop_music.adapter.AudioListAdapter;
import com.fenvalio.top_kpop_music.b.AdConfig;
import com.fenvalio.top_kpop_music.c.ItemTouchCallback;
import com.fenvalio.top_kpop_music.e.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // A length of 3000 ms lets the 4000 ms wait in the play test reach the completion
        // listener.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        AppsHost.start();
        // This must be set before open, because loadApps reads the address in onCreate.
        AdConfig.appsJsonUrl = AppsHost.APPS_JSON_URL;
    }

    @After
    public void tearDown() {
        AppsHost.stop();
        // A static field survives the activity, so without this reset playlist mode would carry
        // over into the next test.
        MainActivity.playlistMode = false;
    }

    /** Opens the main screen as the user does: the splash, its countdown, then Start. */
    private static MainActivity open() throws Exception {
        Activity splash = AppLauncher.launch();
        // 3500 ms covers the 3-second countdown with some margin, so Start already has its
        // listener.
        idle(3500);
        splash.findViewById(R.id.ibStart).performClick();
        MainActivity main = (MainActivity) AppLauncher.next(splash);
        // Gives the new screen a layout pass so the rows have view holders.
        idle(100);
        return main;
    }

    private static void idle(long millis) {
        // This only advances the main looper's clock. Network threads get no real time from it, so
        // the tests that wait for the apps host also sleep.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static View item(MainActivity main, int position) {
        RecyclerView songs = main.findViewById(R.id.rvSongs);
        // Gives null for a row that is not laid out, and then throws here; tests scroll first on
        // short screens.
        return songs.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Object image(View item, int id) {
        // Drawables from one resource share a constant state, so assertSame on it checks which
        // image a view shows.
        return ((ImageView) item.findViewById(id)).getDrawable().getConstantState();
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void songsAreListedWithFormattedLyrics() throws Exception {
        MainActivity main = open();
        assertEquals(3, MainActivity.songs.size());
        View first = item(main, 0);
        assertEquals("Neon Summer", text(first, R.id.tvTitle));
        assertEquals("Neon Summer - placeholder tone", text(first, R.id.tvAuthor));
        assertEquals("We run under neon lights\nThe city hums along\n\nSummer never ends tonight", text(first, R.id.tvLyrics));
        Spanned lyrics = (Spanned) ((TextView) first.findViewById(R.id.tvLyrics)).getText();
        int white = 0xFFFFFFFF, yellow = 0xFFFFEB3B;
        // Offsets 0 and 25 are where the first two lines start (24 characters plus a newline).
        // Offset 47 falls inside the last line, which starts at 46 after the blank line.
        int[] lineStarts = {0, 25, 47};
        int[] colours = {yellow, white, yellow};
        for (int i = 0; i < lineStarts.length; i++) {
            ForegroundColorSpan[] spans = lyrics.getSpans(lineStarts[i], lineStarts[i] + 1, ForegroundColorSpan.class);
            // Several spans can cover one offset, so the colour is taken from the last one
            // returned.
            assertEquals(colours[i], spans[spans.length - 1].getForegroundColor());
        }
        assertEquals(View.GONE, item(main, 0).findViewById(R.id.containerLyrics).getVisibility());
        assertEquals(View.GONE, item(main, 1).findViewById(R.id.tvAuthor).getVisibility());
        assertEquals(View.GONE, item(main, 2).findViewById(R.id.ibLyrics).getVisibility());
    }

    @Test
    @Config(qualifiers = "h250dp")
    public void playMarksAndKeepsTheSongSecondPressOrItsEndStopsIt() throws Exception {
        AppsHost.stop();
        MainActivity main = open();
        ((RecyclerView) main.findViewById(R.id.rvSongs)).scrollToPosition(2);
        idle(100);
        item(main, 2).findViewById(R.id.ibPlay).performClick();
        idle(100);
        assertTrue(MainActivity.songs.get(2).isPlaying());
        assertSame(main.getDrawable(R.drawable.ic_stop_big).getConstantState(), image(item(main, 2), R.id.ibPlay));
        // The row of the playing song gets an orange card.
        assertEquals(0xFFE65100, ((CardView) item(main, 2)).getCardBackgroundColor().getDefaultColor());
        // play saved position 2, and a new screen scrolls there.
        assertEquals(2, new AppPreferences(main).getLastAudio());

        // A second press on the playing song stops it and does not restart it.
        item(main, 2).findViewById(R.id.ibPlay).performClick();
        idle(100);
        assertFalse(MainActivity.songs.get(2).isPlaying());
        assertSame(main.getDrawable(R.drawable.ic_play_arrow_big).getConstantState(), image(item(main, 2), R.id.ibPlay));

        item(main, 2).findViewById(R.id.ibPlay).performClick();
        // 4000 ms is past the 3000 ms length, so the completion listener alone clears the flag.
        idle(4000);
        assertFalse(MainActivity.songs.get(2).isPlaying());

        // A fresh screen reads the saved position 2, so the last fully visible row must be song 2.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        RecyclerView songs = again.findViewById(R.id.rvSongs);
        assertEquals(2, ((LinearLayoutManager) songs.getLayoutManager()).findLastCompletelyVisibleItemPosition());
    }

    @Test
    public void lyricsButtonShowsAndHidesLyrics() throws Exception {
        MainActivity main = open();
        item(main, 0).findViewById(R.id.ibLyrics).performClick();
        idle(100);
        assertEquals(View.VISIBLE, item(main, 0).findViewById(R.id.containerLyrics).getVisibility());
        assertSame(main.getDrawable(R.drawable.ic_receipt_medium_selected).getConstantState(), image(item(main, 0), R.id.ibLyrics));
        item(main, 0).findViewById(R.id.ibLyrics).performClick();
        idle(100);
        assertEquals(View.GONE, item(main, 0).findViewById(R.id.containerLyrics).getVisibility());
    }

    @Test
    public void playlistModeNumbersTitlesAndHidesLyrics() throws Exception {
        MainActivity main = open();
        // Lyrics are opened first. This proves that playlist mode hides them even when shown, and
        // that turning the mode off brings them back.
        item(main, 0).findViewById(R.id.ibLyrics).performClick();
        main.findViewById(R.id.btnPlaylist).performClick();
        idle(100);
        assertEquals("1. Neon Summer", text(item(main, 0), R.id.tvTitle));
        assertEquals(View.VISIBLE, item(main, 0).findViewById(R.id.ivLock).getVisibility());
        assertEquals(View.GONE, item(main, 0).findViewById(R.id.ibLyrics).getVisibility());
        assertEquals(View.GONE, item(main, 0).findViewById(R.id.containerLyrics).getVisibility());

        main.findViewById(R.id.btnPlaylist).performClick();
        idle(100);
        assertEquals("Neon Summer", text(item(main, 0), R.id.tvTitle));
        assertEquals(View.GONE, item(main, 0).findViewById(R.id.ivLock).getVisibility());
        assertEquals(View.VISIBLE, item(main, 0).findViewById(R.id.containerLyrics).getVisibility());
    }

    @Test
    public void dragMovesASongAndRenumbersAll() throws Exception {
        MainActivity main = open();
        main.findViewById(R.id.btnPlaylist).performClick();
        idle(100);
        RecyclerView songs = main.findViewById(R.id.rvSongs);
        // attachToRecyclerView registered the helper as the list's first item decoration.
        assertTrue(songs.getItemDecorationAt(0) instanceof ItemTouchHelper);
        // A second callback on the same adapter calls onMove directly instead of a touch drag.
        ItemTouchCallback callback = new ItemTouchCallback((AudioListAdapter) songs.getAdapter());
        assertTrue(callback.isLongPressDragEnabled());
        // Moving row 0 to row 2 shifts the others up: Neon Summer goes last and the other two move
        // up by one.
        callback.onMove(songs, songs.findViewHolderForAdapterPosition(0), songs.findViewHolderForAdapterPosition(2));
        idle(100);
        String[] order = {"Paper Stars", "Quiet Road", "Neon Summer"};
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i], MainActivity.songs.get(i).getTitle());
            // After a move, every song is renumbered from 1 in its new order.
            assertEquals(i + 1, MainActivity.songs.get(i).getNumber());
            assertEquals((i + 1) + ". " + order[i], text(item(main, i), R.id.tvTitle));
        }
        // Moving row 2 back to 0 gives Neon Summer, then Paper Stars. A swap would have left Quiet
        // Road in row 1, so this shows the move shifts rows.
        callback.onMove(songs, songs.findViewHolderForAdapterPosition(2), songs.findViewHolderForAdapterPosition(0));
        assertEquals("Neon Summer", MainActivity.songs.get(0).getTitle());
        assertEquals("Paper Stars", MainActivity.songs.get(1).getTitle());
    }

    @Test
    public void otherAppsAreFetchedShownAndOpened() throws Exception {
        MainActivity main = open();
        RecyclerView apps = main.findViewById(R.id.rvApps);
        // Sleeping gives the request real time on its own thread, and idling delivers the response
        // on the main thread. The loop stops after 3 items or 5 seconds.
        for (int waited = 0; apps.getAdapter().getItemCount() < 3 && waited < 5000; waited += 100) {
            Thread.sleep(100);
            idle(100);
        }
        assertEquals(3, apps.getAdapter().getItemCount());
        Object placeholder = main.getDrawable(R.drawable.no_image_thumbnail).getConstantState();
        // Icons load on their own after the list is shown, so the loop waits until the first row
        // leaves the placeholder.
        for (int waited = 0; image(apps.getChildAt(0), R.id.ivApp) == placeholder && waited < 5000; waited += 100) {
            Thread.sleep(100);
            idle(100);
        }
        assertNotSame(placeholder, image(apps.getChildAt(0), R.id.ivApp));
        // The third app's icon is expected never to load, so it keeps the placeholder.
        assertSame(placeholder, image(apps.getChildAt(2), R.id.ivApp));

        // The click uses the second entry's link from the served apps.json.
        apps.getChildAt(1).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://apps.example/skyclock", view.getDataString());
    }

    @Test
    public void withoutAppsHostOrWhenHiddenTheSongsStillWork() throws Exception {
        // With the host down the request fails, so the apps list stays empty.
        AppsHost.stop();
        MainActivity main = open();
        // Real time lets the failing request finish before the count is checked.
        Thread.sleep(500);
        idle(100);
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.rvApps)).getAdapter().getItemCount());
        item(main, 0).findViewById(R.id.ibPlay).performClick();
        // No idling is needed here: play marks the song as soon as the click is handled.
        assertTrue(MainActivity.songs.get(0).isPlaying());

        // The preference is stored, so the next screen skips loadApps and hides the apps list.
        new AppPreferences(main).setShowOtherApps(false);
        main = open();
        assertEquals(View.GONE, main.findViewById(R.id.rvApps).getVisibility());
    }
}
