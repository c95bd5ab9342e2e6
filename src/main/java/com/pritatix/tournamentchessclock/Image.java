package com.pritatix.tournamentchessclock;

// An Image is an object that can display an image.

public class Image extends Widget
{

    public void initialize()
    {
        super.initialize();
    }
}
