/*
 * Lets the user pick a city and its zone code and returns both to the caller as the "city" and
 * "zoneCode" extras of a RESULT_OK intent, then finishes. A city comes from a list filtered by the
 * province spinner, from a search over the text field, or from one of four recently used slots.
 * onCreate finds the views, attaches listeners and then loads data. A worker thread builds the
 * zone data and province list, and the handler on the UI thread wraps them in adapters. The recent
 * slots are read from the "zone" preferences at start and written back in onDestroy.
 */
package com.lanvadex.kefu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.ThreadEx;
import com.lanvadex.kefu.util.ZoneCodeUtil;

import java.util.List;

public class SearchZoneActivity extends Activity {
    
    private final String TAG = "SearchZoneActivity";
 
    private Spinner mSpinner;
    private EditText mSearchInputEditText;
    private ImageButton mInputClearImageButton;
    private ListView mCityListView;
    
    /**
     * Created on the worker thread in startThreadx and closed in onDestroy; every cursor query
     * below goes through it.
     */
    private ZoneCodeUtil mZoneCodeUtil;
    /**
     * Four recent-city slots. Each slot's text is the city and its hint is the zone code, so a tap
     * can return both without another query.
     */
    private TextView[] mLastestUsedTextView;
    /** Next slot in the recently used list to overwrite, cycling through 0..3. */
    private static int mLastestInfo = 0;
    
    private Cursor mCursor;
    private SimpleCursorAdapter mSimpleCursorAdapter;
    private List<String> mList;
    
    SharedPreferences mSharedPreferences; 
    
    /**
     * Province filter in effect before the spinner reports a selection; it is used again whenever
     * the search text becomes empty.
     */
    private String mSpinnerString = "全部";
    
