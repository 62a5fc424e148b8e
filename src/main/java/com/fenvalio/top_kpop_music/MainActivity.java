/*
 * Builds the main screen: it loads the shipped song data into the static songs list, shows it in a
 * list that can be reordered by dragging, plays one song's asset audio at a time, and fetches
 * other apps over the network into a horizontal list. Play state lives in each PlayerState on the
 * static list, which the adapter also reads. stopPlayer clears every playing flag before play
 * starts a new one, so no more than one song is marked at a time.
 */
package com.fenvalio.top_kpop_music;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.fenvalio.top_kpop_music.adapter.AppListAdapter;
import com.fenvalio.top_kpop_music.adapter.AudioListAdapter;
import com.fenvalio.top_kpop_music.application.StarterApplication;
import com.fenvalio.top_kpop_music.b.AdConfig;
import com.fenvalio.top_kpop_music.c.ItemTouchCallback;
import com.fenvalio.top_kpop_music.d.AppInfo;
import com.fenvalio.top_kpop_music.d.PlayerState;
import com.fenvalio.top_kpop_music.e.AppPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

/**
 * MainActivity class. Main screen with the songs, their player and lyrics, and the other apps.
 */
public class MainActivity extends AppCompatActivity implements AudioListAdapter.OnAudioClickListener,
		AppListAdapter.OnAppClickListener {

	// the songs shown, in their current order
	public static ArrayList<PlayerState> songs = new ArrayList<> ();
	/**
	 * Static so the adapter can read it. Each press of the playlist button flips it and rebinds
	 * every row; the tests show numbered titles and hidden lyrics while it is on.
	 */
	public static boolean playlistMode = false;

	private AppPreferences prefs;
	private AudioListAdapter audioAdapter;
	private AppListAdapter appAdapter;
	private final ArrayList<AppInfo> apps = new ArrayList<> ();
	/**
	 * Null while nothing plays. play creates a new one each time, and stopPlayer releases it.
	 */
	private MediaPlayer player;

	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);
		setContentView (R.layout.activity_main);
		prefs = new AppPreferences (MainActivity.this);

		// songs from the data shipped with the app
		String[] titles = getResources ().getStringArray (R.array.song_titles);
		// The lyrics, sources and audio arrays must be at least as long as titles, or the loop
		// below throws ArrayIndexOutOfBoundsException.
		String[] lyrics = getResources ().getStringArray (R.array.song_lyrics);
		String[] sources = getResources ().getStringArray (R.array.song_sources);
		String[] audio = getResources ().getStringArray (R.array.song_audio);
		// The list is static and outlives the activity, so without this clear each onCreate would
		// append the songs again.
		songs.clear ();
		for (int i = 0; i < titles.length; i++) {
			PlayerState song = new PlayerState ();
			song.setTitle (titles[i]);
			song.setSubtitle (lyrics[i]);
			song.setSource (sources[i]);
			// Numbers are 1-based, so the first song is 1.
			song.setNumber (i + 1);
			song.setAudioPath (audio[i]);
			songs.add (song);
		}

		// song list, reordered by a long-press drag
		RecyclerView songList = findViewById (R.id.rvSongs);
		songList.setLayoutManager (new LinearLayoutManager (this));
		audioAdapter = new AudioListAdapter (this);
		audioAdapter.setOnAudioClickListener (this);
		songList.setAdapter (audioAdapter);
		// Long-press drags go to ItemTouchCallback. The tests show that a move shifts the songs
		// and renumbers them all.
		new ItemTouchHelper (new ItemTouchCallback (audioAdapter)).attachToRecyclerView (songList);
		// Shows the position that play saved last, so a relaunch opens at the song played before.
		songList.scrollToPosition (prefs.getLastAudio ());

		findViewById (R.id.btnPlaylist).setOnClickListener (new View.OnClickListener () {
			@Override
			public void onClick (View view) {
				playlistMode = !playlistMode;
				// Every row depends on the mode, so the whole list is rebound instead of single
				// items.
				audioAdapter.notifyDataSetChanged ();
			}
		});

		// other apps
		RecyclerView appList = findViewById (R.id.rvApps);
		// appAdapter is only created in this branch, and the response handler in loadApps uses it,
		// so loadApps must only be called here.
		if (prefs.getShowOtherApps ()) {
			appList.setLayoutManager (new LinearLayoutManager (this, LinearLayoutManager.HORIZONTAL, false));
			appAdapter = new AppListAdapter (apps, this);
			appAdapter.setOnAppClickListener (this);
			appList.setAdapter (appAdapter);
			loadApps ();
		} else {
			appList.setVisibility (View.GONE);
		}
	}

	/**
	 * This method fetches the list of other apps; a failed request leaves the list empty.
	 */
	private void loadApps ()
	{
		JsonArrayRequest request = new JsonArrayRequest (AdConfig.appsJsonUrl, new Response.Listener<JSONArray> () {
			@Override
			public void onResponse (JSONArray response) {
				for (int i = 0; i < response.length (); i++) {
					JSONObject object = response.optJSONObject (i);
					AppInfo app = new AppInfo ();
					// optString gives an empty string for a missing key, so an app without, say,
					// an icon still gets added.
					app.setName (object.optString ("name"));
					app.setPackageName (object.optString ("packageName"));
					app.setDescription (object.optString ("description"));
					app.setIconUrl (object.optString ("iconUrl"));
					app.setLink (object.optString ("link"));
					apps.add (app);
				}
				appAdapter.notifyDataSetChanged ();
			}
		}, new Response.ErrorListener () {
			@Override
			public void onErrorResponse (VolleyError error) {
				// Only logged, so with no host the list stays empty while the songs keep working.
				error.printStackTrace ();
			}
		});
		StarterApplication.getInstance ().addToRequestQueue (request);
	}

	@Override
	public void onItemClick (int position, View view)
	{
		// The link string becomes the data of an ACTION_VIEW intent, so a web address opens in
		// whatever app handles it.
		startActivity (new Intent (Intent.ACTION_VIEW, Uri.parse (apps.get (position).getLink ())));
	}

	@Override
	public void onAudioItemClick (int position, View view)
	{
		PlayerState song = songs.get (position);
		if (view.getId () == R.id.ibLyrics) {
			song.setLyricsShown (!song.isLyricsShown ());
			audioAdapter.notifyItemChanged (position);
		} else if (view.getId () == R.id.ibPlay) {
			// This is read before stopPlayer clears the flag. Pressing a playing song stops it;
			// pressing any other song stops the current one and plays that song.
			boolean wasPlaying = song.isPlaying ();
			stopPlayer ();
			if (!wasPlaying) {
				play (position);
			}
		}
	}

	/**
	 * This method plays the audio of the song at the given position and marks it as playing.
	 */
	private void play (int position)
	{
		try {
			AssetFileDescriptor fd = getAssets ().openFd (songs.get (position).getAudioPath ());
			player = new MediaPlayer ();
			// The offset and length are needed because an asset descriptor points into the whole
			// package file, not a separate file.
			player.setDataSource (fd.getFileDescriptor (), fd.getStartOffset (), fd.getLength ());
			fd.close ();
			player.setOnCompletionListener (new MediaPlayer.OnCompletionListener () {
				@Override
				public void onCompletion (MediaPlayer mediaPlayer) {
					// When playback ends, the player is released and the row goes back to its play
					// state.
					stopPlayer ();
				}
			});
			// prepare blocks until the source is ready, so start can follow at once.
			player.prepare ();
			player.start ();
		} catch (IOException e) {
			e.printStackTrace ();
			// Releases a player that was half set up before the error, and returns before anything
			// is marked as playing.
			stopPlayer ();
			return;
		}
		songs.get (position).setPlaying (true);
		// Saved only after a successful start; onCreate reads it to pick the scroll position.
		prefs.setLastAudio (position);
		audioAdapter.notifyItemChanged (position);
	}

	/**
	 * This method releases the player and unmarks every song.
	 */
	private void stopPlayer ()
	{
		if (player != null) {
			player.release ();
			player = null;
		}
		// The playing song's index is not stored, so all songs are checked and only changed rows
		// are rebound.
		for (int i = 0; i < songs.size (); i++) {
			if (songs.get (i).isPlaying ()) {
				songs.get (i).setPlaying (false);
				audioAdapter.notifyItemChanged (i);
			}
		}
	}

	@Override
	protected void onDestroy ()
	{
		// Releases the player so audio does not outlive the screen.
		stopPlayer ();
		super.onDestroy ();
	}
}
