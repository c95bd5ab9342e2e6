/*
 * Stack of page widgets in which normally only the top is shown; each page is added as a child
 * named by its stack index, so the name used on push matches the one popPage removes.
 */
package com.pritatix.tournamentchessclock;

public class Pages extends Widget {

    public Array pages;
    public Widget widget;

    @Override
    public void initialize() {
        super.initialize();
        pages = new Array();
        widget = null;
    }

    public void pushPage(Widget page) {
        if (widget != null) {
            widget.setVisible(false);
        }
        widget = page;
        addChild(pages.length() + "", widget);
        pages.pushIt(widget);
        widget.setVisible(true);
        bringChildToFront(widget);
    }

    /**
     * Needs a page already on the stack, because it re-shows the previous top after pushPage has
     * hidden it.
     */
    public void pushPageKeepVisible(Widget page) {
        Widget oldWidget = widget;
        pushPage(page);
        oldWidget.setVisible(true);
    }

    public void hideAllPreviousPages() {
        int i = 0;
        while (i < pages.length() - 1) {
            ((Page) pages.get(i)).setVisible(false);
            i += 1;
        }
    }

    public void popPage() {
        if (pages.length() <= 1) {
            exit = true;
        } else {
            removeChild((pages.length() - 1) + "");
            pages.popIt();
            widget.setVisible(false);
            widget = (Widget) pages.get(pages.length() - 1);
            widget.setVisible(true);
            bringChildToFront(widget);
        }
    }

    @Override
    public boolean backKeyClicked() {
        popPage();
        return true;
    }
}
