/*
 * Runs a two-player chess clock screen: two ChessClockTimer widgets stacked in a full-screen grid,
 * plus a hidden, scrollable options panel for starting times, add-on seconds, add-on mode and
 * vibration. Every button and timer reports clicks through clicked(String) with a fixed source
 * name. That method either switches turns or edits options, depending on whether the options panel
 * is showing. The NumberText widgets on the panel hold the starting times: loadOptions fills them
 * from Options, resetClocks copies them into the timers, and saveOptions writes them back when the
 * panel closes. draw() advances both timers each frame and ends the game once either reaches zero.
 */
package com.pritatix.tournamentchessclock;

public class ChessClockPage extends Page implements clicked
{
	/**
	 * The clock screen's grid. createOptionsPage declares a local variable with the same name for
	 * the options layout, so inside that method the name refers to the local, not this field.
	 */
	public Grid grid;
	/**
	 * Root of the options panel, the Scrollable returned by createOptionsPage. Its visible flag is
	 * what clicked and backKeyClicked test to decide which mode the page is in.
	 */
	public Widget optionsPage;
	
	
	/**
	 * p1Timer sits in the lower grid row and p2Timer in the upper one. Each is registered for
	 * clicks under its own field name, which clicked compares against.
	 */
	public ChessClockTimer p1Timer;
	public ChessClockTimer p2Timer;
	/**
	 * 0 when no clock has been started since the last reset, otherwise 1 or 2 for the timer last
	 * made active. backKeyClicked uses it to resume the right timer after the options panel
	 * closes.
	 */
	public int activePlayer;
	/**
	 * True from the first accepted tap until a timer reaches zero or resetClocks runs. While it is
	 * false, draw skips the game-over check and taps do not switch turns.
	 */
	public boolean gameIsActive;
	public int frameCount;
	
	/**
	 * Option widgets holding each player's starting hours, minutes, seconds and add-on seconds.
	 * Their ranges are fixed in createOptionsPage, and their values are stored in Options under
	 * keys equal to the field names.
	 */
	public NumberText p1HoursText;
	public NumberText p1MinutesText;
	public NumberText p1SecondsText;
	public NumberText p1AddonText;
	public NumberText p2HoursText;
	public NumberText p2MinutesText;
	public NumberText p2SecondsText;
	public NumberText p2AddonText;
	/**
	 * Selection buttons read through isOn. The add-on mode group decides which mode loadOptions
	 * applies, and the two On buttons decide whether moves and game over vibrate.
	 */
	public MultipleChoiceButton addonModeNoneButton;
	public MultipleChoiceButton addonModeSimpleButton;
	public MultipleChoiceButton addonModeFisherButton;
	public MultipleChoiceButton addonModeBronsteinButton;
	public MultipleChoiceButton moveVibrationOffButton;
	public MultipleChoiceButton moveVibrationOnButton;
	public MultipleChoiceButton gameOverVibrationOffButton;
	public MultipleChoiceButton gameOverVibrationOnButton;
	
	/**
	 * Builds the options panel first, because loadOptions and resetClocks read its NumberText and
	 * MultipleChoiceButton fields. Both timers are created before loadOptions because it calls
	 * setAddonMode on them. Moving either call earlier would dereference null fields.
	 */
	public void initialize()
	{
		super.initialize();
		
		optionsPage = createOptionsPage();
		
		// Timers
		p2Timer = new ChessClockTimer();
		// Both timers use the same 44-point font. p2's timer is also rolled 180 degrees so it
		// reads upright for the player on the opposite side.
		p2Timer.fontSizePoints = 44f;
		p2Timer.rollRotate(180f);
		
		p1Timer = new ChessClockTimer();
		p1Timer.fontSizePoints = 44f;
		
		// These source strings must match the literals tested in clicked. A tap on p1's timer
		// passes the turn to p2, and a tap on p2's passes it to p1.
		p1Timer.addClickedCallback("p1Timer", this);
		p2Timer.addClickedCallback("p2Timer", this);
		
		// Row heights 3.5, 44.5, 3, 45.5 and 3.5 add up to 100, as do the columns 5, 90 and 5. The
		// two timers therefore fill the middle column of rows 1 and 3, with thin margins around
		// and between them. The background starts as the neutral image and is later swapped by
		// clicked, draw and resetClocks.
		grid = (Grid)new Grid().setRows("3.5,44.5,3,45.5,3.5").setCols("5,90,5").setShowOverlay(false).setOverlayColor(0, 255, 0, 255).create().setBackgroundImage("chessclockbackground.png").setDrawBackgroundImage(true);
		// setCellWidget takes column then row, so p2Timer goes in row 1 at the top and p1Timer in
		// row 3 at the bottom.
		grid.setCellWidget(1, 1, p2Timer).
			 setCellWidget(1, 3, p1Timer);
		
		this.addChild("grid", grid);
		
		// The options panel is added after the grid, brought to the front, then hidden. The clock
		// fills the screen until backKeyClicked shows the panel over it.
		this.addChild("optionsPage", optionsPage);
		this.bringChildToFront(optionsPage);
		optionsPage.setVisible(false);
		
		frameCount = 0;
		
		
		// Options must be loaded into the widgets before resetClocks copies them into the timers.
		// Reversing these two calls would start the clocks from the widgets' unloaded values.
		loadOptions();
		resetClocks();
	}
	
