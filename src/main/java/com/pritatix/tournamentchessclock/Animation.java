package com.pritatix.tournamentchessclock;

public class Animation extends RootObject
{
	public boolean hasEnded;
	public boolean canDelete;
	public float timeElapsedMS;
	public float durationMS;
	public Hash animationEndedCallbacks;
	public int animationEndedCallbackDelayMS;
	public String type;
		
	public void initialize()
	{
		hasEnded = false;
		canDelete = false;
		timeElapsedMS = 0;
		durationMS = 0;
		animationEndedCallbacks = new Hash();
		animationEndedCallbackDelayMS = 0;
	}
	
	public void update(float timeChange)
	{
		timeElapsedMS += timeChange;
		
		// When a delay is set, callbacks fire that many milliseconds before the end; they are
		// removed after firing, so the final send finds none left.
		if(animationEndedCallbackDelayMS != 0)
		if(!hasEnded)
		if(timeElapsedMS >= durationMS - animationEndedCallbackDelayMS)
			sendAnimationEndedCallbacks();

		// Fires callbacks on every update past the end, but each one is removed after its first
		// call.
		if(timeElapsedMS >= durationMS)
		{
			sendAnimationEndedCallbacks();
			hasEnded = true;
		}
	}
	
	public Animation setAnimationEndedCallbackDelayMS(int animationEndedCallbackDelayMS)
	{
		this.animationEndedCallbackDelayMS = animationEndedCallbackDelayMS;
		return this;
	}
	
	public WidgetAnimationVariables applyToWidgetVariables(WidgetAnimationVariables variables)
	{
		return variables;
	}
	
	/**
	 * Returns slices evenly spaced values from start to end, e.g. 0 to 10 over 5 slices gives 0,
	 * 2.5, 5, 7.5, 10. Slices must be at least 1, or set(0) fails on an empty array.
	 */
	public Array getLinearValues(float startValue, float endValue, int slices)
	{
		Array array;
		float percentageProgressed;
		float value;
		
		array = new Array();
		
		for(int i=0;i<slices;i++)
		{
            percentageProgressed = i * (1f / (slices - 1));
			value = startValue + ((endValue - startValue) * percentageProgressed);
			array.pushIt(value);
		}
		
		// Set the first and last values so that we don't get floating point errors at the edges.
		array.set(0, startValue);
		array.set(array.length() - 1, endValue);
		
		return array;
	}
	
	public Array getDecelerateValues(float startValue, float endValue, int slices)
	{
		Array array;
		float percentageProgressed;
		float value;
		
		array = new Array();
		
		for(int i=0;i<slices;i++)
		{
            // Sine over 0 to about 1.5 radians eases out, rising quickly at first and slowly near
            // the end.
            percentageProgressed = Math.sin(i / (slices / 1.5f));
			value = startValue + ((endValue - startValue) * percentageProgressed);
			array.pushIt(value);
		}
		
		// Set the first and last values so that we don't get floating point errors at the edges.
		array.set(0, startValue);
		array.set(array.length() - 1, endValue);
		
		return array;
	}
	
	public Array getAccelerateValues(float startValue, float endValue, int slices)
	{
		Array array;
		float percentageProgressed;
		float value;
		
		array = new Array();
		
		for(int i=0;i<slices;i++)
		{
            // One minus the sine gives values from the end value back toward the start, hence the
            // reverse below.
            percentageProgressed = 1f - Math.sin(i / (slices / 1.5f));
			value = startValue + ((endValue - startValue) * percentageProgressed);
			array.pushIt(value);
		}
		
        // Reverse so the values run from the start value towards the end value.
        array.reverseIt();
        
		// Set the first and last values so that we don't get floating point errors at the edges.
		array.set(0, startValue);
		array.set(array.length() - 1, endValue);
		
		return array;
	}

	public Animation addAnimationEndedCallback(String key, animationEnded animationEnded)
	{
		animationEndedCallbacks.set(key, animationEnded);
		return this;
	}
	
	public void removeAnimationEndedCallback(String key)
	{
		animationEndedCallbacks.remove(key);
	}
	
	public void sendAnimationEndedCallbacks()
	{
		String key;
		
		Array keys = animationEndedCallbacks.getKeys();
		
		// Keys are copied before the loop, so removing entries inside it does not skip any.
		for(int i=0;i<keys.length();i++)
		{
			key = (String)keys.get(i);
			((animationEnded)animationEndedCallbacks.get(key)).animationEnded(key);
			this.removeAnimationEndedCallback(key);
		}
	}
}
