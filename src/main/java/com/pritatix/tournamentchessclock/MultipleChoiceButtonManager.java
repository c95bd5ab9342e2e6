/*
 * Makes a group of buttons act as a single choice. Each added button registers this manager with
 * its index as the callback key. On a click, the manager turns every button off and then turns the
 * clicked one on.
 */
package com.pritatix.tournamentchessclock;

public class MultipleChoiceButtonManager extends RootObject implements clicked{

public Array buttons;

public
void initialize(){
	buttons = new Array();
}

public
MultipleChoiceButtonManager addButton(MultipleChoiceButton button){
	buttons.pushIt(button);
	// The key is the new button's index, so the third button added gets "2".
	button.addClickedCallback(""+(buttons.length()-1), this);
	return this;
}

public void clicked(String key){
	int number = StringUtils.convertToInt(key);

	for(int i=0; i<buttons.length(); i++){
		MultipleChoiceButton button = (MultipleChoiceButton)buttons.get(i);
		button.isOn = false;
	}

	MultipleChoiceButton button = (MultipleChoiceButton)buttons.get(number);
	button.isOn = true;

}

}
