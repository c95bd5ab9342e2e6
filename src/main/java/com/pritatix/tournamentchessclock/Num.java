/*
 * Adds nothing to NumberUtils beyond running its initialize.
 */
package com.pritatix.tournamentchessclock;

public class Num extends NumberUtils{

public
void initialize(){
	super.initialize();
}

}
