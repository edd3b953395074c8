package com.talnovo.stayinformed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnovo.PlayerYouTubeActivity;
import com.talnovo.R;
import com.talnovo.utility.DurationVo;
import com.talnovo.utility.PlayListItemArr;
import com.talnovo.utility.ServiceUrl;
import com.talnovo.utility.VideoListArr;
import com.talnovo.utility.VideoListClass;
import com.talnovo.vo.BaseVo;
import com.talnovo.vo.Globals;
import com.talnovo.vo.HttpGetAsync;
import com.talnovo.vo.HttpResponseDeligate;
import com.talnovo.vo.RequestVO;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists a channel's uploads in three stages: one playlist request, then one video-list request per
 * returned playlist, then one duration request per video. The adapter is set only after a duration
 * response has arrived for every collected video.
 */
public class VideoListFragment extends Fragment implements HttpResponseDeligate{

	// tag of the fragment
	public static final String TAG = "videolist";

	// HttpGetAsync Instance for storing the instance of the Asynctask
	ArrayList<HttpGetAsync> asynctaskInTheFragment = new ArrayList<HttpGetAsync>();

	//listView for displaying the videos
	ListView videoListView;
	
	//boolean value for storing the value whether connection error is showing or not
	Boolean misConnectionErrorShown=false;
	
	
	//Video Array List to store the videos
	ArrayList<VideoListClass> videoArrayList=new ArrayList<VideoListClass>();
	
	//Progress Bar
	private ProgressBar progress;
	
	//number of duration responses received
	int count=0;

	@Override
	public void onDestroy() {

		// check whether the instance of the asynctask is in the running state
		// if it is called cancel
		if(asynctaskInTheFragment!=null){
			// Only tasks still RUNNING are cancelled. Tasks that have already finished are left
			// alone.
			for(int i=0;i<asynctaskInTheFragment.size();i++){
				if (asynctaskInTheFragment.get(i).getStatus().equals(AsyncTask.Status.RUNNING)) {
					asynctaskInTheFragment.get(i).cancel(true);
				}
			}
		}
		
		//make the progress gone
		progress.setVisibility(View.GONE);
		//initialize the count value to zero
		count=0;
		//initialize the title bar text view to present text
		TextView headerText = (TextView) Globals.hView.findViewById(R.id.heddertext);
		// Restores the header title that was replaced with "Videos" in onCreateView.
		headerText.setText("Stay Informed");
		//variable for preventing the change in adapter when the view is destroyed
		Globals.vediolistdestroyed=true;
		//change the progress scale to 100
		progress.setProgress(100);
		super.onDestroy();

	}
	
	@Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	        
		 //set the xml file for the fragment
		View view = inflater.inflate(R.layout.videolist_fragment,container, false);
		
		//initialize the listview using findviewbyid
		videoListView = (ListView) view.findViewById(R.id.videolist);
		
		//initialize the header address text view
		TextView headerText = (TextView) Globals.hView.findViewById(R.id.heddertext);
		//set the text in the header for video fragment
		headerText.setText("Videos");
		
		//initialize the progress bar
		progress=(ProgressBar)Globals.hView.findViewById(R.id.progressBar);
		//make progress invisible on creation of the view
		progress.setVisibility(View.GONE);
		
		
		//network status check
		ConnectivityManager connectivityManager = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		 // getActiveNetworkInfo returns null when there is no network at all, so both the null
		 // check and isConnected are needed.
		 NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

