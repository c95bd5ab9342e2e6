/*
 * Runs one player's countdown for a chess clock and shows the time left as the button's text.
 * updateTime must be called again and again: on each call it takes the time passed since the last
 * call and adds it to pausedMS when the clock is idle or is inside a simple delay. The time left
 * is then the allowed time minus the time actually charged. setActive adds the increment for the
 * chosen mode when a turn starts or ends. setTime only stores the values, and they take effect
 * when resetTime is called.
 */
package com.pritatix.tournamentchessclock;

public class ChessClockTimer extends Button {
    public int hours, minutes, seconds, addonSeconds;
    public String addonMode;
    /**
     * All values are in milliseconds; lastTimeMS marks the previous updateTime call, so each call
     * measures only the time since then.
     */
    public long timeLeftMS, startTimeMS, lastTimeMS, timeAllowedMS, delayBufferMS, pausedMS, turnDurationMS;
    public boolean isActive;
    public String lastText;

    @Override
    public void initialize() {
        super.initialize();

        addonSeconds = 5;
        addonMode = "none";
        setTime(0, 10, 0);
        resetTime();
        lastText = "";
    }

    public void updateTime() {
        long timeNowMS = Time.millis();
        long timeElapsedMS = timeNowMS - lastTimeMS;
        if (isActive) {
            turnDurationMS += timeElapsedMS;
        }
        if (!isActive) {
            pausedMS += timeElapsedMS;
        } else {
            // While a simple delay is active, the time is counted as paused, so the clock does not
            // run down until the buffer is used up.
            if (delayBufferMS > 0) {//if in delay mode
                pausedMS += timeElapsedMS;
                delayBufferMS -= timeElapsedMS;
                if (delayBufferMS < 0) {
                    delayBufferMS = 0;
                }
            }
        }
        lastTimeMS = timeNowMS;
        // Time charged is the wall time since the start minus all paused time; for example, 600000
        // allowed with 65000 charged leaves 535000.
        long timeSubtractMS = timeNowMS - (startTimeMS + pausedMS);
        timeLeftMS = timeAllowedMS - timeSubtractMS;
        // For example, 65000 ms gives 0 hours, 1 minute and 5 seconds, shown as "1:05".
        long hoursLeft = Math.floorIt(timeLeftMS / (3600f * 1000f));
        long minutesLeft = Math.floorIt((timeLeftMS - (hoursLeft * (60f * 60f * 1000f))) / 1000f / 60f);
        long secondsLeft = Math.floorIt((timeLeftMS / 1000f) % 60f);
        String hoursLeftString = "" + hoursLeft;
        String minutesLeftString = "" + minutesLeft;
        String secondsLeftString = "" + secondsLeft;
        if (secondsLeft < 10) {
            secondsLeftString = "0" + secondsLeft;
        }
        // Minutes get a leading zero only when an hours field is shown, as in "1:05:09".
        if ((minutesLeft < 10) && (hoursLeft >= 1)) {
            minutesLeftString = "0" + minutesLeft;
        }
        // A flag fall stops the clock and forces the display to "0:00".
        if (timeLeftMS <= 0) {
            isActive = false;
            hoursLeftString = "";
            minutesLeftString = "0";
            secondsLeftString = "00";
        }
        String labelText = "";
        if (hoursLeft <= 0) {
            labelText = minutesLeftString + ":" + secondsLeftString;
        } else {
            labelText = hoursLeftString + ":" + minutesLeftString + ":" + secondsLeftString;
        }
        // setText is called only when the label changes, so text that stays the same is not
        // rebuilt on each call.
        if (!StringUtils.equals(labelText, lastText)) {
            setText(labelText);
        }
        lastText = labelText;
    }

    public void setTime(int newHours, int newMinutes, int newSeconds) {
        hours = newHours;
        minutes = newMinutes;
        seconds = newSeconds;
    }

    public void resetTime() { //start a new time for timer
        startTimeMS = Time.millis();
        lastTimeMS = Time.millis();
        pausedMS = 0;

        isActive = false;

        // For example, setTime(0, 10, 0) gives 600000 ms.
        timeAllowedMS = hours * (60 * 60 * 1000) + minutes * (60 * 1000) + seconds * 1000;//convert to milliseconds

        delayBufferMS = 0;
        turnDurationMS = 0;

        updateTime();
    }

    public void setActive(boolean newIsActive) {

        // isActive still holds the old state here, so these checks see the change before the
        // assignment at the end.
        if (isActive == false && newIsActive == true) {//if now turned on

            if (StringUtils.equals(addonMode, "simple")) {
                delayBufferMS = addonSeconds * 1000;
            }

            if (StringUtils.equals(addonMode, "fisher")) {
                timeAllowedMS += addonSeconds * 1000;
            }
        }

        if (isActive == true && newIsActive == false) {//if now turned off

            // Bronstein gives back the time used this turn, up to the increment: with 5 seconds, a
            // 3200 ms turn adds 3200 and an 8000 ms turn adds 5000.
            if (StringUtils.equals(addonMode, "bronstein")) {
                long bonusTimeMS = turnDurationMS;
                if (addonSeconds * 1000 < turnDurationMS) {
                    bonusTimeMS = addonSeconds * 1000;
                }
                timeAllowedMS += bonusTimeMS;
            }

            delayBufferMS = 0;
            turnDurationMS = 0;
        }

        isActive = newIsActive;
    }

    public void setAddonSeconds(int newAddonSeconds) {
        addonSeconds = newAddonSeconds;
    }

    /**
     * Switching modes clears any pending delay and the turn length, so the old mode's state does
     * not carry over.
     */
    public void setAddonMode(String mode) {//"none", "simple", "fisher", "bronstein"
        addonMode = mode;
        delayBufferMS = 0;
        turnDurationMS = 0;
    }
}