	/**
	 * Runs once per frame. The timers update before super.draw(), and the game-over test then runs
	 * on the fresh times.
	 */
	public void draw()
	{
		p1Timer.updateTime();
		p2Timer.updateTime();	
		
		super.draw();
		
		// Check for game over
		if(gameIsActive && ((p1Timer.timeLeftMS <= 0) || (p2Timer.timeLeftMS <= 0)))
		{
			gameIsActive = false;
			// Back to the neutral background, the same one resetClocks sets.
			grid.backgroundImage = "chessclockbackground.png";
			
			// Vibrates for 1000 ms only when the game-over On button is selected; the move
			// vibration in clicked lasts 200 ms.
			if(gameOverVibrationOnButton.isOn)
			{
				Vibrator.vibrate(1000);
			}
		}
	}
	
	/**
	 * Toggles the options panel and always returns true. Opening pauses both timers by clearing
	 * isActive. Closing shows the clock again, reactivates only the timer recorded in
	 * activePlayer, and saves the options. After resetClocks activePlayer is 0, so closing resumes
	 * neither timer.
	 */
	public boolean backKeyClicked()
	{
		if(optionsPage.visible)
		{
			optionsPage.setVisible(false);
			grid.setVisible(true);
			
			// These assign isActive directly rather than calling setActive as clicked does.
			if(activePlayer == 1) { p1Timer.isActive = true; }
			if(activePlayer == 2) { p2Timer.isActive = true; }
			
			// Saving happens on every close, including closes triggered by the Reset Clocks and
			// Resume buttons, since both route through this method.
			saveOptions();
		}
		else if(!optionsPage.visible)
		{
			optionsPage.setVisible(true);
			grid.setVisible(false);
			
			p2Timer.isActive = false;
			p1Timer.isActive = false;
		}
		
		return true;
	}
	