			//network status check
			 if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
			    // connection detected
				 //stopping the radio player if it is started
				 if(Globals.isPlayerStarted){
					 Globals.mRadioInstance.stop();
				 }
				 //fetch the youtube list
				 fetchYoutubePlayListUrl();

			 } else {
				 //if no connection building a error popup

				 AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					// The dialog cannot be cancelled, so the only way out is OK, which also pops
					// this fragment off the back stack.
					builder.setMessage("Internet connection failed")
					.setTitle("Connection Error");
					builder.setCancelable(false);
					builder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						
							//initialize the text view in the header
							 TextView headerText = (TextView) Globals.hView.findViewById(R.id.heddertext);
							//change the text to Pre change one
							headerText.setText("Stay Informed");
							//pop the existing fragment from stack
							getActivity().getSupportFragmentManager().popBackStack();
							//close the dialog box
							dialog.dismiss();
						}
					});

					AlertDialog dialog = builder.create();
					dialog.show();
			 }


		 // The position indexes videoArrayList directly. This relies on the adapter being built
		 // from this same list in the same order.
		 videoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
		        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					Intent youtubePlayer=new Intent(getActivity(),PlayerYouTubeActivity.class);
					youtubePlayer.putExtra("URL", videoArrayList.get(position).getVideoUrl());
					getActivity().startActivity(youtubePlayer);
					
		        }


			});
		 
		 //return the view for the fragment
		    return view;
	    }
	
	
	
	//fetch the Youtube playlist
	private void fetchYoutubePlayListUrl() {

		//set the visibility of the progressbar to visible
		progress.setVisibility(View.VISIBLE);
		//change the variable for changing the adapter to false, indicating that fragment view has not been destroyed yet
		Globals.vediolistdestroyed=false;
		//set the initial progress value to zero at the start of the fetching of the playlist
		progress.setProgress(0);
		
		//call the asynctask to get the yotube playlist id
		HttpGetAsync svc=new HttpGetAsync();
		//add the asynctask in asynctask list
		asynctaskInTheFragment.add(svc);
		
		//request vo
		RequestVO requestVo=new RequestVO();
		//context
		requestVo.context=getActivity();
		//delegate
		requestVo.delegate=this;
		//url
		requestVo.url=ServiceUrl.playListUrl;	
		//params
		HashMap<String,Object> params=new HashMap<String,Object>();
		
		// The channel is looked up by username. The contentDetails part is what carries
		// relatedPlaylists.uploads, which responseReceived reads.
		params.put("key", Globals.YoutubeKey);
		params.put("part", "contentDetails");
		params.put("forUsername", "RunHideFight");
		
		//store the parameter in vo
		requestVo.params=params;

		//initialize the response class
		requestVo.responseClass=PlayListItemArr.class;
		
		//execute the asynctask
		svc.execute(requestVo);
		
	}
	
	
	//fetch the youtube videoes duration
		private void fetchVideoDuration(String videoid) {

			
			// One request is made per video. Each response is matched back to its entry by id, so
			// responses may arrive in any order.
			HttpGetAsync svc=new HttpGetAsync();
			asynctaskInTheFragment.add(svc);
			RequestVO requestVo=new RequestVO();
			requestVo.context=getActivity();
			requestVo.delegate=this;
			requestVo.url=ServiceUrl.durationUrl;	
			HashMap<String,Object> params=new HashMap<String,Object>();
			
			params.put("part", "contentDetails");
			params.put("id",videoid);
			params.put("key", Globals.YoutubeKey);
			
			requestVo.params=params;
			requestVo.responseClass=DurationVo.class;
			svc.execute(requestVo);
			
			
		}
	
	
	
	//fetch the Youtube videos from the playlist
		private void fetchYoutubeVideoListUrl(String upload) {

			HttpGetAsync svc=new HttpGetAsync();
			asynctaskInTheFragment.add(svc);
			RequestVO requestVo=new RequestVO();
			requestVo.context=getActivity();
			requestVo.delegate=this;
			requestVo.url=ServiceUrl.videoListUrl;	
			HashMap<String,Object> params=new HashMap<String,Object>();
			
			params.put("key", Globals.YoutubeKey);
			params.put("part", "snippet");
			params.put("playlistId",upload);
			// Only the first page is requested, so each uploads playlist contributes at most 50
			// videos.
			params.put("maxResults", "50");
			
			requestVo.params=params;
			requestVo.responseClass=VideoListArr.class;
			svc.execute(requestVo);
			
			
		}
	
	

	/**
	 * All three request types share this delegate, so the response class decides which stage is
	 * being handled.
	 */
	@Override
	public void responseReceived(BaseVo result) {
		
		/*
		 * After response is received check the instance of the response vo(which class)
		 * */
		
		//if the response is of PlayList type
		if(result instanceof PlayListItemArr)
		{
			
			//call youtube video list 
			PlayListItemArr playArr=(PlayListItemArr)result;
			
			for(int i=0;i<playArr.items.length;i++)
			{
				// Every returned item starts its own video-list request for its uploads playlist.
				fetchYoutubeVideoListUrl(playArr.items[i].contentDetails.relatedPlaylists.uploads);
			}
			
			
		
		}
		
		
		//if the response vo is VideoListArr
		else if(result instanceof VideoListArr)
		{
			VideoListArr videoArr=(VideoListArr)result;
			String imgUrl,videoTitle,videourl;
			for(int i=0;i<videoArr.items.length;i++)
			{
				
				imgUrl=videoArr.items[i].snippet.thumbnails.medium.url;
				videoTitle=videoArr.items[i].snippet.title;
				videourl=videoArr.items[i].snippet.resourceId.videoId;
				
				// The entry is added before its duration is known. The duration is filled in later
				// by searching for the video id.
				videoArrayList.add(new VideoListClass(imgUrl, videourl, videoTitle));
				
				//call the video duration function to get the duration for fetched video
				fetchVideoDuration(videourl);
				
			}
		
			
		}
		
		//if the response is for getting the duration of the video
		else if (result instanceof DurationVo) {
			int indexToBeUpdated=0;
			DurationVo durationarr = (DurationVo) result;
			
			//searching for the index of the corresponding video
			// A deleted or private video is answered with no items: it keeps no duration, but its
			// answer is counted below like any other.
			for(;indexToBeUpdated<videoArrayList.size() && durationarr.items.length>0;indexToBeUpdated++){
				// Only items[0] is read because each duration request asks for a single id. The
				// match ignores case and compares against the id stored as the video URL.
				if(videoArrayList.get(indexToBeUpdated).getVideoUrl().equalsIgnoreCase(durationarr.items[0].id))
				{
					break;
				}
			}
			
			//getting the videoDuration
			String videoDuration=durationarr.items.length>0 ? durationarr.items[0].contentDetails.duration : "";
			
			
			// Examples: "PT1H2M3S" becomes "1:02:03", "PT4M5S" becomes "4:05", "PT5M" becomes
			// "5:00" and "PT45S" becomes "0:45". A value without "PT" leaves the duration unset but
			// is still counted below.
			if (videoDuration.contains("PT")) {
				
				videoDuration = videoDuration.replace("PT", "");
				int hours = 0, minutes = 0, seconds = 0;
				if (videoDuration.contains("H")) {
					hours = Integer.parseInt(videoDuration.substring(0, videoDuration.indexOf("H")));
					videoDuration = videoDuration.substring(videoDuration.indexOf("H") + 1);
				}
				if (videoDuration.contains("M")) {
					minutes = Integer.parseInt(videoDuration.substring(0, videoDuration.indexOf("M")));
					videoDuration = videoDuration.substring(videoDuration.indexOf("M") + 1);
				}
				if (videoDuration.contains("S")) {
					seconds = Integer.parseInt(videoDuration.substring(0, videoDuration.indexOf("S")));
				}
				videoDuration = hours > 0 ? String.format("%d:%02d:%02d", hours, minutes, seconds)
						: String.format("%d:%02d", minutes, seconds);
				videoArrayList.get(indexToBeUpdated).setDuration(videoDuration);
			}
				// The count rises for every duration response, whether or not its duration was
				// parsed.
				count++;
				// The destroyed flag, set in onDestroy, keeps this from touching the view after
				// the fragment is gone. The count is reset so it starts again from zero.
				if (count >= videoArrayList.size() && Globals.vediolistdestroyed==false) {
					videoListView.setAdapter(new VideoListAdapter(getActivity(), videoArrayList));
					progress.setVisibility(View.GONE);
					count = 0;
					progress.setProgress(100);

				}
			
			}
		
		
	}

	@Override
	public void responseFailure(String failure) {
		
		// Any failed request hides the progress bar, even while other requests are still running.
		progress.setVisibility(View.GONE);
		progress.setProgress(0);
		
		
		// Many requests run in parallel, so this flag keeps failures to one dialog. It is cleared
		// when OK is pressed.
		if(!misConnectionErrorShown){
			
			misConnectionErrorShown=true;
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("Internet connection failed")
			.setTitle("Connection Error");
			builder.setCancelable(false);
			builder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							misConnectionErrorShown=false;
							
							dialog.dismiss();
							getActivity().getSupportFragmentManager().popBackStack();
						}
					});

			AlertDialog dialog = builder.create();
			dialog.show();
		}




	}



	public void setValue(int progress)
	{
		this.progress.setProgress(progress);
	}



}
