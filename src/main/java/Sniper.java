import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the host starts. It builds the menu and the game screen once, and its thread
 * asks the game for a frame every 100 ms while the game is shown, so the game runs at 10 frames a
 * second.
 */
public final class Sniper extends MIDlet implements Runnable
{

    /**
     * 15 while the menu was opened from play, which offers RESUME; 16 once a run has ended.
     */
    static int menuState;

    Display display;
    MenuCanvas menuCanvas;
    GameCanvas gameCanvas;
    GameFont font;
    Stats stats;
    int screenWidth;
    int screenHeight;
    /**
     * 0 plays the sounds, 1 keeps the game silent.
     */
    int soundMode;
    /**
     * The frame thread; it runs while this field still names it.
     */
    volatile Thread clock;

    /**
     * The first call builds everything and shows the menu; a later one, after a pause, shows the
     * current screen again, which makes the game reload its images.
     */
    protected void startApp()
    {
        if (display == null)
        {
            display = Display.getDisplay(this);
            menuState = 0;
            menuCanvas = new MenuCanvas(this);
            menuCanvas.setFullScreenMode(true);
            // GameCanvas copies the screen size when it is built.
            screenWidth = menuCanvas.getWidth();
            screenHeight = menuCanvas.getHeight();
            gameCanvas = new GameCanvas(this);
            gameCanvas.setFullScreenMode(true);
            font = new GameFont();
            stats = new Stats();
            display.setCurrent(menuCanvas);
            clock = new Thread(this);
            clock.start();
        }
        else
        {
            display.setCurrent(display.getCurrent());
        }
    }

    protected void pauseApp()
    {
        gameCanvas.releaseImages();
    }

    protected void destroyApp(boolean unconditional)
    {
        clock = null;
    }

    public void run()
    {
        while (clock == Thread.currentThread())
        {
            if (gameCanvas.isShown())
            {
                gameCanvas.repaintRegion();
            }
            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
            }
        }
    }
}
