/*
 * Plays Sniper through the Emulator's host one frame at a time and checks game fields and sampled
 * screen pixels. It covers the level start, panning and sway, shots at enemies, barrels and
 * medicine, enemy fire, the lowered scope, pausing, level progress and both end screens. Each test
 * builds its own Emulator and so starts on the menu. The helpers at the top shorten common paths.
 * clearLevel and killPlayer set the game's counters so that its own next frames end the level, and
 * toScorecard follows an end screen to the scorecard.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class GameTest
{

    /**
     * Colours read from the screen: the level titles and end images at the centre pixel (120,
     * 160), the health bar, the counters' digits and the minimap's background.
     */
    static final int TITLE_1 = 0xd0d0d0;
    static final int TITLE_2 = 0xc0d8f0;
    static final int KILLED = 0xc02020;
    static final int CLEARED = 0x20a040;
    static final int WON = 0xe0b020;
    static final int HEALTH = 0xff0000;
    static final int DIGIT = 0xffe040;
    static final int MINIMAP = 0x1f3f1f;

    /**
     * Reaches the kill goal, waits for the end image and presses fire.
     */
    static void clearLevel(Emulator e, int image) throws Exception
    {
        // Meeting the goal is left to the game: two frames later it is in phase 3 and shows the
        // end image at the centre.
        e.game.killCount = e.game.killGoal;
        e.frames(2);
        assertEquals(3, e.game.phase);
        assertEquals(image, e.pixel(120, 160));
        // Fire leaves the end screen; the callers run the frames that follow.
        e.tap(-5);
    }

    /**
     * Lets the next enemy shot kill the player.
     */
    static void killPlayer(Emulator e) throws Exception
    {
        // With hitsTaken at maxHits the next enemy hit ends play; 400 frames leave time for an
        // enemy to rise, aim and fire.
        e.game.hitsTaken = e.game.maxHits;
        e.until("killed", 400, () -> e.game.phase == 4);
    }

    /**
     * After fire on an end screen: LOADING..., then the scorecard on the menu background.
     */
    static void toScorecard(Emulator e) throws Exception
    {
        // Two frames after fire put the game in state 2 and paint the menu background, read at its
        // corner pixel (2, 2).
        e.frames(2);
        assertEquals(2, e.game.state);
        assertEquals(MenuTest.MENU_BACKGROUND, e.pixel(2, 2));
    }

    /**
     * The pixels inside the scope, where only the world shows on the first play frame of a level.
     */
    static int[] scopeInside(Emulator e)
    {
        // A 160 by 100 block with its top left at screen point (40, 100), stored row by row.
        int[] inside = new int[160 * 100];
        for (int y = 0; y < 100; y++)
        {
            for (int x = 0; x < 160; x++)
            {
                inside[y * 160 + x] = e.pixel(40 + x, 100 + y);
            }
        }
        return inside;
    }

    @Test
    public void newGameLoadsLevelOneShowsItsTitleThenPlays() throws Exception
    {
        Emulator e = new Emulator();
        // On the fresh menu, selected 0 with two items gives 0 + 3 - 2 = 1, so fire picks NEW
        // GAME, which sets level 1 and state 20; settle lets the host paint LOADING... before any
        // frame runs.
        e.tap(-5);
        assertTrue("LOADING...", e.shows(0xffffff, 60, 140, 120, 25));
        assertEquals(1, e.game.level);
        assertEquals(0, e.game.phase);
        // The title stays for 49 frames in phase 0, and the fiftieth frame starts play.
        e.frames(49);
        assertEquals(TITLE_1, e.pixel(120, 160));
        assertEquals(0, e.game.phase);
        e.frames(1);
        assertEquals(1, e.game.phase);
        e.frames(1);
        // The bar starts at x 35 and is 47 pixels long at full health, so its last red pixel is 35
        // + 47 - 1 = 81.
        assertEquals("full health bar", HEALTH, e.pixel(81, 20));
        assertEquals("kills 00/15", DIGIT, e.pixel(72, 46));
        assertEquals("shots 0", DIGIT, e.pixel(36, 71));
        // Zero shots is drawn as one digit, so the pixel a digit further on is not in digit
        // colour.
        assertNotEquals("one digit of shots", DIGIT, e.pixel(45, 71));
        assertEquals(15, e.game.killGoal);
        // The minimap's background reaches pixel (2, 300), and the white camera marker shows near
        // the bottom centre.
        assertEquals(MINIMAP, e.pixel(2, 300));
        assertTrue("camera marker", e.shows(0xffffff, 110, 270, 30, 50));
    }

    @Test
    public void keysPanTheLayersUntilTheWorldsEdges() throws Exception
    {
        Emulator e = new Emulator();
        e.play();
        GameCanvas g = e.game;
        int x0 = g.camOffsetX0;
        int x1 = g.camOffsetX1;
        int x = g.camOffsetX;
        int x2 = g.camOffsetX2;
        // One frame with 6 held moves each layer by its own step: 4, 6, 8 and 13 pixels.
        e.press(Canvas.KEY_NUM6);
        e.frames(1);
        assertEquals(x0 + 4, g.camOffsetX0);
        assertEquals(x1 + 6, g.camOffsetX1);
        assertEquals(x + 8, g.camOffsetX);
        assertEquals(x2 + 13, g.camOffsetX2);
        e.release(Canvas.KEY_NUM6);
        assertEquals(0, g.aimMode);
        // A hundred frames of -3 reach the world's edge, so one more frame leaves camOffsetX where
        // it was.
        e.hold(-3, 100);
        int left = g.camOffsetX;
        e.hold(-3, 1);
        assertEquals(left, g.camOffsetX);
        e.hold(-1, 20);
        // Up stops at -(160 - half the scope image's height) and down at 410 - 160 - half of it,
        // so the two limits lie 410 apart.
        assertEquals(-(160 - g.targetImage.getHeight() / 2), g.camOffsetY);
        e.hold(Canvas.KEY_NUM8, 40);
        assertEquals(410 - 160 - g.targetImage.getHeight() / 2, g.camOffsetY);
        assertEquals(0, g.aimMode);
    }

    @Test
    public void idleCrosshairSwaysWithinAimCenter() throws Exception
    {
        Emulator e = new Emulator();
        e.play();
        GameCanvas g = e.game;
        // The sway is watched for 200 frames: each offset must stay within 0 to 2 * aimCenter, and
        // X must take more than one value.
        int lowest = g.aimOffsetX;
        int highest = g.aimOffsetX;
        for (int i = 0; i < 200; i++)
        {
            e.frames(1);
            assertTrue(g.aimOffsetX >= 0 && g.aimOffsetX <= 2 * g.aimCenter);
            assertTrue(g.aimOffsetY >= 0 && g.aimOffsetY <= 2 * g.aimCenter);
            lowest = Math.min(lowest, g.aimOffsetX);
            highest = Math.max(highest, g.aimOffsetX);
        }
        assertTrue("it moves", highest > lowest);
    }

    @Test
    public void shotCountsKicksMarksAMissAndKillsTheEnemyUnderTheCrosshair() throws Exception
    {
        Emulator e = new Emulator();
        e.play();
        GameCanvas g = e.game;
        Emulator.Sound gun = new Emulator.Sound();
        // The gun's Player is swapped for a counter before the shot, so its start is seen.
        g.sndMachineGun = gun.player;
        int aim = g.aimOffsetY;
        e.tap(Canvas.KEY_NUM5);
        e.frames(1);
        assertEquals(1, g.shotsFired);
        assertEquals(1, gun.starts);
        // aimOffsetY shrinks by at least 9 on the shot's frame.
        assertTrue("the aim kicks up", aim - g.aimOffsetY >= 9);
        assertEquals("bullet mark", 0x202020, e.pixel(g.flashX, g.flashY));
        e.frames(2);
        // Bring group 2's first enemy (584, 296) under the crosshair.
        e.hold(-3, 2);
        e.hold(-2, 9);
        // The shot waits, up to 300 frames, until the enemy aims in state 5.
        e.until("the enemy aims", 300, () -> g.enemyState2[0] == 5);
        int kills = g.killCount;
        e.tap(-5);
        e.frames(1);
        // A hit enemy is in state 14 on the shot's frame and at -1 fifteen frames later, by which
        // time the kill is counted.
        assertEquals(14, g.enemyState2[0]);
        assertEquals(2, g.shotsFired);
        e.frames(15);
        assertEquals(-1, g.enemyState2[0]);
        assertEquals(kills + 1, g.killCount);
    }

    @Test
    public void shotBarrelExplodesKillsNearbyEnemiesAndStaysGone() throws Exception
    {
        Emulator e = new Emulator();
        e.play();
        GameCanvas g = e.game;
        // Barrel 0 (195, 290) under the crosshair; group 3's second enemy stands beside it.
        e.hold(-3, 49);
        e.hold(-2, 13);
        // The shot waits for state 0 or 5, so the enemy is up beside the barrel.
        e.until("the enemy stands", 300, () -> g.enemyState3[1] == 0 || g.enemyState3[1] == 5);
        Emulator.Sound blast = new Emulator.Sound();
        g.sndBlast = blast.player;
        e.tap(-5);
        e.frames(1);
        // The barrel steps one state a frame: 1 on the shot's frame, 7 six frames later, when the
        // one blast sound has started and the enemy is in state 14 or above.
        assertEquals(1, g.barrelState[0]);
        e.frames(6);
        assertEquals(7, g.barrelState[0]);
        assertEquals(1, blast.starts);
        assertTrue(g.enemyState3[1] >= 14);
        e.frames(1);
        // At -1 the barrel stays gone for 20 more frames; two frames after the level is cleared it
        // is back at 0.
        assertEquals(-1, g.barrelState[0]);
        e.frames(20);
        assertEquals(-1, g.barrelState[0]);
        assertTrue(g.killCount >= 1);
        clearLevel(e, CLEARED);
        e.frames(2);
        assertEquals(0, g.barrelState[0]);
    }

    @Test
    public void shotMedicineHealsTwoHitsAFrameForTenFrames() throws Exception
    {
        Emulator e = new Emulator();
        e.play();
        GameCanvas g = e.game;
        // Medicine 1 (676, 263) under the crosshair.
        e.hold(-4, 10);
        e.hold(-2, 9);
        // Thirteen hits taken before the shot give the heal room to show.
        g.hitsTaken = 13;
        e.tap(-5);
        e.frames(1);
        // The medicine's state is 1 on the shot's frame and -1 eleven frames later.
        assertEquals(1, g.medicineState[1]);
        e.frames(10);
        // 13 heals to 1 in six frames; below 2 it is left alone.
        assertEquals(1, g.hitsTaken);
        e.frames(1);
        assertEquals(-1, g.medicineState[1]);
    }

    @Test
    public void enemiesRiseAimAndHitThePlayer() throws Exception
    {
        Emulator e = new Emulator();
        e.play();
        GameCanvas g = e.game;
        Emulator.Sound gun = new Emulator.Sound();
        g.sndEgun = gun.player;
        // Group 1's minimap icons: hidden none, rising or sinking smn0, aiming smn1, last aiming
        // frame smn2.
        int[] iconX = {19, 75, 155, 225};
        int[] iconY = {307, 316, 310, 308};
        boolean aimed = false;
        // The loop stops on the first frame any enemy of group 1 aims, checking all four icons
        // every frame until then.
        for (int frame = 0; frame < 400 && !aimed; frame++)
        {
            e.frames(1);
            for (int i = 0; i < 4; i++)
            {
                int state = g.enemyState1[i];
                // The expected icon follows the state: below 0 or above 5 leaves the minimap
                // background, 0 to 4 gives one colour, and 5 gives a second colour while
                // enemyTimer1 is above 0 and a third at 0.
                int icon = state < 0 || state > 5 ? MINIMAP : state < 5 ? 0xffff00 : g.enemyTimer1[i] > 0 ? 0xff8000 : 0xff0000;
                aimed |= state == 5;
                assertEquals("icon of enemy " + i + " in state " + state, icon, e.pixel(iconX[i], iconY[i]));
            }
        }
        assertTrue(aimed);
        int hits = g.hitsTaken;
        // After a hit the enemy gun has started, hitAlert is 2 and recoil is 10.
        e.until("a hit", 400, () -> g.hitsTaken > hits);
        assertTrue(gun.starts > 0);
        assertEquals("overlay and shake", 2, g.hitAlert);
        assertEquals(10, g.recoil);
        // The bar is 47 pixels scaled by the health left and truncated; at full health it is 47 *
        // maxHits / maxHits = 47, so x 35 to 81 are red and 82 is not.
        int bar = (g.maxHits - g.hitsTaken) * 47 / g.maxHits;
        assertEquals(HEALTH, e.pixel(35 + bar - 1, 20));
        assertNotEquals(HEALTH, e.pixel(35 + bar, 20));
    }

    @Test
    public void keyZeroLowersTheScopeAndBlocksDamage() throws Exception
    {
        Emulator e = new Emulator();
        e.play();
        GameCanvas g = e.game;
        Emulator.Sound gun = new Emulator.Sound();
        g.sndEgun = gun.player;
        e.press(Canvas.KEY_NUM0);
        e.frames(1);
        // Holding 0 sets recoil at once to 320 + 20 - the minimap's height - 160, lowering the
        // scope.
        assertEquals(320 + 20 - g.minimapImage.getHeight() - 160, g.recoil);
        // An enemy firing while the scope is lowered leaves hitsTaken at 0.
        e.until("an enemy fires", 400, () -> gun.starts > 0);
        assertEquals(0, g.hitsTaken);
        e.release(Canvas.KEY_NUM0);
        // The release alone, with no frame, puts recoil and aimMode back to 0.
        assertEquals(0, g.recoil);
        assertEquals(0, g.aimMode);
    }

    @Test
    public void poundPausesAndUnpauses() throws Exception
    {
        Emulator e = new Emulator();
        e.play();
        GameCanvas g = e.game;
        // Pound pauses: frames then leave frameCounter still and PAUSED is drawn. -7 resumes, and
        // the next frame moves the counter again.
        e.tap(Canvas.KEY_POUND);
        assertTrue(g.paused);
        int frame = g.frameCounter;
        e.frames(5);
        assertEquals(frame, g.frameCounter);
        assertTrue("PAUSED", e.shows(0xffffff, 90, 150, 60, 20));
        e.tap(-7);
        assertFalse(g.paused);
        e.frames(1);
        assertNotEquals(frame, g.frameCounter);
    }

    @Test
    public void clearedLevelsAddTheScoreAndOpenTheNextLevel() throws Exception
    {
        Emulator e = new Emulator();
        e.play();
        GameCanvas g = e.game;
        // One shot before clearing makes totalShots 1.
        e.tap(-5);
        e.frames(3);
        clearLevel(e, CLEARED);
        assertEquals(15, g.totalKills);
        assertEquals(1, g.totalShots);
        // The bonus is 180 less the seconds on bonusTimer, and the score is 150 plus five points
        // per bonus second plus 15000.
        assertEquals(180 - g.bonusTimer, g.timeBonus);
        assertEquals(150 + g.timeBonus * 5 + 15000, g.score);
        e.frames(1);
        // One frame after fire shows LOADING..., and two more bring level 2's title and its goal
        // of 18.
        assertTrue("LOADING...", e.shows(0xffffff, 60, 140, 120, 25));
        e.frames(2);
        assertEquals(2, g.level);
        assertEquals(TITLE_2, e.pixel(120, 160));
        assertEquals(18, g.killGoal);
        int[][] inside = new int[6][];
        // Kill goals indexed by level; index 0 is unused.
        int[] goals = {0, 15, 18, 22, 25, 30};
        for (int level = 2; level <= 5; level++)
        {
            // Each level waits at most 50 frames for play, then runs one more frame so the scope
            // shows only the world.
            e.until("playing", 50, () -> g.phase == 1);
            e.frames(1);
            assertEquals(level, g.level);
            assertEquals(goals[level], g.killGoal);
            inside[level] = scopeInside(e);
            // Levels 4 and 5 swap the enemy and barrel images for other ones, read at their top
            // left pixels.
            boolean gold = level >= 4;
            assertEquals(gold ? 0x707888 : 0x556b2f, Emulator.colour(g.manShotImages[0], 0, 0));
            assertEquals(gold ? 0xffc020 : 0xff8000, Emulator.colour(g.barrelImages[1], 0, 0));
            if (level < 5)
            {
                clearLevel(e, CLEARED);
                e.frames(2);
            }
        }
        // Level pairs that differ in the named effect must give different scope pixels.
        assertFalse("rain on level 3", Arrays.equals(inside[2], inside[3]));
        assertFalse("gold scope on level 4", Arrays.equals(inside[2], inside[4]));
        assertFalse("rain on level 5", Arrays.equals(inside[4], inside[5]));
    }

    @Test
    public void killedPlayerSeesGameOverThenTheScorecard() throws Exception
    {
        Emulator e = new Emulator();
        e.play();
        GameCanvas g = e.game;
        killPlayer(e);
        e.frames(2);
        assertEquals(KILLED, e.pixel(120, 160));
        // A killed player gets no time bonus: fire on the end screen leaves timeBonus as it was.
        int bonus = g.timeBonus;
        e.tap(-5);
        assertEquals(bonus, g.timeBonus);
        toScorecard(e);
    }

    @Test
    public void lastLevelClearedShowsItsImageThenTheScorecard() throws Exception
    {
        Emulator e = new Emulator();
        e.play();
        GameCanvas g = e.game;
        // Levels 1 to 4 are each cleared and followed by 52 frames: 2 of loading and the 50 of the
        // next title.
        for (int level = 1; level < 5; level++)
        {
            clearLevel(e, CLEARED);
            e.frames(52);
        }
        assertEquals(5, g.level);
        clearLevel(e, WON);
        toScorecard(e);
    }

    @Test
    public void playTimeCountsEveryTenthFrameOfPlayAndEndScreens() throws Exception
    {
        Emulator e = new Emulator();
        e.play();
        GameCanvas g = e.game;
        int time = e.sniper.stats.playTime;
        // 1,001 frames cross tickCounter's wrap.
        e.frames(1001);
        assertEquals(time + 100, e.sniper.stats.playTime);
        g.killCount = g.killGoal;
        e.frames(10);
        assertEquals(3, g.phase);
        assertEquals(time + 101, e.sniper.stats.playTime);
    }

    @Test
    public void hostPauseDropsTheImagesAndResumeReloadsThem() throws Exception
    {
        Emulator e = new Emulator();
        e.play();
        GameCanvas g = e.game;
        // A host pause releases the images and pauses the game, so frames change nothing while
        // PAUSED is drawn. startApp shows the current screen again, which reloads the images and
        // resumes play.
        e.host.pauseApp();
        e.settle();
        assertTrue(g.paused);
        assertNull(g.targetImage);
        int frame = g.frameCounter;
        e.frames(3);
        assertEquals(frame, g.frameCounter);
        assertTrue("PAUSED", e.shows(0xffffff, 90, 150, 60, 20));
        e.host.startApp();
        e.settle();
        assertFalse(g.paused);
        assertNotNull(g.targetImage);
        e.frames(1);
        assertNotEquals(frame, g.frameCounter);
    }
}
