/*
 * Static helpers for primitive arrays and Array lists: length lookups, float/double conversion,
 * joining to strings, copying, concatenation, linear upsampling and parsing comma-separated text.
 * Every helper returns a new array except the copy...Into methods, which write into the caller's
 * target array and return it.
 */
package com.pritatix.tournamentchessclock;

public class ArrayUtils extends RootObject
{
	public static int length(Object[] array)
	{
		return array.length;
	}
	
	public static int length(int[] array)
	{
		return array.length;
	}
	
	public static int length(long[] array)
	{
		return array.length;
	}
	
	public static int length(boolean[] array)
	{
		return array.length;
	}
	
	public static int length(float[] array)
	{
		return array.length;
	}
	
	public static int length(double[] array)
	{
		return array.length;
	}
	
	public static int length(String[] array)
	{
		return array.length;
	}
	
	/**
	 * Narrowing each double to float can lose precision, and becomes infinity for values outside
	 * float range.
	 */
	public static float[] doubleToFloatArray(double[] incomingArray)
	{
		float[] outgoingArray;
		
		outgoingArray = new float[incomingArray.length];
		
		for(int i=0;i<incomingArray.length;i++)
			outgoingArray[i] = (float)incomingArray[i];
			
		return outgoingArray;
	}
	
	public static double[] floatToDoubleArray(float[] incomingArray)
	{
		double[] outgoingArray;
		
		outgoingArray = new double[incomingArray.length];
		
		for(int i=0;i<incomingArray.length;i++)
			outgoingArray[i] = incomingArray[i];
			
		return outgoingArray;
	}
	
	/**
	 * Each element must be a Float; the cast throws on null or any other type.
	 */
	public static float[] convertArrayToNativeFloatArray(Array array)
	{
		float[] newArray;
		int length;
		
		length = array.length();
		newArray = new float[length];
		
		for(int i=0;i<length;i++)
		{
			newArray[i] = (Float)array.get(i);
		}
		
		return newArray;
	}
	
	public static int[] convertArrayToNativeIntArray(Array array)
	{
		int[] newArray;
		int length;
		
		length = array.length();
		newArray = new int[length];
		
		for(int i=0;i<length;i++)
		{
			newArray[i] = (Integer)array.get(i);
		}
		
		return newArray;
	}
	
	/**
	 * The separator goes only between elements, e.g. ", " with {1.5, 2} gives "1.5, 2.0"; an empty
	 * array gives an empty string.
	 */
	public static String joinFloats(String join, float[] array)
	{
		String returnString;
		
		returnString = "";
		
		for(int i=0;i<length(array);i++)
		{
			if(i != 0)
				returnString += join;
			returnString += array[i];
		}
		return returnString;
	}
	
	public static String joinInts(String join, int[] array)
	{
		String returnString;
		
		returnString = "";
		
		for(int i=0;i<length(array);i++)
		{
			if(i != 0)
				returnString += join;
			returnString += array[i];
		}
		return returnString;
	}
	
	public static String joinStrings(String join, String[] array)
	{
		String returnString;
		
		returnString = "";
		
		for(int i=0;i<length(array);i++)
		{
			if(i != 0)
				returnString += join;
			returnString += array[i];
		}
		return returnString;
	}
	
	/**
	 * Writes fromArray into toArray starting at position and returns the same toArray, e.g. {1, 2}
	 * at position 1 of a length-4 array fills slots 1 and 2; a copy running past the end throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static double[] copyDoubleArrayIntoDoubleArray(double[] fromArray, double[] toArray, int position)
	{
		for(int i=0;i<length(fromArray);i++)
		{
			toArray[position + i] = fromArray[i];
		}
		
		return toArray;
	}
	
	/**
	 * Element-by-element copy into a new array of the same length.
	 */
	public static float[] duplicateFloatArray(float[] fromArray)
	{
		float[] toArray;
		int qty;
		
		qty = length(fromArray);
		toArray = new float[qty];
		
		for(int i=0;i<qty;i++)
		{
			toArray[i] = fromArray[i];
		}
		
		return toArray;
	}
	
	public static float[] copyFloatArrayIntoFloatArray(float[] fromArray, float[] toArray, int position)
	{
		for(int i=0;i<length(fromArray);i++)
		{
			toArray[position + i] = fromArray[i];
		}
		
		return toArray;
	}
	
	/**
	 * Builds a new array of array1 followed by array2; neither input is modified.
	 */
	public static int[] concatenateIntArrays(int[] array1, int[] array2)
	{
		int length1;
		int length2;
		
		length1 = length(array1);
		length2 = length(array2);
		
		int[] returnArray = new int[length1 + length2];
		
		for(int i=0;i<length1;i++)
			returnArray[i] = array1[i];
			
		for(int i=0;i<length2;i++)
			returnArray[i+length1] = array2[i];
			
		return returnArray;
	}
	
	public static float[] concatenateFloatArrays(float[] array1, float[] array2)
	{
		int length1;
		int length2;
		
		length1 = length(array1);
		length2 = length(array2);
		
		float[] returnArray = new float[length1 + length2];
		
		for(int i=0;i<length1;i++)
			returnArray[i] = array1[i];
			
		for(int i=0;i<length2;i++)
			returnArray[i+length1] = array2[i];
			
		return returnArray;
	}
	
	/**
	 * Each pass doubles the length, so jump 2 turns 3 values into 12; jump 0 or less returns the
	 * input array itself.
	 */
	public static float[] interpolateFloatArrayWithMultiplier(float[] floatArray, int jump)
	{
		for(int j=0;j<jump;j++)
		{
			floatArray = interpolateFloatArray(floatArray);
		}
		
		return floatArray;
	}
	
	/**
	 * Puts the midpoint after each value and repeats the last value at the end, e.g. {0, 10, 20}
	 * becomes {0, 5, 10, 15, 20, 20}.
	 */
	public static float[] interpolateFloatArray(float[] floatArray)
	{
		int length = length(floatArray);
		float[] array = new float[length * 2];
		
		for(int j=0;j<length;j++)
		{
			array[j*2] = floatArray[j];
			
			if(j == length-1)
			{
				array[(j*2)+1] = floatArray[j];
			}
			else
			{
				array[(j*2)+1] = (floatArray[j] + floatArray[j+1]) * 0.5f;
			}
		}
		
		return array;
	}
	
	/**
	 * Splits the text on commas with StringUtils.split and converts each piece with
	 * StringUtils.convertToFloat.
	 */
	public static float[] createFloatArrayFromString(String theString)
	{
		return convertStringsToFloats(StringUtils.split(theString, ","));
	}
	
	public static String[] createStringArrayFromString(String theString)
	{
		return StringUtils.split(theString, ",");
	}
	
	public static float[] convertStringsToFloats(String[] strings)
	{
		float[] floats;
		floats = new float[length(strings)];
		for(int i=0;i<length(strings);i++)
		{
			floats[i] = StringUtils.convertToFloat(strings[i]);
		}
		return floats;
	}
	
	public void initialize()
	{
		super.initialize();
	}
}
