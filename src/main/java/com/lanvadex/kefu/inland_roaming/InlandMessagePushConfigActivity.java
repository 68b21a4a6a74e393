package com.lanvadex.kefu.inland_roaming;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.ToolsUtil;

public class InlandMessagePushConfigActivity extends Activity implements View.OnClickListener{


    private static final String TAG = "InlandMessagePushConfigActivity";

	private Context mContext;

	private LinearLayout timeConfigLayout;
    private ImageView inlandPushSwitcher;
    private Button confirmButton;
    private TimePicker tpStart;
    private TimePicker tpEnd;

    private boolean isPushOn = true;//记录当前推送按钮的状态

    private SharedPreferences shared;
    private SharedPreferences.Editor edit;
    private int startHour;
    private int startMin;
    private int endHour;
    private int endMin;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	LayoutInflater mInflater = LayoutInflater.from(this);
	View v = mInflater.inflate(R.layout.inland_config_layout, null);
	setContentView(v);

    mContext = this;
	CommonView.headView(this,v,"国内漫游信息推送设置");
	
	shared = this.getSharedPreferences("prefer_floating", Context.MODE_PRIVATE);
	edit = shared.edit();
	isPushOn = shared.getBoolean("switchFlag", true);
	
	initViews();
    }

    private void initViews() {

	inlandPushSwitcher = (ImageView) findViewById(R.id.inlandPushSwitcher);
	timeConfigLayout = (LinearLayout) findViewById(R.id.timeConfigLayout);
	confirmButton = (Button) findViewById(R.id.confirmButton);
	inlandPushSwitcher.setOnClickListener(this);
	confirmButton.setOnClickListener(this);

	tpStart = (TimePicker) findViewById(R.id.timePickerStart);
	tpEnd = (TimePicker) findViewById(R.id.timePickerEnd);

	//根据当前推送按钮的状态进行显示
	if(isPushOn){
	    timeConfigLayout.setVisibility(View.VISIBLE);
	    inlandPushSwitcher.setImageResource(R.drawable.inland_push_on);
	}else{
	    timeConfigLayout.setVisibility(View.GONE);
	    inlandPushSwitcher.setImageResource(R.drawable.inland_push_off);
	}

	tpStart.setIs24HourView(true);
	tpStart.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
	
	tpEnd.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
	tpEnd.setIs24HourView(true);
	
	startHour = shared.getInt("startHour", 8);
	startMin = shared.getInt("startMin", 0);
	endHour = shared.getInt("endHour", 20);
	endMin = shared.getInt("endMin", 0);
	
	tpStart.setCurrentHour(startHour);
	tpStart.setCurrentMinute(startMin);
	tpEnd.setCurrentHour(endHour);
	tpEnd.setCurrentMinute(endMin);
    }

    @Override
    public void onClick(View arg0) {
	switch(arg0.getId()){
	case R.id.inlandPushSwitcher:
	    if(isPushOn){
		inlandPushSwitcher.setImageResource(R.drawable.inland_push_off);
		edit.putBoolean("switchFlag", false);
		timeConfigLayout.setVisibility(View.GONE);
	    }else{
		inlandPushSwitcher.setImageResource(R.drawable.inland_push_on);
		edit.putBoolean("switchFlag", true);
		timeConfigLayout.setVisibility(View.VISIBLE);
	    }
	    isPushOn = isPushOn==true? false : true;
	    edit.commit();
	    break;
	case R.id.confirmButton:
	    //用SharedPreferences 把起止时间存入文件
	    startHour = tpStart.getCurrentHour();
	    startMin = tpStart.getCurrentMinute();
	    endHour = tpEnd.getCurrentHour();
	    endMin = tpEnd.getCurrentMinute();
		if(startHour<endHour||(startHour==endHour&&startMin<endMin)){
			edit.putInt("startHour", startHour);
		    edit.putInt("startMin", startMin);
		    edit.putInt("endHour", endHour);
		    edit.putInt("endMin", endMin);
		    edit.commit();
		    finish();
		}else{
			ToolsUtil.ShowToast_short(getApplicationContext(), "时间设置错误，结束时间早于开始时间");
		}
		break;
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
