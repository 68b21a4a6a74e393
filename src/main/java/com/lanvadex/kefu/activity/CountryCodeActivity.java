/*
 * Fills the country-code screen with CountryInfo records parsed from the country_infos
 * string-array resource. onCreate sets up the header and footer, and initData converts each array
 * entry's key=value pairs into a map and gathers the CountryInfo strings. CountryCodeAdapter then
 * renders them in resource order. The list is loaded a single time per onCreate.
 */
package com.lanvadex.kefu.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.adpter.CountryCodeAdapter;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GlobalVar;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class CountryCodeActivity extends MyBaseActivity {
	private static final String TAG = "CountryCodeActivity";
	private ListView lv_country_accesscode;
	private CountryCodeAdapter adapter;
	private ArrayList<String> mLists = new ArrayList<String>();	
	private Context mContext = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SurfingConstant.Cur_className = "CountryCodeActivity";
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		mContext = this;
		View mainView = LayoutInflater.from(this).inflate(R.layout.countryaccesscode, null);
		setContentView(mainView);
		CommonView.headView(mContext, mainView,mContext.getResources().getString(R.string.act_titlename_countrycode));
		GlobalVar.footer_index=1;
		CommonView.footView(mContext, mainView);
		
		lv_country_accesscode = (ListView) findViewById(R.id.lv_country_accesscode);
		// initData completes before the adapter is made, so the adapter gets a full list.
		initData();
		adapter = new CountryCodeAdapter(this, mLists);
		lv_country_accesscode.setAdapter(adapter);
		
	}
	
	public void initData() {
		mContext.getSharedPreferences("Infos", 0);
		ArrayList<Hashtable<String,Hashtable<String,String>>> arrayListHashtable = new ArrayList<Hashtable<String,Hashtable<String,String>>>();
		String[] items = mContext.getResources().getStringArray(R.array.country_infos);
		// each entry is a comma-separated list of key=value pairs
		for (int i = 0; i < items.length; i++) {
			Hashtable<String,Hashtable<String,String>> hashtableItems = new Hashtable<String,Hashtable<String,String>>();
			Hashtable<String,String> hashtableItem = new Hashtable<String,String>();
			String[] _items = items[i].split(",");
			for (int k = 0; k < _items.length; k++) {
				int index = _items[k].indexOf("=");
				// Only the first '=' separates key from value, so a=b=c stores b=c under a. A pair
				// without '=' makes substring(0, -1) throw, and a repeated key keeps its last
				// value.
				hashtableItem.put(_items[k].substring(0, index), _items[k].substring(index+1, _items[k].length()));			
			}
			// One Item key per outer table, so the iterator below yields one map for each entry.
			hashtableItems.put("Item", hashtableItem);			
			arrayListHashtable.add(hashtableItems);
		}
		for (int i = 0; i < arrayListHashtable.size(); i++) {
			Hashtable<String,Hashtable<String,String>> htTable = (Hashtable<String, Hashtable<String, String>>) arrayListHashtable.get(i);
			Iterator<String> iterator = htTable.keySet().iterator();
	        while (iterator.hasNext()) {
	        	String keys = iterator.next();
	        	Hashtable<String,String> htValue = (Hashtable<String, String>) htTable.get(keys);
	   		 	// Any entry lacking CountryInfo is skipped silently.
	   		 	if(htValue.containsKey("CountryInfo")){
	   		 		mLists.add(htValue.get("CountryInfo"));
				}
	        }	   		 
		}
	}
	
	/**
	 * Splits on '~' and keeps the parts in order. For example, a~~b gives [a, , b], while an empty
	 * input gives an empty list and a null input throws.
	 */
	public static ArrayList<String> Str2Array(String str){
		ArrayList<String> arrayList = new ArrayList<String>();
		if(!str.equals("")){
			String[] _str = str.split("~");
			for (int i = 0; i < _str.length; i++) {
				arrayList.add(_str[i]);
			}
		}
		
		return arrayList;
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
