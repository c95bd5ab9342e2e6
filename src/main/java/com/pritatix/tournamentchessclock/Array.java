/*
 * Growable list of untyped objects over an ArrayList; the index methods keep the list's bounds
 * checks, so popIt or get on an empty Array throws.
 */
package com.pritatix.tournamentchessclock;

import java.util.ArrayList;
import java.util.Collections;

public class Array extends RootObject
{
	public ArrayList array;
	
	public void initialize()
	{
		array = new ArrayList();
	}
	
	public void pushIt(Object o)
	{
		array.add(o);
	}
	
	public Object popIt()
	{
		return array.remove(array.size() - 1);
	}
	
	public Object get(int number)
	{
		return array.get(number);
	}
	
	public void set(int number, Object object)
	{
		array.set(number, object);
	}
	
	public void remove(int number)
	{
		array.remove(number);
	}
	
	public int length()
	{
		return array.size();
	}
	
	public void reverseIt()
	{
		Collections.reverse(array);
	}
	
	public void addBefore(int number, Object object)
	{
		array.add(number, object);
	}
	
	/**
	 * Copies the element references into a new list, so the elements themselves are shared with
	 * the original.
	 */
	public Array duplicate()
	{
		Array buildArray;
		
		buildArray = new Array();
		buildArray.array = new ArrayList(array);
		
		return buildArray;
	}
	
	public String[] asNativeStringArray()
	{
		String[] newArray = new String[length()];
		
		for(int i=0;i<length();i++)
			newArray[i] = (String)get(i);
			
		return newArray;
	}
	
	/**
	 * Each element is unboxed from Integer; a null or any other type throws during conversion.
	 */
	public int[] asNativeIntArray()
	{
		int[] newArray = new int[length()];
		
		for(int i=0;i<length();i++)
			newArray[i] = (Integer)get(i);
			
		return newArray;
	}
	
	/**
	 * Appends the other Array's elements in order to the end of this one.
	 */
	public void addArray(Array array)
	{
		for(int i=0;i<array.length();i++)
			pushIt(array.get(i));
	}
}
