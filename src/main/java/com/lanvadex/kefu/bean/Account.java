/*
 * Holds a reply made of a result code and a list of AccountDetail entries. Both start non-null, as
 * an empty list and an empty code, unless a constructor argument or setter passes null.
 */
package com.lanvadex.kefu.bean;

import java.util.ArrayList;

public class Account {
		private ArrayList<AccountDetail> resList = new ArrayList<AccountDetail>();
		private String resCode = "";
		public Account(){
			
		}
		public Account(ArrayList<AccountDetail> resList, String resCode) {
			super();
			// Stores the caller's list by reference, so later changes the caller makes to that
			// list show here.
			this.resList = resList;
			this.resCode = resCode;
		}
		public ArrayList<AccountDetail> getResList() {
			return resList;
		}
		public void setResList(ArrayList<AccountDetail> resList) {
			this.resList = resList;
		}
		public String getResCode() {
			return resCode;
		}
		public void setResCode(String resCode) {
			this.resCode = resCode;
		}
		@Override
		public String toString() {
			return "Account [resList=" + resList + ", resCode=" + resCode + "]";
		}
		
}