	/**
	 * Single callback for every registered widget. Example: with both times above zero, a tap on
	 * p1's timer starts the game and, because p2's timer is not running, starts p2 and stops p1. A
	 * second tap on p1's timer then does nothing, because p2 is already active.
	 */
	public void clicked(String source)
	{
		// Any click, from the clock or the options panel, starts a game as long as both timers
		// still have time. Once either has reached zero, taps are ignored until the clocks are
		// reset.
		if(!gameIsActive)
		{
			if(p1Timer.timeLeftMS > 0 && p2Timer.timeLeftMS > 0)
			{
				gameIsActive = true;
			}
		}
		
		// Turn switching happens only while the panel is hidden and a game is running. Panel
		// buttons are handled only while the panel is shown.
		if(!optionsPage.visible && gameIsActive)
		{
			if(StringUtils.equals(source, "p1Timer"))
			{
				
				// This guard means repeated taps on the same timer, once the opponent is running,
				// neither vibrate nor switch again.
				if(!p2Timer.isActive)
				{
					if(moveVibrationOnButton.isOn)
					{
						Vibrator.vibrate(200);
					}
					
					// The opponent is activated before this timer is stopped. The background and
					// activePlayer are then updated so backKeyClicked can resume p2 later.
					p2Timer.setActive(true);
					p1Timer.setActive(false);
					
					grid.backgroundImage = "chessclockbackground2.png";
					
					activePlayer = 2;
				}
			}
			
			if(StringUtils.equals(source, "p2Timer"))
			{
				// Mirror of the p1 branch: tapping p2's timer hands the turn to p1 and records
				// activePlayer as 1.
				if(!p1Timer.isActive)
				{
					if(moveVibrationOnButton.isOn)
					{
						Vibrator.vibrate(200);
					}
					
					p1Timer.setActive(true);
					p2Timer.setActive(false);
					
					grid.backgroundImage = "chessclockbackground1.png";
					
					activePlayer = 1;
				}
			}
		}
		else if(optionsPage.visible)
		{
			// Reset reloads the timers from the panel's current values, then closes the panel
			// through backKeyClicked, which also saves those values. Since activePlayer is now 0,
			// both clocks stay stopped until the next tap.
			if(StringUtils.equals(source, "resetClocksButton"))
			{
				resetClocks();
				
				// Close options menu
				backKeyClicked();
			}
			
			
			// Each plus or minus button adjusts one NumberText. The change reaches a timer only
			// when resetClocks runs, not immediately.
			if(StringUtils.equals(source, "p1IncrementHoursButton")) { p1HoursText.increment(); }
			if(StringUtils.equals(source, "p1IncrementMinutesButton")) { p1MinutesText.increment(); }
			if(StringUtils.equals(source, "p1IncrementSecondsButton")) { p1SecondsText.increment(); }
			if(StringUtils.equals(source, "p1IncrementAddonButton")) { p1AddonText.increment(); }
			
			
			if(StringUtils.equals(source, "p1DecrementHoursButton")) { p1HoursText.decrement(); }
			if(StringUtils.equals(source, "p1DecrementMinutesButton")) { p1MinutesText.decrement(); }
			if(StringUtils.equals(source, "p1DecrementSecondsButton")) { p1SecondsText.decrement(); }
			if(StringUtils.equals(source, "p1DecrementAddonButton")) { p1AddonText.decrement(); }
			
			if(StringUtils.equals(source, "p2IncrementHoursButton")) { p2HoursText.increment(); }
			if(StringUtils.equals(source, "p2IncrementMinutesButton")) { p2MinutesText.increment(); }
			if(StringUtils.equals(source, "p2IncrementSecondsButton")) { p2SecondsText.increment(); }
			if(StringUtils.equals(source, "p2IncrementAddonButton")) { p2AddonText.increment(); }
			
			if(StringUtils.equals(source, "p2DecrementHoursButton")) { p2HoursText.decrement(); }
			if(StringUtils.equals(source, "p2DecrementMinutesButton")) { p2MinutesText.decrement(); }
			if(StringUtils.equals(source, "p2DecrementSecondsButton")) { p2SecondsText.decrement(); }
			if(StringUtils.equals(source, "p2DecrementAddonButton")) { p2AddonText.decrement(); }
			
			// Mode buttons set the mode on both timers at once, so the two players share one
			// add-on mode. The button labelled Delay selects the "simple" mode.
			if(StringUtils.equals(source, "addonModeNoneButton")) 
			{ 
				p1Timer.setAddonMode("none"); 
				p2Timer.setAddonMode("none"); 
			}
			if(StringUtils.equals(source, "addonModeSimpleButton")) 
			{ 
				p1Timer.setAddonMode("simple");
				p2Timer.setAddonMode("simple");
			}
			if(StringUtils.equals(source, "addonModeFisherButton")) 
			{ 
				p1Timer.setAddonMode("fisher");
				p2Timer.setAddonMode("fisher");
			}
			if(StringUtils.equals(source, "addonModeBronsteinButton")) 
			{ 
				p1Timer.setAddonMode("bronstein");
				p2Timer.setAddonMode("bronstein");
			}
			
			if(StringUtils.equals(source, "resumeMatchButton"))
			{
				backKeyClicked();
			}
			if(StringUtils.equals(source, "exitButton"))
			{
				// Sets the exit flag inherited from Page; this branch does nothing else.
				this.exit = true;
			}
		}
	}
	
	/**
	 * Copies the option widgets into both timers, stops the game, restores the neutral background
	 * and clears activePlayer. Example: with the first-run defaults, each timer gets 0 h 10 min 0
	 * s and 0 add-on seconds.
	 */
	public void resetClocks()
	{
		p1Timer.setTime(p1HoursText.getNumber(), p1MinutesText.getNumber(), 
						p1SecondsText.getNumber());
		
		p1Timer.setAddonSeconds(p1AddonText.getNumber());		
		
		
		p2Timer.setTime(p2HoursText.getNumber(), p2MinutesText.getNumber(), 
						p2SecondsText.getNumber());
		
		p2Timer.setAddonSeconds(p2AddonText.getNumber());
		
		
		// resetTime is called only after both timers have received their new time and add-on
		// values.
		p1Timer.resetTime();
		p2Timer.resetTime();	
		
		gameIsActive = false;
		grid.backgroundImage = "chessclockbackground.png";
		
		activePlayer = 0;
	}
	
