package com.lanvadex.kefu.bean;

import java.io.Serializable;

/**
 * 
 * Title: DownloadTask.java
 * Description: 代表一个下载任务bean
 * 
 */
public class DownloadTask implements Serializable {
	
	public DownloadTask() {
	}
	/**
	 * percent is taken separately and never derived from total and completed; callers keep the
	 * three consistent.
	 */
	public DownloadTask(int id, NetworkAPKDetail aPKDetail, int total, int completed,
			String percent, int status, boolean isRunning) {
		super();
		this.id = id;
		APKDetail = aPKDetail;
		this.total = total;
		this.completed = completed;
		this.percent = percent;
		this.status = status;
		this.isRunning = isRunning;
	}

	private int id; //任务id
    private NetworkAPKDetail APKDetail; //文件信息
    private int total; //文件长度
    private int completed; //当前完成字节数
    private String percent; // 完成百分比
    private int status; // 当前任务状态
    private boolean isRunning; //线程运行状态
    
    /**
     * @return the id
     */
    public int getId() {
        return id;
    }
    /**
	 * @return the aPKDetail
	 */
	public NetworkAPKDetail getAPKDetail() {
		return APKDetail;
	}
	/**
	 * @return the total
	 */
	public int getTotal() {
	    return total;
	}
	/**
	 * @return the completed
	 */
	public int getCompleted() {
	    return completed;
	}
	/**
	 * @return the percent
	 */
	public String getPercent() {
	    return percent;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
	    this.id = id;
	}
	/**
	 * @param aPKDetail the aPKDetail to set
	 */
	public void setAPKDetail(NetworkAPKDetail aPKDetail) {
		APKDetail = aPKDetail;
	}
	/**
	 * @param total the total to set
	 */
	public void setTotal(int total) {
	    this.total = total;
	}
	/**
	 * @param completed the completed to set
	 */
	public void setCompleted(int completed) {
	    this.completed = completed;
	}
	/**
	 * @param percent the percent to set
	 */
	public void setPercent(String percent) {
	    this.percent = percent;
	}
	
	/**
	 * @return the status
	 */
	public int getStatus() {
	    return status;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(int status) {
	    this.status = status;
	}
	
	/**
	 * @return the isRunning
	 */
	public boolean isRunning() {
	    return isRunning;
	}
	/**
	 * @param isRunning the isRunning to set
	 */
	public void setRunning(boolean isRunning) {
	    this.isRunning = isRunning;
	}
	
	/**
	 * Hashes only id, matching equals. For id 5 the result is 31 * 1 + 5 = 36, whatever the
	 * progress.
	 */
	@Override
	public int hashCode() {
	    final int prime = 31;
	    int result = 1;
	    result = prime * result + id;
	    return result;
	}
	
	@Override
	public boolean equals(Object obj) {
	    if (obj == this) {
	        return true;
	    } else if (obj == null) {
	        return false;
	    } else if (!(obj instanceof DownloadTask)) {
	        return false;
	    } else {
	        DownloadTask other = (DownloadTask)obj;
	        
	        // Identity is id alone: tasks with equal ids are equal even when detail, progress or
	        // status differ, so a set or map keeps one task per id.
	        if (other.id != id) {
	            return false;
	        }
	    }
	    
	    return true;
	}
	 
	@Override
	public String toString() {
		// isRunning is left out of this string.
		return "DownloadTask [id=" + id + ", APKDetail=" + APKDetail
				+ ", total=" + total + ", completed=" + completed
				+ ", percent=" + percent + ", status=" + status + "]";
	}
	
	
    
}
