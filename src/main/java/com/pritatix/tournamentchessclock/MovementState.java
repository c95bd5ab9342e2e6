/*
 * Holds flags for movement, rotation and roll directions, and initialize sets them all to false.
 * In the shown code, only isMovingForward is read, by Model.move and moveMS.
 */
package com.pritatix.tournamentchessclock;

public class MovementState extends RootObject{

public boolean isMovingForward;
public boolean isMovingBackward;
public boolean isMovingUp;
public boolean isMovingDown;
public boolean isMovingLeft;
public boolean isMovingRight;

public boolean isRotatingLeft;
public boolean isRotatingRight;
public boolean isRotatingUp;
public boolean isRotatingDown;

public boolean isRollingLeft;
public boolean isRollingRight;

public
void initialize(){
	isMovingForward = false;
	isMovingBackward = false;
	isMovingUp = false;
	isMovingDown = false;
	isMovingLeft = false;
	isMovingRight = false;
	isRotatingLeft = false;
	isRotatingRight = false;
	isRotatingUp = false;
	isRotatingDown = false;
	isRollingLeft = false;
	isRollingRight = false;
}
}
