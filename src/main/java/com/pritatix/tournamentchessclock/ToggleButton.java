/*
 * A multiple-choice button where each click flips isOn, whatever the parent's clicked sets it to.
 */
package com.pritatix.tournamentchessclock;

public class ToggleButton extends MultipleChoiceButton {

	public void clicked()
	{
		// The new state is decided before super.clicked runs, so the parent cannot change the
		// outcome.
		boolean after;
		if (isOn)
		{
			after = false;
		}
		else
		{
			after = true;
		}
		super.clicked();
		if (after)
		{
			isOn = true;
		}
		else
		{
			isOn = false;
		}
	}
	
	public void initialize()
	{
		super.initialize();
	}
}
