import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The menu screen: RESUME while a game waits, NEW GAME and the sound switch over the menu
 * background, with the play time below them. Up and down move the selection and fire chooses.
 */
final class MenuCanvas extends Canvas
{

    Sniper midlet;
    Image background;
    int selected;

    public MenuCanvas(Sniper sniper)
    {
        midlet = sniper;
    }

    /**
     * The labels in the order shown. RESUME is offered only when the menu was opened from play
     * (menuState 15).
     */
    String[] items()
    {
        String sound = midlet.soundMode == 0 ? "SOUND ON" : "SOUND OFF";
        if (Sniper.menuState == 15)
        {
            return new String[] {"RESUME", "NEW GAME", sound};
        }
        return new String[] {"NEW GAME", sound};
    }

    public final void showNotify()
    {
        selected = 0;
        try
        {
            background = Image.createImage("/menubg.png");
        }
        catch (Exception e)
        {
            System.out.println("Error in image loading" + e);
        }
    }

    /**
     * Drops the background while the game has the screen; showNotify loads it again.
     */
    public final void stop()
    {
        background = null;
    }

    public final void paint(Graphics g)
    {
        g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
        String[] items = items();
        midlet.font.setStyle(Font.STYLE_BOLD);
        for (int i = 0; i < items.length; i++)
        {
            if (i == selected)
            {
                g.setColor(0x80, 0, 0);
                g.fillRect(40, 116 + i * 30, midlet.screenWidth - 80, 24);
            }
            midlet.font.drawString(g, items[i], midlet.screenWidth / 2, 120 + i * 30, Graphics.TOP | Graphics.HCENTER);
        }
        // playTime counts seconds; it is shown as m:ss.
        int seconds = midlet.stats.playTime;
        midlet.font.setStyle(Font.STYLE_PLAIN);
        midlet.font.drawString(g, "PLAY TIME " + seconds / 60 + ":" + (seconds % 60 < 10 ? "0" : "") + seconds % 60, midlet.screenWidth / 2, midlet.screenHeight - 40, Graphics.TOP | Graphics.HCENTER);
    }

    public final void keyPressed(int keyCode)
    {
        String[] items = items();
        switch (keyCode)
        {
            case -1:
            case KEY_NUM2:
                selected = (selected + items.length - 1) % items.length;
                break;
            case -2:
            case KEY_NUM8:
                selected = (selected + 1) % items.length;
                break;
            case -5:
            case KEY_NUM5:
                // Without RESUME the items start one place later: 0 resume, 1 new game, 2 sound.
                switch (selected + 3 - items.length)
                {
                    case 0:
                        // The game's state is still 0, so its showNotify reloads the level.
                        midlet.display.setCurrent(midlet.gameCanvas);
                        break;
                    case 1:
                        // A new run: clear the totals that resetLevel keeps, then let state 20
                        // load level 1 and reset it.
                        midlet.gameCanvas.score = 0;
                        midlet.gameCanvas.totalKills = 0;
                        midlet.gameCanvas.totalShots = 0;
                        midlet.gameCanvas.timeBonus = 0;
                        midlet.gameCanvas.level = 1;
                        midlet.gameCanvas.state = 20;
                        midlet.display.setCurrent(midlet.gameCanvas);
                        break;
                    case 2:
                        midlet.soundMode = 1 - midlet.soundMode;
                        break;
                }
                break;
        }
        repaint();
    }
}
