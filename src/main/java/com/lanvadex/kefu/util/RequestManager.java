/*
 * Keeps a process-wide stack of request names behind a lazily created singleton. The stack is a
 * static field created only by getStack or pushStack. Calling popStack, contains, currentElement
 * or popAll before either of those hits a null stack.
 */
package com.lanvadex.kefu.util;

import java.util.Stack;

/**
 * 请求管理，
 * 控制页面，
 * 用户可以根据点击的请求来展示相应的页面
 *
 */
public class RequestManager {

	private static Stack<String> requestStack;// 保存请求名字的栈
	private static RequestManager instance;

	
	private RequestManager() {
	}		
	public Stack<String> getStack()
	{
		if (requestStack == null) 
		{
			requestStack = new Stack<String>();
		}
		return requestStack;
	}
	/**
	 * 获得一个请求栈的实例,单例
	 *
	 * @return
	 */
	public static RequestManager getRequestManager() {
		if (instance == null) {
			instance = new RequestManager();

		}
		return instance;
	}

	
	/**
	 * 把请求名从栈中移除，但不许展示
	 */
	public void popStack() {
		// Throws NoSuchElementException on an empty stack. remove takes out the first equal entry,
		// so [A,B,A] becomes [B,A], not [A,B].
		String request = requestStack.lastElement();
		if (request != null) {
			requestStack.remove(request);
		}
	}
	
	/**
	 * 移除栈中指定对象
	 * @param request
	 */
	public void popStack(String request)
	{
		if (request != null)
		{
			requestStack.remove(request);
		}
	}
	
	
	/**
	 * 将请求名存到栈中
	 * @param item
	 */
	public void pushStack(String item)
	{
		if (requestStack == null) 
		{
			requestStack = new Stack<String>();
		}
		// Duplicates are allowed; the same name can be pushed more than once.
		requestStack.add(item);		
	}
	
	/**
	 * 查询指定请求名是否在栈中
	 * @param item
	 * @return
	 */
	public boolean contains(String item)
	{
		return requestStack.contains(item);
	}		
	
	/**
	 * 获取当前栈中的元素
	 * @return
	 */
	public String currentElement()
	{
		return requestStack.lastElement();
	}
	
	/**
	 * 移除栈中的所有元素
	 */
	public void popAll()
	{
		requestStack.removeAllElements();
	}

	
}
