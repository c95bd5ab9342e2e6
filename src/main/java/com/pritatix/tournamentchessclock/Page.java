/*
 * Widget that holds a back-reference to its Pages stack, set through the chainable setPages.
 */
package com.pritatix.tournamentchessclock;

public class Page extends Widget {

    public Pages pages;

    public Page setPages(Pages pages) {
        this.pages = pages;
        return this;
    }

    @Override
    public void initialize() {
        super.initialize();
    }
}
