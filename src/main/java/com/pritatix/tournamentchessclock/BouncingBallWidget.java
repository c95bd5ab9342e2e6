/*
 * Widget that animates a 64x64 ball image inside its bounds: each draw moves the ball by a fixed
 * step, then bounces it off any edge it crossed, before drawing it.
 */
package com.pritatix.tournamentchessclock;

public class BouncingBallWidget extends Widget
{
	public float ballX;
	public float ballY;
	public float ballWidth;
	public float ballHeight;
	public float ballSpeedX;
	public float ballSpeedY;
	
	public void initialize()
	{
		super.initialize();
		ballX = 0;
		ballY = 0;
		ballWidth = 64;
		ballHeight = 64;
		ballSpeedX = 8;
		ballSpeedY = 8;
	}
	
	public void draw()
	{
		super.draw();
		moveBall();
		keepBallWithinBoundary();
		drawImage(ballX, ballY, ballWidth, ballHeight, "ball.png", 255);
	}
	
	public void moveBall()
	{
		ballX += ballSpeedX;
		ballY += ballSpeedY;
	}
	
	public void keepBallWithinBoundary()
	{
		float x1;
		float x2;
		float y1;
		float y2;
		float ballX1;
		float ballX2;
		float ballY1;
		float ballY2;
		
		x1 = x;
		x2 = x + width - 1;
		y1 = y;
		y2 = y + height - 1;
		ballX1 = ballX;
		ballX2 = ballX + ballWidth - 1;
		ballY1 = ballY;
		ballY2 = ballY + ballHeight - 1;
		
		if(ballX1 < x1)
		{
			ballX = x1;
			ballSpeedX = 8;
		}
			
		// Edges are inclusive pixels, e.g. x 0 and width 320 give x2 319; a ball at 260 reaches
		// 323, so it is placed at 255 and heads left.
		if(ballX2 > x2)
		{
			ballX = x2 - ballWidth;
			ballSpeedX = -8;
		}
		
		if(ballY1 < y1)
		{
			ballY = y1;
			ballSpeedY = 8;
		}
		
		if(ballY2 > y2)
		{
			ballY = y2 - ballHeight;
			ballSpeedY = -8;
		}
	}
}
