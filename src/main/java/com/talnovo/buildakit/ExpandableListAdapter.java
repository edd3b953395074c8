/*
 * Feeds an ExpandableListView whose groups are told apart by position: 0 is general information, 1
 * to 3 are kits loaded by the category keys "gobagkit", "stayathome" and "petdisastersupply", and
 * 4 is the restock list of expired items. The header strings key a map of item lists, and every
 * count, child lookup and view bind goes through that pair. Expired counts per kit come from the
 * database in the constructor and again in each notifyDataSetChanged, so header badges follow the
 * stored data. Child rows open the edit fragment on click, toggle and save a check status, and
 * delete after confirmation, after which refreshDataSet reloads every list before the redraw.
 */
package com.talnovo.buildakit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnovo.R;
import com.talnovo.buildakit.ViewHolder.AddItemViewHolder;
import com.talnovo.buildakit.ViewHolder.GeneralGroupViewHolder;
import com.talnovo.buildakit.ViewHolder.GeneralInfoDetailsViewHolder;
import com.talnovo.buildakit.ViewHolder.GeneralInfoGroupViewHolder;
import com.talnovo.buildakit.ViewHolder.GeneralChildListViewHolder;
import com.talnovo.buildakit.ViewHolder.ItemRestockChildViewHolder;
import com.talnovo.utility.DatabaseAdapter;
import com.talnovo.utility.KitItem;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpandableListAdapter extends BaseExpandableListAdapter {
	/**
	 * The activity must also be a FragmentActivity, because getChildView casts it to reach the
	 * support fragment manager.
	 */
	private Activity context; TextView generalinformation_details;
	/**
	 * Keyed by the exact header text, so each header in the group list needs a list here or the
	 * map lookup gives null; refreshDataSet swaps in a whole new map.
	 */
	private HashMap<String, ArrayList<KitItem>> build_a_kit_child_list;
	/**
	 * listclicked is static and shared by every adapter instance; each row click stores its item
	 * here just before adding the edit fragment.
	 */
	private ArrayList<String> build_a_kit_groupheader_list; TextView item; public static KitItem listclicked=new KitItem(); ImageView delete;
	/**
	 * Cached expired counts per kit plus their sum, read only by getGroupView for the header
	 * badges.
	 */
	int itemExpiredInGobagKit, itemExpiredInStayAtHome,itemExpiredInPetDisaster,itemToRestock;
	
	/**
	 * fragmentmanager is taken again from the activity on every getChildView call, and the row
	 * click listeners read it when they fire.
	 */
	View groupGeneralInfo;View group; FragmentManager fragmentmanager;
	
	/**
	 * Static, so one pending "no expired item" dialog blocks new ones even while getGroupView
	 * keeps being called for the expanded restock header.
	 */
	private static Boolean isdialogshowing=false;
	
	public ExpandableListAdapter(Activity context,
			ArrayList<String> kit_group_list, 
			HashMap<String, ArrayList<KitItem>> kit_child_list) {
		
		DatabaseAdapter da=new DatabaseAdapter(context);
		this.context = context;
		build_a_kit_child_list = kit_child_list; 
		build_a_kit_groupheader_list = kit_group_list;
		// Each count is a separate database query by category key; the same three keys are used in
		// notifyDataSetChanged and refreshDataSet.
		itemExpiredInGobagKit=da.GetNoOfItemExpired("gobagkit");
		itemExpiredInStayAtHome=da.GetNoOfItemExpired("stayathome");
		itemExpiredInPetDisaster=da.GetNoOfItemExpired("petdisastersupply");
		// The restock badge shows the sum, e.g. 2 expired in the go bag, 0 at home and 1 pet item
		// give itemToRestock = 3.
		itemToRestock=itemExpiredInGobagKit+itemExpiredInStayAtHome+itemExpiredInPetDisaster;
	}

	/**
	 * Overridden so the cached expired counts are read again from the database on every redraw,
	 * including the ones the checkbox and delete handlers request.
	 */
	public void notifyDataSetChanged() 
	{
		DatabaseAdapter da=new DatabaseAdapter(context);
		itemExpiredInGobagKit=da.GetNoOfItemExpired("gobagkit");
		itemExpiredInStayAtHome=da.GetNoOfItemExpired("stayathome");
		itemExpiredInPetDisaster=da.GetNoOfItemExpired("petdisastersupply");
		itemToRestock=itemExpiredInGobagKit+itemExpiredInStayAtHome+itemExpiredInPetDisaster;
		// The counts are updated before calling super, so the views rebuilt after this
		// notification already see the new badge numbers.
		super.notifyDataSetChanged();
		
	}
	
	/**
	 * Reloads all child lists from the database into a new map without notifying; callers must
	 * call notifyDataSetChanged afterwards to redraw.
	 */
	public void refreshDataSet()
	{
		DatabaseAdapter da=new DatabaseAdapter(context);
		
		ArrayList<KitItem> goBagkit;
		ArrayList<KitItem> stayAthome;
		ArrayList<KitItem> petDisastersupply;
				
		goBagkit=da.Get_Kit("gobagkit");
		stayAthome=da.Get_Kit("stayathome");
		petDisastersupply=da.Get_Kit("petdisastersupply");
		// The restock group takes its items from a separate expired-item query, so an expired item
		// is listed both in its kit and here.
		ArrayList<KitItem> restockSupply = da.Get_Expired_Item();
		// A new map replaces the old one, so a list fetched from the old map before this call is
		// no longer what the adapter shows.
		build_a_kit_child_list = new HashMap<String, ArrayList<KitItem>>();
		KitItem kitItem=new KitItem();
		// The general-information group always has exactly one child, built from a string resource
		// rather than the database.
		kitItem._title=context.getResources().getString(R.string.general_information_built_a_kit);
		ArrayList<KitItem> generalInfoArr= new ArrayList<KitItem>();
		generalInfoArr.add(kitItem);
		// Headers are matched to data by their index in the header list: a header equal to entry 1
		// gets the go bag list, entry 4 the restock list; a header at index 5 or later gets no
		// list.
		for (String groupCategory : build_a_kit_groupheader_list) 
		{
			if(groupCategory.equals(build_a_kit_groupheader_list.get(0)))
			{
				
				build_a_kit_child_list.put(groupCategory, generalInfoArr);
			}
			else if (groupCategory.equals(build_a_kit_groupheader_list.get(1)))
			{
				
				build_a_kit_child_list.put(groupCategory, goBagkit);
			}
			else if (groupCategory.equals(build_a_kit_groupheader_list.get(2))) 
			{
				
				build_a_kit_child_list.put(groupCategory, stayAthome);
			}
			else if (groupCategory.equals(build_a_kit_groupheader_list.get(3))) 
			{
				
				build_a_kit_child_list.put(groupCategory, petDisastersupply);
			}
			else if(groupCategory.equals(build_a_kit_groupheader_list.get(4)))
			{
				build_a_kit_child_list.put(groupCategory, restockSupply);
			}
		}
		
	}

	
	// 0: general information, 1: first row of a kit group, 2: other kit rows, 3: restock rows
	@Override
	public int getChildType(int groupPosition, int childPosition) 
	{
		// Worked cases: group 0 gives 0; group 2, child 0 gives 1; group 2, child 3 gives 2; group
		// 4, or any group from 4 up, gives 3 whatever the child.
		return (groupPosition == 0) ? 0 : ((groupPosition>0&&groupPosition<4)&&childPosition==0)?1:((groupPosition>0&&groupPosition<4)?2:3);
	}

	@Override
	public int getChildTypeCount() 
	{
		// Must equal the number of distinct values getChildType returns (0 to 3), since the list
		// keeps one pool of reusable views per type.
		return 4;
	}

	@Override
	public int getGroupType(int groupPosition) 
	{
		// Only group 0 uses its own header layout; every other group shares the section header
		// with an expiry badge.
		return (groupPosition == 0) ? 0 : 1;
	}

	@Override
	public int getGroupTypeCount() 
	{
		return 2;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) 
	{

		// Resolves the header text at groupPosition first, then indexes that header's list, so a
		// bad child index throws from the list.
		return build_a_kit_child_list.get(build_a_kit_groupheader_list.get(groupPosition)).get(childPosition);
		
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are just positions within the group, so the same id repeats across groups and
		// shifts when an item is removed.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final KitItem kititem_child = (KitItem) getChild(groupPosition, childPosition);
		
		  fragmentmanager = ((FragmentActivity)context).getSupportFragmentManager();
		
		  LayoutInflater inflater = context.getLayoutInflater();
		
		// The type picks which layout and view holder this row uses, and the reused convertView
		// always comes from the same type's pool.
		int type = getChildType(groupPosition, childPosition);
				switch(type){
				case 0:
					ViewHolder.GeneralInfoDetailsViewHolder generalinfoDetailsviewholder;
					if(convertView==null){
						convertView=inflater.inflate(R.layout.build_a_kit_general_information_details, null);
						generalinfoDetailsviewholder=new ViewHolder().new GeneralInfoDetailsViewHolder();
						generalinfoDetailsviewholder.title=(TextView) convertView.findViewById(R.id.general_info_detail_textview);
						convertView.setTag(generalinfoDetailsviewholder);
					}
					else{
							
						// A reused view was inflated for the same type, so its tag is this holder
						// type and the cast holds.
						generalinfoDetailsviewholder=(GeneralInfoDetailsViewHolder) convertView.getTag();
					}
					
								
					// No field of the item is bound to this row; the general-information text
					// comes from the layout.
					break;
				
				case 1:
					ViewHolder.AddItemViewHolder additemViewHolder;
					if(convertView==null)
					{
						convertView=inflater.inflate(R.layout.build_a_kit_child_list_type_1, null);
						additemViewHolder=new ViewHolder().new AddItemViewHolder();
						additemViewHolder.title=(TextView) convertView.findViewById(R.id.additem);
						additemViewHolder.listItemViewholder=(RelativeLayout) convertView.findViewById(R.id.childlist_type_one);
						convertView.setTag(additemViewHolder);
					}
					else
					{
						additemViewHolder=(AddItemViewHolder) convertView.getTag();
					}
					// Type 1 is the first child of each kit group, shown with its title and its
					// own layout rather than the checkbox row.
					additemViewHolder.title.setText(kititem_child.getTitle());
					additemViewHolder.listItemViewholder.setOnClickListener(
							new OnClickListener() {
								
								@Override
								public void onClick(View v) 
								{
									FragmentTransaction ft = fragmentmanager.beginTransaction();
									// The item is handed over through the static field, and KEY 1
									// marks that the edit screen was opened from a kit group's
									// first row.
									ExpandableListAdapter.listclicked=kititem_child;
									Bundle args = new Bundle();
									args.putInt("KEY", 1);
									FragmentBuildaKitEditDetail frag = new FragmentBuildaKitEditDetail();
									frag.setArguments(args);
									// add, not replace, stacks the edit fragment over the tab
									// content, and the back stack entry lets back remove it again.
									ft.add(android.R.id.tabcontent, frag,"BUILD_A_KIT_EDIT");
									ft.addToBackStack("BUILD_A_KIT_EDIT");
									ft.commit();
		   							
								}
							});
					break;
			
				case 2:
					ViewHolder.GeneralChildListViewHolder generalChildViewHolder;
					if(convertView==null)
					{
						convertView=inflater.inflate(R.layout.build_a_kit_child_list_item, null);
						generalChildViewHolder=new ViewHolder().new GeneralChildListViewHolder();
						generalChildViewHolder.checkboxholder=(LinearLayout) convertView.findViewById(R.id.checkboxlayout);
						generalChildViewHolder.title=(TextView) convertView.findViewById(R.id.title);
						generalChildViewHolder.checkbox=(ImageView) convertView.findViewById(R.id.checkmark);
						generalChildViewHolder.expiredMark=(ImageView) convertView.findViewById(R.id.expiry_notification);
						generalChildViewHolder.notemark=(ImageView) convertView.findViewById(R.id.notemark);
						generalChildViewHolder.deletebutton=(TextView) convertView.findViewById(R.id.delete);
						generalChildViewHolder.listItemViewholder=(RelativeLayout) convertView.findViewById(R.id.build_a_kit_child_list_item_view);
						generalChildViewHolder.arrowmarkholder=(LinearLayout) convertView.findViewById(R.id.arrowmark_holderlayout);
						generalChildViewHolder.deletebuttonholder=(LinearLayout) convertView.findViewById(R.id.deletbtn_holderlayout);
						convertView.setTag(generalChildViewHolder);
					}
					else
					{
						generalChildViewHolder=(GeneralChildListViewHolder) convertView.getTag();
					}
					// Listeners are set on every bind, not only on inflation, so a reused view
					// always acts on the item it currently shows.
					generalChildViewHolder.checkboxholder.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) 
						{
							// Items without this value cannot be checked; the user gets an info
							// dialog and nothing is saved.
							if(kititem_child.getEod()!=null){
								// Any status other than "false" (ignoring case) is turned into
								// "false", so an unexpected value unchecks the item.
								if(kititem_child.getCheckStatus().equalsIgnoreCase("false"))
								{
									kititem_child.setCheckStatus("true");
									ExpandableListAdapter.this.notifyDataSetChanged();
									
								}
								else
								{
									kititem_child.setCheckStatus("false");
									ExpandableListAdapter.this.notifyDataSetChanged();
								}
								// The new status is saved after the redraw request; the notify
								// call also queries the database again for the expired counts.
								DatabaseAdapter da=new DatabaseAdapter(context);
								da.Update_KitDetails(kititem_child);
							}
							else{
								AlertDialog.Builder builder = new AlertDialog.Builder(context);
								builder.setMessage("Please set expiry/reminder date to get a notification");
								builder.setCancelable(false);
								builder.setPositiveButton("ok",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												dialog.dismiss();
											}
										});
								
								AlertDialog alertDialog = builder.create();
								alertDialog.show();
							}
							
							
						}
					});
					generalChildViewHolder.title.setText(kititem_child.getTitle());
					generalChildViewHolder.listItemViewholder.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) 
						{
							FragmentTransaction ft = fragmentmanager.beginTransaction();
							ExpandableListAdapter.listclicked=kititem_child;
							Bundle args = new Bundle();
							args.putInt("KEY", 2);
							FragmentBuildaKitEditDetail frag = new FragmentBuildaKitEditDetail();
							frag.setArguments(args);
							ft.add(android.R.id.tabcontent, frag,"BUILD_A_KIT_EDIT");
							ft.addToBackStack("BUILD_A_KIT_EDIT");
							ft.commit();
   							
						}
					});
					// Long press is the delete path, offered only when getCnd is "false" ignoring
					// case; every other value gets the cannot-delete alert.
					generalChildViewHolder.listItemViewholder.setOnLongClickListener(new OnLongClickListener() {
						
						@Override
						public boolean onLongClick(View v) 
						{
							if(kititem_child.getCnd().equalsIgnoreCase("false"))
							{
								AlertDialog.Builder builder = new AlertDialog.Builder(context);
								builder.setMessage("Are you sure you want to delete this item?")
									.setTitle("Confirmation!");
								builder.setCancelable(false);
								builder.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												// groupPosition and childPosition are the values
												// captured when this row was bound, and the list is
												// fetched from the map in use when Yes is pressed.
												ArrayList<KitItem> _parentKitItems = build_a_kit_child_list.get(build_a_kit_groupheader_list.get(groupPosition));
												DatabaseAdapter da=new DatabaseAdapter(context);
												da.Delete_Kit(kititem_child.getId());
												// An expired item is also in the restock list, so
												// every list is rebuilt from the database.
												_parentKitItems.remove(childPosition);
												refreshDataSet();
												ExpandableListAdapter.this.notifyDataSetChanged();
												
												
											}
										});
								builder.setNegativeButton("No",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												dialog.cancel();
											}
										});
								AlertDialog alertDialog = builder.create();
								alertDialog.show();
							}
							else
							{
								AlertDialog.Builder builder = new AlertDialog.Builder(context);
								builder.setMessage("Item cannot be deleted")
									.setTitle("Alert!");
								builder.setCancelable(false);
								builder.setPositiveButton("Ok",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												dialog.dismiss();
											}
										});
								AlertDialog alertDialog = builder.create();
								alertDialog.show();
							}
							// Returning true consumes the long press, so the row's ordinary click
							// does not also open the edit screen.
							return true;
						}
					});
					
					
					// Only the exact string "true" shows the checked box, while the toggle above
					// compares ignoring case.
					if(kititem_child.getCheckStatus().equals("true")){
						generalChildViewHolder.checkbox.setBackgroundResource(R.drawable.checkbx_checked);
					} else {
						generalChildViewHolder.checkbox.setBackgroundResource(R.drawable.checkbx);
					}
					
					
					// The note marker shows for any non-null note, an empty string included.
					if(kititem_child.getNote()!=null)
					{
						generalChildViewHolder.notemark.setVisibility(ImageView.VISIBLE);
					}
					else{
						generalChildViewHolder.notemark.setVisibility(ImageView.GONE);
					}
					
					// The expired marker shows for "true" ignoring case; both markers are set each
					// time because the view may be reused.
					if(kititem_child.getExpired().equalsIgnoreCase("true")){
						generalChildViewHolder.expiredMark.setVisibility(ImageView.VISIBLE);
						
					} else { 
						generalChildViewHolder.expiredMark.setVisibility(ImageView.GONE);
					}
					
					break;
					
				case 3:
					ViewHolder.ItemRestockChildViewHolder itemRestockViewHolder;
					if(convertView==null)
					{
						// Restock rows use their own layout with a second title naming the kit the
						// item belongs to.
						convertView=inflater.inflate(R.layout.build_a_kit_item_restock_child_list_item, null);
						itemRestockViewHolder=new ViewHolder().new ItemRestockChildViewHolder();
						itemRestockViewHolder.title=(TextView) convertView.findViewById(R.id.item_restock_item_title);
						itemRestockViewHolder.groupTitle=(TextView) convertView.findViewById(R.id.item_restock_child_category_title);
						itemRestockViewHolder.listItemViewholder=(RelativeLayout) convertView.findViewById(R.id.itemrestock_build_a_kit_child_list_item_view);
						itemRestockViewHolder.checkboxholder=(LinearLayout) convertView.findViewById(R.id.itemrestockcheckboxlayout);
						itemRestockViewHolder.checkbox=(ImageView) convertView.findViewById(R.id.itemrestockcheckmark);
						itemRestockViewHolder.expiredMark=(ImageView) convertView.findViewById(R.id.itemrestock_expiry_notification);
						itemRestockViewHolder.notemark=(ImageView) convertView.findViewById(R.id.itemrestocknotemark);
						convertView.setTag(itemRestockViewHolder);
					}
					else
					{
						itemRestockViewHolder=(ItemRestockChildViewHolder) convertView.getTag();
					}
					itemRestockViewHolder.title.setText(kititem_child.getTitle());
						
					// Category keys map to display names; a key outside these three leaves the
					// label with whatever text the view already had.
					String mcategory=kititem_child.getCategory();
					if(mcategory.equalsIgnoreCase("gobagkit"))
					{
						itemRestockViewHolder.groupTitle.setText("Go Bag Kit");
					}
					else if(mcategory.equalsIgnoreCase("stayathome"))
					{
						itemRestockViewHolder.groupTitle.setText("Stay-At-Home Kit");
					}
					else if(mcategory.equalsIgnoreCase("petdisastersupply"))
					{
						itemRestockViewHolder.groupTitle.setText("Pet Disaster Supply Kit");
					}
					itemRestockViewHolder.listItemViewholder.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) 
						{
							FragmentTransaction ft = fragmentmanager.beginTransaction();
							ExpandableListAdapter.listclicked=kititem_child;
							Bundle args = new Bundle();
							// KEY 2 is the same value kit rows pass, so the edit screen is opened
							// the same way from either list.
							args.putInt("KEY", 2);
							FragmentBuildaKitEditDetail frag = new FragmentBuildaKitEditDetail();
							frag.setArguments(args);
							ft.add(android.R.id.tabcontent, frag,"BUILD_A_KIT_EDIT");
							ft.addToBackStack("BUILD_A_KIT_EDIT");
							ft.commit();
						}
					});
					
					if(kititem_child.getCheckStatus().equals("true")){
						itemRestockViewHolder.checkbox.setBackgroundResource(R.drawable.checkbx_checked);
					} else {
						itemRestockViewHolder.checkbox.setBackgroundResource(R.drawable.checkbx);
					}
					
					
				
					if(kititem_child.getNote()!=null)
					{
						itemRestockViewHolder.notemark.setVisibility(ImageView.VISIBLE);
					}
					else{
						itemRestockViewHolder.notemark.setVisibility(ImageView.GONE);
					}
					
					if(kititem_child.getExpired().equalsIgnoreCase("true")){
						itemRestockViewHolder.expiredMark.setVisibility(ImageView.VISIBLE);
						
					} else { 
						itemRestockViewHolder.expiredMark.setVisibility(ImageView.GONE);
					}
					// Checkbox toggling here repeats the kit-row rules: it needs a non-null
					// getEod, flips the string status, redraws and saves.
					itemRestockViewHolder.checkboxholder.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) 
						{
							if(kititem_child.getEod()!=null){
								if(kititem_child.getCheckStatus().equalsIgnoreCase("false"))
								{
									kititem_child.setCheckStatus("true");
									ExpandableListAdapter.this.notifyDataSetChanged();
									
								}
								else
								{
									kititem_child.setCheckStatus("false");
									ExpandableListAdapter.this.notifyDataSetChanged();
								}
								DatabaseAdapter da=new DatabaseAdapter(context);
								da.Update_KitDetails(kititem_child);
							}
							else{
								AlertDialog.Builder builder = new AlertDialog.Builder(context);
								builder.setMessage("Please set expiry/reminder date to get a notification");
								builder.setCancelable(false);
								builder.setPositiveButton("ok",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												dialog.dismiss();
											}
										});
								
								AlertDialog alertDialog = builder.create();
								alertDialog.show();
							}
							
							
						}
					});
					// Delete from the restock list follows the same confirm-then-reload steps as
					// kit rows, and refreshDataSet also drops the item from its kit list.
					itemRestockViewHolder.listItemViewholder.setOnLongClickListener(new OnLongClickListener() {
						
						@Override
						public boolean onLongClick(View v) 
						{
							if(kititem_child.getCnd().equalsIgnoreCase("false"))
							{
								
								AlertDialog.Builder builder = new AlertDialog.Builder(context);
								builder.setMessage("Are you sure you want to delete this item?")
									.setTitle("Confirmation!");
								builder.setCancelable(false);
								builder.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												
												ArrayList<KitItem> _parentKitItems = build_a_kit_child_list.get(build_a_kit_groupheader_list.get(groupPosition));
												DatabaseAdapter da=new DatabaseAdapter(context);
												da.Delete_Kit(kititem_child.getId());
												_parentKitItems.remove(childPosition);
												refreshDataSet();
												ExpandableListAdapter.this.notifyDataSetChanged();
												
												
											}
										});
								builder.setNegativeButton("No",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												dialog.cancel();
											}
										});
								AlertDialog alertDialog = builder.create();
								alertDialog.show();
							}
							else
							{
								AlertDialog.Builder builder = new AlertDialog.Builder(context);
								builder.setMessage("Item cannot be deleted")
									.setTitle("Alert!");
								builder.setCancelable(false);
								builder.setPositiveButton("Ok",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												dialog.dismiss();
											}
										});
								AlertDialog alertDialog = builder.create();
								alertDialog.show();
							}
							return true;
							}
					});
					break;
				}
			
			
		return convertView;
	}
	
	
	
	
	@Override
	public int getChildrenCount(int groupPosition) {

		// Uses the same header-to-list lookup as getChild, so an unmapped header makes the group
		// count fail.
		return build_a_kit_child_list.get(build_a_kit_groupheader_list.get(groupPosition)).size();

	}

	@Override
	public Object getGroup(int groupPosition) {
		return build_a_kit_groupheader_list.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// The number of groups is the size of the header list, independent of how many lists the
		// map holds.
		return build_a_kit_groupheader_list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		String categoryName = (String) getGroup(groupPosition);
		LayoutInflater inflater = context.getLayoutInflater();
		int type= getGroupType(groupPosition);
		// Group type 0 uses the general information header; type 1 covers all other groups and
		// carries the expiry badge.
		switch (type) {
		case 0:
			ViewHolder.GeneralInfoGroupViewHolder generalInfoGroupViewHolder;
			if(convertView==null)
			{
				convertView=inflater.inflate(R.layout.build_a_kit_header_general_information, null);
				generalInfoGroupViewHolder=new ViewHolder().new GeneralInfoGroupViewHolder();
				generalInfoGroupViewHolder.title = (TextView) convertView.findViewById(R.id.build_a_kit_general_info_header_title);
				generalInfoGroupViewHolder.groupindicator = (ImageView) convertView.findViewById(R.id.build_a_kit_general_info_header_idicator_icon);
				convertView.setTag(generalInfoGroupViewHolder);
				// The plus/minus indicator is set on both the new and reused paths, since
				// isExpanded can differ for a recycled header.
				if(isExpanded){
					
					generalInfoGroupViewHolder.groupindicator.setImageResource(R.drawable.minus);
				}
				else{
					generalInfoGroupViewHolder.groupindicator.setImageResource(R.drawable.plus);
				}
			}
			else
			{
				generalInfoGroupViewHolder=(GeneralInfoGroupViewHolder) convertView.getTag();
				if(isExpanded){
					
					generalInfoGroupViewHolder.groupindicator.setImageResource(R.drawable.minus);
				}
				else{
					generalInfoGroupViewHolder.groupindicator.setImageResource(R.drawable.plus);
				}
			}
			
			generalInfoGroupViewHolder.title.setText(categoryName);
			
			break;
			
			
		case 1:
			
			ViewHolder.GeneralGroupViewHolder generalGroupViewHolder;
			if(convertView==null)
			{
				convertView=inflater.inflate(R.layout.build_a_kit_section_header_item, null);
				generalGroupViewHolder=new ViewHolder().new GeneralGroupViewHolder();
				generalGroupViewHolder.title = (TextView) convertView.findViewById(R.id.build_a_kit_header_title);
				generalGroupViewHolder.groupindicator = (ImageView) convertView.findViewById(R.id.build_a_kit_header_idicator_icon);
				generalGroupViewHolder.expirylog = (TextView) convertView.findViewById(R.id.build_a_kit_header_expired_log);
				convertView.setTag(generalGroupViewHolder);
			}
			// Fresh or reused, the header takes its indicator, dialog and collapse here.
			{
				// On the fresh path this reads back the holder just stored as the tag, so both
				// paths continue with the same object.
				generalGroupViewHolder=(GeneralGroupViewHolder) convertView.getTag();
				if(isExpanded){
					
					generalGroupViewHolder.groupindicator.setImageResource(R.drawable.minus);
					// the restock group has nothing to show: tell the user once and collapse it again
					if(groupPosition==4 && getChildrenCount(groupPosition)==0)
					{
						final AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setMessage("No Expired item to restock");
						builder.setCancelable(false);
						builder.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										isdialogshowing=false;
										// Collapsing through the static list view held by
										// FragmentBuildaKit makes the header redraw unexpanded,
										// which stops the dialog from being requested again.
										FragmentBuildaKit.expListView.collapseGroup(4);
										dialog.dismiss();
									}
								});
						
						final AlertDialog alertDialog = builder.create();
						
						// The builder and dialog are created on every such bind, but one is shown
						// only while no earlier dialog is still open.
						if(isdialogshowing==false)
						{
							isdialogshowing=true;
							alertDialog.show();
						}
						
						
					}
					else {
						generalGroupViewHolder.groupindicator.setImageResource(R.drawable.minus);
					}
				}
				else{
					generalGroupViewHolder.groupindicator.setImageResource(R.drawable.plus);
				}
			}
			
			generalGroupViewHolder.title.setText(categoryName);
			// Header text is compared with fixed names ignoring case; e.g. "Go Bag Kit" with
			// itemExpiredInGobagKit = 3 shows "(3)Expired".
			if(categoryName.equalsIgnoreCase("go bag kit")&&itemExpiredInGobagKit>0)
			{
				generalGroupViewHolder.expirylog.setVisibility(TextView.VISIBLE);
				generalGroupViewHolder.expirylog.setText("("+itemExpiredInGobagKit+")"+"Expired");
			}
			else if (categoryName.equalsIgnoreCase("Stay-At-Home Kit")&&itemExpiredInStayAtHome>0) 
			{
				generalGroupViewHolder.expirylog.setVisibility(TextView.VISIBLE);
				generalGroupViewHolder.expirylog.setText("("+itemExpiredInStayAtHome+")"+"Expired");
			}
			else if(categoryName.equalsIgnoreCase("pet disaster supply kit")&&itemExpiredInPetDisaster>0)
			{
				generalGroupViewHolder.expirylog.setVisibility(TextView.VISIBLE);
				generalGroupViewHolder.expirylog.setText("("+itemExpiredInPetDisaster+")"+"Expired");
			}
			else if(categoryName.equalsIgnoreCase("restock supplies")&&itemToRestock>0)
			{
				generalGroupViewHolder.expirylog.setVisibility(TextView.VISIBLE);
				generalGroupViewHolder.expirylog.setText("("+itemToRestock+")"+"Expired");
			}
			else {
				// A zero count or a header matching none of the names hides the badge, which
				// clears one left on a reused view.
				generalGroupViewHolder.expirylog.setVisibility(TextView.GONE);
			}
			
			
			break;
		}
		

        return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, as getGroupId and getChildId return them.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child, the general information row included, can be selected.
		return true;
	}

}
