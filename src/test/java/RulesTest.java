/*
 * Sets enemy and barrel states directly and points the camera with aimAt, then checks single
 * rules. A shot kills an aiming enemy of each of the five groups. A barrel blast reaches standing
 * enemies of groups 2 to 4 but not hidden ones. The time bonus starts over on a new level, and
 * smoke spacing holds after many shots.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class RulesTest
{

    /**
     * Moves the camera so that the world point (x, y) sits under the crosshair's hit box.
     */
    static void aimAt(GameCanvas g, int x, int y)
    {
        // The crosshair's hit box sits at screen point (119, 154), so subtracting it brings the
        // world point there; layer 1 moves with the main layer.
        g.camOffsetX = x - 119;
        g.camOffsetX1 = x - 119;
        g.camOffsetY = y - 154;
    }

    @Test
    public void aShotKillsAnAimingEnemyOfEveryGroup() throws Exception
    {
        Emulator e = new Emulator();
        e.play();
        GameCanvas g = e.game;
        int[][] states = {g.enemyState0, g.enemyState1, g.enemyState2, g.enemyState3, g.enemyState4};
        int[][] timers = {g.enemyTimer0, g.enemyTimer1, g.enemyTimer2, g.enemyTimer3, g.enemyTimer4};
        int[][] xs = {g.enemyX0, g.enemyX1, g.enemyX2, g.enemyX3, g.enemyX4};
        int[][] ys = {g.enemyY0, g.enemyY1, g.enemyY2, g.enemyY3, g.enemyY4};
        Image[] aiming = {g.manShotImages[1], g.manMidImages[1], g.manLowImages[1], g.manLeftImages[1], g.manRightImages[1]};
        // Groups 3 and 4 are anchored at their right and left edges.
        int[] side = {0, 0, 0, -1, 1};
        int[] pick = {2, 0, 0, 1, 0};
        for (int group = 0; group < 5; group++)
        {
            int i = pick[group];
            // Each picked enemy is forced to aim with a long timer. The camera points at the
            // middle of its aiming image, x shifted by half the width for the edge-anchored groups
            // and y raised by half the height.
            states[group][i] = 5;
            timers[group][i] = 100;
            aimAt(g, xs[group][i] + side[group] * aiming[group].getWidth() / 2, ys[group][i] - aiming[group].getHeight() / 2);
            e.tap(-5);
            e.frames(1);
            assertEquals("group " + group, 14, states[group][i]);
            // Two frames pass between shots, and the closing 16 give the last enemy 19 frames
            // since its shot, more than the 16 a hit enemy needs to reach -1.
            e.frames(2);
        }
        e.frames(16);
        for (int group = 0; group < 5; group++)
        {
            assertEquals("group " + group, -1, states[group][pick[group]]);
        }
        // Five kills, one per group, since play had just begun.
        assertEquals(5, g.killCount);
    }

    @Test
    public void aBlastCatchesStandingEnemiesOfGroupsTwoToFourButNotHiddenOnes() throws Exception
    {
        Emulator e = new Emulator();
        e.play();
        GameCanvas g = e.game;
        // Barrel 1 stands by group 2's first enemy, which aims. Group 4's enemy covers barrel 3, so
        // it appears only after the shot, in time for the blast. Group 3's second enemy, by barrel
        // 0, stays hidden.
        int[] barrels = {1, 3, 0};
        int[][] states = {g.enemyState2, g.enemyState4, g.enemyState3};
        int[][] timers = {g.enemyTimer2, g.enemyTimer4, g.enemyTimer3};
        int[] enemy = {0, 0, 1};
        // before, wait and after give each enemy's state and timer before the shot and its state
        // eight frames later; 17 marks a blast kill, apart from the 14 of a direct shot.
        int[] before = {5, -1, -1};
        int[] wait = {100, 1, 100};
        int[] after = {17, 17, -1};
        for (int b = 0; b < barrels.length; b++)
        {
            int i = barrels[b];
            states[b][enemy[b]] = before[b];
            timers[b][enemy[b]] = wait[b];
            // The camera points at the barrel's centre, using barrel image 0's size.
            aimAt(g, g.barrelX[i] + g.barrelImages[0].getWidth() / 2, g.barrelY[i] + g.barrelImages[0].getHeight() / 2);
            e.tap(-5);
            e.frames(8);
            assertEquals("barrel " + i, -1, g.barrelState[i]);
            assertEquals("enemy by barrel " + i, after[b], states[b][enemy[b]]);
        }
    }

    @Test
    public void aLevelAfterThreeMinutesOfPlayStillEarnsATimeBonus() throws Exception
    {
        Emulator e = new Emulator();
        e.play();
        GameCanvas g = e.game;
        // Holding 0 keeps the player from harm for 1,801 frames, which runs bonusTimer to 180 and
        // so earns level 1 no bonus; level 2 must still earn more than 170.
        e.hold(Canvas.KEY_NUM0, 1801);
        assertEquals(180, g.bonusTimer);
        GameTest.clearLevel(e, GameTest.CLEARED);
        int bonus = g.timeBonus;
        e.frames(62);
        assertEquals(2, g.level);
        GameTest.clearLevel(e, GameTest.CLEARED);
        assertTrue(g.timeBonus - bonus > 170);
    }

    @Test
    public void smokeSpacingStaysAtLeastHalfAScreenAfterManyShots() throws Exception
    {
        Emulator e = new Emulator();
        e.play();
        GameCanvas g = e.game;
        // 100 shots are fired with the scope lowered, each followed by three frames. Once the
        // smoke scrolls back to 0, its spacing must be at least 120, half the 240 screen width.
        e.press(Canvas.KEY_NUM0);
        for (int i = 0; i < 100; i++)
        {
            e.tap(Canvas.KEY_NUM5);
            e.frames(3);
        }
        assertEquals(100, g.shotsFired);
        e.frames(1);
        e.until("the smoke restarts", 200, () -> g.smokeScroll == 0);
        assertTrue(g.smokeSpacing >= 120);
    }
}
