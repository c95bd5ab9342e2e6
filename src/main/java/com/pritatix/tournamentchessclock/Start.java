/*
 * Builds the page stack once: a Pages holding a ChessClockPage, installed as the platform's root
 * widget. Later calls to run do nothing.
 */
package com.pritatix.tournamentchessclock;

public class Start extends RootObject {

    public boolean hasBeenCreated;
    public Pages pages;

    @Override
    public void initialize() {

        hasBeenCreated = false;
    }

    public void run() {
        if (hasBeenCreated == false) {
            pages = new Pages();
            ChessClockPage page = new ChessClockPage();
            page.setPages(pages);
            pages.pushPage(page);
            Platform.getPlatform().widget = pages;
            hasBeenCreated = true;
        }
    }
}
