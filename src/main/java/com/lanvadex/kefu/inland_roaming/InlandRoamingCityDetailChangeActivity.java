/*
 * Lets the user pick a roaming destination in two steps, first a province and then one of its
 * cities, and returns the choice to the caller as the "chosenCityName" extra with result code
 * 35678. The state field says which list the shared StringAdapter holds. Picking one of the first
 * four provinces returns at once. Any other province empties the list, starts a background call to
 * InlandDao.requestInlandMoreHotCity and shows a loading dialog. The handler field then fills
 * cityList and the adapter and closes the dialog.
 */
package com.lanvadex.kefu.inland_roaming;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.InlandCityItem;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.dao.InlandDao;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.ULog;

import java.util.List;

public class InlandRoamingCityDetailChangeActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Also stored in SurfingConstant.Cur_className in onCreate, besides serving as the log tag.
	 */
	private static final String TAG = "InlandRoamingCityDetailChangeActivity";
	
	/**
	 * Marks which list the adapter holds, provinces or the cities loaded for one province;
	 * onItemClick chooses its branch by this value.
	 */
	private static final int STATE_PROVINCE = 708;
	private static final int STATE_CITY = 709;
	
	private int state = STATE_PROVINCE;
	
	private Context mContext;
	
	private ListView contentListView;
	
	private LinearLayout currentLayout;
	private TextView firstLabelText;
	private TextView firstText;
	private LinearLayout firstParent;
	private TextView secondLabelText;
	private Button backButton;
	
	private StringAdapter adapter;
	
	/**
	 * Cities from the last handler message, in the same order as the rows shown in STATE_CITY, so
	 * a tapped position indexes straight into this list.
	 */
	private List<InlandCityItem> cityList;
	
	/**
	 * Taken from the changeCityFlag extra. When true, leaving through the go-back text or the Back
	 * key still sets a result, with chosenCityName set to "finish", instead of closing silently.
	 */
	private boolean flag = false;
	/**
	 * Province passed in as currentProvinceName. When it is empty the current-province row stays
	 * hidden, even after the back button returns to the province list.
	 */
	private String currentProvince = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.inland_citydetail_changecity_layout, null);
		setContentView(view);
		mContext = this;
		CommonView.headView(this, view, getString(R.string.inland_city_change_title));
		GlobalVar.footer_index = 1;
		CommonView.footView(this, view);
		SurfingConstant.Cur_className = TAG;
		initViews();
		
		try {
			// Read after initViews so that firstText and currentLayout already exist. A missing
			// extra yields null, which TextUtils.isEmpty treats as empty, so the row is hidden.
			currentProvince = getIntent().getStringExtra("currentProvinceName");
			flag = getIntent().getBooleanExtra("changeCityFlag", false);
			if(!TextUtils.isEmpty(currentProvince)) {
				firstText.setText(currentProvince);
			} else {
				currentLayout.setVisibility(View.GONE);
			}
		} catch(Exception e) {
			ULog.e(TAG, "error = " + e.toString());
		}
		
		TextView button_fh = (TextView) findViewById(R.id.tv_goback);
		button_fh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(flag) {
					Intent intent = new Intent(getApplicationContext(), InlandRoamingCityDetailActivity.class);
					intent.putExtra("chosenCityName", "finish");
					setResult(35678, intent);
					finish();
				} else {
					finish();
				}
			}
		});
		
		// provinces is a field initialiser, so it is already filled at this point even though it
		// is declared further down.
		adapter = new StringAdapter(provinces);
		contentListView.setAdapter(adapter);
		contentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
				switch(state) {
					case STATE_PROVINCE:
						
						// Municipalities are returned directly; other provinces load their city list
						if(provinces[position].equals("北京"))
						{	
							Intent intent = new Intent(getApplicationContext(), InlandRoamingCityDetailActivity.class);
							try {
								intent.putExtra("chosenCityName", provinces[position]);
							} catch(Exception e) {
								intent.putExtra("chosenCityName", "");
							}
							setResult(35678, intent);
							finish();
						}else if(provinces[position].equals("上海")){
							Intent intent = new Intent(getApplicationContext(), InlandRoamingCityDetailActivity.class);
							try {
								intent.putExtra("chosenCityName", provinces[position]);
							} catch(Exception e) {
								intent.putExtra("chosenCityName", "");
							}
							setResult(35678, intent);
							finish();
						}else if(provinces[position].equals("天津")){
							Intent intent = new Intent(getApplicationContext(), InlandRoamingCityDetailActivity.class);
							try {
								intent.putExtra("chosenCityName", provinces[position]);
							} catch(Exception e) {
								intent.putExtra("chosenCityName", "");
							}
							setResult(35678, intent);
							finish();
						}else if(provinces[position].equals("重庆"))
						{	
							Intent intent = new Intent(getApplicationContext(), InlandRoamingCityDetailActivity.class);
							try {
								intent.putExtra("chosenCityName", provinces[position]);
							} catch(Exception e) {
								intent.putExtra("chosenCityName", "");
							}
							setResult(35678, intent);
							finish();
						}
						else
						{
							
							// Switches to city mode before the request is sent. setArray(null)
							// leaves zero rows, so no province row is left to be read as a city
							// while the data loads.
							backButton.setVisibility(View.VISIBLE);
							state = STATE_CITY;
							adapter.setArray(null);
							currentLayout.setVisibility(View.GONE);
							secondLabelText.setText("所有城市");
							
							// The request runs off the main thread. Its result comes back through
							// handler, which also closes the dialog opened just below.
							new Thread() {
								public void run() {
									InlandDao.requestInlandMoreHotCity(provinces[position],mContext, handler);
								}
							}.start();
							PromptManager.showLoddingDialog(mContext);
						}
						break;
					case STATE_CITY:
						Intent intent = new Intent(getApplicationContext(), InlandRoamingCityDetailActivity.class);
						try {
							// If cityList is still null or the position is out of range, the
							// exception is caught and an empty name is returned instead.
							intent.putExtra("chosenCityName", cityList.get(position).getName());
						} catch(Exception e) {
							intent.putExtra("chosenCityName", "");
						}
						setResult(35678, intent);
						finish();
						break;
				}
			}
			
		});
	}
	
	/**
	 * Looks up the views and registers this activity as the click listener for the back button and
	 * the current-province row. onCreate calls it before it reads the intent extras, which write
	 * to these views.
	 */
	private void initViews() {
		contentListView = (ListView) findViewById(R.id.cityListView);
		
		currentLayout = (LinearLayout) findViewById(R.id.currentCityMainLayout);
		firstLabelText = (TextView) findViewById(R.id.currentCityLabelText);
		firstText = (TextView) findViewById(R.id.currentCityNameText);
		firstParent = (LinearLayout) findViewById(R.id.currentCityNameTextParent);
		
		secondLabelText = (TextView) findViewById(R.id.allCityLabelText);
		backButton = (Button) findViewById(R.id.backButton);
		backButton.setOnClickListener(this);
		firstParent.setOnClickListener(this);
	}
	
	/**
	 * Single adapter shared by both lists. The shown strings are swapped with setArray rather than
	 * by creating a new adapter, and a null array counts as zero rows.
	 */
	private class StringAdapter extends BaseAdapter {
		
		private String[] array;
		
		public StringAdapter(String[] list) {
			array = list;
		}
		
		public void setArray(String[] list) {
			array = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return array != null?array.length:0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the text, so callers read names from provinces or
			// cityList themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = null;
			
			// The row's TextView is kept as its tag so that recycled rows skip findViewById.
			if(convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.inland_citylist_item, null);
				tv = (TextView) convertView.findViewById(R.id.itemCityNameText);
				convertView.setTag(tv);
			} else {
				tv = (TextView) convertView.getTag();
			}
			tv.setText(array[position]);
			
			return convertView;
		}
	}

	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()) {
			case R.id.backButton:
				// Returns to the province list by restoring the fixed array. The current-province
				// row is shown again only if a province was passed in.
				state = STATE_PROVINCE;
				backButton.setVisibility(View.GONE);
				adapter.setArray(provinces);
				if(!TextUtils.isEmpty(currentProvince)) {
					currentLayout.setVisibility(View.VISIBLE);
				}
				secondLabelText.setText("所有省份");
				break;
			case R.id.currentCityNameTextParent:
				// The row's text is the passed-in province, so a tap here takes the same path as
				// tapping that province in the list.
				String currentCityName = firstText.getText().toString();
				
				// Municipalities are returned directly; other provinces load their city list
				if(currentCityName.equals("北京"))
				{
					Intent intent = new Intent(getApplicationContext(), InlandRoamingCityDetailActivity.class);
					try {
						intent.putExtra("chosenCityName", currentCityName);
					} catch(Exception e) {
						intent.putExtra("chosenCityName", "");
					}
					setResult(35678, intent);
					finish();					
				}else if(currentCityName.equals("上海")){
					Intent intent = new Intent(getApplicationContext(), InlandRoamingCityDetailActivity.class);
					try {
						intent.putExtra("chosenCityName", currentCityName);
					} catch(Exception e) {
						intent.putExtra("chosenCityName", "");
					}
					setResult(35678, intent);
					finish();						
				}else if(currentCityName.equals("天津")){
					Intent intent = new Intent(getApplicationContext(), InlandRoamingCityDetailActivity.class);
					try {
						intent.putExtra("chosenCityName", currentCityName);
					} catch(Exception e) {
						intent.putExtra("chosenCityName", "");
					}
					setResult(35678, intent);
					finish();						
				}else if(currentCityName.equals("重庆"))
				{
					Intent intent = new Intent(getApplicationContext(), InlandRoamingCityDetailActivity.class);
					try {
						intent.putExtra("chosenCityName", currentCityName);
					} catch(Exception e) {
						intent.putExtra("chosenCityName", "");
					}
					setResult(35678, intent);
					finish();					
				}
				else
				{
					
					backButton.setVisibility(View.VISIBLE);
					state = STATE_CITY;
					adapter.setArray(null);
					currentLayout.setVisibility(View.GONE);
					secondLabelText.setText("所有城市");
					
					new Thread() {
						public void run() {
							// Sends the same request as the list path, keyed by the province name
							// shown in the current-province row.
							InlandDao.requestInlandMoreHotCity(firstText.getText().toString(),mContext, handler);
						}
					}.start();
					PromptManager.showLoddingDialog(mContext);
				}
			
				break;
		}
	}

	/**
	 * Provinces in row order for STATE_PROVINCE. The first four are the names that the tap
	 * handlers return directly without loading cities.
	 */
	private String[] provinces = {"北京", "上海", "天津", "重庆", "安徽", "福建", "甘肃", "广东", "广西", "贵州", 
			"海南", "河北", "河南", "黑龙江", "湖北", "湖南", "吉林", "江苏", "江西", "辽宁", "内蒙古", "宁夏", 
			"青海", "山东", "山西", "陕西", "四川", "西藏", "新疆", "云南", "浙江"};
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With flag set, Back sets the "finish" result, closes the activity and returns false
		// instead of passing the key on. Otherwise the default Back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(flag) {
				Intent intent = new Intent(getApplicationContext(), InlandRoamingCityDetailActivity.class);
				intent.putExtra("chosenCityName", "finish");
				setResult(35678, intent);
				finish();
				return false;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		// Closes any loading dialog still open, for example when the activity ends before the city
		// request answers.
		PromptManager.closeLoddingDialog();
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Created along with the activity on the main thread, so handleMessage runs there and may
	 * update the adapter. A message whose obj is null leaves the list empty but still closes the
	 * dialog. A failed cast or name lookup is logged, and the dialog is closed as well.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.obj != null) {
				try {
					cityList = (List<InlandCityItem>)msg.obj;
					// Example: three InlandCityItems give a three-element array, and row i shows
					// cityList.get(i).getName().
					String[] array = new String[cityList.size()];
					for(int i=0; i<array.length; i++) {
						array[i] = cityList.get(i).getName();
					}
					adapter.setArray(array);
				} catch(Exception e) {
					ULog.e(TAG, "handler error = " + e.toString());
				}
			}
			PromptManager.closeLoddingDialog();
		}
	};
}
