/*
 * Holds a process-wide stack of Request objects behind a lazily created singleton. The stack must
 * first be created by initStatck or pushStack, since the other methods use it without a null
 * check.
 */
package com.lanvadex.kefu.util;

import com.lanvadex.kefu.bean.Request;

import java.util.Stack;

public class RequestStackManager {

	private static Stack<Request> requestStack;// 保存请求的栈
	private static RequestStackManager instance;

	private RequestStackManager() {
	}		
	public Stack<Request> initStatck()
	{
		if (requestStack == null) 
		{
			requestStack = new Stack<Request>();
		}
		return requestStack;
	}
	/**
	 * 获取单例类
	 * @return
	 */
	public static RequestStackManager getRequestStackManager() {
		if (instance == null) {
			instance = new RequestStackManager();

		}
		return instance;
	}

	
	/**
	 * 把栈顶的对象移除，但不许展示
	 */
	public void popStack() {
		// Throws NoSuchElementException when empty. remove uses Request's equals and deletes the
		// lowest matching entry, which is not necessarily the top one.
		Request request = requestStack.lastElement();
		if (request != null) {
			requestStack.remove(request);
		}
	}
	
	/**
	 * 移除栈中指定对象
	 * @param request
	 */
	public void popStack(Request request)
	{
		if (request != null)
		{
			requestStack.remove(request);
		}
	}
	
	
	/**
	 * 将请求存到栈中
	 * @param item
	 */
	public void pushStack(Request item)
	{
		if (requestStack == null) 
		{
			requestStack = new Stack<Request>();
		}
		requestStack.add(item);	
	}
	
	/**
	 * 查询请求是否在栈中
	 * @param item
	 * @return
	 */
	public boolean contains(Request item)
	{
		// Membership uses Request's equals.
		return requestStack.contains(item);
	}		
	

	
	/**
	 * 移除栈中的所有元素
	 */
	public void popAll()
	{
		requestStack.removeAllElements();
	}
	
}
