import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;

/**
 * Starts Sniper in MicroEmulator's headless 240x320 device, as the host does, stops its frame
 * clock, and then drives the game one frame at a time. Keys go through the host's display and
 * every frame is painted by the host's event thread; the screen is the host's display image.
 */
final class Emulator
{

    final Sniper sniper;
    final GameCanvas game;
    final MenuCanvas menu;
    final MIDletAccess host;
    final DisplayAccess keys;

    Emulator() throws InterruptedException
    {
        Headless.main(new String[] {"--resizableDevice", "240", "320", "--appclassloader", "system", "Sniper"});
        sniper = (Sniper) MIDletBridge.getCurrentMIDlet();
        game = sniper.gameCanvas;
        menu = sniper.menuCanvas;
        host = MIDletBridge.getMIDletAccess(sniper);
        keys = host.getDisplayAccess();
        Thread clock = sniper.clock;
        sniper.destroyApp(true);
        clock.join();
        settle();
    }

    /**
     * Waits until the host's event queue has run what is queued now and what that queues in turn
     * (a key that shows a screen queues its show, which queues its first paint).
     */
    void settle() throws InterruptedException
    {
        for (int i = 0; i < 4; i++)
        {
            CountDownLatch done = new CountDownLatch(1);
            sniper.display.callSerially(done::countDown);
            done.await();
        }
    }

    void press(int key) throws InterruptedException
    {
        keys.keyPressed(key);
        settle();
    }

    void release(int key) throws InterruptedException
    {
        keys.keyReleased(key);
        settle();
    }

    void tap(int key) throws InterruptedException
    {
        press(key);
        release(key);
    }

    /**
     * Holds the key down for n frames.
     */
    void hold(int key, int n) throws InterruptedException
    {
        press(key);
        frames(n);
        release(key);
    }

    /**
     * Runs n game frames, each asked for as Sniper's clock asks for it.
     */
    void frames(int n) throws InterruptedException
    {
        for (int i = 0; i < n; i++)
        {
            assertTrue("the game is on the screen", game.isShown());
            game.repaintRegion();
            game.serviceRepaints();
        }
        settle();
    }

    /**
     * NEW GAME from the start menu, then the 50 frames of the level title.
     */
    void play() throws InterruptedException
    {
        tap(-5);
        frames(50);
        assertTrue("playing", game.phase == 1);
    }

    /**
     * Runs frames until the condition holds, at most limit of them.
     */
    void until(String what, int limit, BooleanSupplier condition) throws InterruptedException
    {
        for (int i = 0; i < limit && !condition.getAsBoolean(); i++)
        {
            frames(1);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /**
     * The colour of a screen pixel as the host last painted it.
     */
    int pixel(int x, int y)
    {
        return colour(DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage(), x, y);
    }

    static int colour(Image image, int x, int y)
    {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    /**
     * Whether any pixel of the screen rectangle has the colour.
     */
    boolean shows(int colour, int x, int y, int w, int h)
    {
        for (int j = y; j < y + h; j++)
        {
            for (int i = x; i < x + w; i++)
            {
                if (pixel(i, j) == colour)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A Player that only counts its start calls, put in place of one of the game's sounds.
     */
    static final class Sound implements InvocationHandler
    {
        int starts;
        final Player player = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class[] {Player.class}, this);

        public Object invoke(Object proxy, Method method, Object[] args)
        {
            if (method.getName().equals("start"))
            {
                starts++;
            }
            return null;
        }
    }
}
