/*
 * Shows one of two mobile-data screens, chosen by the launching intent. If the flowStatistics
 * extra is true or absent, it shows a sorted per-app usage list from FlowUtil above a visible
 * strategy area. Otherwise it lists estimates of what the remaining data in the surplusflow extra
 * allows, with a tappable footer. The branch also sets ActTitle, so the shared header is built
 * only after it. Tapping the footer stores it in clickView and calls NewIndexActivity.GetAppInfo;
 * the reply arrives in Newhandler, which passes that view and the received list to IndexJumpUtils.
 */
package com.lanvadex.kefu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.adpter.AppInfoAdapter;
import com.lanvadex.kefu.bean.AppInfo;
import com.lanvadex.kefu.bean.FlowUseSkill;
import com.lanvadex.kefu.bean.MyAppInfo;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.index.IndexJumpUtils;
import com.lanvadex.kefu.index.NewIndexActivity;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.FlowUtil;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.ToolsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FlowManageActivity extends MyBaseActivity{
	private final String TAG="FlowManageActivity";
	private String ActTitle="流量管理";
    private ListView appinfo_list;//已打开应用列表
    private Button btn_flowUseStrategy;
    private LinearLayout ll_flowuse;
    /**
     * Footer view that started the pending app lookup; Newhandler reads it when the reply arrives,
     * so it is set before GetAppInfo is called.
     */
    View clickView = null;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);			
	    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	    View view  = LayoutInflater.from(this).inflate(R.layout.flowmanage, null);
	    this.setContentView(view);
	    
	    appinfo_list = (ListView)findViewById(R.id.appinfo_list);
	    btn_flowUseStrategy = (Button)findViewById(R.id.btn_flowUseStrategy);
	    ll_flowuse = (LinearLayout)findViewById(R.id.ll_flowuse); 
	    
	    btn_flowUseStrategy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(FlowManageActivity.this,ActivitySaveFlow.class);
	    		startActivity(intent);
			}
		});
    	SurfingConstant.Cur_className = TAG;
    	// getBooleanExtra defaults to true, so an intent without the flowStatistics extra also
    	// shows the usage list.
    	if(getIntent()!=null && getIntent().getBooleanExtra("flowStatistics", true)){
    		ll_flowuse.setVisibility(View.VISIBLE);
    		ActTitle = "流量去哪了";
    		List<AppInfo> list = FlowUtil.getInstance(this).getAllFlow();
    		// Sorts in place by AppInfo's natural ordering, so AppInfo must be Comparable and the
    		// list returned by getAllFlow must be modifiable.
    		Collections.sort(list);//排序
    		appinfo_list.setAdapter(new AppInfoAdapter(this,list));
    	}else{
    		// A missing surplusflow extra yields 0, which makes every count in the estimate list
    		// 0.
    		double surplusflow = getIntent().getDoubleExtra("surplusflow", 0);
        	init(surplusflow);
    	}
	    //控制底部菜单的选中状态
	    GlobalVar.footer_index = 1;
	    //初始化头部
	    CommonView.headView(this,view,ActTitle);
	    //底部导航
	    CommonView.footView(this,view);  
	}
	private void init(double surplusflow){
		ll_flowuse.setVisibility(View.GONE);
		ActTitle = "流量能去哪";
		List<FlowUseSkill> mList = setFlowUseSkillList(surplusflow);
		// The footer row sits below the estimates, and its click is the only path into the app
		// lookup on this screen.
		view_apprecommended = LayoutInflater.from(this).inflate(
				R.layout.flowuseskill_lv_footer, null);
		view_apprecommended.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickView = view_apprecommended;
				NewIndexActivity.GetAppInfo(FlowManageActivity.this,Newhandler,"103");
			}
		});
		// The footer is added before setAdapter; on older Android releases ListView accepts
		// footers only before an adapter is set, so keep this order.
		appinfo_list.addFooterView(view_apprecommended);
		appinfo_list.setAdapter(new FlowUserAdapter(mList));
	}
	
	private View view_apprecommended;
	
	public FlowManageActivity() {
		super();
	}
	/**
	 * Builds one list entry. The count is the remaining data divided by the per-unit cost minMb,
	 * in the same unit as surplusflow, and the int cast truncates toward zero. For example,
	 * surplusflow 12 and minMb 5 give 2.4, then 2, so the content is the prefix, then "2", then
	 * the unit text.
	 */
	private FlowUseSkill initFlowUseSkillList(double surplusflow,int icon,float minMb,String title,String content,String unti){
		FlowUseSkill mFlowUseSkill= new FlowUseSkill();
		mFlowUseSkill.setIcon(icon);
		mFlowUseSkill.setTitle(title);
		int count = (int) (surplusflow/minMb);
		mFlowUseSkill.setContent(content + String.valueOf(count)+unti);
		return mFlowUseSkill;
	}
	/**
	 * 初始化流量可以干什么集合
	 */
	private List<FlowUseSkill> setFlowUseSkillList(double surplusflow)
	{
		// Seven fixed entries in display order; each pairs an icon, a title, a cost per unit and
		// the text placed around the count.
		List<FlowUseSkill> list = new ArrayList<FlowUseSkill>();
		FlowUseSkill mFlowUseSkill = initFlowUseSkillList(surplusflow,R.drawable.ico_music,5,"听音乐","预计可听","首");
		list.add(mFlowUseSkill);
		mFlowUseSkill = initFlowUseSkillList(surplusflow,R.drawable.ico_readnovel,1,"看小说","预计可看","本");
		list.add(mFlowUseSkill);
		mFlowUseSkill = initFlowUseSkillList(surplusflow,R.drawable.ico_browseweb,(float)0.3,"浏览网页","预计可浏览","分钟");
		list.add(mFlowUseSkill);
		mFlowUseSkill = initFlowUseSkillList(surplusflow,R.drawable.ico_webvideo,(float)2.5,"网页视频","预计可看","分钟");
		list.add(mFlowUseSkill);
		mFlowUseSkill = initFlowUseSkillList(surplusflow,R.drawable.ico_onlinegame,5,"网络游戏","预计可玩","小时");
		list.add(mFlowUseSkill);
		mFlowUseSkill = initFlowUseSkillList(surplusflow,R.drawable.ico_qq,2,"QQ聊天","预计可玩","小时");
		list.add(mFlowUseSkill);
		mFlowUseSkill = initFlowUseSkillList(surplusflow,R.drawable.ico_sendmicroblog,(float)0.005,"发微博","预计可发","条");
		list.add(mFlowUseSkill);
		return list;
	}
	
	/**
	 * 展示手机流量能干什么
	 */
	class FlowUserAdapter extends BaseAdapter{
		/**
		 * Entries to show, held by reference; getView indexes it directly by position.
		 */
		List<FlowUseSkill> mList;
		LayoutInflater mInflater;
		public FlowUserAdapter(List<FlowUseSkill> mList){
			this.mList = mList;
			mInflater = LayoutInflater.from(FlowManageActivity.this);
		}
		@Override
		public int getCount() {
			// Equals mList.size(); the footer row is not counted here because ListView wraps this
			// adapter and adds the footer itself.
			return mList.size()>0 ? mList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Positions run only up to mList.size() - 1, since the footer row is served by the
			// ListView wrapper, not by this adapter.
			FlowUseSkill mFlowUseSkill = mList.get(position);
			ViewHolder holder;
			// Rows are recycled: a row is inflated and its child views cached in a ViewHolder tag
			// only once, and later calls reuse that tag.
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.flowuseskill_lv_item, null);
				holder = new ViewHolder();
				holder.icon = (ImageView)convertView.findViewById(R.id.icon);
				holder.line_list_item = (ImageView)convertView.findViewById(R.id.line_list_item);
				holder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
				holder.tv_content = (TextView)convertView.findViewById(R.id.tv_content);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_title.setText(mFlowUseSkill.getTitle());
			holder.tv_content.setText(mFlowUseSkill.getContent());
			holder.icon.setImageResource(mFlowUseSkill.getIcon());
			// The divider line is hidden on the last entry only; the else branch is needed because
			// a recycled row may arrive with the line already hidden.
			if(position == mList.size() - 1){
				holder.line_list_item.setVisibility(View.GONE);
			}else{
				holder.line_list_item.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}
	/**
	 * Caches a row's child views so getView skips findViewById on recycled rows.
	 */
	static class ViewHolder{
		ImageView icon; 
		ImageView line_list_item;
		TextView tv_title;
		TextView tv_content;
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
	 * Bound to the looper of the thread that constructs the activity. A what of 200 carries an
	 * ArrayList of MyAppInfo under the key "list", which is passed with clickView to JumpTo. A
	 * what of 1000 shows an error toast, and any other code is ignored.
	 */
	Handler Newhandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==200)
			{	
				@SuppressWarnings("unchecked")
				ArrayList<MyAppInfo> list=(ArrayList<MyAppInfo>) msg.getData().getSerializable("list");
				IndexJumpUtils.getInstance().JumpTo(FlowManageActivity.this, clickView, list);
			}else if(msg.what==1000)
			{
				ToolsUtil.ShowToast_short(FlowManageActivity.this, "数据异常");
			}
			
		};
	};
}
