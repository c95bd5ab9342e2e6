/*
 * Widget that fits a box of fixed width-to-height ratio inside its bounds and places it by an
 * alignment keyword. setDimensions keeps the full bounds in the fields, computes the fitted size
 * in locals, then passes the aligned rectangle to setDimensionsChildren.
 */
package com.pritatix.tournamentchessclock;

public class AspectRatioMaintainer extends Widget
{
	public float ratio;
	public String alignment;
	public String fit;
	
	public void initialize()
	{
		super.initialize();
        
		ratio = 1.0f;
		alignment = "centercenter";
		fit = "auto";
	}
	
	public AspectRatioMaintainer setWidthToHeightRatio(float ratio)
	{
		this.ratio = ratio;
		
		// Reapplies the layout with the current bounds so the new ratio takes effect at once.
		setDimensions(x, y, width, height);
		
		return this;
	}
	
	public AspectRatioMaintainer setAlignment(String alignment)
	{
		this.alignment = alignment;
		return this;
	}
	
	public AspectRatioMaintainer setFit(String fit)
	{
		this.fit = fit;
		return this;
	}
	
	public void setDimensions(float x, float y, float width, float height)
	{
        float multiplier;
        float xMultiplier;
        float yMultiplier;
        
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
				
        // The shape starts from the full width when wider than square and from the full height
        // otherwise, e.g. ratio 2 in 300x100 gives 300x150.
        if(ratio > 1.0f)
            height = width / ratio;
        if(ratio <= 1.0f)
            width = height * ratio;
        
        // "within" shrinks the shape until both sides fit, checking height and then width.
        if(StringUtils.equals(fit, "within"))
        {
            if(height > this.height)
            {
                multiplier = this.height / height;
                height *= multiplier;
                width *= multiplier;
            }
            if(width > this.width)
            {
                multiplier = this.width / width;
                height *= multiplier;
                width *= multiplier;
            }
        }
        else if(height > this.height ||
        StringUtils.equals(fit, "height"))
        {
            // Runs when the shape is too tall or fit is "height"; scaling both sides by one factor
            // keeps the ratio, e.g. 300x150 in 300x100 becomes 200x100.
            multiplier = this.height / height;
            height *= multiplier;
            width *= multiplier;
        }
        else if(width > this.width ||
        StringUtils.equals(fit, "width"))
        {
            // Reached only when the height branch did not run, e.g. ratio 0.8 in 50x100 gives
            // 80x100, scaled by 50/80 to 50x62.5.
            multiplier = this.width / width;
            height *= multiplier;
            width *= multiplier;
        }
        
		// The multiplier is the share of spare space placed before the box, so 0.5 centers it;
		// unknown keywords fall back to centering.
		if(StringUtils.equals(alignment, "topleft"))
        {
            xMultiplier = 0.0f;
            yMultiplier = 0.0f;
        }
        else if(StringUtils.equals(alignment, "topcenter"))
        {
            xMultiplier = 0.5f;
            yMultiplier = 0.0f;
        }
        else if(StringUtils.equals(alignment, "topright"))
        {
            xMultiplier = 1.0f;
            yMultiplier = 0.0f;
        }
        else if(StringUtils.equals(alignment, "centerleft"))
        {
            xMultiplier = 0.0f;
            yMultiplier = 0.5f;
        }
        else if(StringUtils.equals(alignment, "centerright"))
        {
            xMultiplier = 1.0f;
            yMultiplier = 0.5f;
        }
        else if(StringUtils.equals(alignment, "bottomleft"))
        {
            xMultiplier = 0.0f;
            yMultiplier = 1.0f;
        }
        else if(StringUtils.equals(alignment, "bottomcenter"))
        {
            xMultiplier = 0.5f;
            yMultiplier = 1.0f;
        }
        else if(StringUtils.equals(alignment, "bottomright"))
        {
            xMultiplier = 1.0f;
            yMultiplier = 1.0f;
        }
        else
        {
            xMultiplier = 0.5f;
            yMultiplier = 0.5f;
        }
        
		setDimensionsChildren(x + ((this.width - width) * xMultiplier),
							y + ((this.height - height) * yMultiplier),
							width,
							height);
	}
	
}
