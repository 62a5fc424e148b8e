package com.fenvalio.top_kpop_music.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvalio.top_kpop_music.MainActivity;
import com.fenvalio.top_kpop_music.R;
import com.fenvalio.top_kpop_music.c.ItemTouchCallback;
import com.fenvalio.top_kpop_music.d.PlayerState;
import com.fenvalio.top_kpop_music.e.AppPreferences;

import java.util.Collections;

/**
 * AudioListAdapter class. This contains all logic needed by the RecyclerView showing the songs.
 */
public class AudioListAdapter extends RecyclerView.Adapter<AudioListAdapter.AudioViewHolder>
    implements ItemTouchCallback.TouchActionListener {

    // app preferences
    private AppPreferences prefs;
    // context
    private Context context;
    // click listener
    private OnAudioClickListener listener;
    // custom font
    private Typeface typeface;

    /**
     * This is the constructor of this class.
     * @param context the context will be used for initializing other objects
     */
    public AudioListAdapter (final Context context)
    {
        this.context = context;
        prefs = new AppPreferences (context);
        typeface = Typeface.createFromAsset (context.getAssets (), "fonts/Mali-Medium.ttf");
    }

    /**
     * This method will bind the song at the given position to the holder.
     * @param holder AudioViewHolder
     * @param position the position of the item
     */
    @Override
    public void onBindViewHolder (final AudioViewHolder holder, final int position)
    {
        // A position of -1 means the holder has no valid position, so nothing is bound.
        if (position == -1)  return;
        // Items are read from the shared song list in MainActivity, which is also the list
        // reordered in onItemMove.
        PlayerState item = MainActivity.songs.get (position);

        // title
        holder.titleText.setTypeface (typeface);
        if (MainActivity.playlistMode) {
            holder.lockIcon.setVisibility (View.VISIBLE);
            // In playlist mode the title is prefixed with the stored number, which onItemMove
            // keeps equal to the position plus one.
            holder.titleText.setText (String.format ("%s. %s", item.getNumber (), item.getTitle ()));
        } else {
            holder.lockIcon.setVisibility (View.GONE);
            holder.titleText.setText (item.getTitle ());
        }

        // play
        if (item.isPlaying ()) {
            holder.playButton.setImageResource (R.drawable.ic_stop_big);
            holder.card.setCardBackgroundColor (ContextCompat.getColor (context, R.color.item_audio_selected_bg));
        } else {
            holder.playButton.setImageResource (R.drawable.ic_play_arrow_big);
            holder.card.setCardBackgroundColor (Color.parseColor (prefs.getAppColor ()));
        }

        // lyrics
        if (item.getSubtitle () == null  ||  item.getSubtitle ().equals ("")) {
            holder.lyricsButton.setVisibility (View.GONE);
        } else {
            if (MainActivity.playlistMode) {
                holder.lyricsButton.setVisibility (View.GONE);
            } else {
                holder.lyricsButton.setVisibility (View.VISIBLE);
            }

            // modify lyrics: capitalize each line and alternate the colors of non-blank lines
            String lyrics = item.getSubtitle ().replaceAll ("\r", "");
            String[] broken_lyrics = lyrics.split("\n");
            SpannableStringBuilder lyrics_builder = new SpannableStringBuilder();
            int word_count = 0;
            for (int i = 0; i < broken_lyrics.length; i++) {
                if (broken_lyrics[i].trim ().length () > 0) {
                    // The counter grows only on non-blank lines, so blank lines do not change
                    // which color comes next.
                    word_count++;
                }
                if (broken_lyrics[i].length () > 0) {
                    lyrics_builder
                            .append(broken_lyrics[i].substring(0, 1).toUpperCase())
                            .append(broken_lyrics[i].substring(1));
                }
                // Each span covers only the text just appended for this line; an empty line gets a
                // zero-length span.
                if (word_count % 2 == 0) {
                    lyrics_builder.setSpan (
                            new ForegroundColorSpan (ContextCompat.getColor (context, R.color.item_audio_lyrics_odd_color)),
                            lyrics_builder.length () - broken_lyrics [i].length (), lyrics_builder.length (), 0);
                } else {
                    lyrics_builder.setSpan (
                            new ForegroundColorSpan (ContextCompat.getColor (context, R.color.item_audio_lyrics_even_color)),
                            lyrics_builder.length () - broken_lyrics [i].length (), lyrics_builder.length (), 0);
                }
                // The newline goes between lines only, so no trailing line break is added.
                if (i < broken_lyrics.length - 1) {
                    lyrics_builder.append ("\n");
                }
            }

            // assign lyrics
            holder.lyricsText.setMovementMethod (LinkMovementMethod.getInstance ());
            holder.lyricsText.setText (lyrics_builder, TextView.BufferType.SPANNABLE);
        }
        // check if user prefers to see the lyrics
        if (!MainActivity.playlistMode) {
            if (item.isLyricsShown ()) {
                holder.lyricsButton.setImageResource (R.drawable.ic_receipt_medium_selected);
                holder.lyricsContainer.setVisibility (View.VISIBLE);
            } else {
                holder.lyricsButton.setImageResource (R.drawable.ic_receipt_medium);
                holder.lyricsContainer.setVisibility (View.GONE);
            }
        } else {
            holder.lyricsButton.setImageResource (R.drawable.ic_receipt_medium);
            holder.lyricsContainer.setVisibility (View.GONE);
        }

        // source
        if (item.getSource () == null  ||  item.getSource ().equals ("")) {
            // The source line is hidden when the item has no source.
            holder.authorText.setVisibility (View.GONE);
        } else {
            holder.authorText.setText (item.getSource ());
            holder.authorText.setVisibility (View.VISIBLE);
        }
    }

    /**
     * This method indicates how many items will be inflated.
     * @return number of items
     */
    @Override
    public int getItemCount ()
    {
        return MainActivity.songs.size ();
    }

    /**
     * This method always returns the ViewHolder of the inflated view.
     * @param parent the parent view
     * @param viewType the type of the item
     * @return an AudioViewHolder
     */
    @Override
    public AudioViewHolder onCreateViewHolder (ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from (context).inflate (R.layout.item_audio, parent, false);
        return new AudioViewHolder (view);
    }

    /**
     * This method assigns the listener of the view.
     * @param listener click listener for view
     */
    public void setOnAudioClickListener (OnAudioClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onItemMove (int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            // Adjacent swaps shift every item between the two positions by one, so moving from 1
            // to 4 leaves items 2 to 4 at 1 to 3.
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap (MainActivity.songs, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap (MainActivity.songs, i, i - 1);
            }
        }
        // renumber the songs after the move
        for (int i = 0; i < MainActivity.songs.size (); i++) {
            MainActivity.songs.get (i).setNumber (i + 1);
        }
        notifyItemMoved (fromPosition, toPosition);
        // rebind the moved rows so they show their new numbers; the payload keeps the dragged holder
        notifyItemRangeChanged (Math.min (fromPosition, toPosition), Math.abs (toPosition - fromPosition) + 1, "number");
    }

    @Override
    public void onItemSwiped (int direction, int position) {

    }

    /**
     * This class is the item representation of the RecyclerView.
     */
    public class AudioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        // layouts
        private CardView card;
        private LinearLayout lyricsContainer;

        // variables for views
        private ImageView lockIcon;
        private TextView titleText;
        private ImageButton lyricsButton;
        private TextView lyricsText;
        private TextView authorText;
        private ImageButton playButton;

        // default constructor
        AudioViewHolder (final View itemView)
        {
            super (itemView);
            card = itemView.findViewById (R.id.containerAudio);
            lockIcon = itemView.findViewById (R.id.ivLock);
            titleText = itemView.findViewById (R.id.tvTitle);
            lyricsButton = itemView.findViewById (R.id.ibLyrics);
            lyricsContainer = itemView.findViewById (R.id.containerLyrics);
            lyricsText = itemView.findViewById (R.id.tvLyrics);
            authorText = itemView.findViewById (R.id.tvAuthor);
            playButton = itemView.findViewById (R.id.ibPlay);

            // assign listeners
            lyricsButton.setOnClickListener (this);
            playButton.setOnClickListener (this);
        }

        @Override
        public void onClick (View view)
        {
            // The listener must be set before any click, since it is used without a null check.
            listener.onAudioItemClick (getAdapterPosition (), view);
        }
    }

    /**
     * This interface defines the listener used by the RecyclerView adapter.
     */
    public interface OnAudioClickListener {
        void onAudioItemClick (int position, View view);
    }
}
