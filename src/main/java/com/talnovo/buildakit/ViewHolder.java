package com.talnovo.buildakit;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Row holders for ExpandableListAdapter. They are inner (not static) classes because the adapter
 * creates them with new ViewHolder().new ...().
 */
public class ViewHolder {

	// Group 0 header
	public class GeneralInfoGroupViewHolder {
		TextView title;
		ImageView groupindicator;
	}

	// Headers of groups 1 to 4
	public class GeneralGroupViewHolder {
		TextView title;
		ImageView groupindicator;
		TextView expirylog;
	}

	// Child of group 0
	public class GeneralInfoDetailsViewHolder {
		TextView title;
	}

	// First child of a kit group
	public class AddItemViewHolder {
		TextView title;
		RelativeLayout listItemViewholder;
	}

	// Other children of a kit group
	public class GeneralChildListViewHolder {
		LinearLayout checkboxholder;
		TextView title;
		ImageView checkbox;
		ImageView expiredMark;
		ImageView notemark;
		TextView deletebutton;
		RelativeLayout listItemViewholder;
		LinearLayout arrowmarkholder;
		LinearLayout deletebuttonholder;
	}

	// Children of the restock group
	public class ItemRestockChildViewHolder {
		TextView title;
		TextView groupTitle;
		RelativeLayout listItemViewholder;
		LinearLayout checkboxholder;
		ImageView checkbox;
		ImageView expiredMark;
		ImageView notemark;
	}
}
