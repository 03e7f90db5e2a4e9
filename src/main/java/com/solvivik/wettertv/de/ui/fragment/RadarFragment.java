/*
 * Shows the radar video layers for the active location as a list and plays the tapped layer's
 * video on a loop. onCreateView wires the views and asks NetworkManager for the layers, passing
 * the active location's coordinates. The answer comes back as an EventBus event, which is received
 * only between onResume and onPause. Success replaces the shared `layers` array that the adapter
 * reads; an empty list or a failed request puts the no-layers text in the title instead. A row tap
 * calls play, and onPause stops any playback.
 */
package com.solvivik.wettertv.de.ui.fragment;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.event.EventGetRadarLayersSuccess;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.network.model.RadarResponseModel;
import com.solvivik.morecast.network.request.GetRadarLayers;
import com.solvivik.wettertv.de.R;
import com.solvivik.wettertv.de.common.LocationUtils;
import com.solvivik.wettertv.de.common.TrackingManager;
import com.solvivik.wettertv.de.common.WetterTvLocationManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * "Videos" tab: lists the radar video layers of the active location and plays the one tapped,
 * looping.
 */
public class RadarFragment extends Fragment {

    private RecyclerView rvRadarLayers;
    private VideoView videoRadar;
    private TextView tvRadarTitle;
    /**
     * Starts as an empty array rather than null, so the adapter can count and bind before any
     * answer arrives. Each success replaces the whole array and never sets it to null.
     */
    private RadarResponseModel[] layers = new RadarResponseModel[0];

    public static RadarFragment getInstance() {
        return new RadarFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_radar, container, false);
        rvRadarLayers = (RecyclerView) rootView.findViewById(R.id.rvRadarLayers);
        videoRadar = (VideoView) rootView.findViewById(R.id.videoRadar);
        tvRadarTitle = (TextView) rootView.findViewById(R.id.tvRadarTitle);

        // Lays the rows out in one vertical list.
        rvRadarLayers.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvRadarLayers.setAdapter(new RadarLayerAdapter());
        // Looping can only be set on the MediaPlayer once it is prepared. Every new URI is
        // prepared again, so every layer played loops.
        videoRadar.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });

        TrackingManager.get().trackPage("Videos Screen");
        // The request is sent each time the view is created, and its result arrives later as an
        // event rather than as a return value.
        NetworkManager.get().getRadarLayers(LocationUtils.getCoordinateStringForUrl(WetterTvLocationManager.getInstance().getActiveLocation()));

        return rootView;
    }

    private void play(RadarResponseModel layer) {
        // The title shows the name of the layer now playing, replacing any no-layers text.
        tvRadarTitle.setText(layer.getName());
        videoRadar.setVideoURI(Uri.parse(layer.getVideoUrl()));
        videoRadar.start();
        TrackingManager.get().trackVideo("Play", layer.getName());
    }

    @Subscribe
    public void onRadarLayersLoaded(EventGetRadarLayersSuccess event) {
        // A null payload becomes an empty array, which keeps `layers` non-null for the adapter and
        // the length check.
        layers = event.getData() == null ? new RadarResponseModel[0] : event.getData();
        rvRadarLayers.getAdapter().notifyDataSetChanged();
        // With at least one layer the title is left as it was; only an empty result shows the
        // message.
        if (layers.length == 0) {
            tvRadarTitle.setText(R.string.radar_no_layers);
        }
    }

    @Subscribe
    public void onEventNetworkRequestFailed(EventNetworkRequestFailed event) {
        // Failures of other requests also reach this subscriber and are ignored here.
        if (event.getRequestClass().equals(GetRadarLayers.class)) {
            tvRadarTitle.setText(R.string.radar_no_layers);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means events posted while the fragment is
        // paused are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        // Stops the looping video when the fragment leaves the screen.
        videoRadar.stopPlayback();
        super.onPause();
    }

    /**
     * One row per layer, showing its name; a tap plays that layer.
     */
    private class RadarLayerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The stock row layout's root is a single TextView, which is why onBindViewHolder can
            // cast itemView to TextView.
            View v = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough here.
            return new RecyclerView.ViewHolder(v) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(layers[position].getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not captured at bind time, so
                    // the click follows the row's current place in the adapter.
                    play(layers[holder.getAdapterPosition()]);
                }
            });
        }

        @Override
        public int getItemCount() {
            return layers.length;
        }
    }
}
