/*
 * Shows countries for roaming in six regional pages of a ViewPager, where each page has a country
 * list, an A–Z letter column, a letter label and a retry panel. On creation and on each page
 * change, executeTaskByArea starts a background request only if that page's list is still empty.
 * The Runnable reports back to mHandler with message codes: 291 carries data, 293 and 294 are
 * handed to RequestRefreshUtil, and 295 means an error reply. The handler then fills the page's
 * list, and initValues filters or sorts it and binds the adapters. Almost all state is held in
 * six-slot arrays indexed by currIndex, so every listener and handler acts on the page currently
 * shown.
 */
package com.lanvadex.kefu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.adpter.CountryChooseAdapter;
import com.lanvadex.kefu.adpter.CountryListAdapter;
import com.lanvadex.kefu.bean.Country;
import com.lanvadex.kefu.bean.CountryListInfo;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.util.AlphabetComparator;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.ImageAnimatioin;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.RequestRefreshUtil;
import com.lanvadex.kefu.util.TextUtil;
import com.lanvadex.kefu.util.Tools;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class DestinationChooseActivity extends MyBaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Kept as a field so the anonymous listeners, the Runnable and the Handler can reach the
	 * activity, since `this` inside them is the anonymous object.
	 */
	private Context context = this;
	private Thread mThread = null;//非UI线程	
	private String mVipUrl = null;//请求URL


	
	private static String TAG = "DestinationChooseActivity";
	/**
	 * Entries of the letter column; binSearch compares a tapped letter with the first pinyin
	 * letter of country names, ignoring case.
	 */
	private String[] py = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z",};
	ArrayAdapter<String> adapter1;
	private SharedPreferences sp;
	private CountryChooseAdapter pageAdapter;
	/**
	 * Per-page letter last written by the scroll listener, indexed by currIndex.
	 */
	private String[] textViewtext={"A","A","A","A","A","A"};
	/**
	 * One inner list per page, created in initViewPageElement. An empty inner list means "not
	 * loaded yet", which is what executeTaskByArea checks. onDestroy sets this to null, and the
	 * handler tests for that.
	 */
	private List<List<Country> > countrysList= new ArrayList<List<Country> >();
	private List<View> viewLists = new ArrayList<View>();
	/**
	 * This array and the five below hold one entry per page, filled in initViewPageElement and
	 * initRefresh.
	 */
	private View [] viewPages;
	private RelativeLayout [] rlCenterContent;
	
	public ListView [] list;
	public ListView[] listview;
	private TextView[] tv;
	private ViewGroup[] refreshView;//加载失败时显示的整个布局的面板
	private ViewGroup[] refreshBtn;//加载失败时显示的布局上的重试按钮
	private ViewGroup[] refreshContent;//加载失败时显示的布局的面板
	
	private Button btn_search; 
	private EditText et_search;
	
	/**
	 * itemWidth and startX drive the sliding cursor under the tabs; startX is the cursor's last
	 * target x position.
	 */
	private int itemWidth = 0;
	private int startX = 0;
	/**
	 * Index of the page shown, 0 to 5; it selects the list, views and request area everywhere
	 * else.
	 */
	private int currIndex = 0; 
	/**
	 * Region names in page order; the name at a page's index is put into that page's query URL.
	 */
	private String[] areas = {"欧洲","美洲","非洲","亚洲","大洋洲","港澳台"};
	private ViewPager viewPager;
	private TextView tv_cursor;	
	private TextView tag1;
	private TextView tag2;	
	private TextView tag3;
	private TextView tag4;	
	private TextView tag5;
	private TextView tag6;	
	/**
	 * Read from the "ISATATION" extra and only passed on to the search screen.
	 */
	private boolean isFormAtation = false;
	
	/**
	 * 0 means a tapped country opens the tariff screen; 1 means it is returned as the result and
	 * this screen finishes. For other values a tap does nothing further.
	 */
	private int ACTIVITYFROM = 0;
	
	Intent intentq = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent atationIntent = getIntent();
		isFormAtation = atationIntent.getBooleanExtra("ISATATION", false); 
		
		ACTIVITYFROM = atationIntent.getIntExtra("ACTIVITYFROM", 0); 
		
		View view = LayoutInflater.from(this).inflate(R.layout.countrychoose, null);
		setContentView(view);
		
		SurfingConstant.Cur_className = TAG;
		GlobalVar.footer_index = 1;//漫游
		
		CommonView.headView(this, view, "国际漫游");//顶布局
		CommonView.footView(this, view);
		
		// This preferences file is handed to every CountryListAdapter built in initValues.
		sp = getSharedPreferences("countryActionlist", Context.MODE_PRIVATE);
		// Order matters: initViewPageElement fills viewLists and refreshContent, which
		// initViewPager and initRefresh then use, and the first request needs refreshView to exist
		// for the handler.
		initView();
		initViewPageElement();
		initViewPager();
		initRefresh();
		
		// currIndex is 0 here, so the first region page is loaded at start.
		executeTaskByArea(currIndex);//根据当前页面位置执行请求

	}
	/**
	 * 初始化各按钮设置监听
	 */
	private void initView() {
		
		btn_search = (Button) findViewById(R.id.btn_search);
		et_search = (EditText)findViewById(R.id.edt_search_roming);
		
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String chooseCountry = et_search.getText().toString();
				if(!TextUtil.isEmpty(chooseCountry)){
					// Only space characters are removed, so "  ab c " searches for "abc"; input
					// made only of spaces gets the same toast as empty input.
					String tempString = chooseCountry.replace(" ", "");
					if(!TextUtil.isEmpty(tempString)){
						intentq = new Intent(DestinationChooseActivity.this,DestinationQueryActivity.class);
						intentq.putExtra("NAME", tempString);
						if(isFormAtation){
							intentq.putExtra("ISATATION", true);
						}
						
						startActivity(intentq);
					}else{
						ToolsUtil.ShowToast_short(context, "搜索内容不能为空！");
						
					}
				}
				else{
					ToolsUtil.ShowToast_short(context, "搜索内容不能为空！");
					
				}
				
			}
		});
		
		// The focus listener is attached only on the first click. After that, gaining focus stores
		// the hint in the view's tag and clears it.
		et_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ULog.d("JWJ","onc");
				et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() { //编辑框光标问题
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus){
							if (hasFocus) {
								String hint = et_search.getHint().toString();
								et_search.setTag(hint);//保存提示文字
								et_search.setHint("");//隐藏提示文字
							} else {
								String hint = et_search.getTag().toString();
								et_search.setHint(hint);//显示提示文字

							}																				
						}
					}

				});

			}
		});
	}

	/**
	 * Binds the current page's list after data arrives. A page with at most three entries is
	 * rebuilt as Hong Kong, Macau, Taiwan in that order by name containment, so [台湾, 香港, 澳门]
	 * becomes [香港, 澳门, 台湾], and names matching none of the three are dropped. Larger pages are
	 * sorted with AlphabetComparator. It then attaches the country adapter, the scroll label
	 * updater and the letter column.
	 */
	private void initValues() {
		if (countrysList!=null) {
			if (countrysList.get(currIndex). size() <= 3) {
				ArrayList<Country> countrysList2 = new ArrayList<Country>();
				for (int i = 0; i < countrysList.get(currIndex).size(); i++) {
					String temp = countrysList.get(currIndex).get(i)
							.getCountryName();
					if ("香港".equals(temp)|| temp.contains("香港")) {
						countrysList2.add(countrysList.get(currIndex).get(i));
					}
				}
				for (int i = 0; i < countrysList.get(currIndex).size(); i++) {
					String temp = countrysList.get(currIndex).get(i)
							.getCountryName();
					if ("澳门".equals(temp)|| temp.contains("澳门") ) {
						countrysList2.add(countrysList.get(currIndex).get(i));
					}
				}
				for (int i = 0; i < countrysList.get(currIndex).size(); i++) {
					String temp = countrysList.get(currIndex).get(i)
							.getCountryName();
					if ("台湾".equals(temp)|| temp.contains("台湾") ) {
						countrysList2.add(countrysList.get(currIndex).get(i));
					}
				}
				if (countrysList2 != null) {
					countrysList.get(currIndex).clear();
					countrysList.get(currIndex).addAll(countrysList2);
				}
			} else {
				AlphabetComparator cfc = new AlphabetComparator();
				Collections.sort(countrysList.get(currIndex), cfc);

			}
			// The page index is passed along with the prefs, so each adapter knows which region it
			// shows.
			CountryListAdapter adapter = new CountryListAdapter(context,
					countrysList.get(currIndex), sp, currIndex);
			if (countrysList.size() > 0) {
				list[currIndex].setAdapter(adapter);
				
				for(int i = 0;i < 6;i++ ){
				tv[currIndex].setText(textViewtext[i]);
				// While scrolling, sets the page label to the upper-cased first pinyin letter of
				// the first visible country: 法国 gives "faguo" and so "F". That letter is also
				// stored in textViewtext.
				list[currIndex].setOnScrollListener(new AbsListView.OnScrollListener() {
                    public void onScrollStateChanged(AbsListView view,
                            int scrollState) {
                    }
                    
                    @Override
                    public void onScroll(AbsListView view,
                            int firstVisibleItem, int visibleItemCount,
                            int totalItemCount) {
                    	try{

                    	if( countrysList!=null ){
                          if(countrysList.get(currIndex).size() > 0){
                        	  String temp = countrysList.get(currIndex).get(firstVisibleItem).getCountryName();
  							  String ch= (String.valueOf(new Hanyu().getStringPinYin(temp).charAt(0))).toUpperCase();
  							  tv[currIndex].setText( ch );
  							  textViewtext[currIndex] = ch;
                          }						 
                    	}
                 
   					}catch(IndexOutOfBoundsException e){
   						e.printStackTrace();
   						ULog.d(TAG, "数组下标越界异常");
   					}catch(Exception e){
   						e.printStackTrace();
   					}
                    }   
				});
				
				}
				// Both lists report to onItemClick, which tells them apart by the parent's id.
				list[currIndex].setOnItemClickListener(this);
				adapter1 = new ArrayAdapter<String>(this,R.layout.textview, py);
				listview[currIndex].setAdapter(adapter1);
				listview[currIndex].setOnItemClickListener(this);
			}
		}
		
	}

	/**
	 * Handles taps on either a country row or a letter in the index column of the current page.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.list:
			try{
			// position indexes the same list the adapter was built from, because initValues sorted
			// or filtered countrysList in place before binding.
			String countryID = countrysList.get(currIndex).get(position)
					.getCountryId();
			String countryName = countrysList.get(currIndex).get(position)
					.getCountryName();
			String countryUrl = countrysList.get(currIndex).get(position)
					.getCountryPic();
			
			Intent intent = new Intent(context, ZiFeiNewActivity.class);
			intent.putExtra("ID", countryID);
			intent.putExtra("NAME", countryName);
			intent.putExtra("countryUrl", countryUrl);
			// Both branches pass on the country's id, name and picture URL. With ACTIVITYFROM 1
			// they are returned as result code 0 before the screen closes.
			if(ACTIVITYFROM == 0){
			startActivity(intent);
			}else if(ACTIVITYFROM == 1){
				setResult(0, intent);
				finish();
			}
			
			}catch(IndexOutOfBoundsException e){
				e.printStackTrace();
				ULog.d(TAG, "数组下标越界异常");
			}catch(Exception e){
				e.printStackTrace();
			}
			
			break;
		case R.id.listview:
			try{
			// The tapped letter is coloured blue and shown as the label. The country list then
			// jumps to the first country starting with that letter, or is given -1 when binSearch
			// finds none.
			String s = ((TextView) view).getText().toString();
			((TextView) view).setTextColor(context.getResources().getColor(R.color.blue));
			tv[currIndex].setText(s);
			int location = binSearch(countrysList.get(currIndex), s);
			list[currIndex].setSelection(location);
			}catch(IndexOutOfBoundsException e){
				e.printStackTrace();
				ULog.d(TAG, "数组下标越界异常");
			}catch(Exception e){
				e.printStackTrace();
			}
			
			break;
		}

	}

	/**
	 * 用判断首字母的方法去查找，返回值为在该list中首字母相同的项目的最上层位置
	 * 
	 * @param list
	 * @param s
	 * @return 未找到时返回-1
	 */
	public int binSearch(List<Country> list, String s) {
		// Scans the list in order, converting each full name to pinyin and comparing only its
		// first character with s, ignoring case. For s = "M" and [德国, 美国], "deguo" fails and
		// "meiguo" matches, so it returns 1. An empty list returns -1.
		int size = list.size();
		for (int i = 0; i < size; i++) {
			String temp = list.get(i).getCountryName();
			Hanyu hanyu = new Hanyu();
			String firstChar = hanyu.getStringPinYin(temp);
			if (s.equalsIgnoreCase(firstChar.charAt(0) + "")) {
				return i;
			}
		}
		return -1;
	
	}

	
	/**
	 * Inflates six page views from the same layout and gives each an empty country list. Their
	 * inner views are cached in the per-page arrays, and the pages are collected in viewLists for
	 * the pager adapter. Each tab click only changes the pager's page, so loading and highlighting
	 * happen in onPageSelected.
	 */
	private void initViewPageElement() {
		viewPages = new View[6];
		rlCenterContent = new RelativeLayout[6];
		list = new ListView[6];
		listview = new ListView[6];
		tv = new TextView[6];
		refreshContent = new ViewGroup[6];
		tv_cursor = (TextView) findViewById(R.id.tv_cursor);
		tag1 = (TextView) findViewById(R.id.tv_tag1);
		tag2 = (TextView) findViewById(R.id.tv_tag2);
		tag3 = (TextView) findViewById(R.id.tv_tag3);
		tag4 = (TextView) findViewById(R.id.tv_tag4);
		tag5 = (TextView) findViewById(R.id.tv_tag5);
		tag6 = (TextView) findViewById(R.id.tv_tag6);

		for (int i = 0; i < 6; i++) {
			List<Country> countryListElem = new ArrayList<Country>();
			countrysList.add(countryListElem);
			viewPages[i] = getLayoutInflater().inflate(R.layout.countrymidcontent, null);
			
			rlCenterContent[i] = (RelativeLayout) viewPages[i].findViewById(R.id.rl_countrymid);
			list[i] = (ListView)  rlCenterContent[i].findViewById(R.id.list);
			listview[i] = (ListView) rlCenterContent[i].findViewById(R.id.listview);
			tv[i]= (TextView) rlCenterContent[i].findViewById(R.id.tv_tag);
			refreshContent[i] = (ViewGroup) rlCenterContent[i].findViewById(R.id.refreshContent);
			viewLists.add(viewPages[i]);	
		}		
		tag1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				viewPager.setCurrentItem(0);
			}
		});
		tag2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				viewPager.setCurrentItem(1);
			}
		});
		tag3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				viewPager.setCurrentItem(2);
			}
		});
		tag4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {			
				viewPager.setCurrentItem(3);
			}
		});
		tag5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				viewPager.setCurrentItem(4);
			}
		});
		tag6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				viewPager.setCurrentItem(5);
			}
		});
		
	}

	/**
	 * Wires the six pages into the pager. On every page selection the listener recolours the tabs,
	 * makes the new page current, loads it if needed and slides the cursor.
	 */
	private void initViewPager() {
		pageAdapter = new CountryChooseAdapter(viewLists);
		viewPager = (ViewPager)findViewById(R.id.viewPager);
		viewPager.setAdapter(pageAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				switch (index) {
				// 欧洲
				case 0:
					tag1.setTextColor(context.getResources().getColor(R.color.blue));
					tag2.setTextColor(context.getResources().getColor(R.color.text_gray));
					tag3.setTextColor(context.getResources().getColor(R.color.text_gray));
					tag4.setTextColor(context.getResources().getColor(R.color.text_gray));
					tag5.setTextColor(context.getResources().getColor(R.color.text_gray));
					tag6.setTextColor(context.getResources().getColor(R.color.text_gray));
					break;
				// 美洲
				case 1:
					tag1.setTextColor(context.getResources().getColor(R.color.text_gray));
					tag2.setTextColor(context.getResources().getColor(R.color.blue));
					tag3.setTextColor(context.getResources().getColor(R.color.text_gray));
					tag4.setTextColor(context.getResources().getColor(R.color.text_gray));
					tag5.setTextColor(context.getResources().getColor(R.color.text_gray));
					tag6.setTextColor(context.getResources().getColor(R.color.text_gray));
					break;
				// 非洲
				case 2:
					tag1.setTextColor(context.getResources().getColor(R.color.text_gray));
					tag2.setTextColor(context.getResources().getColor(R.color.text_gray));
					tag3.setTextColor(context.getResources().getColor(R.color.blue));
					tag4.setTextColor(context.getResources().getColor(R.color.text_gray));
					tag5.setTextColor(context.getResources().getColor(R.color.text_gray));
					tag6.setTextColor(context.getResources().getColor(R.color.text_gray));
					break;
				// 亚洲
				case 3:
					tag1.setTextColor(context.getResources().getColor(R.color.text_gray));
					tag2.setTextColor(context.getResources().getColor(R.color.text_gray));
					tag3.setTextColor(context.getResources().getColor(R.color.text_gray));
					tag4.setTextColor(context.getResources().getColor(R.color.blue));
					tag5.setTextColor(context.getResources().getColor(R.color.text_gray));
					tag6.setTextColor(context.getResources().getColor(R.color.text_gray));
					break;
				// 大洋洲
				case 4:
					tag1.setTextColor(context.getResources().getColor(R.color.text_gray));
					tag2.setTextColor(context.getResources().getColor(R.color.text_gray));
					tag3.setTextColor(context.getResources().getColor(R.color.text_gray));
					tag4.setTextColor(context.getResources().getColor(R.color.text_gray));
					tag5.setTextColor(context.getResources().getColor(R.color.blue));
					tag6.setTextColor(context.getResources().getColor(R.color.text_gray));
					break;
					// 港澳台
				case 5:
					tag1.setTextColor(context.getResources().getColor(R.color.text_gray));
					tag2.setTextColor(context.getResources().getColor(R.color.text_gray));
					tag3.setTextColor(context.getResources().getColor(R.color.text_gray));
					tag4.setTextColor(context.getResources().getColor(R.color.text_gray));
					tag5.setTextColor(context.getResources().getColor(R.color.text_gray));
					tag6.setTextColor(context.getResources().getColor(R.color.blue));
					break;
				}
				// Must be set before executeTaskByArea, because the request Runnable reads
				// currIndex to choose the region.
				currIndex = index; //点击切换时也设置当前索引值
				executeTaskByArea(currIndex);
				// The target x is the cursor width times the page index: with a width of 120,
				// selecting page 3 slides from startX to 360, and 360 becomes the next start.
				itemWidth = findViewById(R.id.tv_cursor).getWidth();
				ImageAnimatioin.SetImageSlide(tv_cursor, startX, itemWidth*index,0, 0);
				startX = itemWidth*index;
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}	
		});

	}
	/**
	 * 初始化重试面板及按钮
	 */
	private void initRefresh(){
		// Each retry button posts 292 to the handler, which hides that page's retry panel and
		// requests the current page again.
		refreshView = new ViewGroup[6];
		refreshBtn = new ViewGroup[6];
		for(int i = 0;i < 6; i++){
		// The panel is looked up by the same id inside the view already stored in
		// refreshContent[i].
		refreshView[i] = (ViewGroup)  refreshContent[i].findViewById(R.id.refreshContent);
		refreshBtn[i] =(ViewGroup)  refreshContent[i].findViewById(R.id.refreshBtn);		
		refreshBtn[i].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHandler.sendEmptyMessage(292);
			}
		});
		}
	}
	
	/**
	 * Starts a request only when the page's list is empty, so a page already loaded is not fetched
	 * again. Each call starts a new thread and shows the loading dialog. The Runnable takes its
	 * area from currIndex when it runs, not from index.
	 */
	private void executeTaskByArea(int index){
		
		if(null != countrysList && countrysList.get(index).size() == 0){
			if (Tools.isNetworkAvailable(context)) {
				PromptManager.showLoddingDialog(context);
				mThread = new Thread(CountryQueryRunable);
				mThread.start();
			} else {
				Toast.makeText(context, "网络异常，请稍后重试！",
						Toast.LENGTH_SHORT).show();
			}
		}else{
			
			ULog.d(TAG,"已请求数据"+areas[index]);
		}
		
		
	}
	
	/**
	 * Runs on the main thread. 291 fills and binds the list, 292 retries, 293 hides the retry
	 * panel, 294 shows it, and 295 shows a data-error toast. 293, 294 and 295 also close the
	 * loading dialog.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 291:
				// countrysList is null after onDestroy, so a reply arriving later is dropped here.
				if (countrysList == null) {
					break;
				}
				String resultData = msg.getData()
						.getString("CountryRequestData");
				// The first and last characters of the reply are removed, and the text between
				// them is parsed as CountryListInfo.
				String resultNewString = resultData.substring(1,
						resultData.length() - 1);
				JSONUtil jsonUtil = new JSONUtil<CountryListInfo>();

				CountryListInfo countryListInfo = (CountryListInfo) jsonUtil
						.JsonStrToObject(resultNewString, CountryListInfo.class);
				// arg1 holds the page the request was made for. If the user has moved to another
				// page since then, the reply is not stored.
				if (null!=countryListInfo && "200".equals(countryListInfo.getResCode()) && msg.arg1 == currIndex) {
					// Filling only an empty list keeps two replies for the same page from adding
					// its countries twice.
					if(null!=countrysList.get(currIndex) && countrysList.get(currIndex).size() == 0){
						countrysList.get(currIndex).addAll(countryListInfo.getItems());
					}
				}

				// Called even when nothing was added, so the current page is rebound each time a
				// 291 arrives.
				initValues();
				break;
			case 292:
				refreshView[currIndex].setVisibility(View.GONE);
				executeTaskByArea(currIndex);
				break;
			case 293: 
				PromptManager.closeLoddingDialog();
				refreshView[currIndex].setVisibility(View.GONE);

				break;
			case 294:
				PromptManager.closeLoddingDialog();
				refreshView[currIndex].setVisibility(View.VISIBLE);
				
				break;
			case 295:
				PromptManager.closeLoddingDialog();	
				ToolsUtil.ShowToast_short(context, "数据异常，请稍候再试！");
				refreshView[currIndex].setVisibility(View.GONE);

				break;
			}

		}
	};
	
	/**
	 * Background request for one region. currIndex is copied once into areaIndex, so the URL and
	 * arg1 always name the same page.
	 */
	Runnable CountryQueryRunable = new Runnable() {
		String CountryRequestData;

		public void run() {
			int areaIndex = currIndex;
			mVipUrl = SurfingConstant.CountryQuery_URL+areas[areaIndex]+"&page=150";
			// RequestRefreshUtil is given the handler and the codes 293 and 294, so it can post
			// those itself.
			CountryRequestData = RequestRefreshUtil.HttpGetRequest(mVipUrl, context,
					mHandler, 293, 294);

			ULog.d(TAG, "获取国家信息mVipUrl：" + mVipUrl);
			ULog.d(TAG, "获取国家信息CountryRequestData：" + CountryRequestData);
			// A reply equal to "error" becomes code 295. An empty or null reply sends nothing from
			// here.
			if ("error".equals(CountryRequestData)) {
				mHandler.sendEmptyMessage(295);
			} else {
				if (!TextUtils.isEmpty(CountryRequestData)
						&& null != CountryRequestData) {
					Message msg = new Message();
					Bundle mBundle = new Bundle();
					mBundle.putString("CountryRequestData", CountryRequestData);
					msg.setData(mBundle);
					msg.what = 291;
					msg.arg1 = areaIndex;
					mHandler.sendMessage(msg);
				}
			}

		}
	};
	
	@Override
	protected void onDestroy() {
		// Closing the dialog and nulling the list here makes later handler messages with code 291
		// do nothing.
		PromptManager.closeLoddingDialog();
		countrysList.clear();
		countrysList = null;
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
	 * Turns Chinese text into tone-less pinyin for the first-letter lookups used by the scroll
	 * label and binSearch.
	 */
	class Hanyu {
		private HanyuPinyinOutputFormat format = null;
		private String[] pinyin;

		public Hanyu() {
			format = new HanyuPinyinOutputFormat();
			// WITHOUT_TONE gives plain letters such as "zhong" for 中, so the first character is
			// always a letter for Chinese input.
			format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
			pinyin = null;
		}

		// 返回多音字的全拼
		public String getCharacterPinYin(char c) {
			try {
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			// 只要一个值 默认取第一个
			return pinyin == null ? null : pinyin[0];
		}

		// 返回中文的全拼
		public String getStringPinYin(String str) {
			// Joins the readings of each character: 美国 becomes "meiguo", while characters without
			// a reading are copied unchanged, so "A国" becomes "Aguo".
			StringBuilder sb = new StringBuilder();
			String tempPinyin = null;
			for (int i = 0; i < str.length(); ++i) {
				tempPinyin = getCharacterPinYin(str.charAt(i));
				if (tempPinyin == null) {
					// 如果str.charAt(i)非汉字，则保持原样
					sb.append(str.charAt(i));
				} else {
					sb.append(tempPinyin);
				}
			}
			return sb.toString();
		}
	
	
	}
}
