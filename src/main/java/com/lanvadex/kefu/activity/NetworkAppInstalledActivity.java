/*
 * Shows the installed apps that the server lists for this user's token, tracks update downloads
 * for them, and starts installing each finished file. onCreate builds the request URL, and
 * initData loads the list on a worker thread or reuses the cached one. Results come back to the UI
 * thread as coded messages to mHanler and refreshHandler. The adapter, error label, download
 * threads and fetched-data flag are kept in static AppManagerCacheData fields, so they outlive a
 * single instance of the screen.
 */
package com.lanvadex.kefu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.adpter.NetworkApkInstalledAdapter;
import com.lanvadex.kefu.bean.DownloadTask;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.NetworkAPKData;
import com.lanvadex.kefu.bean.NetworkAPKDetail;
import com.lanvadex.kefu.broadcast.BroadRegisterManager;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.network.download.APKManager;
import com.lanvadex.kefu.network.download.AppManagerCacheData;
import com.lanvadex.kefu.network.download.DownloadTaskManager;
import com.lanvadex.kefu.network.download.Downloader;
import com.lanvadex.kefu.network.download.FileService;
import com.lanvadex.kefu.network.download.PathUtil;
import com.lanvadex.kefu.network.download.StorageCardManager;
import com.lanvadex.kefu.util.AppOperateRecord;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.PromptManager;
import com.lanvadex.kefu.util.RequestRefreshUtil;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NetworkAppInstalledActivity extends Activity implements AdapterView.OnItemClickListener{
    private final  String TAG = NetworkAppInstalledActivity.class.getSimpleName();
    private Context mContext;
    public  String ACTION_INSTALL = "android.intent.action.PACKAGE_ADDED"; // 安装
    public  String ACTION_UNINSTALL = "android.intent.action.PACKAGE_REMOVED"; // 卸载
    private NetworkApkInstalledAdapter mAdapter;
    private String mUrl;
    private TextView notData;
    private ListView mListView;
    
    /**
     * Read from the launching intent; the task whose download URL equals it is started
     * automatically in skipDownloadInitStatus.
     */
    private String skipDownloadUrl;
    private ViewGroup mainContentView,refreshView,refreshBtn;

    
    /**
     * Query values for the request URL built in onCreate; none is changed later, so only page 1 of
     * 40 entries is ever requested.
     */
    private int pageSize = 40;
    private int pageNo = 1;
    private int order = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ULog.d("TAG", " ---- onCreat()");
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.appinstall_lv);
        // Set back to true in onDestroy, so other code can tell whether this screen is alive.
        GlobalVar.isNetworkAppInstalledActivityDestory=false;
        initView();
        // The pool must be open before skipDownloadInitStatus adds a Downloader to it.
        if (DownloadTaskManager.isClose()) {
       	 DownloadTaskManager.openTaskPool();
         }
          // The package install/uninstall receiver is registered only while the shared flag says
          // none exists yet, so repeated launches do not register it twice.
          if(!AppManagerCacheData.broastIsExist_installAndUnstall){
         	BroadRegisterManager.InstallAndUnstallBroast(mContext);
          }
        mUrl=SurfingConstant.getAppHasInstallUrl(pageSize,pageNo,order,((MyApp) getApplicationContext()).getToken());
        initData();  
    }
	
    private void initView() {
    	initRefresh();
    	AppManagerCacheData.installedError=(TextView) findViewById(R.id.errorNotice);
    	notData=AppManagerCacheData.installedError;
        mListView = (ListView) findViewById(R.id.apphasinstall_listview);
        mListView.setOnItemClickListener(this);
        // The adapter is built once and cached, so a later instance reuses it together with the
        // handler it was first given.
        if(AppManagerCacheData.installedAdapter==null){
        AppManagerCacheData.installedAdapter = new NetworkApkInstalledAdapter(mContext, APKManager.getInstalledList(),mHanler);
     }
        mAdapter=AppManagerCacheData.installedAdapter;
        mListView.setAdapter(mAdapter);
    }
    
    private void initRefresh() {
		mainContentView = (ViewGroup) findViewById(R.id.mainContent);
		refreshView = (ViewGroup) findViewById(R.id.refreshContent);
		refreshBtn = (ViewGroup) findViewById(R.id.refreshBtn);
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Message 0 hides the retry view and shows the list again before the data is
				// reloaded.
				Message msg = refreshHandler.obtainMessage(0);
				refreshHandler.sendMessage(msg);
				PromptManager.closeLoddingDialog();
				initData();
			}
		});
	}
    /**
     * Message 0 shows the main content and message 1 shows the retry view. These are the two codes
     * passed to RequestRefreshUtil along with this handler.
     */
    private Handler refreshHandler = new Handler(){
    	public void handleMessage(Message msg) {
    		if(msg.what==0){
				mainContentView.setVisibility(View.VISIBLE);
				refreshView.setVisibility(View.GONE);
			}else if(msg.what==1){
				PromptManager.closeLoddingDialog();
				mainContentView.setVisibility(View.GONE);
				refreshView.setVisibility(View.VISIBLE);
				
			}
    	};
    };
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {
    }
    
    protected void onDestroy() {
        super.onDestroy();
        
		// While download threads are recorded, the cached list and state are kept so downloads and
		// their progress survive the screen closing.
		if(AppManagerCacheData.threads==null){
			APKManager.clearn();
			AppManagerCacheData.clearn();
		}
		GlobalVar.isNetworkAppInstalledActivityDestory=true;
		PromptManager.closeLoddingDialog();
    }
    
    private Handler  mHanler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		 try{
    		 	// 2000 reloads the list. Any other non-negative code is a download progress report
    		 	// whose code is the task index. 4000 marks a finished download, and 6000 and 8000
    		 	// hide or show the error label. An index equal to one of these codes is read as
    		 	// that code.
    		 	if ( msg.what == 2000 ) {
                    PromptManager.closeLoddingDialog();
                    mAdapter.setApkList(APKManager.getInstalledList());
                    mAdapter.notifyDataSetChanged();
                }else if((msg.what>=0&&msg.what!=2000&&msg.what!=4000&&msg.what!=6000&&msg.what!=8000)){
                	PromptManager.closeLoddingDialog();
                    int compl = msg.getData().getInt("size");
                    int total = msg.getData().getInt("max");
                    // Example: size 512 of max 2048 gives 0.25, stored as "25%".
                    float num = (float) compl / total;
                    String percent = (int)(num * 100) + "%" ;
                    APKManager.getFinishedTasks().get(msg.what).setStatus(1); 
                    APKManager.getFinishedTasks().get(msg.what).setCompleted(compl);
                    APKManager.getFinishedTasks().get(msg.what).setTotal(total);
                    APKManager.getFinishedTasks().get(msg.what).setPercent(percent);
                    mAdapter.setApkList(APKManager.getInstalledList());
                    mAdapter.notifyDataSetChanged();
                    // Once all bytes are in, the task leaves the running count and a 4000 message
                    // with status 7 is posted, carrying the file path along.
                    if ( compl == total ) {
                    	DownloadTaskManager.subTaskNum();
                    	APKManager.getFinishedTasks().get(msg.what).setRunning(false);
                    	
                    	AppOperateRecord.updateRecord(mContext,APKManager.getFinishedTasks().get(msg.what).getAPKDetail().getApply_id());
                    	Message msg_ = new Message();
                	    msg_.what=4000;
                	    msg_.getData().putInt("status", 7);
                	    msg_.getData().putInt("index", msg.what);
                	    msg_.getData().putString("path", (String) msg.getData().get("path"));
                	    mHanler.sendMessage(msg_);
					} 
                }else if(msg.what==4000){
                	int status=msg.getData().getInt("status");
                	int index=msg.getData().getInt("index");
                	APKManager.getFinishedTasks().get(index).setStatus(status);
                	APKManager.getFinishedTasks().get(index).setPercent("");
                	mAdapter.setApkList(APKManager.getInstalledList());
                    mAdapter.notifyDataSetChanged();
                	Toast.makeText(mContext, APKManager.getFinishedTasks().get(index).getAPKDetail().getName()+" 更新成功",Toast.LENGTH_LONG).show();
            		// Installation starts from the path that the progress message carried.
            		APKManager.apkInstall(mContext,(String) msg.getData().get("path"));
                }else if(msg.what==6000){
                	PromptManager.closeLoddingDialog();
                	error();
                }else if(msg.what==8000){
                	right();
                }
    		  }catch(Exception e){
    	    		e.printStackTrace();
    	    	}
    	}
    };
    
    /**
     * Shows the loading dialog on the parent activity, then fills the list on a worker thread. The
     * thread ends by posting 2000, or 6000 on failure.
     */
    private void initData() {
        try{
        PromptManager.showLoddingDialog(getParent());
        boolean isAlive=false;
        // When no recorded download thread is still alive, the cache is cleared and isGetData is
        // reset, so the list is fetched again.
        if(AppManagerCacheData.threads!=null){
        	for(int i=0;i<AppManagerCacheData.threads.length;i++){
        		if(AppManagerCacheData.threads[i]!=null&&AppManagerCacheData.threads[i].isAlive()){
        			isAlive=true;
        			break;
        		}
        	}
        	if(!isAlive){
        		APKManager.clearn();
        		AppManagerCacheData.threads=null;
        		AppManagerCacheData.isGetData=false;
        	}
        }
        // The server is queried only when no list is cached and no earlier fetch succeeded.
        // Otherwise the cached tasks are reused.
        if(APKManager.getInstalledList().size()==0&&!AppManagerCacheData.isGetData){
        	new Thread(new Runnable(){
				@Override
				public void run() {
					String result = RequestRefreshUtil.HttpGetRequest(mUrl,mContext,refreshHandler,0,1);
					// A null result posts nothing, so the loading dialog then stays until another
					// message closes it.
					if("error".equals(result)){
						Message msg = new Message();
						msg.what=6000;
						mHanler.sendMessage(msg);
					}else if(result != null) {
						// 8000 is posted before parsing, so a body that fails to parse shows the
						// error after first hiding it.
						Message msg = new Message();
						msg.what=8000;
						mHanler.sendMessage(msg);
						AppManagerCacheData.isGetData=true;
		                NetworkAPKData npd = (NetworkAPKData) new JSONUtil<NetworkAPKData>().JsonStrToObject(result, NetworkAPKData.class);
		                if(npd==null){
		                	Message msg1 = new Message();
							 msg1.what=6000;
							 mHanler.sendMessage(msg1);
		                }else{
		                List<NetworkAPKDetail> apkDetailList = npd.getItems();
		                if (apkDetailList != null ) {                
		                    List<DownloadTask> tasks = new ArrayList<DownloadTask>();
		                    for (int i = 0; i < apkDetailList.size(); i++) {
		                    	// The task id is its position in the server list, and this id
		                    	// later comes back as the message code for its progress.
		                    	DownloadTask task = new DownloadTask(i, apkDetailList.get(i), 0, 0, null, 0,false);
		                    	skipDownloadInitStatus(task);
		                        tasks.add(task);
		                    }
		                    // Sorting and status setup run before 2000 is posted, so the adapter
		                    // only sees the finished list.
		                    APKManager.apkSort(mContext,tasks);
		                    APKManager.statusInit(mContext);
		                    Message msg1 = new Message();
							 msg1.what=2000;
							 mHanler.sendMessage(msg1);
						}else{
							 Message msg1 = new Message();
							 msg1.what=6000;
							mHanler.sendMessage(msg1);
						}
		                }
		            }
				}
        	}).start();
        
        }
        else{
        	// Cached tasks get their status recomputed, and the intent's download URL is checked
        	// against each of them.
        	new Thread(new Runnable(){
				@Override
				public void run() {
					    APKManager.statusInit(mContext);
					    for(int i=0;i<APKManager.getInstalledList().size();i++){
					    	skipDownloadInitStatus(APKManager.getInstalledList().get(i));
					    }
					    Message msg = new Message();
	    				msg.what=2000;
	    				mHanler.sendMessage(msg);
				}
        	}).start();
        }
        }catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
    private void error(){
    	notData.setVisibility(View.VISIBLE);
     	notData.setText("数据异常，请稍后再试！"); 
    }
    /**
     * Also hides the other list's error label, which is shared through the cache.
     */
    private void right(){
    	notData.setVisibility(View.GONE);
     	notData.setText("数据异常，请稍后再试！"); 
     	if(AppManagerCacheData.caninstallError!=null){
     		AppManagerCacheData.caninstallError.setVisibility(View.GONE);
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
    /**
     * If the extra is absent, skipDownloadUrl keeps its previous value.
     */
    private void initDownload(){
    	   Intent intent = getIntent();
    	   if(intent!=null&&intent.hasExtra("appManagerActivityUrl")){
    		   skipDownloadUrl = intent.getExtras().getString("appManagerActivityUrl");
    	   }
    }
    
    
     /**
      * Only the task whose download URL equals the intent's URL is touched, and only when that URL
      * is non-empty.
      */
     private void skipDownloadInitStatus(DownloadTask task){
    	  initDownload();   
    	   boolean isExist=false;
    	   if(skipDownloadUrl!=null&&!"".equals(skipDownloadUrl)){
    	   if(task.getAPKDetail().getDown_url().equals(skipDownloadUrl)){
               // The size string is a byte count, and >>20 turns it into whole MiB, e.g. 52428800
               // >> 20 = 50.
               if ( StorageCardManager.isAvailableVolume((Long.parseLong(task.getAPKDetail().getSize())>>20),mContext)) {
                // A task that is already running only gets status 4, so no second Downloader is
                // created.
                if(task.isRunning()){
                	task.setStatus(4);
                }else{
                   //判断是否断点下载
                	File apkfile=PathUtil.saveDirectory(mContext);
     		    	File[] files=apkfile.listFiles();
     		    	if(files!=null){
     		    	// The saved file name is the URL's last path segment, e.g. ".../a/app.apk"
     		    	// gives "app.apk".
     		    	String name=skipDownloadUrl.substring(skipDownloadUrl.lastIndexOf("/")+1);
     		    	for(File f:files){
     		    		if(f.getName().equals(name)){
     		    			isExist=true;
     		    			break;
     		    		}else{
     		    			isExist=false;
     		    		}
     		    	}
     		    	// With no partial file on disk, the stored download record for the URL is
     		    	// deleted, so the download starts from zero instead of resuming.
     		    	if(!isExist){
     		    		FileService fs1 = FileService.getInstance(mContext);
     		    		fs1.delete(skipDownloadUrl);
     		    	}
     		    	}else{
     		    		FileService fs1 = FileService.getInstance(mContext);
     		    		fs1.delete(skipDownloadUrl);
 		    	   }
   		      // Progress for this download goes to mHanler under the task's id.
   		      Downloader loader= new Downloader(mContext,mHanler,task.getAPKDetail().getDown_url(), PathUtil.saveDirectory(mContext), task.getId(),task);
   		      DownloadTaskManager.getTaskPool().add(loader);
   		      task.setRunning(true);
   		      task.setStatus(4);
              }
  		  
  		  
          } else {
       	     // Shows "手机容量不足" when the storage check fails for the file's size.
       	     ToolsUtil.ShowToast_short(mContext, "手机容量不足");
          }
		   }
    	   }
     }

}
