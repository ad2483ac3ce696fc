/*
 * Returns the display to the shared main screen when OK is chosen on the pause alert.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class ScreenCommandListener implements CommandListener {
    public void commandAction(Command c, Displayable s) {
        // Matches by reference against shared static instances; any other command or screen is
        // ignored.
        if (c == RaceCanvas.okCommand && s == RaceCanvas.pauseAlert) {
            SoundMidlet.display.setCurrent(SoundMidlet.screen);
        }
    }
}
