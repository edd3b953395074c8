/*
 * Binds radio stations to list rows showing a logo, name, status text and a play/pause button.
 * Playback is global: the button handlers read and change Globals.RadioList and
 * Globals.mRadioInstance, not this adapter's own list. Starting a station stops any station marked
 * as playing, records its position, disables its button and starts a new player;
 * notifyDataSetChanged is overridden to re-enable that button once Globals.count is 0.
 */
package com.talnovo.stayinformed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnovo.R;
import com.talnovo.utility.AACPlayerActivity;
import com.talnovo.utility.RadioData;
import com.talnovo.vo.Globals;

import java.util.ArrayList;

public class RadioListAdapter extends BaseAdapter{
	Activity activity;
	Context cont;
	FragmentManager fragmentmanager;
	ImageView brandLogo;
	TextView brandname;
	Button playpausebtn;
	TextView playerstatus;
	ViewHolder mholder;
	/**
	 * Static, so the last-started position is shared by every adapter instance.
	 */
	public static int  LastplayedRadio;

	private ArrayList<RadioData> radioDataList;
	private LayoutInflater mInflater;

	public RadioListAdapter(Activity context, ArrayList<RadioData> radio) {
		mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);		
		this.activity = context;
		this.radioDataList = radio;
	}

	private class ViewHolder {
		public TextView brandname;
		public ImageView brandLogo;
		public Button playpausebtn;
		public TextView playerstatus;
	}

	@Override
	public int getCount() {

		return radioDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return radioDataList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		final RadioData radio = radioDataList.get(position);
		radio.getUrl();
		int brandLogoreference = radio.getLogo();
		String brandName = radio.getBrandName();
		String playingStatus = radio.getplayingStatus();
		Boolean buttonstatus = radio.getbuttonStatus();
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.radiorowitem,parent, false);
			holder = new ViewHolder();
			holder.playpausebtn	= (Button) convertView.findViewById(R.id.playpausebutton);
			holder.brandLogo	= (ImageView) convertView.findViewById(R.id.brandlogo);
			holder.brandname	= (TextView)	convertView.findViewById(R.id.brandname);
			holder.playerstatus	= (TextView)	convertView.findViewById(R.id.playingStatus);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The activated state mirrors the station's buttonStatus, which the row layout can use to
		// show play or pause.
		holder.playpausebtn.setActivated(buttonstatus);
		holder.brandLogo.setImageResource(brandLogoreference);
		holder.brandname.setText(brandName);
		holder.playerstatus.setText(playingStatus);


		// Set on every bind because rows are recycled; the listener captures this position and
		// holder.
		holder.playpausebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks the global list at this position, so Globals.RadioList must line up with
				// radioDataList.
				if (!Globals.RadioList.get(position).getbuttonStatus()) {
					// stop whichever station is currently playing
					for(int i=0; i<Globals.RadioList.size(); i++){
						if(Globals.RadioList.get(i).getbuttonStatus()){
							Globals.mRadioInstance.stop();
							Globals.RadioList.get(i).buttonStatus(false);
							notifyDataSetChanged();
						}	
					}
					LastplayedRadio = position;
					notifyDataSetChanged();
					// Setting Globals.count to 1 keeps notifyDataSetChanged from re-enabling the
					// button straight away.
					Globals.count = 1;
					// Only one holder is remembered, so only the most recently started row gets
					// re-enabled.
					mholder = holder;
					// disabled until notifyDataSetChanged runs with Globals.count back at 0
					holder.playpausebtn.setEnabled(false);
					// A fresh player replaces the old reference after any playing one was stopped
					// above.
					Globals.mRadioInstance = new AACPlayerActivity();
					Globals.mRadioInstance.start();
				} else {
					// Pausing clears the flag and stops the current player without touching
					// LastplayedRadio.
					Globals.RadioList.get(position).buttonStatus(false);
					Globals.mRadioInstance.stop();
					notifyDataSetChanged();
				}
			}
		});

		return convertView;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// With count at 1, or before any station is started, this only refreshes the list.
		if (Globals.count == 0 && mholder != null) { 
			mholder.playpausebtn.setEnabled(true);
		}
		super.notifyDataSetChanged();
	}
}