	/**
	 * Builds the options panel as a grid of labels, value fields, plus and minus buttons and
	 * choice buttons, inside a vertically scrolling container. The value fields and choice buttons
	 * are stored in this page's fields so other methods can read them.
	 */
	public Widget createOptionsPage()
	{
		Text clocksText = (Text)new Text().setText("Clocks").setFontSizePoints(11f).setFontName("MyriadPro-Regular.otf").setAlignment("centerleft").setAutoshrink(true).setTextColor(255, 255, 255, 255);
		// Hours range from 0 to 99, and the minute, second and add-on fields from 0 to 59. The
		// longest starting time is therefore 99:59:59, with at most 59 add-on seconds.
		p1HoursText = (NumberText)new NumberText().setMin(0).setMax(99).setFontSizePoints(40f);
		p1MinutesText = (NumberText)new NumberText().setMin(0).setMax(59).setFontSizePoints(40f);
		p1SecondsText = (NumberText)new NumberText().setMin(0).setMax(59).setFontSizePoints(40f);
		p1AddonText = (NumberText)new NumberText().setMin(0).setMax(59).setFontSizePoints(40f);
		Text hoursText = (Text)new Text().setText("Hours").setFontSizePoints(10f).setFontName("MyriadPro-Regular.otf").setAlignment("center").setAutoshrink(true).setTextColor(255, 255, 255, 255);
		Text minutesText = (Text)new Text().setText("Minutes").setFontSizePoints(10f).setFontName("MyriadPro-Regular.otf").setAlignment("center").setAutoshrink(true).setTextColor(255, 255, 255, 255);
		Text secondsText = (Text)new Text().setText("Seconds").setFontSizePoints(10f).setFontName("MyriadPro-Regular.otf").setAlignment("center").setAutoshrink(true).setTextColor(255, 255, 255, 255);
		Text addonText = (Text)new Text().setText("Add-on").setFontSizePoints(10f).setFontName("MyriadPro-Regular.otf").setAlignment("center").setAutoshrink(true).setTextColor(255, 255, 255, 255);
		p2HoursText = (NumberText)new NumberText().setMin(0).setMax(99).setFontSizePoints(40f);
		p2MinutesText = (NumberText)new NumberText().setMin(0).setMax(59).setFontSizePoints(40f);
		p2SecondsText = (NumberText)new NumberText().setMin(0).setMax(59).setFontSizePoints(40f);
		p2AddonText = (NumberText)new NumberText().setMin(0).setMax(59).setFontSizePoints(40f);
		
		Text addonModeText = (Text)new Text().setText("Add-on Mode").setFontSizePoints(11f).setFontName("MyriadPro-Regular.otf").setAlignment("centerleft").setAutoshrink(true).setTextColor(255, 255, 255, 255);
		
		Text moveVibrationText = (Text)new Text().setText("Move vibration").setFontSizePoints(11f).setFontName("MyriadPro-Regular.otf").setAlignment("centerleft").setAutoshrink(true).setTextColor(255, 255, 255, 255);
		
		Text gameOverVibrationText = (Text)new Text().setText("Game over vibration").setFontSizePoints(11f).setFontName("MyriadPro-Regular.otf").setAlignment("centerleft").setAutoshrink(true).setTextColor(255, 255, 255, 255);
		
		// Each button's callback name is the same string that clicked compares against. Renaming
		// only one side would stop the button from having any effect.
		Button exitButton = (Button)new Button().setText("Exit").setFontSizePoints(20f).setFontName("MyriadPro-Regular.otf").setAlignment("center").setAutoshrink(true).setTextColor(255, 255, 255, 255).addClickedCallback("exitButton", this).setBackgroundColor(237, 28, 36, 255);
		Button resetClocksButton = (Button)new Button().setText("Reset Clocks").setFontSizePoints(20f).setFontName("MyriadPro-Regular.otf").setAlignment("center").setAutoshrink(true).setTextColor(255, 255, 255, 255).addClickedCallback("resetClocksButton", this).setBackgroundColor(255, 194, 14, 255);
		
		
		Button p1IncrementHoursButton = (Button)new Button().setText("").setFontSizePoints(20f).setFontName("MyriadPro-Regular.otf").setAlignment("center").setAutoshrink(true).setTextColor(255, 255, 255, 255).addClickedCallback("p1IncrementHoursButton", this).setBackgroundColor(70, 70, 70, 255).setBackgroundImage("increment.png").setDrawBackgroundImage(true);
		Button p1IncrementMinutesButton = (Button)new Button().setText("").setFontSizePoints(20f).setFontName("MyriadPro-Regular.otf").setAlignment("center").setAutoshrink(true).setTextColor(255, 255, 255, 255).addClickedCallback("p1IncrementMinutesButton", this).setBackgroundColor(70, 70, 70, 255).setBackgroundImage("increment.png").setDrawBackgroundImage(true);
		Button p1IncrementSecondsButton = (Button)new Button().setText("").setFontSizePoints(20f).setFontName("MyriadPro-Regular.otf").setAlignment("center").setAutoshrink(true).setTextColor(255, 255, 255, 255).addClickedCallback("p1IncrementSecondsButton", this).setBackgroundColor(70, 70, 70, 255).setBackgroundImage("increment.png").setDrawBackgroundImage(true);
		Button p1IncrementAddonButton = (Button)new Button().setText("").setFontSizePoints(20f).setFontName("MyriadPro-Regular.otf").setAlignment("center").setAutoshrink(true).setTextColor(255, 255, 255, 255).addClickedCallback("p1IncrementAddonButton", this).setBackgroundColor(70, 70, 70, 255).setBackgroundImage("increment.png").setDrawBackgroundImage(true);
		
		Button p1DecrementHoursButton = (Button)new Button().setText("").setFontSizePoints(20f).setFontName("MyriadPro-Regular.otf").setAlignment("center").setAutoshrink(true).setTextColor(255, 255, 255, 255).addClickedCallback("p1DecrementHoursButton", this).setBackgroundColor(70, 70, 70, 255).setBackgroundImage("decrement.png").setDrawBackgroundImage(true);
		Button p1DecrementMinutesButton = (Button)new Button().setText("").setFontSizePoints(20f).setFontName("MyriadPro-Regular.otf").setAlignment("center").setAutoshrink(true).setTextColor(255, 255, 255, 255).addClickedCallback("p1DecrementMinutesButton", this).setBackgroundColor(70, 70, 70, 255).setBackgroundImage("decrement.png").setDrawBackgroundImage(true);
		Button p1DecrementSecondsButton = (Button)new Button().setText("").setFontSizePoints(20f).setFontName("MyriadPro-Regular.otf").setAlignment("center").setAutoshrink(true).setTextColor(255, 255, 255, 255).addClickedCallback("p1DecrementSecondsButton", this).setBackgroundColor(70, 70, 70, 255).setBackgroundImage("decrement.png").setDrawBackgroundImage(true);
		Button p1DecrementAddonButton = (Button)new Button().setText("").setFontSizePoints(20f).setFontName("MyriadPro-Regular.otf").setAlignment("center").setAutoshrink(true).setTextColor(255, 255, 255, 255).addClickedCallback("p1DecrementAddonButton", this).setBackgroundColor(70, 70, 70, 255).setBackgroundImage("decrement.png").setDrawBackgroundImage(true);
		
		
		Button p2IncrementHoursButton = (Button)new Button().setText("").setFontSizePoints(20f).setFontName("MyriadPro-Regular.otf").setAlignment("center").setAutoshrink(true).setTextColor(255, 255, 255, 255).addClickedCallback("p2IncrementHoursButton", this).setBackgroundColor(70, 70, 70, 255).setBackgroundImage("increment.png").setDrawBackgroundImage(true);
		Button p2IncrementMinutesButton = (Button)new Button().setText("").setFontSizePoints(20f).setFontName("MyriadPro-Regular.otf").setAlignment("center").setAutoshrink(true).setTextColor(255, 255, 255, 255).addClickedCallback("p2IncrementMinutesButton", this).setBackgroundColor(70, 70, 70, 255).setBackgroundImage("increment.png").setDrawBackgroundImage(true);
		Button p2IncrementSecondsButton = (Button)new Button().setText("").setFontSizePoints(20f).setFontName("MyriadPro-Regular.otf").setAlignment("center").setAutoshrink(true).setTextColor(255, 255, 255, 255).addClickedCallback("p2IncrementSecondsButton", this).setBackgroundColor(70, 70, 70, 255).setBackgroundImage("increment.png").setDrawBackgroundImage(true);
		Button p2IncrementAddonButton = (Button)new Button().setText("").setFontSizePoints(20f).setFontName("MyriadPro-Regular.otf").setAlignment("center").setAutoshrink(true).setTextColor(255, 255, 255, 255).addClickedCallback("p2IncrementAddonButton", this).setBackgroundColor(70, 70, 70, 255).setBackgroundImage("increment.png").setDrawBackgroundImage(true);
		
		Button p2DecrementHoursButton = (Button)new Button().setText("").setFontSizePoints(20f).setFontName("MyriadPro-Regular.otf").setAlignment("center").setAutoshrink(true).setTextColor(255, 255, 255, 255).addClickedCallback("p2DecrementHoursButton", this).setBackgroundColor(70, 70, 70, 255).setBackgroundImage("decrement.png").setDrawBackgroundImage(true);
		Button p2DecrementMinutesButton = (Button)new Button().setText("").setFontSizePoints(20f).setFontName("MyriadPro-Regular.otf").setAlignment("center").setAutoshrink(true).setTextColor(255, 255, 255, 255).addClickedCallback("p2DecrementMinutesButton", this).setBackgroundColor(70, 70, 70, 255).setBackgroundImage("decrement.png").setDrawBackgroundImage(true);
		Button p2DecrementSecondsButton = (Button)new Button().setText("").setFontSizePoints(20f).setFontName("MyriadPro-Regular.otf").setAlignment("center").setAutoshrink(true).setTextColor(255, 255, 255, 255).addClickedCallback("p2DecrementSecondsButton", this).setBackgroundColor(70, 70, 70, 255).setBackgroundImage("decrement.png").setDrawBackgroundImage(true);
		Button p2DecrementAddonButton = (Button)new Button().setText("").setFontSizePoints(20f).setFontName("MyriadPro-Regular.otf").setAlignment("center").setAutoshrink(true).setTextColor(255, 255, 255, 255).addClickedCallback("p2DecrementAddonButton", this).setBackgroundColor(70, 70, 70, 255).setBackgroundImage("decrement.png").setDrawBackgroundImage(true);
		
		Button resumeMatchButton = (Button)new Button().setText("Resume").setFontSizePoints(20f).setFontName("MyriadPro-Regular.otf").setAlignment("center").setAutoshrink(true).setTextColor(255, 255, 255, 255).addClickedCallback("resumeMatchButton", this).setBackgroundColor(168, 230, 29, 255);
		
		
		
		// The add-on mode buttons register callbacks that clicked handles. The vibration buttons
		// also register callbacks, but their state is read elsewhere through isOn.
		addonModeNoneButton = (MultipleChoiceButton)new MultipleChoiceButton().setIsOnColor(84, 109, 142, 255).setText("None").setFontSizePoints(13f).addClickedCallback("addonModeNoneButton", this).setBackgroundColor(120, 120, 120, 255);
		addonModeSimpleButton = (MultipleChoiceButton)new MultipleChoiceButton().setIsOnColor(84, 109, 142, 255).setText("Delay").setFontSizePoints(13f).addClickedCallback("addonModeSimpleButton", this).setBackgroundColor(120, 120, 120, 255);
		addonModeFisherButton = (MultipleChoiceButton)new MultipleChoiceButton().setIsOnColor(84, 109, 142, 255).setText("Fisher").setFontSizePoints(13f).addClickedCallback("addonModeFisherButton", this).setBackgroundColor(120, 120, 120, 255);
		addonModeBronsteinButton = (MultipleChoiceButton)new MultipleChoiceButton().setIsOnColor(84, 109, 142, 255).setText("Bronstein").setFontSizePoints(13f).addClickedCallback("addonModeBronsteinButton", this).setBackgroundColor(120, 120, 120, 255);
		moveVibrationOffButton = (MultipleChoiceButton)new MultipleChoiceButton().setIsOnColor(84, 109, 142, 255).setText("Off").setFontSizePoints(13f).addClickedCallback("moveVibrationOffButton", this).setBackgroundColor(120, 120, 120, 255);
		moveVibrationOnButton = (MultipleChoiceButton)new MultipleChoiceButton().setIsOnColor(84, 109, 142, 255).setText("On").setFontSizePoints(13f).addClickedCallback("moveVibrationOnButton", this).setBackgroundColor(120, 120, 120, 255);
		gameOverVibrationOffButton = (MultipleChoiceButton)new MultipleChoiceButton().setIsOnColor(84, 109, 142, 255).setText("Off").setFontSizePoints(13f).addClickedCallback("gameOverVibrationOffButton", this).setBackgroundColor(120, 120, 120, 255);
		gameOverVibrationOnButton = (MultipleChoiceButton)new MultipleChoiceButton().setIsOnColor(84, 109, 142, 255).setText("On").setFontSizePoints(13f).addClickedCallback("gameOverVibrationOnButton", this).setBackgroundColor(120, 120, 120, 255);
		
		// This local grid shadows the grid field. Its nine columns (2.6-wide gaps around four
		// 21.75-wide columns) sum to 100, while its 27 rows sum to 195, which is why it sits in a
		// vertically scrolling container. Columns 1, 3, 5 and 7 hold hours, minutes, seconds and
		// add-on.
		Grid grid = new Grid().setRows("2.5,12,2.5,12,2.5,8,8,16,8,8,8,16,8,2.5,8,7.5,2.5,7.5,2.5,8,7.5,2.5,8,7.5,5,12,2.5").setCols("2.6,21.75,2.6,21.75,2.6,21.75,2.6,21.75,2.6").setShowOverlay(false).setOverlayColor(0, 255, 0, 255).create();
		// Arguments are column then row. Rows 6 to 12 form the time editor: p1's plus buttons,
		// values and minus buttons in rows 6 to 8, labels in row 9, and p2's plus buttons, values
		// and minus buttons in rows 10 to 12.
		grid.setCellWidget(1, 5, clocksText).
			 setCellWidget(1, 7, p1HoursText).
			 setCellWidget(3, 7, p1MinutesText).
			 setCellWidget(5, 7, p1SecondsText).
			 setCellWidget(7, 7, p1AddonText).
			 setCellWidget(1, 9, hoursText).
			 setCellWidget(3, 9, minutesText).
			 setCellWidget(5, 9, secondsText).
			 setCellWidget(7, 9, addonText).
			 setCellWidget(1, 11, p2HoursText).
			 setCellWidget(3, 11, p2MinutesText).
			 setCellWidget(5, 11, p2SecondsText).
			 setCellWidget(7, 11, p2AddonText).
			 setCellWidget(1, 14, addonModeText).
			 setCellWidget(1, 19, moveVibrationText).
			 setCellWidget(1, 22, gameOverVibrationText).
			 setCellWidget(1, 1, exitButton).
			 setCellWidget(1, 3, resetClocksButton).
			 
			 
			 setCellWidget(1, 6, p1IncrementHoursButton).
			 setCellWidget(3, 6, p1IncrementMinutesButton).
			 setCellWidget(5, 6, p1IncrementSecondsButton).
			 setCellWidget(7, 6, p1IncrementAddonButton).
			 
			 setCellWidget(1, 8, p1DecrementHoursButton).
			 setCellWidget(3, 8, p1DecrementMinutesButton).
			 setCellWidget(5, 8, p1DecrementSecondsButton).
			 setCellWidget(7, 8, p1DecrementAddonButton).
			 
			 
			 setCellWidget(1, 10, p2IncrementHoursButton).
			 setCellWidget(3, 10, p2IncrementMinutesButton).
			 setCellWidget(5, 10, p2IncrementSecondsButton).
			 setCellWidget(7, 10, p2IncrementAddonButton).
			 
			 setCellWidget(1, 12, p2DecrementHoursButton).
			 setCellWidget(3, 12, p2DecrementMinutesButton).
			 setCellWidget(5, 12, p2DecrementSecondsButton).
			 setCellWidget(7, 12, p2DecrementAddonButton).
			 
			 setCellWidget(1, 15, addonModeNoneButton).
			 setCellWidget(5, 15, addonModeSimpleButton).
			 setCellWidget(1, 17, addonModeFisherButton).
			 setCellWidget(5, 17, addonModeBronsteinButton).
			 
			 setCellWidget(5, 20, moveVibrationOnButton).
			 setCellWidget(1, 20, moveVibrationOffButton).
			 setCellWidget(5, 23, gameOverVibrationOnButton).
			 setCellWidget(1, 23, gameOverVibrationOffButton).
			 
			 setCellWidget(1, 25, resumeMatchButton);
		
			 // Span arguments are column, row, column count and row count. These headings cover
			 // columns 1 through 7, leaving the outer margin columns empty.
			 grid.setCellSpan(1, 5, 7, 1).
			 	  setCellSpan(1, 14, 7, 1).
			 	  setCellSpan(1, 19, 7, 1).
			 	  setCellSpan(1, 22, 7, 1);
			 
			 // Exit, Reset Clocks and Resume also span the full width between the margins, in rows
			 // 1, 3 and 25.
			 grid.setCellSpan(1, 1, 7, 1).
			 	  setCellSpan(1, 3, 7, 1).
			 	  setCellSpan(1, 25, 7, 1);
					
					
		    // Each choice button spans three columns, so a pair fills columns 1 to 3 and 5 to 7,
		    // with gap column 4 between them.
		    grid.setCellSpan(1, 15, 3, 1).
		    	 setCellSpan(5, 15, 3, 1).
		    	 setCellSpan(1, 17, 3, 1).
		    	 setCellSpan(5, 17, 3, 1).
		    	 
		    	 setCellSpan(1, 20, 3, 1).
		    	 setCellSpan(5, 20, 3, 1).
		    	 
		    	 setCellSpan(1, 23, 3, 1).
		    	 setCellSpan(5, 23, 3, 1)
		    	 ;	 
		    
		    // Set up multiple choice button managers
		    MultipleChoiceButtonManager addModeManager = new MultipleChoiceButtonManager();
		    
		    // Each manager groups the buttons of one setting. The three groups are separate
		    // objects, so each setting's buttons are added to only one manager.
		    addModeManager.addButton(addonModeNoneButton);
		    addModeManager.addButton(addonModeSimpleButton);
		    addModeManager.addButton(addonModeFisherButton);
		    addModeManager.addButton(addonModeBronsteinButton);
		    
		    MultipleChoiceButtonManager moveVibrationManager = new MultipleChoiceButtonManager();
		    
		    moveVibrationManager.addButton(moveVibrationOffButton);
		    moveVibrationManager.addButton(moveVibrationOnButton);
		    
		    MultipleChoiceButtonManager gameOverVibrationManager = new MultipleChoiceButtonManager();
		    
		    gameOverVibrationManager.addButton(gameOverVibrationOffButton);
		    gameOverVibrationManager.addButton(gameOverVibrationOnButton);
			
		    // Only vertical scrolling is enabled, matching a grid whose columns fit the width and
		    // whose rows overrun the height.
		    Scrollable scrollable = (Scrollable) new Scrollable().setVerticalScrollbarColor(255, 255, 255, 255).setHorizontalScrollbarColor(255, 255, 255, 255).setVerticalScrollingEnabled(true).setHorizontalScrollingEnabled(false).setVerticalScrollbarWidthPercent(1.33f).setHorizontalScrollbarHeightPercent(1.33f).setSyncScrollbarThickness(true).setVerticalScrollbarOnlyShowWhenDragging(false).setHorizontalScrollbarOnlyShowWhenDragging(false).setBackgroundColor(20, 20, 20, 200);
		   	scrollable.addChild("Grid", grid);
		    
			return scrollable;
	}
	
