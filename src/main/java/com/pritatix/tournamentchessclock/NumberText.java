/*
 * Shows an int as text that wraps within min..max, which is 0 to 99 by default. increment and
 * decrement step by one, and setNumberConstrained stores the value and refreshes the text.
 */
package com.pritatix.tournamentchessclock;

public class NumberText extends Text{

public int min;
public int max;
public int number;
public boolean ensureDoubleDigit;

public
void initialize(){
	super.initialize();
	min = 0;
	max = 99;
	ensureDoubleDigit = true;
	setNumber(0);
}

/**
 * Changing min or max does not check the stored number again until the next set, increment or
 * decrement.
 */
public
NumberText setMin(int min){
	this.min = min;
	return this;
}

public
NumberText setMax(int max){
	this.max = max;
	return this;
}

public
NumberText setEnsureDoubleDigit(boolean ensureDoubleDigit){
	this.ensureDoubleDigit = ensureDoubleDigit;
	return this;
}

public
NumberText setNumber(int number){
	setNumberConstrained(number);
	return this;
}

public
int getNumber(){
	return number;
}

public
void increment(){
	setNumberConstrained(number+1);
}

public
void decrement(){
	setNumberConstrained(number-1);
}

public
void setNumberConstrained(int number){
	// Values wrap instead of clamping: with 0..99, decrementing 0 gives 99 and incrementing 99
	// gives 0. Any value out of range maps to the opposite bound, not to its remainder.
	if(number<min)number = max;
	if(number>max)number = min;
	this.number = number;
	// With ensureDoubleDigit, a value from 0 to 9 gets a leading zero, so 5 shows as "05" and -3
	// as "-3".
	if(ensureDoubleDigit && this.number>=0 && this.number<10)setText("0"+this.number);
	else setText(""+this.number);
}

}
