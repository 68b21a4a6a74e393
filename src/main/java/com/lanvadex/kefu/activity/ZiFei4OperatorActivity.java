/*
 * Lists operator entries passed in the "operatorinfo" intent extra. onCreate splits the extra on
 * ";" into operators, records TAG in SurfingConstant.Cur_className, sets the footer index and
 * builds the shared header and footer. initViews then binds the entries to the list through
 * ZiFei4OperatorAdapter.
 */
package com.lanvadex.kefu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.adpter.ZiFei4OperatorAdapter;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.GlobalVar;

/**
 * 按运营商展示资费说明
 */
public class ZiFei4OperatorActivity extends MyBaseActivity {
	  private static String TAG = "ZiFei4OperatorActivity";
	  private String[] operators = null; //运营商的信息
	  private ListView lv_zifei4operatroList;
	  /**
	   * The initializer runs during construction, so the field holds this activity before
	   * onCreate.
	   */
	  private Context mContext = this;

	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    Intent intent = getIntent();

	    String operatorinfo = intent.getStringExtra("operatorinfo");

	    // A missing or empty extra leaves operators null, and initViews then sets no adapter.
	    // "a;b;c" gives three entries, and "a;b;" gives two because split drops trailing empty
	    // strings.
	    if (!TextUtils.isEmpty(operatorinfo) && operatorinfo != null && operatorinfo != "") {
	      operators = operatorinfo.split(";");
	    }
	    SurfingConstant.Cur_className = TAG;
	    View view = LayoutInflater.from(this).inflate(R.layout.zifei4operator, null);
	    setContentView(view);
	    GlobalVar.footer_index = 1;
	    CommonView.headView(this,view, "运营商信息");
	    CommonView.footView(this, view);
	    initViews();
	  }

	  //	初始化视图
	  private void initViews(){
	    lv_zifei4operatroList = (ListView) findViewById(R.id.lv_zifei4operatroList);

	    // Without an adapter the list view shows nothing.
	    if (operators != null) {
	      ZiFei4OperatorAdapter adapter = new ZiFei4OperatorAdapter(mContext, operators);
	      lv_zifei4operatroList.setAdapter(adapter);
	    }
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