	/**
	 * Reads all settings from Options into the widgets and applies the add-on mode to both timers.
	 * On the first run it first writes defaults: 10 minutes each, no add-on seconds, mode none and
	 * both vibrations on. It then sets defaultOptionsLoaded so the defaults are written only once.
	 */
	public void loadOptions()
	{
		// On first run, store the default settings
		if(Options.getBoolean("defaultOptionsLoaded") == false)
		{
			Options.setInt("p1HoursText", 0);
			Options.setInt("p1MinutesText", 10);
			Options.setInt("p1SecondsText", 0);
			Options.setInt("p1AddonText", 0);
			Options.setInt("p2HoursText", 0);
			Options.setInt("p2MinutesText", 10);
			Options.setInt("p2SecondsText", 0);
			Options.setInt("p2AddonText", 0);
			
			Options.setBoolean("addonModeNoneButton", true);
			Options.setBoolean("addonModeSimpleButton", false);
			Options.setBoolean("addonModeFisherButton", false);
			Options.setBoolean("addonModeBronsteinButton", false);
			Options.setBoolean("moveVibrationOffButton", false);
			Options.setBoolean("moveVibrationOnButton", true);
			Options.setBoolean("gameOverVibrationOffButton", false);
			Options.setBoolean("gameOverVibrationOnButton", true);
			
			Options.setBoolean("defaultOptionsLoaded", true);
		}
		
		// Keys are the field names, the same keys saveOptions writes.
		p1HoursText.setNumber(Options.getInt("p1HoursText"));
		p1MinutesText.setNumber(Options.getInt("p1MinutesText"));
		p1SecondsText.setNumber(Options.getInt("p1SecondsText"));
		p1AddonText.setNumber(Options.getInt("p1AddonText"));
		p2HoursText.setNumber(Options.getInt("p2HoursText"));
		p2MinutesText.setNumber(Options.getInt("p2MinutesText"));
		p2SecondsText.setNumber(Options.getInt("p2SecondsText"));
		p2AddonText.setNumber(Options.getInt("p2AddonText"));
		
		addonModeNoneButton.isOn = Options.getBoolean("addonModeNoneButton");
		addonModeSimpleButton.isOn = Options.getBoolean("addonModeSimpleButton");
		addonModeFisherButton.isOn = Options.getBoolean("addonModeFisherButton");
		addonModeBronsteinButton.isOn = Options.getBoolean("addonModeBronsteinButton");
		moveVibrationOffButton.isOn = Options.getBoolean("moveVibrationOffButton");
		moveVibrationOnButton.isOn = Options.getBoolean("moveVibrationOnButton");
		gameOverVibrationOffButton.isOn = Options.getBoolean("gameOverVibrationOffButton");
		gameOverVibrationOnButton.isOn = Options.getBoolean("gameOverVibrationOnButton");
		
		// If stored data has more than one mode on, the later checks win: bronstein overrides
		// fisher, fisher overrides simple, and simple overrides none. If no mode is on, neither
		// timer's mode is set here.
		if(addonModeNoneButton.isOn) { p1Timer.setAddonMode("none"); p2Timer.setAddonMode("none"); }
		if(addonModeSimpleButton.isOn) { p1Timer.setAddonMode("simple"); p2Timer.setAddonMode("simple"); }
		if(addonModeFisherButton.isOn) { p1Timer.setAddonMode("fisher"); p2Timer.setAddonMode("fisher"); }
		if(addonModeBronsteinButton.isOn) { p1Timer.setAddonMode("bronstein"); p2Timer.setAddonMode("bronstein"); }
	}
	
