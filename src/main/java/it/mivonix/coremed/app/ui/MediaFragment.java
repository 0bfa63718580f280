/*
 * A single image is shown in a zoomable TouchImageView. The "model" argument carries the image
 * URL; unless it is the text "null", the view is made visible and Ion loads the URL into it.
 * Otherwise the image keeps its layout visibility. Back and home go to the host activity's
 * listener, and each resume calls checkToolbar with 0.
 */
package it.mivonix.coremed.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.koushikdutta.ion.Ion;

import it.mivonix.coremed.app.MainActivity;
import it.mivonix.coremed.app.R;
import it.mivonix.coremed.app.views.TouchImageView;

public class MediaFragment extends BaseFragment {

    private View.OnClickListener listener;

    ImageButton back;

    View toHome;
    
    private MainActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.media_fragment, null);
        Bundle args = getArguments();
        back = (ImageButton)view.findViewById(R.id.back);
        toHome = view.findViewById(R.id.to_search);
        toHome.setVisibility(View.GONE);
        back.setOnClickListener(listener);
        toHome.setOnClickListener(listener);
        // The arguments and the "model" string must be present, or this line throws.
        String mediaUrl = args.getString("model");
        if(!mediaUrl.equals("null")) {
        	TouchImageView image = (TouchImageView)view.findViewById(R.id.image);
        	image.setVisibility(View.VISIBLE);
        	Ion.with(image).load(mediaUrl);
        }
        return view;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the toolbar is reset each time the screen returns.
        activity.checkToolbar(0);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d("LOGTAG", "attached" + activity);
        listener = (View.OnClickListener)activity;
        this.activity = (MainActivity)activity;     
    }
}
