package com.fenvalio.top_kpop_music.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.fenvalio.top_kpop_music.R;
import com.fenvalio.top_kpop_music.d.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * AppListAdapter class. This contains all logic needed by the RecyclerView showing the apps.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {

    // list of apps
    private List<AppInfo> items;
    // context
    private Context context;
    // click listener
    private OnAppClickListener listener;

    /**
     * This is the constructor of this class.
     * @param items a list of apps
     * @param context the context will be used for initializing other objects
     */
    public AppListAdapter (ArrayList<AppInfo> items, final Context context)
    {
        // The list is kept by reference, so changes made to it by the caller show up after the
        // adapter is notified.
        this.items = items;
        this.context = context;
    }

    /**
     * This method will bind the app at the given position to the holder.
     * @param holder AppViewHolder
     * @param position the position of the item
     */
    @Override
    public void onBindViewHolder (final AppViewHolder holder, int position)
    {
        AppInfo item = items.get (position);

        // hide title
        holder.titleText.setVisibility (View.GONE);

        // icon
        if (item.getIconUrl () == null  ||  item.getIconUrl ().equals ("")) {
            // With no icon URL any pending image load on this recycled view is cleared, so it does
            // not keep an icon from an earlier item.
            Glide.with (context).clear (holder.thumbnail);
        } else {
            RequestBuilder<Drawable> request = Glide.with (context).asDrawable ();
            // The placeholder image is shown while the icon loads.
            request.load (item.getIconUrl ());
            request.placeholder (R.drawable.no_image_thumbnail).centerCrop ().into (holder.thumbnail);
        }
    }

    /**
     * This method indicates how many items will be inflated.
     * @return number of items
     */
    @Override
    public int getItemCount ()
    {
        return items.size ();
    }

    /**
     * This method returns the type of the item. In this case we only need to return 0.
     * @param position the position of the item
     * @return 0 that is always the case
     */
    @Override
    public int getItemViewType (int position) {
        // All items share one layout, so a single view type is enough.
        return 0;
    }

    /**
     * This method always returns the ViewHolder of the inflated view.
     * @param parent the parent view
     * @param viewType the type of the item
     * @return an AppViewHolder
     */
    @Override
    public AppViewHolder onCreateViewHolder (ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from (context).inflate (R.layout.item_app, parent, false);
        return new AppViewHolder (view);
    }

    /**
     * This method assigns the listener of the view.
     * @param listener click listener for view
     */
    public void setOnAppClickListener (OnAppClickListener listener)
    {
        this.listener = listener;
    }

    /**
     * This class is the item representation of the RecyclerView.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        // variables for views
        private ImageView thumbnail;
        private RelativeLayout container;
        private TextView titleText;

        // default constructor
        AppViewHolder (final View itemView)
        {
            super (itemView);
            thumbnail = itemView.findViewById (R.id.ivApp);
            container = itemView.findViewById (R.id.containerApp);
            titleText = itemView.findViewById (R.id.tvTitle);

            // initiate container listener
            container.setOnClickListener (this);
        }

        @Override
        public void onClick (View view)
        {
            // The listener must be set before any click, since it is used without a null check.
            listener.onItemClick (getAdapterPosition (), view);
        }
    }

    /**
     * This interface defines the listener used by the RecyclerView adapter.
     */
    public interface OnAppClickListener {
        void onItemClick (int position, View view);
    }
}