	/**
	 * Writes the current widget values under the keys loadOptions reads. It is called from
	 * backKeyClicked whenever the options panel closes.
	 */
	public void saveOptions()
	{
		Options.setInt("p1HoursText", p1HoursText.getNumber());
		Options.setInt("p1MinutesText", p1MinutesText.getNumber());
		Options.setInt("p1SecondsText", p1SecondsText.getNumber());
		Options.setInt("p1AddonText", p1AddonText.getNumber());
		Options.setInt("p2HoursText", p2HoursText.getNumber());
		Options.setInt("p2MinutesText", p2MinutesText.getNumber());
		Options.setInt("p2SecondsText", p2SecondsText.getNumber());
		Options.setInt("p2AddonText", p2AddonText.getNumber());
		
		Options.setBoolean("addonModeNoneButton", addonModeNoneButton.isOn);
		Options.setBoolean("addonModeSimpleButton", addonModeSimpleButton.isOn);
		Options.setBoolean("addonModeFisherButton", addonModeFisherButton.isOn);
		Options.setBoolean("addonModeBronsteinButton", addonModeBronsteinButton.isOn);
		Options.setBoolean("moveVibrationOffButton", moveVibrationOffButton.isOn);
		Options.setBoolean("moveVibrationOnButton", moveVibrationOnButton.isOn);
		Options.setBoolean("gameOverVibrationOffButton", gameOverVibrationOffButton.isOn);
		Options.setBoolean("gameOverVibrationOnButton", gameOverVibrationOnButton.isOn);
	}
}
