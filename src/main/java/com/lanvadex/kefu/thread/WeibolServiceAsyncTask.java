/*
 * Fetches a JSON account list over HTTP off the main thread and then opens the QQWeb activity on
 * an address chosen from the result. onPreExecute shows the loading dialog, doInBackground keeps
 * the first parsed EmailServiceAccount, and onPostExecute picks the target and closes the dialog.
 * The address travels in the "derectUrl" extra, and a fixed fallback address is used when there is
 * no account or its detail list is empty.
 */
package com.lanvadex.kefu.thread;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.lanvadex.kefu.activity.QQWeb;
import com.lanvadex.kefu.bean.EmailServiceAccount;
import com.lanvadex.kefu.bean.EmailServiceAccountDetail;
import com.lanvadex.kefu.util.GetPostRequestAutoRefreshUtil;
import com.lanvadex.kefu.util.JSONUtil;
import com.lanvadex.kefu.util.PromptManager;

import java.util.List;

/**
 * 微博客服 ASYNC
 *
 */
public class WeibolServiceAsyncTask extends AsyncTask< String, Integer, EmailServiceAccount >{

	private Context context;
	
	/**
	 * Starts as an empty object and is returned as it stands when the request or parsing throws
	 * before it is reassigned; a null parse result sets it to null.
	 */
	private EmailServiceAccount account = new EmailServiceAccount();
	
	public WeibolServiceAsyncTask(Context context){
		this.context = context;
	}
	
	@Override
    protected void onPreExecute(){
    	super.onPreExecute();
    	PromptManager.showLoddingDialog(context);
    	
    }
	
    @Override
    protected EmailServiceAccount doInBackground( String... params ){
		try {
			// params[0] must hold the request URL; an empty params array throws here and is caught
			// below.
			String result = GetPostRequestAutoRefreshUtil.HttpGetRequest(params[0], context);
            JSONUtil<EmailServiceAccount> jsonUtil = new JSONUtil<EmailServiceAccount>();
            List<EmailServiceAccount> list = jsonUtil.JsonStrToObjectList(result, EmailServiceAccount.class);
            
            if (list != null) {
            	// Only the first account is used; an empty list makes get(0) throw, leaving
            	// account as the empty object it started as.
            	account = list.get(0);
            } else {
            	account = null;
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return account;
    }
    
    @Override
    protected void onPostExecute(EmailServiceAccount account){
    	Intent intent = new Intent();
    	
    	intent.putExtra("url", "index");
    	if (account != null) {
    		if (account.getResList().size() == 0) {
        		intent.putExtra("derectUrl", "http://m.weibo.cn/u/1000000000");
        	} else {
        		intent.putExtra("derectUrl", ((EmailServiceAccountDetail) account.getResList().get(0)).getCustomernum());
        	}
		} else {
			intent.putExtra("derectUrl", "http://m.weibo.cn/u/1000000000");
		}
		
		intent.setClass(context, QQWeb.class);
		context.startActivity(intent);
    	PromptManager.closeLoddingDialog();
    }
    
    @Override
    protected void onProgressUpdate(Integer... values){
    	super.onProgressUpdate(values);
    }
}
