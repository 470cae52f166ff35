/*
 * Checks the menu through the emulated host. It covers what the start menu shows, how up, down and
 * fire move the selection and choose, and resuming against starting over from the in-game menu. It
 * also covers the way back from the scorecard, and the play time line compared pixel by pixel with
 * a drawing of its own.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class MenuTest
{

    /**
     * The menu background image's colour at its corner pixel (2, 2).
     */
    static final int MENU_BACKGROUND = 0x1a2a4a;

    @Test
    public void sniperStartsOnTheMenu() throws Exception
    {
        Emulator e = new Emulator();
        assertSame(e.menu, e.sniper.display.getCurrent());
        assertEquals(240, e.game.screenWidth);
        assertEquals(320, e.game.screenHeight);
        assertArrayEquals(new String[] {"NEW GAME", "SOUND ON"}, e.menu.items());
        assertEquals(MENU_BACKGROUND, e.pixel(2, 2));
        // The highlight bar and both labels lie in the rectangle from (40, 116), 160 wide and two
        // 30-pixel rows tall.
        assertTrue("items in the font's colour", e.shows(0xffffff, 40, 116, 160, 60));
    }

    @Test
    public void upAndDownSelectAndSoundOffStartsNoPlayer() throws Exception
    {
        Emulator e = new Emulator();
        // With two items, down gives (0 + 1) % 2 = 1, 2 gives (1 + 2 - 1) % 2 = 0, and 8 gives 1
        // again. Then 5 picks 1 + 3 - 2 = 2, the sound switch.
        e.tap(-2);
        assertEquals(1, e.menu.selected);
        e.tap(Canvas.KEY_NUM2);
        assertEquals(0, e.menu.selected);
        e.tap(Canvas.KEY_NUM8);
        e.tap(Canvas.KEY_NUM5);
        assertEquals(1, e.sniper.soundMode);
        assertEquals("SOUND OFF", e.menu.items()[1]);
        // Up wraps back to NEW GAME so play() can start; the later shot counts but starts no
        // Player.
        e.tap(-1);
        e.play();
        Emulator.Sound gun = new Emulator.Sound();
        e.game.sndMachineGun = gun.player;
        e.tap(-5);
        e.frames(1);
        assertEquals(1, e.game.shotsFired);
        assertEquals(0, gun.starts);
    }

    @Test
    public void starOpensTheMenuWithResumeAndNewGameStartsOver() throws Exception
    {
        Emulator e = new Emulator();
        e.play();
        // A shot before the star, so shotsFired shows whether RESUME kept the run.
        e.tap(-5);
        e.frames(3);
        e.tap(Canvas.KEY_STAR);
        assertSame(e.menu, e.sniper.display.getCurrent());
        assertEquals(15, Sniper.menuState);
        assertEquals("RESUME", e.menu.items()[0]);
        // With RESUME listed, fire at index 0 picks 0 + 3 - 3 = 0 and returns to the same game.
        e.tap(-5);
        assertSame(e.game, e.sniper.display.getCurrent());
        assertNull("the menu dropped its background", e.menu.background);
        assertNotNull("the game reloaded its images", e.game.targetImage);
        assertEquals(1, e.game.level);
        assertEquals(1, e.game.phase);
        assertEquals(1, e.game.shotsFired);
        e.frames(1);
        // -6 opens the menu again; down selects index 1, and 1 + 3 - 3 = 1 starts a new run with
        // zero shots on level 1.
        e.tap(-6);
        e.tap(-2);
        e.tap(-5);
        assertEquals(1, e.game.level);
        assertEquals(0, e.game.phase);
        assertEquals(0, e.game.shotsFired);
    }

    @Test
    public void scorecardLeadsBackToTheMenuAndANewRun() throws Exception
    {
        Emulator e = new Emulator();
        e.play();
        // Three kills before dying give a score of 30.
        e.game.killCount = 3;
        GameTest.killPlayer(e);
        e.tap(-5);
        GameTest.toScorecard(e);
        // SCORECARD, KILLS, TIME BONUS, ACCURACY BONUS (0 shots) and TOTAL SCORE rows.
        int[] rows = {90, 130, 150, 170, 200};
        for (int i = 0; i < rows.length; i++)
        {
            assertTrue("row " + rows[i], e.shows(0xffffff, 20, rows[i], 200, 16));
        }
        assertEquals(30, e.game.score);
        e.tap(-5);
        e.frames(1);
        assertSame(e.menu, e.sniper.display.getCurrent());
        // After a finished run the menu has state 16 and no RESUME, so fire at index 0 is NEW
        // GAME, which zeroes totalKills and score.
        assertEquals(16, Sniper.menuState);
        assertEquals("NEW GAME", e.menu.items()[0]);
        e.tap(-5);
        assertEquals(1, e.game.level);
        assertEquals(0, e.game.totalKills);
        assertEquals(0, e.game.score);
    }

    @Test
    public void menuShowsThePlayTimeAsMinutesAndSeconds() throws Exception
    {
        Emulator e = new Emulator();
        // 65 seconds is 65 / 60 = 1 minute and 65 % 60 = 5, padded to 05. Key 1 has no action, but
        // keyPressed still repaints.
        e.sniper.stats.playTime = 65;
        e.tap(Canvas.KEY_NUM1);
        Image expected = Image.createImage(240, 320);
        Graphics g = expected.getGraphics();
        g.drawImage(Image.createImage("/menubg.png"), 0, 0, Graphics.TOP | Graphics.LEFT);
        GameFont font = new GameFont();
        font.setStyle(Font.STYLE_PLAIN);
        font.drawString(g, "PLAY TIME 1:05", 120, 280, Graphics.TOP | Graphics.HCENTER);
        // The line is drawn at 320 - 40 = 280; rows 276 to 299 of both images must match.
        for (int y = 276; y < 300; y++)
        {
            for (int x = 0; x < 240; x++)
            {
                assertEquals(x + "," + y, Emulator.colour(expected, x, y), e.pixel(x, y));
            }
        }
    }
}
