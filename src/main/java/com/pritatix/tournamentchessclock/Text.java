/*
 * A widget that draws a string with a font, size, alignment and RGBA color through the platform's
 * text renderer. Every setter that changes how the text looks sets textHasChanged. draw gets a
 * platform text ID on its first visible draw, passes that ID and the flag to the platform, draws,
 * and then clears the flag, so the platform can tell when it must re-render. Font sizes can also
 * be registered per screen size with setFontSizePointsForScreenSize. appResized then picks one of
 * those sizes, or interpolates between them, for the current screen.
 */
package com.pritatix.tournamentchessclock;

public class Text extends Widget {
	public String text;
	public float fontSizePoints;
	public String fontName;
	public boolean autoShrink;
	public String alignment;
	public int textID;
	public boolean textHasChanged;
	public int textR;
	public int textG;
	public int textB;
	public int textA;
	public int maxChars;
	public Array dynamicTextSizes;
	public int dynamicTextSizesLength;

	public void initialize()
	{
		super.initialize();
		text = " ";
		fontSizePoints = 8;
		fontName = "MyriadPro-Regular.otf";
		alignment = "center";
		autoShrink = true;
		// -1 means no platform text ID yet; draw requests one on the first draw where the widget
		// is visible and has a size.
		textID = -1;
		textR = 255;
		textG = 255;
		textB = 255;
		textA = 255;
		textHasChanged = true;
		maxChars = 1000;
		dynamicTextSizes = new Array();
		dynamicTextSizesLength = 0;
	}

	public void draw()
	{
		super.draw();
		// A hidden or zero-sized widget skips drawing and leaves textHasChanged set, so the next
		// real draw still re-renders.
		if (visible == true && width != 0 && height != 0)
		{
			if (textID == -1)
			{
				textID = Platform.getPlatform().createNewTextID();
				// A new ID has nothing rendered for it yet, so force a render.
				textHasChanged = true;
			}
			Platform.getPlatform().setTextID(textID, textHasChanged);
			drawText(x, y, width, height, text, alignment, fontName, fontSizePoints, autoShrink, textR, textG, textB, textA);
			// Cleared only after drawing, so each change made since the last draw is rendered
			// exactly once.
			textHasChanged = false;
		}
	}

	public Text setText(String newText)
	{
		// Truncation uses the maxChars in force now, so call setMaxChars before setText for a new
		// limit to apply to this text.
		text = StringUtils.giveMaxLength(newText, maxChars);
		textHasChanged = true;
		return this;
	}

	public String getText()
	{
		return text;
	}

	public Text setFontSizePoints(float fontSizePoints)
	{
		this.fontSizePoints = fontSizePoints;
		textHasChanged = true;
		return this;
	}

	public Text setFontName(String fontName)
	{
		this.fontName = fontName;
		textHasChanged = true;
		return this;
	}

	public Text setAlignment(String alignment)
	{
		this.alignment = alignment;
		textHasChanged = true;
		return this;
	}

	public Text setAutoshrink(boolean autoShrink)
	{
		this.autoShrink = autoShrink;
		textHasChanged = true;
		return this;
	}

	public Text setMaxChars(int maxChars)
	{
		// Does not shorten text already set or mark it changed; only later setText calls use the
		// new limit.
		this.maxChars = maxChars;
		return this;
	}

	public Text setTextColor(int r, int g, int b, int a)
	{
		textR = r;
		textG = g;
		textB = b;
		textA = a;
		textHasChanged = true;
		return this;
	}

	public void rollRotate(float angle)
	{
		super.rollRotate(angle);
		// A rotated widget draws its text differently, so the text must be re-rendered.
		textHasChanged = true;
	}

	public void verticalRotate(float angle)
	{
		super.verticalRotate(angle);
		textHasChanged = true;
	}

	public void horizontalRotate(float angle)
	{
		super.horizontalRotate(angle);
		textHasChanged = true;
	}

	public Text setFontSizePointsForScreenSize(float textSize, float screenSize)
	{
		TextSizeForScreenSize sizeForScreen = new TextSizeForScreenSize();
		sizeForScreen.textSize = textSize;
		sizeForScreen.screenSize = screenSize;
		// Entries keep insertion order; appResized scans every entry, so they need not be added
		// sorted by screen size.
		dynamicTextSizes.pushIt(sizeForScreen);
		// Kept equal to the number of pushed entries, because appResized loops up to this count.
		dynamicTextSizesLength++;
		return this;
	}

	public void appResized(float screenSizeInches, String screenOrientation, float screenWidth, float screenHeight)
	{
		// With no registered entries the font size is left as it is.
		if (dynamicTextSizesLength != 0)
		{
			if (dynamicTextSizesLength == 1)
			{
				//this is just one text size specified, set to that text size
				TextSizeForScreenSize sizeForScreen = (TextSizeForScreenSize)dynamicTextSizes.get(0);
				setFontSizePoints(sizeForScreen.textSize);
			}
			else
			{
				//calculate appropriate text size for our screensize
				TextSizeForScreenSize lowestText = (TextSizeForScreenSize)dynamicTextSizes.get(0);
				TextSizeForScreenSize highestText = (TextSizeForScreenSize)dynamicTextSizes.get(0);

				//look for closest
				int ctr;
				for (ctr = 0; ctr < dynamicTextSizesLength; ctr++)
				{
					TextSizeForScreenSize testText = (TextSizeForScreenSize)dynamicTextSizes.get(ctr);
					float difference = testText.screenSize - screenSizeInches;
					float lowestDifference = lowestText.screenSize - screenSizeInches;
					float highestDifference = highestText.screenSize - screenSizeInches;
					// The lowest is the largest entry at or below the screen, else the smallest entry;
					// the highest is the smallest entry at or above it, else the largest entry.
					if (difference <= 0 || lowestDifference > 0)
					{
						if (lowestDifference > 0 ? difference < lowestDifference : difference > lowestDifference)
						{
							lowestText = testText;
						}
					}
					if (difference >= 0 || highestDifference < 0)
					{
						if (highestDifference < 0 ? difference > highestDifference : difference < highestDifference)
						{
							highestText = testText;
						}
					}
				}

				// The screen is below lowestText only when every entry is above it, so lowestText
				// is then the smallest entry and its size is used as is; likewise, the next branch
				// runs only when every entry is below the screen.
				if (screenSizeInches < lowestText.screenSize)
				{
					//use lowest size
					setFontSizePoints(lowestText.textSize);
				}
				else if (screenSizeInches > highestText.screenSize)
				{
					//use highest size
					setFontSizePoints(highestText.textSize);
				}
				else
				{
					//use a size inbetween by interpolating
					float lowestSize = lowestText.textSize;
					float textSizeDifference = highestText.textSize - lowestText.textSize;
					float screenSizeDifference = highestText.screenSize - lowestText.screenSize;
					// Example: with entries 4in→10pt and 10in→22pt, a 7in screen gives 0.5 → 16pt.
					// A screen that matches an entry has it at both ends, and takes its size.
					float amount = screenSizeDifference == 0 ? 0 : (screenSizeInches - lowestText.screenSize) / screenSizeDifference;
					float newTextSize = lowestSize + textSizeDifference * amount;
					// An interpolated size outside 5 to 60 points, or a screen outside 3 to 80
					// inches, is ignored and the previous font size stays; the two end-of-range
					// branches above skip this check.
					if (newTextSize < 5 || newTextSize > 60 || screenSizeInches < 3 || screenSizeInches > 80)
					{
						//dont set the size it is greater than reasonable limits
					}
					else
					{
						setFontSizePoints(newTextSize);
					}
				}

			}
		}
	}
}
