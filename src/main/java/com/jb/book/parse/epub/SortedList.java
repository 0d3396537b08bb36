/*
 * Keeps the list in ascending compareTo order as long as elements are added only through
 * insertOrderly, which places each one just after the index that getInsertPos finds by binary
 * search.
 */
package com.jb.book.parse.epub;

import java.util.LinkedList;

public class SortedList<E extends Comparable<E>> extends LinkedList<E>{
	private static final long serialVersionUID = -1381739860512358825L;


	public void insertOrderly(E ele){
		int pos = getInsertPos(ele);
		if (pos >= super.size())
			super.add(ele);
		else
			super.add(pos+1, ele);
	}
	
	/**
	 * Returns the index of the last element less than ele, -1 if there is none, or size if every
	 * element is less. For [1,5] and 3 it returns 0, so 3 goes to index 1; an equal element goes
	 * before existing equals.
	 */
	protected int getInsertPos(E ele){
		int begin=0;	// 开始
		int end=super.size()-1; // 结尾
		int center;			// 中间
		
		while (end>=begin){
			if(begin==end){	
				if (super.get(begin).compareTo(ele) < 0)
					begin = begin+1;
				else
					begin=begin-1;
				break;
			}
			if (ele.compareTo(super.get(begin))<0){
				begin--;
				break;
			}
			if (super.get(end).compareTo(ele)<0){
				begin=end+1;
				break;
			}					
				
			center = (begin+end)/2;
			if (super.get(center).compareTo(ele)<0)
				begin=center+1;
			else end=center;
		}
		
		
		return begin;
	}
}
