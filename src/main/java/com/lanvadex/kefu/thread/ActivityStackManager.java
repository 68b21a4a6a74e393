/*
 * Keeps one process-wide stack of Context objects, created lazily with double-checked locking on
 * the class. The volatile field lets other threads see the instance only once it is fully built.
 * push moves a context that is already present to the top, so each context appears at most once.
 */
package com.lanvadex.kefu.thread;

import android.content.Context;

import java.util.Collection;
import java.util.Stack;

public class ActivityStackManager
{
	private Stack<Context> stack;
	private static volatile ActivityStackManager activtiyStackManger;
	
	private ActivityStackManager()
	{
		stack = new Stack<Context>();
	}
	
	public static ActivityStackManager getInstance()
	{
		if (null == activtiyStackManger) 
		{
			synchronized (ActivityStackManager.class) 
			{
				if (null == activtiyStackManger)
					activtiyStackManger = new ActivityStackManager();
			}
		}

		return activtiyStackManger;
	}

	/**
	 * 判断此堆栈是否为空。
	 */
	public boolean empty() 
	{
		return stack.empty();
	}

	/**
	 * 查看堆栈顶部的对象，但不从堆栈中移除它。
	 */
	public synchronized Context peek() 
	{
		// peek and pop throw EmptyStackException on an empty stack, so check empty() first.
		return stack.peek();
	}

	/**
	 * 移除堆栈顶部的对象，并作为此函数的值返回该对象。
	 */
	public synchronized Context pop() 
	{
		return stack.pop();
	}

	/**
	 * 把项压入堆栈顶部。
	 */
	public synchronized Context push(Context context) 
	{
		// contains and remove take the same lock push already holds, since synchronized is
		// reentrant, so the remove and push happen as one step.
		if (contains(context)) 
		{
			this.remove(context);
		} 
		return stack.push(context);
	}

	/**
	 * 移除堆栈内某一位置上的对象。
	 */
	public synchronized Context remove(int i) 
	{
		// The index counts from the bottom, with 0 for the first context pushed, unlike search,
		// which counts from the top starting at 1.
		return stack.remove(i);
	}

	/**
	 * 移除堆栈中第一次出现的指定对象。
	 */
	public synchronized boolean remove(Context context) 
	{
		return stack.remove(context);
	}

	/**
	 * 从此列表中移除包含在指定 collection 中的所有元素。
	 */
	public synchronized boolean removeAll(Collection<?> clctn) 
	{
		return stack.removeAll(clctn);
	}

	/**
	 * 返回对象在堆栈中的位置，以 1 为基数。
	 */
	public synchronized int search(Context context) 
	{
		return stack.search(context);
	}

	public synchronized int size() 
	{
		return stack.size();
	}

	/**
	 * 判断指定对象是否在栈内
	 */
	public synchronized boolean contains(Context context) 
	{
		return stack.contains(context);
	}
}
