/*
 * Turns a string array into list rows and inflates a new row on every getView call. Each string
 * that contains a "%" is split at the first one, the marker is dropped, and the text after it is
 * drawn in gray. The row count is the array length, and both the item and the id for a row are
 * just its position.
 */
package com.talnovo.stayinformed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnovo.R;

@SuppressLint("InflateParams")
public class CustomListAdapter extends BaseAdapter {
	FragmentActivity	mActivity;
	String[] newsandWeatherUpdatedList;
	
	/**
	 * Only the activity and the array are kept: the activity supplies the inflater service, and
	 * the array is stored as passed and read by index in getView. The int argument is not stored.
	 */
	public CustomListAdapter(FragmentActivity activity,	int listitemNewsAndMoreInfo, String[] newsandWeatherList) {
		mActivity = activity;
		this.newsandWeatherUpdatedList=newsandWeatherList;
	}
	@Override
	public int getCount() {
		
		return newsandWeatherUpdatedList.length;
	}

	@Override
	public Object getItem(int position) {
		
		return position;
	}

	@Override
	public long getItemId(int position) {
	
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.listitem_news_and_more_info,null);
		TextView tv = (TextView) convertView.findViewById(R.id.list_item_text);
		String currentElement = newsandWeatherUpdatedList[position];
		// Text after "%" is shown in gray
		if (currentElement.contains("%")) {
			// A limit of 2 splits only at the first "%", so later ones stay in the gray part. For
			// example, "Rain%50%" gives "Rain" and "50%".
			String[] currentElementArray = currentElement.split("%", 2);
			if (currentElementArray.length > 1) {
				String text1 = currentElementArray[0];
				String text2 = currentElementArray[1];
				String includedWord = text1 + text2;
				Spannable WordtoSpan = new SpannableString(includedWord);
				// The gray span starts where the first part ends and runs to the end of the joined
				// text. For example, "Sunny%72F" becomes "Sunny72F", with indexes 5 to 8 in gray.
				WordtoSpan.setSpan(new ForegroundColorSpan(Color.GRAY), text1.length(), includedWord.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv.setText(WordtoSpan);
			}
		} else {
			tv.setText(currentElement);
		}
		return convertView;
	}
}
