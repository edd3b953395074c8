/*
 * Builds the Stay Informed screen, which has a collapsible block of general text and a table of
 * category rows. Which rows appear depends on whether the user's zipcode is found in the local
 * zipcode table. On first launch, tracked in SharedPreferences, UpdateTask first loads a zipcode
 * JSON asset into the database. Then, given a network connection and nonzero Globals coordinates,
 * fetchZipCode requests the postal code and responseReceived checks it against the database;
 * otherwise, or on failure, a dialog asks for the zipcode. Either path ends in addCategory, whose
 * row ids inHuston or outHuston map to a detail fragment stacked over the tab content.
 */
package com.talnovo.stayinformed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.talnovo.R;
import com.talnovo.utility.AddressComponent;
import com.talnovo.utility.DatabaseAdapter;
import com.talnovo.utility.Items;
import com.talnovo.utility.ResultVO;
import com.talnovo.utility.ServiceUrl;
import com.talnovo.utility.VideoListClass;
import com.talnovo.utility.Zipcode;
import com.talnovo.vo.BaseVo;
import com.talnovo.vo.Globals;
import com.talnovo.vo.HttpGetAsync;
import com.talnovo.vo.HttpResponseDeligate;
import com.talnovo.vo.RequestVO;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class FragmentStayInformed extends Fragment implements HttpResponseDeligate {
	View headerView;
	View zipcodedialog;
	View zipAlertDialog;
	TextView headerText;
	Button rightButton;
	ProgressBar progress;
	/**
	 * Each HttpGetAsync started by fetchZipCode is recorded here so onDestroy can cancel the ones
	 * still running.
	 */
	ArrayList<HttpGetAsync> asynctaskInTheFragment = new ArrayList<HttpGetAsync>();
	/**
	 * Category titles from a string array resource; a title's index becomes its table row id,
	 * which the click switches depend on.
	 */
	String[] category_List;
	int count = 0;
	/**
	 * Handles every zipcode insert (UpdateTask) and lookup (dialogs and responseReceived) in this
	 * class; created in onCreateView.
	 */
	DatabaseAdapter zipcodeadapter;
	String zipcode;
	/**
	 * Parsed asset contents set by UpdateTask; its body array holds the records copied into the
	 * database.
	 */
	Zipcode vo = null;
	DatabaseAdapter databaseAdapter;
    /**
     * Chooses both the category list built by addCategory and the click mapping (inHuston or
     * outHuston); it is set from a database lookup, or to false on cancel, short input or request
     * failure.
     */
    boolean isZipcodepresent=false;
    TableLayout Category_listItems_Table;
    TextView generalInformationdetail;
    Items itemslist;
    ImageView stayInformedGeneralinfoindicator;
    TextView stayInformedDetailtext;
    RelativeLayout generalinfoheader;
    /**
     * Name of the preferences file; inside it the boolean key "FirstTime" defaults to true until
     * the first creation writes false.
     */
    public static final String FirstTimeStayInformed="firstTimeStayInformed";
    SharedPreferences sharedpreferences;
    ConnectivityManager connectivityManager;
    /**
     * Captured once in onCreateView and reused by UpdateTask.onPostExecute, so that later check
     * sees connectivity as it was at view creation.
     */
    NetworkInfo activeNetworkInfo;  
    boolean mInsideHuston;
    ArrayList<VideoListClass> videoArrayList=new ArrayList<VideoListClass>();
    public static final String TAG="STAY_INFORMED";	
    @Override
    public void onActivityCreated(Bundle savedInstanceState){
    	super.onActivityCreated(savedInstanceState);
    	databaseAdapter=new DatabaseAdapter(getActivity());
    	
    }
        @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    Bundle savedInstanceState) {
		
		// The same alert layout is inflated twice so showAlertbox and zipAlert each keep their own
		// view and input field.
		View view = inflater.inflate(R.layout.stay_informed_fragment, container, false);
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    	zipcodedialog =inflater.inflate(R.layout.zipcode_not_found_alert_dialog, container, false);
    	zipAlertDialog=inflater.inflate(R.layout.zipcode_not_found_alert_dialog, container, false);
    	// The progress bar and title live in the shared Globals.hView header, outside this
    	// fragment's layout; the bar stays hidden until a location lookup starts.
    	progress=(ProgressBar)Globals.hView.findViewById(R.id.progressBar);
    	progress.setVisibility(View.GONE);
		headerView=Globals.hView;
		headerText=(TextView)headerView.findViewById(R.id.heddertext);
		rightButton=(Button)headerView.findViewById(R.id.header_button_right);
        headerText.setText("Stay Informed");
		// The header's right button is cleared and hidden because this screen has no action for
		// it.
		rightButton.setTag(null);
		rightButton.setText(" ");
		rightButton.setVisibility(View.GONE);
    	zipcodeadapter=new DatabaseAdapter(getActivity());
        generalInformationdetail = (TextView) view.findViewById(R.id.genral_information_detail_stayinfromed);
        generalInformationdetail.setText(Html.fromHtml("<p>"
        		+ "Staying informed in an emergency situation may be different than normal. "
        		+ "How will you get news updates without electricity? Consider a battery-powered radio as part of your emergency kit."
        		+ "</p>"
        		+ "<p>"
        		+ "In the Houston area we often have warning of upcoming weather emergencies. "
        		+ "It's important to keep informed about weather emergencies, especially if you live in an area that is evacuated. "
        		+ "Visit <a href='http://www.readyhoustontx.gov/'>readyhoustontx.gov </a>ahead of time for weather resources."
        		+ "</p>"
        		+ "<p>"
        		+ "During emergencies, listen to <a href='http://www.ktrh.com'>KTRH 740 AM</a>, our region's designated Emergency Alert System, "
        		+ "for up-to-the-minute information from local public officials. Follow instructions and recommendations, "
        		+ "be ready to adjust your disaster plans and supply kits accordingly."
        		+"</p>"));
        // LinkMovementMethod makes the anchors in the HTML text respond to taps; without it they
        // would render but do nothing.
        generalInformationdetail.setMovementMethod(LinkMovementMethod.getInstance());
        connectivityManager=(ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        activeNetworkInfo=connectivityManager.getActiveNetworkInfo();
		sharedpreferences=getActivity().getSharedPreferences(FirstTimeStayInformed, Context.MODE_PRIVATE);
		// The flag is written false right after starting the task, so a later creation skips the
		// import even if this one has not finished. The import's onPostExecute then does the same
		// location-or-dialog step as the branches below.
		if(sharedpreferences.getBoolean("FirstTime", true)){
			new UpdateTask().execute();
			SharedPreferences.Editor editor=sharedpreferences.edit();
			editor.putBoolean("FirstTime", false);
			editor.commit();
			Globals.firsttime=true;
		}else if ( activeNetworkInfo != null && activeNetworkInfo.isConnected() && Globals.latitude!=0.0 && Globals.longitude!=0.0) {
		  progress.setVisibility(View.VISIBLE);
		  progress.setProgress(0);
		  fetchZipCode();
		}else {
			showAlertbox();
		}
       
        generalinfoheader=(RelativeLayout)view.findViewById(R.id.stayinfo_general_info_header);
        stayInformedGeneralinfoindicator=(ImageView)view.findViewById(R.id.stay_informed_general_info_header_idicator_icon);
        stayInformedDetailtext=(TextView)view.findViewById(R.id.genral_information_detail_stayinfromed);
        // addCategory fills this table, but it runs only from dialog buttons or the network
        // callback, after this method has assigned the field.
        Category_listItems_Table=(TableLayout)view.findViewById(R.id.stay_informed_category_information_table);
        Category_listItems_Table.setStretchAllColumns(true);
        generalinfoheader.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggles the text: any state other than VISIBLE shows it with a minus icon, and
				// VISIBLE hides it (GONE) with a plus icon.
				if(stayInformedDetailtext.getVisibility()!=View.VISIBLE){
					stayInformedDetailtext.setVisibility(View.VISIBLE);
					stayInformedGeneralinfoindicator.setImageResource(R.drawable.minus);
				}else {
					stayInformedDetailtext.setVisibility(View.GONE);
					stayInformedGeneralinfoindicator.setImageResource(R.drawable.plus);
				}
			}
		});
        
        return view;
        
        
    }
    /**
     * following method is for getting the categories for stay informed fragment
     * from the string arrays and adding them as rows of the category table
     */
    private void addCategory(){
    	// The table is not cleared first, so each call appends a full set of rows after any that
    	// already exist.
    	Resources res = getResources();
    	if(isZipcodepresent){
            category_List=res.getStringArray(R.array.stay_informed_prediefined_list);
    	}else{
    		category_List=res.getStringArray(R.array.stay_informed_prediefined_list_when_not_in_huston);
    	}
         // Row i gets id i, for example the fourth title gets id 3, which inHuston and outHuston
         // read back from the clicked view.
         for(int i=0;i<category_List.length;i++){
        	  TableRow tr= new TableRow(getActivity());
        	  View view=getView(category_List[i]);
        	  tr.addView(view);
        	  tr.setId(i);
        	  Category_listItems_Table.addView(tr);   	  
          }
         for(int i=0;i<Category_listItems_Table.getChildCount();i++){
        	 Category_listItems_Table.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// isZipcodepresent is read when the row is clicked, not when the list was
					// built, so the mapping follows the flag's current value.
					if(isZipcodepresent){
						inHuston(v);
					}else{
						outHuston(v);
					}
					
				}
			});        	 
         }
    }
    /**
     * Sets the global area flag and zipcode for the detail screens, then maps the row id to a
     * screen. Case numbers must follow the order of the in-area string array: id 1 opens 311 here,
     * while in outHuston id 1 opens 911.
     */
    public void inHuston(View v){
    	Globals.isInHuston=true;
    	Globals.Zipcode=zipcode;
    	switch (v.getId()) {
    	///// when the selected element form the list view is "211"
    	case 0:
			show211();
			break;
		//// when the selected element form the list view is "311"
    	case 1:
			show311();
			break;
		//// when the selected element form the list view is "911"
    	case 2:
			show911();
			break;
		//// when the selected element form the list view is "Radio and TV"
    	case 3:
    		showRadio();
			break;
		//// when the selected element form the list view is "News and Weather Updates"
    	case 4:
    		newsAndWeatherUpdate();
			break;
			//// when the selected element form the list view is "Evacuation Zip-Zone Map"
    	case 5:
			showEvacuationZipZoneMap();
			break;
			//// when the selected element form the list view is "Officials and Management"
    	case 6:
			officeAndManagement();
			break;
			//// when the selected element form the list view is "More Information on Disaster Preparedness"
    	case 7:
			moreInformationOnDisasterPreparation();
			break;
			//// when the selected element form the list view is the video list
    	case 8:
			showVideo();
			break;		
			
		default:
			break;
		}
    }
    
    /**
     * Out-of-area mapping over the shorter list, which has no 311, map or officials entries; only
     * the global area flag is set, and Globals.Zipcode is left as it was.
     */
    public void outHuston(View v){
    	Globals.isInHuston=false;
    	switch (v.getId()) {
    	///// when the selected element form the list view is "211"
    	case 0:
			show211();
			break;
		//// when the selected element form the list view is "911"
    	case 1:
			show911();
			break;
		//// when the selected element form the list view is "Radio and TV"
    	case 2:
    		showRadio();
			break;
		//// when the selected element form the list view is "News and Weather Updates"
    	case 3:
    		newsAndWeatherUpdate();
			break;
			//// when the selected element form the list view is "More Information on Disaster Preparedness"
    	case 4:
			moreInformationOnDisasterPreparation();
			break;
			//// when the selected element form the list view is the video list
    	case 5:
			showVideo();
			break;		
		default:
			break;
		}
    }
    /**
     * Each show method adds (rather than replaces) its fragment over android.R.id.tabcontent and
     * records a back stack entry, so Back removes it and reveals this screen again.
     */
    public void showVideo(){
    	FragmentManager fm=getActivity().getSupportFragmentManager();
    	FragmentTransaction ft=fm.beginTransaction(); 
    	VideoListFragment videoList=new VideoListFragment();
    	ft.add(android.R.id.tabcontent, videoList,"videolist");
    	ft.addToBackStack("videolist");
    	ft.commit();
    }
    ////// when the user click office and management and show the officials and management fragment
    public void officeAndManagement(){
    	FragmentManager fm=getActivity().getSupportFragmentManager();
    	FragmentTransaction ft=fm.beginTransaction(); 
    	Bundle mbundlezipcode=new Bundle();
    	// zipcode is whatever was last set by the lookup or a dialog; it is passed as the
    	// "zipCode" argument.
    	mbundlezipcode.putString("zipCode", zipcode);
    	FragmentOfficesAndManagement officeAndMang=new FragmentOfficesAndManagement();
    	officeAndMang.setArguments(mbundlezipcode);
    	ft.add(android.R.id.tabcontent, officeAndMang,"fragmentoffice");
    	ft.addToBackStack("fragmentoffice");
    	ft.commit();
    }
    ////// show the fragment for the 911 
    public void show911(){
    	FragmentManager fm=getActivity().getSupportFragmentManager();
    	FragmentTransaction ft=fm.beginTransaction();    	
    	FragmentWhentoCall911 whentocall911=new FragmentWhentoCall911();
    	ft.add(android.R.id.tabcontent, whentocall911,"fragmentnineeleven");
    	ft.addToBackStack("fragmentnineeleven");
    	ft.commit();
    }
    //////  show the fragment for the 311
    public void show311(){
    	FragmentManager fm=getActivity().getSupportFragmentManager();
    	FragmentTransaction ft=fm.beginTransaction();
    	FragmentWhentocall311 whentocall311=new FragmentWhentocall311();
    	ft.add(android.R.id.tabcontent,whentocall311,"fragmentthreeeleven");
    	ft.addToBackStack("fragmentthreeeleven");
    	ft.commit();
    }
    /////// show the fragment for the 211
    public void show211(){
    	FragmentManager fm=getActivity().getSupportFragmentManager();
    	FragmentTransaction ft=fm.beginTransaction();
    	FragmentWhentoCall211 whentoCall211=new FragmentWhentoCall211();
    	ft.add(android.R.id.tabcontent, whentoCall211, "fragmenttwoeleven");
    	ft.addToBackStack("fragmenttwoeleven");
    	ft.commit();
    }
    ////// show the fragment for the News and Weather Update
    public void newsAndWeatherUpdate(){
    	FragmentManager fm=getActivity().getSupportFragmentManager();
    	FragmentTransaction ft=fm.beginTransaction();
    	FragmentNewsAndWeatherUpdate newsAndweather=new FragmentNewsAndWeatherUpdate();
    	ft.add(android.R.id.tabcontent, newsAndweather, "fragmentnewsandweatherupdate");
    	ft.addToBackStack("fragmentnewsandweatherupdate");
    	ft.commit();
    }
    ///// show the fragment for the More Information on Disaster Preparedness
    public void moreInformationOnDisasterPreparation(){
    	FragmentManager fm=getActivity().getSupportFragmentManager();
    	FragmentTransaction ft=fm.beginTransaction();
    	FragmentMoreInformationOnDisasterPreparation moreinformationondisater=new FragmentMoreInformationOnDisasterPreparation();
    	ft.add(android.R.id.tabcontent, moreinformationondisater, "fragmentmoreinformationondisaterpreparation");
    	ft.addToBackStack("fragmentmoreinformationondisaterpreparation");
    	ft.commit();
    }
    /////to show the Evacuation Zip-Zone Map 
    public void showEvacuationZipZoneMap(){
    	// Connectivity is checked again here at click time, with locals that shadow the fields,
    	// because the page is loaded from the web.
    	ConnectivityManager connectivityManager=(ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo activeNetworkInfo=connectivityManager.getActiveNetworkInfo();
		if ( activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
	    	FragmentManager fm=getActivity().getSupportFragmentManager();
	    	FragmentTransaction ft=fm.beginTransaction();
	    	FragmentWebview webview=new FragmentWebview();
	    	Bundle args=new Bundle();
	    	args.putString("URL", "www.readyhoustontx.gov/evacmap.php");
	    	// The header arguments give the title to show while the web view is open and the one
	    	// to restore when it is destroyed.
	    	args.putString("HeaderOndestroy", "Stay Informed");
	    	args.putString("HeaderOnCreate", "Evacuation Zip-Zone Map");
	    	webview.setArguments(args);
	    	// No tag is given, and the back stack entry is named "Radio", the same name showRadio
	    	// uses.
	    	ft.add(android.R.id.tabcontent, webview).addToBackStack("Radio");
	    	ft.commit();
		}else{
			 AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		  	  builder.setMessage("Internet connection failed")
		  	         .setTitle("Connection Error");
		  	  builder.setCancelable(false);
		  	  builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		  	           public void onClick(DialogInterface dialog, int id) {
		  	        	 dialog.dismiss();
		  	           }
		  	       });
		  	  AlertDialog dialog = builder.create();
		  			dialog.show();
		}
    }
    ///////// show the fragment for the radio
    public void showRadio(){
    	FragmentManager	fm=getActivity().getSupportFragmentManager();
    	FragmentTransaction ft=fm.beginTransaction();
    	FragmentRadio radio=new FragmentRadio();
    	ft.add(android.R.id.tabcontent, radio,"Radio");
    	ft.addToBackStack("Radio");
        ft.commit();
    }
    /**
     * Reuses the zipcodedialog view on every call. OK with fewer than 5 characters (e.g. "1234")
     * dismisses and opens zipAlert; 5 or more (e.g. "12345") are looked up and the category list
     * is built. Cancel builds the out-of-area list.
     */
    public boolean showAlertbox(){
    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    	builder.setView(zipcodedialog);
    	builder.setTitle("Zipcode not found");
        builder.setMessage("Please enter your current zipcode");
        final EditText zipcode_edit_txt=(EditText)zipcodedialog.findViewById(R.id.enter_zipcode);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
        		if(zipcode_edit_txt.getText()!=null){
        		zipcode=zipcode_edit_txt.getText().toString();
        		if(zipcode.length()<5){
        			isZipcodepresent=false;
        		    dialog.dismiss();
        		    zipAlert();
        		}else{
        			isZipcodepresent=zipcodeadapter.isZipcodePresent(zipcode);
	                addCategory();}
        		}
            }

        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            	isZipcodepresent=false;
            	dialog.dismiss();
	            addCategory();
            }
        });
       AlertDialog dialog = builder.create();
	   dialog.show();
	   // Keeps the soft keyboard open so the zipcode field can be typed into at once.
	   dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	  // The dialog does not block, so this returns the flag's value from before the user answers.
	  return isZipcodepresent;
    }
   
	
	
	/**
	 * Requests the zipcode for the current latitude and longitude
	 */
	private void fetchZipCode() {	
    	HttpGetAsync httpGetAsync=new HttpGetAsync();
		asynctaskInTheFragment.add(httpGetAsync);
		RequestVO requestVo = new RequestVO();
		requestVo.url = ServiceUrl.zipcodeUrl;
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The coordinates are sent as one "lat,lng" string, e.g. latitude 1.5 and longitude -2.25
		// give "1.5,-2.25".
		String latandlng=new StringBuilder(String.valueOf(Globals.latitude)).append(",").append(Globals.longitude).toString();
		params.put("address",latandlng);
		requestVo.context = getActivity();
		// The reply is parsed into ResultVO and delivered to this fragment's responseReceived, or
		// responseFailure on error.
		requestVo.delegate=FragmentStayInformed.this;
		requestVo.params=params;
		requestVo.responseClass=ResultVO.class;
		httpGetAsync.execute(new RequestVO[] {requestVo});
    
	}
	@Override
    public void onDestroy(){
    	// Only tasks in the RUNNING state are cancelled, with interruption; pending or finished
    	// ones are left alone.
    	if(asynctaskInTheFragment!=null){
    		for(int i=0;i<asynctaskInTheFragment.size();i++){
    			if(asynctaskInTheFragment.get(i).getStatus().equals(AsyncTask.Status.RUNNING)){
    				asynctaskInTheFragment.get(i).cancel(true);
    			}
    		}
    	}
    	// The shared header title is set here because the header view outlives this fragment.
    	TextView headerText=(TextView)Globals.hView.findViewById(R.id.heddertext);
    	headerText.setText("When to Call 911");    
    	super.onDestroy();
    }
	/**
	 * following method is used to inflate a general information list item
	 * showing the given title
	 */
	private View getView(String title){
		LayoutInflater lf = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent; the view is attached to its TableRow by addCategory.
		View generalListView=lf.inflate(R.layout.general_list_item, null);
		TextView generalItemtext=(TextView)generalListView.findViewById(R.id.general_list_item_text);
		generalItemtext.setText(title);
		return generalListView;
	}
	//////// following method is to get the postal code for the current location
	@Override
	public void responseReceived(BaseVo result) {
		ResultVO resultVo = (ResultVO)result;
		// A null result skips everything, leaving the progress bar visible and no category list
		// built.
		if(resultVo!=null){
		// Every component of every result is scanned. The break ends only the type loop, so a
		// later component with a "postal_code" type overwrites an earlier one and the last one
		// wins.
		for (com.talnovo.utility.Result res : resultVo.results) {
			ArrayList<AddressComponent> arr=new ArrayList<AddressComponent>();
			for ( AddressComponent addComm : res.address_components) { 
				String[] type = addComm.types;
				String longName=addComm.long_name;
				
				for(String postalStr:type)
				{
					if(postalStr.equals("postal_code"))
					{
						zipcode=longName;
						break;
					}
				}
				arr.add(addComm);
			}
		}
		// If no postal code was found, zipcode keeps its previous value, which may be null on
		// first use, and that value is looked up.
		isZipcodepresent=zipcodeadapter.isZipcodePresent(zipcode);
	    addCategory();
		progress.setVisibility(View.GONE);
		progress.setProgress(100);
	}}
	/**
	 * Following method is to get the json data from json file in the assets folder and  return their in String format
	 * @param fileName name of the asset file
	 * @return String.
	 * @throws IOException 
	 */
	public static String convertJsonToStringFromAssetFolder(String fileName, Context context) throws IOException{
	    AssetManager manager = context.getAssets();
	    InputStream file = manager.open(fileName);
	    // The buffer is sized by available() and filled with one read call; the bytes are decoded
	    // with the platform default charset.
	    byte[] data = new byte[file.available()];
	    file.read(data);
	    file.close();
	    return new String (data);
	}	
	
	/**
	 * Imports the bundled zipcode JSON into the database behind a non-cancelable progress dialog,
	 * then starts the same location-or-dialog step that onCreateView uses on later launches.
	 */
	class UpdateTask extends AsyncTask<Void, Void, Void>  {
	    private final ProgressDialog dialog = new ProgressDialog(getActivity());
	    @Override
	    protected void onPreExecute() {
	        dialog.setMessage("Please Wait...");
	        dialog.setCancelable(false);
	        dialog.show();
	    }
	    @Override
		protected Void doInBackground(Void... params) {
			try {
				 // A parse error or a failed asset read is only printed; the task still finishes
				 // and onPostExecute continues to the location step.
				 String jsondatafromfile=convertJsonToStringFromAssetFolder("REA_Zipcode_DB.json", getActivity());
				 if(jsondatafromfile!=null){
			        Gson gson=new Gson();
					try{
					 vo=gson.fromJson(jsondatafromfile , Zipcode.class);
					 for(int i=0;i<vo.body.length;i++){
						 // Each record in the body array is added to the database one at a time on
						 // the background thread.
						 zipcodeadapter.Add_Zipcode(vo.body[i]);
					 }
					}catch(JsonParseException jpe){
					   jpe.printStackTrace();
					}
			      }
		   } catch (IOException e) {
			   e.printStackTrace();
		   }
			return null;
		}
	   
		 @Override
	    protected void onPostExecute(final Void result) {
	        // The follow-up step runs only if the progress dialog is still showing at completion.
	        if (dialog.isShowing()) {
	            dialog.dismiss();
	           if (activeNetworkInfo != null&& activeNetworkInfo.isConnected() && Globals.latitude!=0.0 && Globals.longitude!=0.0) {
	        	  progress.setVisibility(View.VISIBLE);
	        	  progress.setProgress(0);
	        	  fetchZipCode();
	           }else {
	        	   showAlertbox();
	           }
	      }
	    }
	}
	@Override
	public void responseFailure(String failure) {
		// A failed request clears the flag and asks for the zipcode instead.
		isZipcodepresent=false;
		progress.setVisibility(View.GONE);
		showAlertbox();
	}
	/**
	 * Same flow as showAlertbox but on the separate zipAlertDialog view: short input shows this
	 * dialog again, and 5 or more characters are looked up and the category list is built.
	 */
	public void zipAlert(){
		AlertDialog.Builder build=new AlertDialog.Builder(getActivity());
		build.setView(zipAlertDialog);
		build.setTitle("Zipcode is wrong");
		build.setMessage("Please enter correct zipcode");
		final EditText zipcode_edit_txt=(EditText)zipAlertDialog.findViewById(R.id.enter_zipcode);
		build.setCancelable(false);
		 build.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {
	        		if(zipcode_edit_txt.getText()!=null){
	        		zipcode=zipcode_edit_txt.getText().toString();
	        		if(zipcode.length()<5){
	        			isZipcodepresent=false;
	        			dialog.dismiss();
	        			// Before showing itself again, the field is cleared and the view is
	        			// detached from its old dialog, since Android lets a view have only one
	        			// parent and the new dialog attaches it again.
	        			zipcode_edit_txt.setText("");
	        			((ViewGroup) zipAlertDialog.getParent()).removeView(zipAlertDialog);
	        		    zipAlert();
	        		}else{
	        			isZipcodepresent=zipcodeadapter.isZipcodePresent(zipcode);
		                addCategory();}
	        		}
	            }

	        });
	        build.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {
	            	isZipcodepresent=false;
	            	dialog.dismiss();
		            // Cancelling always builds the out-of-area list, as in showAlertbox.
		            addCategory();
	            }
	        });
	       AlertDialog dialog = build.create();
		   dialog.show();
		   dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}
	
}
