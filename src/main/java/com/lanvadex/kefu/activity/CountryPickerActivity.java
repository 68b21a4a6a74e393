/*
 * Lets the user pick a country and returns it to the calling activity as a result. Every start
 * loads the country list on a worker thread, from the HTTP endpoint or, on any failure, from a
 * bundled asset file. It then posts message 1 to mHandler, which fills the grid with the countries
 * of the selected continent tab. Typing in the search box filters the same allCountrys list into
 * an overlay list. Tapping the fixed China tile posts message 0, which finishes with that country.
 * The grid and list adapters are also handed mHandler.
 */
package com.lanvadex.kefu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.adpter.CountryGridViewAdapter;
import com.lanvadex.kefu.adpter.CountryListViewAdapter;
import com.lanvadex.kefu.bean.CountryBean;
import com.lanvadex.kefu.bean.CountrysBean;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.RequestRefreshUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CountryPickerActivity extends MyBaseActivity implements
		android.view.View.OnClickListener {

	private GridView countryGrid;
	private ViewGroup localCountryContainer;
	private EditText searchInput;
	private ImageButton clearn;
	private ViewGroup listLayout;
	private ListView countrySearchLV;
	private TextView listEmpty;

	private TextView gridEmpty;

	private CountryListViewAdapter listAdapter;
	private CountryGridViewAdapter gridAdapter;

	private LinearLayout layoutLabel1;
	private LinearLayout layoutLabel2;
	private LinearLayout layoutLabel3;
	private LinearLayout layoutLabel4;
	private LinearLayout layoutLabel5;
	private LinearLayout layoutLabel6;
	private LinearLayout tempLayout;
	/** 全部国家（接口或本地数据） */
	private List<CountryBean> allCountrys = new ArrayList<CountryBean>();

	/**
	 * Built with the no-argument constructor during activity construction, so it is bound to the
	 * main thread's Looper and handleMessage can touch views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Message 0 carries the picked CountryBean under "country". It becomes the RESULT_OK
			// extra with the same key, and the activity closes.
			case 0:
				CountryBean country = (CountryBean) msg.getData()
						.getSerializable("country");
				Intent intent=new Intent();
				intent.putExtra("country", country);
				setResult(RESULT_OK,intent);
				finish();
				break;
			// Message 1 ends the loading dialog and rebuilds the grid with only the countries
			// whose getDelta equals the "delta" string, which is the text of a continent tab.
			case 1:
				PromptManager.closeLoddingDialog();
				String delta = msg.getData().getString("delta");
				ArrayList<CountryBean> deltaCountrys = new ArrayList<CountryBean>();
				for (CountryBean c : allCountrys) {
					if (delta.equals(c.getDelta())) {
						deltaCountrys.add(c);
					}
				}
				// A fresh adapter is set each time, so the gridAdapter field keeps its initial
				// empty list and is not what the grid shows afterwards.
				countryGrid.setAdapter(new CountryGridViewAdapter(CountryPickerActivity.this, deltaCountrys, mHandler));
				gridEmpty.setVisibility(deltaCountrys.size() == 0 ? View.VISIBLE : View.GONE);
				break;
			default:
				break;
			}
		};
	};
	
	private Handler refreshHandler = new Handler() {
		
	};
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater mInflater = getLayoutInflater();
		View mainView = mInflater.inflate(R.layout.fragment_country_picker,null);
		setContentView(mainView);
		CommonView.headView (this,mainView,"选择国家");
		initView();
	}

	private void initView() {
		countryGrid = (GridView) findViewById(R.id.flag_grid);
		localCountryContainer = (ViewGroup) findViewById(R.id.local_country_container);
		searchInput = (EditText) findViewById(R.id.search_input);
		clearn = (ImageButton) findViewById(R.id.btn_clear);
		listLayout = (ViewGroup) findViewById(R.id.list_layout);
		countrySearchLV = (ListView) findViewById(R.id.list);
		listEmpty = (TextView) findViewById(R.id.list_empty);
		gridEmpty = (TextView) findViewById(R.id.gridEmpty);

		layoutLabel1 = (LinearLayout) findViewById(R.id.layout_label1);
		// tempLayout tracks the currently highlighted continent tab; the first tab starts selected
		// and supplies the delta for the first load.
		tempLayout = layoutLabel1;
		layoutLabel2 = (LinearLayout) findViewById(R.id.layout_label2);
		layoutLabel3 = (LinearLayout) findViewById(R.id.layout_label3);
		layoutLabel4 = (LinearLayout) findViewById(R.id.layout_label4);
		layoutLabel5 = (LinearLayout) findViewById(R.id.layout_label5);
		layoutLabel6 = (LinearLayout) findViewById(R.id.layout_label6);

		layoutLabel1.setOnClickListener(this);
		layoutLabel2.setOnClickListener(this);
		layoutLabel3.setOnClickListener(this);
		layoutLabel4.setOnClickListener(this);
		layoutLabel5.setOnClickListener(this);
		layoutLabel6.setOnClickListener(this);
		clearn.setOnClickListener(this);
		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Clearing the text hides the overlay, so the continent grid is visible again.
				if (s.toString().length() == 0) {
					listLayout.setVisibility(View.GONE);
				} else {
					List<CountryBean> countrys = new ArrayList<CountryBean>();
					for (CountryBean c : allCountrys) {// 按中文名或英文名查找
						// The Chinese name matches anywhere and case-sensitively, while the
						// English name must start with the input ignoring case. For example, "CH"
						// is lowercased to "ch" and matches the English name "china".
						if (c.getCountryName().contains(s) || (c.getCountryEnName() != null
								&& c.getCountryEnName().toLowerCase().startsWith(s.toString().toLowerCase()))) {
							countrys.add(c);
						}
					}
					// With no hits the adapter gets an empty list rather than keeping stale
					// results, and the empty-text view is shown instead.
					if (countrys.size() == 0) {
						listAdapter.setmCountrys(new ArrayList());
						listAdapter.notifyDataSetChanged();
						listEmpty.setVisibility(View.VISIBLE);
					} else {
						listEmpty.setVisibility(View.GONE);
						listAdapter.setmCountrys(countrys);
						listAdapter.notifyDataSetChanged();
					}
					listLayout.setVisibility(View.VISIBLE);

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		listAdapter = new CountryListViewAdapter(CountryPickerActivity.this,
				new ArrayList<CountryBean>(), mHandler);
		countrySearchLV.setAdapter(listAdapter);
		gridAdapter = new CountryGridViewAdapter(this,
				new ArrayList<CountryBean>(), mHandler);
		countryGrid.setAdapter(gridAdapter);

		// Builds the China shortcut tile by hand from the grid item layout, so it stays available
		// even if no list loads.
		LayoutInflater layout = LayoutInflater.from(this);
		ViewGroup localCountry = (ViewGroup) layout.inflate(
				R.layout.country_gridview__item, null);
		TextView title = (TextView) localCountry.findViewById(R.id.title);
		title.setText("中国");
		ImageView icon = (ImageView) localCountry.findViewById(R.id.icon);
		icon.setImageResource(R.drawable.china);
		localCountryContainer.addView(localCountry);
		localCountryContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tile sends the same message 0 as a grid pick, so both paths return the
				// result in the same way.
				Message msg = mHandler.obtainMessage(0);
				msg.getData().putSerializable(
						"country",
						new CountryBean("中国", "china", "", "", "00", "86", "C+G",
								"亚洲", "1", ""));
				mHandler.sendMessage(msg);
			}
		});
		
	}


	
	
	
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Runs on every onStart, so returning to this screen shows the dialog and fetches the list
		// again.
		intitData();
	}



	private void intitData() {
		boolean isExist = false;
		if (!isExist) {
			PromptManager.showLoddingDialog(CountryPickerActivity.this);
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					
					// Any exception in the request or parsing, including a reply whose list is
					// null, falls through to the asset file.
					try{
						String result = RequestRefreshUtil.HttpGetRequest("http://content.service.example:8005/public/sjkf/roamingDestination/InternationalDialCountry", CountryPickerActivity.this, refreshHandler,0, 1);
						CountrysBean countrys =  (CountrysBean)new JSONUtil<CountrysBean>().JsonStrToObject(result, CountrysBean.class);
						if (countrys.getList() == null) {// 出错应答没有国家列表，同样用本地数据
							throw new Exception(countrys.getMsg());
						}
						allCountrys = countrys.getList();
					} catch (Exception e) {
						e.printStackTrace();
						// fall back to the bundled country list
						String result;
						try {
							result = inputStream2String(getResources().getAssets().open("country_picker_local_data.txt"));
							CountrysBean countrys =  (CountrysBean)new JSONUtil<CountrysBean>().JsonStrToObject(result, CountrysBean.class);
							// If the asset cannot be read, allCountrys keeps its previous value,
							// which is empty on first start.
							allCountrys = countrys.getList();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						
					}finally{
						Message msg = mHandler.obtainMessage(1);
						// The tab text is read here on the worker thread when loading finishes, so
						// a tab tapped during loading is the one filtered.
						msg.getData().putString("delta", ((TextView) tempLayout.getChildAt(0)).getText().toString());// 当前选中的洲，首次为亚洲
						mHandler.sendMessage(msg);
					}
				
				}
			}).start();
		}else{
			Message msg = mHandler.obtainMessage(1);
			msg.getData().putString("delta", "亚洲");
			mHandler.sendMessage(msg);
		}

	}

	

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_clear:
			searchInput.setText("");
			listLayout.setVisibility(View.GONE);
			break;
		case R.id.layout_label1:
		case R.id.layout_label2:
		case R.id.layout_label3:
		case R.id.layout_label4:
		case R.id.layout_label5:
		case R.id.layout_label6:
			// Tapping the tab that is already selected does nothing, which avoids a needless
			// reload of the grid.
			if (v instanceof LinearLayout && !tempLayout.equals(v)) {

				// Each tab is assumed to hold its label TextView at child 0 and an indicator view
				// at child 1.
				if (tempLayout.getChildAt(0) instanceof TextView) {
					((TextView) tempLayout.getChildAt(0))
							.setTextColor(getResources().getColor(R.color.text_gray));
				}
				tempLayout.getChildAt(1).setBackgroundResource(
						R.color.transparent);

				if (((LinearLayout) v).getChildAt(0) instanceof TextView) {
					((TextView) ((LinearLayout) v).getChildAt(0))
							.setTextColor(Color.parseColor("#006BB6"));
					
					// The tab's visible text is the filter key, so it must equal the delta values
					// in the country data.
					String delta = ((TextView) ((LinearLayout) v).getChildAt(0))
							.getText().toString();
					Message msg = mHandler.obtainMessage(1);
					msg.getData().putString("delta",delta);
					mHandler.sendMessage(msg);
				}
				((LinearLayout) v).getChildAt(1).setBackgroundResource(
						R.color.blue);

				// This must be updated last, after the old tab was reset, so that the next tap
				// resets this tab.
				tempLayout = (LinearLayout) v;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Copies the stream one byte at a time and decodes the whole buffer once, using the platform
	 * default charset.
	 */
	private String inputStream2String(InputStream is) throws IOException {
		  ByteArrayOutputStream baos = new ByteArrayOutputStream();
		  int i = -1;
		  while ((i = is.read()) != -1) {
		    baos.write(i);
		  }
		  return baos.toString();
		}
	
	protected void onResume() {
		super.onResume();
	};	

}