    private OnClickListener mlastestUsedClickListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(
                R.layout.search_zone, null);
        setContentView(view);
        CommonView.headView(this, view, "选择区号");
        // Views must be found before listeners attach to them, and initData comes last so restored
        // slots and the data load run on ready views.
        initView();
        setOnListener();
        initData();
    }
    
    private void initView() {
        mSpinner = (Spinner) findViewById(R.id.province_spinner);
        mSearchInputEditText = (EditText) findViewById(R.id.search_input_edittext);
        mInputClearImageButton = (ImageButton) findViewById(R.id.input_clear_imagebutton);
        
        mLastestUsedTextView = new TextView[4];
        mLastestUsedTextView[0] = (TextView) findViewById(R.id.lastestused_city_one_textview);
        mLastestUsedTextView[1] = (TextView) findViewById(R.id.lastestused_city_two_textview);
        mLastestUsedTextView[2] = (TextView) findViewById(R.id.lastestused_city_three_textview);
        mLastestUsedTextView[3] = (TextView) findViewById(R.id.lastestused_city_four_textview);
        
        mCityListView = (ListView) findViewById(R.id.city_listview);
        
    }
    
    private void setOnListener() {
        mlastestUsedClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent mResultIntent = new Intent();
                // The hint set in initData or onItemClick carries the zone code paired with this
                // slot's city.
                mResultIntent.putExtra("city", ((TextView)v).getText());
                mResultIntent.putExtra("zoneCode", ((TextView)v).getHint());
                setResult(RESULT_OK, mResultIntent);
                finish();
            }
        };
        mSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                // Keeps the chosen province so that clearing the search text later returns to this
                // province's list rather than the whole set.
                mSpinnerString = mSpinner.getSelectedItem().toString();
                mCursor = mZoneCodeUtil.getProvinceCityZoneCode(mSpinnerString);
                mSimpleCursorAdapter.changeCursor(mCursor);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mSearchInputEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text queries by city name, ignoring the spinner. Empty text falls back
                // to the remembered province filter.
                if (s.length() != 0) {
                    mInputClearImageButton.setVisibility(View.VISIBLE);
                    mCursor = mZoneCodeUtil.getCityZoneCode(s.toString());
                    mSimpleCursorAdapter.changeCursor(mCursor);
                } else {
                    mCursor = mZoneCodeUtil.getProvinceCityZoneCode(mSpinnerString);
                    mSimpleCursorAdapter.changeCursor(mCursor);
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
        
        mInputClearImageButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mSearchInputEditText.setText(null);
                mInputClearImageButton.setVisibility(View.GONE);
                mCursor = mZoneCodeUtil.getProvinceCityZoneCode(mSpinnerString);
                mSimpleCursorAdapter.changeCursor(mCursor);
            }
        });
        
        mCityListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // City and code are read back from the row's two text views, which the adapter
                // filled from the "city" and "zone_code" columns.
                TextView lefTextView = (TextView) ((LinearLayout) view).findViewById(R.id.zone_city_Listview_left);
                TextView righTextView = (TextView) ((LinearLayout) view).findViewById(R.id.zone_city_listview_right);
                String cityString = lefTextView.getText().toString();
                String zoneString = righTextView.getText().toString();

                Intent mResultIntent = new Intent();
                mResultIntent.putExtra("city", cityString);
                mResultIntent.putExtra("zoneCode", zoneString);
                
                // Wraps the slot index. After four new cities it stands at 4, so the fifth goes to
                // slot 0, overwriting the oldest written slot.
                if (mLastestInfo >= 4) {
                    mLastestInfo = mLastestInfo % 4;
                }

                // Duplicates are matched on city text only. A city already shown leaves every slot
                // and the index unchanged.
                Boolean isBoolean = false;
                for (int i = 0; i < 4; i++) {
                    if (cityString.equals(mLastestUsedTextView[i].getText().toString())) {
                        isBoolean = true;
                        break;
                    }
                }
                
                if (!isBoolean) {
                    mLastestUsedTextView[mLastestInfo].setText(cityString);
                    mLastestUsedTextView[mLastestInfo].setHint(zoneString);
                    mLastestInfo += 1; 
                }
                setResult(RESULT_OK, mResultIntent);
                finish();
            }
        });
        
        mLastestUsedTextView[0].setOnClickListener(mlastestUsedClickListener);
        mLastestUsedTextView[1].setOnClickListener(mlastestUsedClickListener);
        mLastestUsedTextView[2].setOnClickListener(mlastestUsedClickListener);
        mLastestUsedTextView[3].setOnClickListener(mlastestUsedClickListener);
        
    }

    private void initData() {
        //restore lastestused view
        mSharedPreferences = this
                .getSharedPreferences("zone", Context.MODE_PRIVATE);
        for (int i = 0; i < 4; i++) {
            // "none" marks a key never saved; such slots keep their layout text. A slot saved
            // empty returns "" instead, passes this test, and is set to empty text.
            String city = mSharedPreferences.getString("city" + i, "none");
            String zone = mSharedPreferences.getString("zone" + i, "none");
            if (!city.equals("none") && !zone.equals("none")) {
                mLastestUsedTextView[i].setText(city);
                mLastestUsedTextView[i].setHint(zone);
            }
        }
        startThreadx();
    }
    
    private void startThreadx() {
        // The dialog stays up until the handler receives the worker's message and closes it.
        PromptManager.showLoddingDialog(this);
        new ThreadEx() {
            public void run() {
                super.run();  
                // Building the utility and running both queries off the UI thread keeps the
                // loading dialog responsive. The results reach the UI only through the message
                // below.
                mZoneCodeUtil = new ZoneCodeUtil(SearchZoneActivity.this);
                mCursor = mZoneCodeUtil.initZoneData();
                mList = mZoneCodeUtil.getProvinceInfoStrings();
                // what = 1 is the only value the handler acts on; it builds the adapters from
                // mCursor and mList.
                Message message = mHandler.obtainMessage();
                message.what = 1;
                mHandler.sendMessage(message);
            }; 
        }.start();
    }
    

    /**
     * Created on the activity's thread, so handleMessage runs there and may touch views even
     * though the message comes from the worker.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
                // The dialog is closed before the what check, so it is dismissed for any message.
                PromptManager.closeLoddingDialog();
                if (msg.what == 1) {
                    // Maps the cursor's "city" and "zone_code" columns to the left and right row
                    // views that onItemClick reads back.
                    mSimpleCursorAdapter = new SimpleCursorAdapter(
                            SearchZoneActivity.this, R.layout.zone_city_layout_item,
                            mCursor, new String[] {
                                    "city", "zone_code"
                            }, new int[] {
                                    R.id.zone_city_Listview_left,
                                    R.id.zone_city_listview_right
                            });
                    mCityListView.setAdapter(mSimpleCursorAdapter);
                    ArrayAdapter<String> nArrayAdapter = new ArrayAdapter<String>(
                            SearchZoneActivity.this, R.layout.zone_province_layout_item,
                            R.id.province_item_text, mList);
                    // Setting the spinner adapter normally selects the first province, which fires
                    // onItemSelected and swaps in that province's cursor.
                    mSpinner.setAdapter(nArrayAdapter);
                }
            }
    };
    
    @Override
    protected void onDestroy() {
        if (mZoneCodeUtil != null) {
            mZoneCodeUtil.close();
        }
        // Preferences are fetched again if initData never ran, so saving does not depend on it.
        if (mSharedPreferences == null) {
            mSharedPreferences = this
                    .getSharedPreferences("zone", Context.MODE_PRIVATE);
        } 
        Editor editor = mSharedPreferences.edit();
        // All four slots are written, empty ones included, under keys city0..city3 and
        // zone0..zone3, matching what initData reads.
        for (int i = 0; i < 4; i++) {
            editor.putString("city" + i, mLastestUsedTextView[i].getText().toString());
            editor.putString("zone" + i, mLastestUsedTextView[i].getHint().toString());
        }
        // commit writes synchronously before the activity is torn down.
        editor.commit();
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
    
}
