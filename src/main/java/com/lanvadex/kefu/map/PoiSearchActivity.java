/*
 * Shows a map, waits for the first location fix, then asks a server for nearby points of interest
 * and pins each result on the map with a popup. onCreate builds the views and the loading dialog
 * and registers a first-fix callback that posts message 10. The handler turns that fix into
 * degrees, builds the query URL and passes it with itself to ManageDataParse.setMapList. Message 1
 * draws the list from ManageDataParse.getMapList, while 2, 15 and 1003 close the dialog and show
 * the fail, timeout or cheak toast.
 */
package com.lanvadex.kefu.map;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mapabc.mapapi.core.GeoPoint;
import com.mapabc.mapapi.map.MapActivity;
import com.mapabc.mapapi.map.MapController;
import com.mapabc.mapapi.map.MapView;
import com.mapabc.mapapi.map.MyLocationOverlay;
import com.lanvadex.kefu.R;
import com.lanvadex.kefu.util.Tools;

import java.util.ArrayList;

public class PoiSearchActivity extends MapActivity implements View.OnClickListener
{
	private MapController mMapController;
	private MapView mMapView;
	private MyLocationOverlay mLocationOverlay;
	private LinearLayout mZbSearch;
	private ViewGroup mViewGroup;
	private ImageView mImgback;
	/**
	 * Longitude (mCenx) and latitude (mCeny) of the fix in degrees, sent as cenx and ceny in the
	 * query.
	 */
	private double mCenx,mCeny;
	/**
	 * Starts as the initial center in microdegrees; case 1 replaces it with each pin's position,
	 * so afterwards it holds the last pin.
	 */
	private GeoPoint point;
	private DialogLoading loadingDialog;
	private String mPoiid,mName,mAddr,mCoord,mDistance,mPhone,mUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		setCachInInstalledPackage(true);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapview);
		// The inflated tree becomes the content view, so findViewById on the activity (as for the
		// map view) and on mViewGroup search the same views.
		mViewGroup = (ViewGroup)getLayoutInflater().inflate(R.layout.mapview, null);
		setContentView(mViewGroup);
		
		mImgback = (ImageView)mViewGroup.findViewById(R.id.button_fh);
		mImgback.setOnClickListener(this);
		
		mZbSearch = (LinearLayout)mViewGroup.findViewById(R.id.layout_list);
		mZbSearch.setOnClickListener(this);
		mZbSearch.setVisibility(View.VISIBLE);
		
		mMapView = (MapView) findViewById(R.id.searchmapView);  
		mMapView.setBuiltInZoomControls(true);  
		mMapView.setMapGestureRotate(false); 
		
		mMapController = mMapView.getController();
		mMapController.setZoom(14);
		
		point = new GeoPoint(39909230, 116397428);
		
		mLocationOverlay = new MyLocationOverlay(this, mMapView);
		mMapView.getOverlays().add(mLocationOverlay);
		
		// Without a network only a toast is shown and no dialog opens, yet the first-fix callback
		// below is still registered.
		if(!Tools.isNetworkAvailable(this))
		{
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.cheak), Toast.LENGTH_SHORT).show();
		}
		else
		{
	        // The dialog is built once and cannot be closed by touching outside it; only the
	        // handler cases dismiss it.
	        if(loadingDialog == null)
			{
				loadingDialog = new DialogLoading(this,getResources().getString(R.string.loaded));
				loadingDialog.setCanceledOnTouchOutside(false);
			}
		
			loadingDialog.show();
		}
		
		// The callback only posts message 10, so all map and dialog work happens on the thread
		// that owns the handler.
		mLocationOverlay.runOnFirstFix(new Runnable(){
			public void run()
			{
				handler.sendMessage(Message.obtain(handler, 10));
			}	
		});
	}
	
	@Override
	protected void onStart()
	{
		// Location updates start here and stop in onPause, so a fix can arrive only between those
		// two calls.
		mLocationOverlay.enableMyLocation();
		super.onStart();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onPause()
	{
		mLocationOverlay.disableMyLocation();
		super.onPause();
	}
	
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.button_fh:
			finish();
			break;
		case R.id.layout_list:
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.waiting), Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
	/**
	 * Created with no looper argument during activity construction on the main thread, so every
	 * case may touch views and the dialog.
	 */
	public Handler handler = new Handler()    
	{
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
				case 10://获取当前位置
					// Without a fix no query is made: the dialog closes and message 1003 shows the
					// cheak toast.
					if(mLocationOverlay.getMyLocation() != null)
					{
						mMapController.animateTo(mLocationOverlay.getMyLocation());
						mMapController.setCenter(point);
					}
					else
					{
						if(loadingDialog != null && loadingDialog.isShowing())
							loadingDialog.dismiss();
						
						handler.sendMessage(Message.obtain(handler, 1003));
						break;
					}
					
					// E6 values are microdegrees, so dividing by 1E6 gives degrees, e.g. 39909230
					// becomes 39.90923.
					mCeny = mLocationOverlay.getMyLocation().getLatitudeE6()/1E6;
					mCenx = mLocationOverlay.getMyLocation().getlongLongitudeE6()/1E6;
					
					// A zero in either coordinate counts as no usable fix, and 1003 is posted
					// instead of building the URL.
					if(mCeny != 0.0 && mCenx != 0.0)
					{
						// The host comes from the system property kefu.poi.server when it is set;
						// the fix coordinates, range=2000 and a JSON result type go into the query
						// string.
						mUrl = System.getProperty("kefu.poi.server", "http://203.0.113.10:6060") + "/dataquery/query?sid=102&page=1"
							+ "&rows=10&featcode=16010100&city=%E4%B8%8A%E6%B5%B7%E5%B8%82"
							+ "&geotype=0&cenx="+mCenx+"&ceny="+mCeny+"&range=2000&sort=0&"
							+ "key=YOUR_API_KEY&restype=json";
					}
					else
					{
						if(loadingDialog != null && loadingDialog.isShowing())
							loadingDialog.dismiss();
						
						handler.sendMessage(Message.obtain(handler, 1003));
					}
					
					try 
					{
						// An exception thrown by setMapList is only printed and is not reported on
						// screen.
						ManageDataParse.setMapList(handler,mUrl);
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					} 
					
					break;
				case 1:
					ArrayList<MapListInfo> _MapList = ManageDataParse.getMapList();
				
					// An empty list posts message 2, which closes the dialog and shows the fail
					// toast.
					if(_MapList.size() != 0)
					{
						for(int i = 0; i < _MapList.size(); i++)
						{
							mName = _MapList.get(i).getmName();
							mAddr = _MapList.get(i).getmAddr();
							mPoiid =_MapList.get(i).getmPoiid();
							mCoord = _MapList.get(i).getmCoord();
							mDistance = _MapList.get(i).getmDistance();
							// mCoord is split at the comma, and each part is scaled by 1E6 and
							// truncated, e.g. "1.5,2.25" gives GeoPoint(1500000, 2250000).
							String[] s = mCoord.split(",");
							
							double d1 = Double.valueOf(s[0]);
							double d2 = Double.valueOf(s[1]);
							
							point = new GeoPoint((int)(d1*1E6), (int)(d2*1E6));
							mMapController.animateTo(point);
							
							// A null or one-character phone is replaced by "10000" before the
							// popup is built.
							if(mPhone == null || mPhone.length() == 1)
							{
								mPhone = "10000";
							}
							
							MyOverlay myOverlay = new MyOverlay(point,PoiSearchActivity.this);
							View mView = myOverlay.getPopupView(point,mName,mAddr,mPhone,mDistance);
							mMapView.addView(mView);
							// The popup is added as a child of the map, then given wrap-content
							// map layout params anchored at point.
							mMapView.updateViewLayout( mView, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,point,81));
					    	
							mMapView.getOverlays().add(myOverlay);
							mMapView.invalidate();
							
							// The dismiss runs inside the loop, and the isShowing check makes
							// later passes do nothing.
							if(loadingDialog != null && loadingDialog.isShowing())
								loadingDialog.dismiss();
						}
					}
					else
					{
						handler.sendMessage(Message.obtain(handler, 2));
					}
					break;
					
				case 2:
					if(loadingDialog != null && loadingDialog.isShowing())
						loadingDialog.dismiss();
					
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.fail), Toast.LENGTH_SHORT).show();
					break;
					
				case 15:
					if(loadingDialog != null && loadingDialog.isShowing())
						loadingDialog.dismiss();
					
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.timeout), Toast.LENGTH_SHORT).show();
					break;
					
				case 1003:
					if(loadingDialog != null && loadingDialog.isShowing())
						loadingDialog.dismiss();
					
					Toast.makeText(PoiSearchActivity.this, getResources().getString(R.string.cheak), Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
}
