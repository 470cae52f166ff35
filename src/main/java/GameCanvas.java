/*
 * Runs a scrolling sniper game on one MIDP Canvas, where each paint call both advances the game by
 * a frame and draws it, so nothing moves unless repaint keeps being called. Key handlers mostly
 * set shared fields such as aimMode, gunPhase, paused and state, and paint reads and clears them
 * on later frames. The state field picks what a frame does: 20 to 22 load assets and start or
 * leave a level, 0 plays the level through its phases, 2 shows the scorecard and 4 hands control
 * back to the menu canvas. Enemies, barrels and medicine packs live in parallel int arrays indexed
 * per object, and shots are resolved inside the drawing loops by testing sprite rectangles against
 * the aim point. Images and sound players must be loaded by loadImages or by state 20 before a
 * state 0 frame, because paint uses them directly.
 */
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

final class GameCanvas extends Canvas
{

    /* ---------------- reference ---------------- */
    Sniper midlet;

    /* ---------------- screen ---------------- */
    int screenWidth;
    /**
     * Both screen fields are copied from the midlet in the constructor. The canvas clear, the clip
     * resets and the final fill in paint use a fixed 240×320 rectangle instead, so those calls do
     * not follow these fields.
     */
    int screenHeight;

    /* ---------------- game state ---------------- */
    int state;          // 0 game, 2 scorecard, 4 back to menu, 20..22 loading
    /**
     * Total score, recomputed only when the player presses fire in phase 3 or 4: totalKills × 10 +
     * timeBonus × 5 + totalKills × 1000 / totalShots, the last term only when shots exist. For
     * example, 15 kills, 40 shots and a time bonus of 80 give 150 + 400 + 375 = 925.
     */
    int score;
    /**
     * Counts frames 1..50 during the intro, then 1..10000 with a wrap to 1 while playing. The
     * bonus tick (every 10 frames), the medicine blink (every 2) and the aim drift change (every
     * 20) all divide 10000, so none of them loses its rhythm at the wrap.
     */
    int frameCounter;
    /**
     * Wraps from 1000 to 1. Since 1000 is a multiple of 10, the every-tenth-frame play-time tick
     * keeps its rhythm across the wrap.
     */
    int tickCounter;
    int phase;          // 0 intro, 1 playing, 3 level cleared, 4 player killed
    /**
     * Current level, 1..5. It picks the banner image, the enemy sprite set (1..3 against 4..5),
     * rain (3 and 5), the gold crosshair (4 and 5), the end image and the kill goal. State 21
     * increments it just before state 20 reloads.
     */
    int level;
    /**
     * Kills in the current level. A kill is counted only when the enemy's score popup has finished
     * rising, some frames after the shot, not when the shot lands. Reaching killGoal ends the
     * level on that frame.
     */
    int killCount;
    /**
     * Enemy shots that have landed, 0..maxHits; the health bar shows maxHits minus this. It grows
     * only in phase 1, and once it equals maxHits the next enemy shot switches to phase 4 instead.
     * An active medicine pack lowers it by 2 per frame.
     */
    int hitsTaken;
    /**
     * Rises by one every 10 frames, only in phase 1, and stops at 180. Leaving a cleared level
     * adds 180 − bonusTimer to timeBonus, so a level won within 1800 play frames earns a bonus and
     * a slower one earns nothing.
     */
    int bonusTimer;

    /* ---------------- pause ---------------- */
    boolean paused;

    /* ---------------- rng ---------------- */
    Random random = new Random();

    /* ---------------- images ---------------- */
    Image[] bgLayer0, bgLayer1, bgLayer2, bgLayer3;
    /**
     * Crosshair image. Its width and height also size the black scope mask in paint, and its
     * height sets the camera's scroll limits in every direction.
     */
    Image targetImage;
    /**
     * Four-frame sets for enemy groups 0, 1 and 2: frame 0 is drawn while rising, waiting or
     * sinking, frame 1 while aiming and firing, frames 2 and 3 during the death animation. They
     * come from /man for levels 1..3 and from /gman above that.
     */
    Image[] manShotImages, manMidImages, manLowImages;
    /**
     * Five-frame sets for group 3, drawn anchored by its right edge, and group 4, anchored by its
     * left edge. Frames 0 and 1 are used as in the other groups, frames 2..4 during the death
     * animation.
     */
    Image[] manLeftImages, manRightImages;
    /**
     * Muzzle flashes: fireImages[0] for group 0, [1] for group 1 and [2] for groups 2, 3 and 4.
     * bloodImages holds four frames, one for each death state 14..17 of groups 1..4; group 0 shows
     * no blood.
     */
    Image[] fireImages, bloodImages;
    /**
     * Strip drawn with its bottom edge at screenHeight + 20. Enemy markers and the aim marker are
     * scaled onto it from world coordinates, using its height against worldHeight.
     */
    Image minimapImage;
    /**
     * Minimap marker per enemy: 0 while it is rising, waiting or sinking, 1 while it aims with
     * time left, 2 in the single frame before it fires.
     */
    Image[] statusIcons;
    /**
     * starTargetImage marks the aim on the minimap; rainImage is the drop drawn 40 times per frame
     * on levels 3 and 5.
     */
    Image starTargetImage, rainImage;
    /**
     * barrelImages[0] is the intact barrel and [1] the explosion strip shown through a 44×50
     * window. gunmarkImages holds the three frames of the impact mark drawn at flashX, flashY over
     * a shot's three gunPhase steps.
     */
    Image[] barrelImages, gunmarkImages;
    /**
     * levelImage is the banner of the intro phase; userHitImage overlays the crosshair when the
     * player is hit. panelImage is the status panel during play and is replaced by the menu
     * background before the scorecard.
     */
    Image levelImage, userHitImage, panelImage;
    /**
     * Indices 0..9 are digit images. Index 10 is drawn between the kill count and the kill goal,
     * and index 11 in front of each score popup.
     */
    Image[] numberImages;
    /**
     * gameOverImage is loaded lazily on the first frame of phase 3 or 4 and dropped by the release
     * methods; the other three load with the level.
     */
    Image smokeImage, medicineImage, goldTargetImage, gameOverImage;

    /* ---------------- world layers ---------------- */
    int[] bgX0 = {0, 240, 480, 720, 960};
    /**
     * Far background layer: five images whose left edges are 240 px apart starting at 0, scrolled
     * by camOffsetX0, the slowest of the four horizontal offsets.
     */
    int[] bgY0 = {0, 0, 0, 0, 0};

    /**
     * Second layer. Group 0 enemies share its offset, camOffsetX1, so they move with this layer
     * rather than with the play plane.
     */
    int[] bgX1 = {210, 380, 546, 656, 921};
    int[] bgY1 = {85, 30, 30, 145, 70};

    /**
     * World positions of three copies of bgLayer2[0], with the three copies of bgLayer2[1] below.
     * They are drawn after group 0 and before the nearer props, so they cover group 0 enemies
     * where they overlap.
     */
    int[] targetX0 = {135, 485, 835};
    int[] targetY0 = {120, 120, 120};

    int[] targetX1 = {150, 500, 850};
    int[] targetY1 = {130, 130, 130};

    /**
     * Positions of bgLayer2 images 2..8. Index i here draws image i + 2, because images 0 and 1
     * serve the target rows. They scroll with camOffsetX, the plane of every shootable object
     * except group 0.
     */
    int[] bgX2 = {0, 240, 480, 720, 960, 235, 209};
    int[] bgY2 = {90, 163, 163, 160, 172, 230, 43};

    /**
     * Foreground layer drawn after all enemies, barrels and medicine, scrolled by camOffsetX2, the
     * fastest offset, so it slides past the play plane and can hide objects behind it.
     */
    int[] bgX3 = {0, 75, 640, 474, 707, 1371, 1373};
    int[] bgY3 = {146, 152, 238, 1, 1, 0, 240};

    /* ---------------- enemy groups (0..4) ---------------- */
    int[] enemyX0 = {250, 317, 545, 491, 547, 950, 993};
    /**
     * Group 0 base points in world coordinates, with x in camOffsetX1's plane. Sprites are drawn
     * bottom-centred on (x, y), and y also serves as the line a rising enemy emerges from.
     */
    int[] enemyY0 = {139, 139, 112, 178, 178, 131, 131};
    /**
     * The rise step 0..maxRise. Groups 3 and 4 have none and keep only a countdown timer.
     */
    int[] enemyStep0 = {139, 139, 174, 174, 112, 178, 178, 131, 131};
    /**
     * Per-enemy state, used the same way by every group: −1 hidden, 0 rising and waiting, 5
     * aiming, 2 after firing, 14 and up dying, 20 showing the score popup. resetLevel sets −1, so
     * each enemy waits out a timer before it first appears.
     */
    int[] enemyState0 = {0, 0, 0, 0, 0, 0, 0};
    /**
     * Frames left in the current state. New values come from 10 + |r % n| or 50 + |r % 150|:
     * 10..39 frames up before aiming, 10..29 aiming, 10..34 after firing and 50..199 hidden.
     */
    int[] enemyTimer0 = {0, 0, 0, 0, 0, 0, 0};
    int[] enemyBurst0 = {0, 0, 0, 0, 0, 0, 0};
    /**
     * Points shown in the kill popup. resetLevel sets every entry to 10; the total score adds 10
     * per kill separately and does not read this array.
     */
    int[] enemyScore0 = {10, 10, 10, 10, 10, 10, 10};
    /**
     * Pixels the score popup has risen above the enemy's base, stepping 5 per frame from 0 to 50.
     */
    int[] popupRise0 = {10, 10, 10, 10, 10, 10, 10};
    /**
     * Minimap x of each group 0 enemy, used in place of enemyX0 when its marker is placed. The
     * other groups use their own x.
     */
    int[] markerX = {136, 224, 528, 456, 528, 1070, 1122};

    /**
     * Group 1, drawn with manMidImages in the camOffsetX plane. It follows group 0's cycle and
     * adds blood frames during its four death states.
     */
    int[] enemyX1 = {77, 359, 755, 1106};
    int[] enemyY1 = {231, 284, 249, 236};
    int[] enemyStep1 = {231, 284, 249, 236};
    int[] enemyState1 = {0, 0, 0, 0};
    int[] enemyBurst1 = {0, 0, 0, 0};
    int[] enemyTimer1 = {0, 0, 0, 0};
    int[] enemyScore1 = {10, 10, 10, 10};
    int[] popupRise1 = {0, 0, 0, 0};

    /**
     * Group 2, drawn with manLowImages in the camOffsetX plane; of the rising groups it is the
     * only one a barrel blast can kill.
     */
    int[] enemyX2 = {584, 786};
    int[] enemyY2 = {296, 295};
    int[] enemyStep2 = {296, 295};
    int[] enemyState2 = {0, 0};
    int[] enemyBurst2 = {0, 0};
    int[] enemyTimer2 = {0, 0};
    int[] enemyScore2 = {10, 10, 10, 10};
    int[] popupRise2 = {10, 10, 10, 10};

    /**
     * Group 3 is anchored bottom-right. It appears at full height with no rise step and keeps its
     * timer in enemyTimer3.
     */
    int[] enemyX3 = {194, 252, 434};
    /**
     * Base y of each group 3 enemy. Its x is the sprite's right edge, so hit tests pass x minus
     * half the sprite width as the centre that rectHit expects.
     */
    int[] enemyY3 = {330, 334, 342};
    int[] enemyState3 = {0, 0, 0};
    int[] enemyBurst3 = {0, 0, 0};
    int[] enemyTimer3 = {0, 0, 0};
    int[] enemyScore3 = {10, 10, 10, 10};
    int[] popupRise3 = {10, 10, 10, 10};

    /**
     * Group 4, a single enemy anchored by its left edge at x; hit tests pass x plus half the
     * sprite width as the centre. Like group 3 it appears at full height.
     */
    int[] enemyX4 = {1049};
    int[] enemyY4 = {342};
    int[] enemyState4 = {0};
    int[] enemyBurst4 = {0};
    int[] enemyTimer4 = {0};
    int[] enemyScore4 = {10};
    int[] popupRise4 = {10};

    /**
     * Barrels by top-left world position. barrelState 0 is intact and shootable, 1..7 are
     * explosion frames with the blast test at 4, and −1 leaves the barrel gone for the rest of the
     * level.
     */
    int[] barrelX = {195, 535, 810, 1050};
    int[] barrelY = {290, 299, 299, 305};
    int[] barrelState = {0, 0, 0, 0};

    /**
     * Medicine packs by top-left world position. medicineState 0 is shootable, 1 active and −1
     * used up; medicineTimer counts the 10 active frames that resetLevel sets.
     */
    int[] medicineX = {108, 676, 951};
    int[] medicineY = {297, 263, 224};
    int[] medicineState = {0, 0, 0};
    int[] medicineTimer = {0, 0, 0};

    /* ---------------- input/aim ---------------- */
    int aimMode;

    /* ---------------- scrolling & camera ---------------- */
    int scrollStepX = 8;
    /**
     * Camera pixels per frame while a direction key is held. The four horizontal offsets move by
     * scrollStepX + 5, + 0, − 2 and − 4, that is 13, 8, 6 and 4 px, which makes the layers slide
     * at different speeds.
     */
    int scrollStepY = 8;
    /**
     * Horizontal offsets subtracted from world x: X0 for the far layer, X1 for layer 1 and group
     * 0, X for the play plane and X2 for the foreground. Only camOffsetX is tested against the
     * scroll limits; the others move in step with it.
     */
    int camOffsetX0;
    int camOffsetX1;
    int camOffsetX;
    int camOffsetX2;
    /**
     * Vertical offset shared by every layer. It starts at (410 − 320) / 2 = 45 on a 320-high
     * screen and may go negative so the crosshair can reach the world's top rows.
     */
    int camOffsetY;
    /**
     * World size in pixels, used for the camera limits and to scale world positions onto the
     * minimap.
     */
    int worldWidth = 1200;
    int worldHeight = 410;

    /**
     * The aim point on screen is (screenWidth / 2 − aimCenter + aimOffsetX, screenHeight / 2 −
     * aimCenter + aimOffsetY). Drift keeps each offset in 0..2 × aimCenter, so with aimCenter 4
     * the aim wanders ±4 px around the centre, e.g. x 116..124 on a 240-wide screen.
     */
    int aimOffsetY;
    int aimOffsetX;
    int aimCenter;
    /**
     * Drift direction per axis: 0 increases the offset and 1 decreases it; any other value leaves
     * the axis still.
     */
    int aimDirX;
    int aimDirY;

    /* ---------------- combat ---------------- */
    int gunPhase;
    /**
     * Impact mark position, fixed when fire is pressed as the aim point minus 2 px on each axis,
     * so the mark stays put while the shot kicks the aim.
     */
    int flashX, flashY;
    /**
     * Set to 1 in an idle gunPhase 0 frame whenever the aim overlaps a visible shootable object,
     * and cleared only at gunPhase 3. While it is 1, the impact mark frames of the shot are not
     * drawn.
     */
    int hitFlag;
    /**
     * Extra y added where the crosshair, its mask and the hit overlay are drawn, but not to the
     * aim point that hit tests use. It is 10 for one frame after the player is hit and a larger
     * drop while key 0 is held.
     */
    int recoil;
    /**
     * Shots in this level, counted in the frame that processes gunPhase 1. It feeds the panel
     * counter, the smoke spacing and the accuracy bonus.
     */
    int shotsFired;
    /**
     * Kills that end the level, set per level by resetLevel.
     */
    int killGoal;
    /**
     * Enemy hits the player can take before the next one ends the level; resetLevel sets 80.
     */
    int maxHits;
    /**
     * Frames an enemy of groups 0..2 needs to rise fully. The visible height is step ×
     * spriteHeight / maxRise, so with 5 each step shows another fifth of the sprite.
     */
    int maxRise = 5;

    /* ---------------- smoke ---------------- */
    int smokeSpacing;
    /**
     * Pixels the smoke row has moved left since it last restarted at 0.
     */
    int smokeScroll;

    /* ---------------- scoring ---------------- */
    int totalKills;
    /**
     * Running totals over every level played, added to when the player leaves a level from phase 3
     * or 4 and read by the scorecard.
     */
    int totalShots;
    /**
     * Sum of 180 − bonusTimer over cleared levels; leaving a level from phase 4 adds nothing to
     * it.
     */
    int timeBonus;

    /* ---------------- audio ---------------- */
    public Player sndMachineGun, sndEgun, sndBlast;
    /**
     * Streams feeding the three players, kept so that closeSounds can close them together with
     * their players.
     */
    public InputStream streamMachineGun, streamEgun, streamBlast;

    /**
     * Scratch result of the latest overlap test in paint; each object overwrites it just before
     * reading it.
     */
    boolean targetHit;
    /**
     * Scratch result of the barrel blast test, read right after each call.
     */
    boolean caughtInBlast;
    /**
     * Hit overlay sequence: an enemy firing outside aimMode 10 sets 1; then, in phase 1, the next
     * frame draws the overlay, sets 2 and sets recoil 10, and the one after draws it again and
     * clears both.
     */
    int hitAlert;

    /**
     * Keeps the midlet reference and copies its screen size. No assets are loaded here, so
     * loadImages or state 20 must run before the first play frame.
     */
    public GameCanvas(Sniper sniper)
    {
        midlet = sniper;
        screenWidth = midlet.screenWidth;
        screenHeight = midlet.screenHeight;
    }

    /**
     * Called from showNotify. It calls stop on the menu canvas and, only when state is 0, rebuilds
     * the three sound players and every image for the current level; other states leave loading to
     * paint. It does not reset the level, so a level in progress resumes with fresh assets. It
     * clears paused whether or not anything loaded.
     */
    public final void loadImages()
    {
        midlet.menuCanvas.stop();
        if (state == 0)
        {
            // The players of the last load are closed before new ones replace them.
            closeSounds();
            try
            {
                // Each player is built from a class-path resource and realized here; paint only
                // calls start on them when a shot, enemy fire or blast happens.
                streamMachineGun = getClass().getResourceAsStream("/mgun.wav");
                sndMachineGun = Manager.createPlayer(streamMachineGun, "audio/x-wav");
                sndMachineGun.realize();
                streamEgun = getClass().getResourceAsStream("/egun.wav");
                sndEgun = Manager.createPlayer(streamEgun, "audio/x-wav");
                sndEgun.realize();
                streamBlast = getClass().getResourceAsStream("/blast.mid");
                sndBlast = Manager.createPlayer(streamBlast, "audio/midi");
                sndBlast.realize();
                panelImage = Image.createImage("/tpanel.png");
                // The banner path carries the level number, e.g. level 2 loads /l2.png.
                levelImage = Image.createImage("/l" + level + ".png");
                targetImage = Image.createImage("/target.png");
                userHitImage = Image.createImage("/userhit.png");
                minimapImage = Image.createImage("/sbg.png");
                starTargetImage = Image.createImage("/starget.png");
                rainImage = Image.createImage("/rain.png");
                smokeImage = Image.createImage("/smoke.png");
                medicineImage = Image.createImage("/medicine.png");
                goldTargetImage = Image.createImage("/gtarget.png");
                // The array sizes must match the indices paint uses: bgLayer2 needs 9 entries,
                // images 0 and 1 for the target rows plus 2..8 for bgX2's seven positions; the
                // enemy sets need 4 and 5 frames for their death animations.
                bgLayer0 = new Image[5];
                bgLayer1 = new Image[5];
                bgLayer2 = new Image[9];
                bgLayer3 = new Image[7];
                manShotImages = new Image[4];
                manMidImages = new Image[4];
                manLowImages = new Image[4];
                manLeftImages = new Image[5];
                manRightImages = new Image[5];
                fireImages = new Image[3];
                barrelImages = new Image[2];
                bloodImages = new Image[4];
                gunmarkImages = new Image[3];
                numberImages = new Image[12];
                statusIcons = new Image[3];
                for (int i = 0; i < statusIcons.length; i++)
                {
                    statusIcons[i] = Image.createImage("/smn" + i + ".png");
                }
                barrelImages[0] = Image.createImage("/barrel/barrel0.png");
                for (int i = 0; i < numberImages.length; i++)
                {
                    numberImages[i] = Image.createImage("/numbers/" + i + ".png");
                }
                for (int i = 0; i < gunmarkImages.length; i++)
                {
                    gunmarkImages[i] = Image.createImage("/gunmark" + i + ".png");
                }
                for (int i = 0; i < bloodImages.length; i++)
                {
                    bloodImages[i] = Image.createImage("/blood" + i + ".png");
                }
                // Levels 1..3 take the /man enemy sprites and the barrel1 explosion strip; levels
                // 4 and 5 take /gman and barrel2. The muzzle flashes load from /man for every
                // level.
                if (level <= 3)
                {
                    for (int i = 0; i < manShotImages.length; i++)
                    {
                        manShotImages[i] = Image.createImage("/man/sman" + i + ".png");
                        manMidImages[i] = Image.createImage("/man/mman" + i + ".png");
                        manLowImages[i] = Image.createImage("/man/lman" + i + ".png");
                    }
                    for (int i = 0; i < manLeftImages.length; i++)
                    {
                        manLeftImages[i] = Image.createImage("/man/lsman" + i + ".png");
                        manRightImages[i] = Image.createImage("/man/rsman" + i + ".png");
                    }
                    barrelImages[1] = Image.createImage("/barrel/barrel1.png");
                }
                else
                {
                    for (int i = 0; i < manShotImages.length; i++)
                    {
                        manShotImages[i] = Image.createImage("/gman/sman" + i + ".png");
                        manMidImages[i] = Image.createImage("/gman/mman" + i + ".png");
                        manLowImages[i] = Image.createImage("/gman/lman" + i + ".png");
                    }
                    for (int i = 0; i < manLeftImages.length; i++)
                    {
                        manLeftImages[i] = Image.createImage("/gman/lsman" + i + ".png");
                        manRightImages[i] = Image.createImage("/gman/rsman" + i + ".png");
                    }
                    barrelImages[1] = Image.createImage("/barrel/barrel2.png");
                }
                for (int i = 0; i < fireImages.length; i++)
                {
                    fireImages[i] = Image.createImage("/man/fire" + i + ".png");
                }
                // Background images are named by layer and index under /gbg, e.g. bgLayer2[3]
                // loads /gbg/bg23.png.
                for (int i = 0; i < bgLayer0.length; i++)
                {
                    bgLayer0[i] = Image.createImage("/gbg/bg0" + i + ".png");
                }
                for (int i = 0; i < bgLayer1.length; i++)
                {
                    bgLayer1[i] = Image.createImage("/gbg/bg1" + i + ".png");
                }
                for (int i = 0; i < bgLayer2.length; i++)
                {
                    bgLayer2[i] = Image.createImage("/gbg/bg2" + i + ".png");
                }
                for (int i = 0; i < bgLayer3.length; i++)
                {
                    bgLayer3[i] = Image.createImage("/gbg/bg3" + i + ".png");
                }
            }
            catch (Exception e)
            {
                // The exception is printed and not rethrown, and whatever loaded before it stays
                // in place; paused is still cleared below.
                System.out.println("Error in image loading" + e);
            }
        }
        paused = false;
    }

    /**
     * Closes the sound players, drops every image and player reference and sets paused. From then
     * on paint draws only the pause bar until loadImages runs again.
     */
    public final void releaseImages()
    {
        try
        {
            // Every image reference is dropped, including the lazily loaded gameOverImage, so the
            // next load or end screen starts from fresh images.
            gameOverImage = null;
            bgLayer0 = null;
            bgLayer1 = null;
            bgLayer2 = null;
            bgLayer3 = null;
            targetImage = null;
            manShotImages = null;
            manMidImages = null;
            manLowImages = null;
            manLeftImages = null;
            manRightImages = null;
            fireImages = null;
            bloodImages = null;
            minimapImage = null;
            statusIcons = null;
            starTargetImage = null;
            rainImage = null;
            barrelImages = null;
            gunmarkImages = null;
            levelImage = null;
            userHitImage = null;
            panelImage = null;
            numberImages = null;
            smokeImage = null;
            medicineImage = null;
            goldTargetImage = null;
            // The players are closed before their references are dropped, since closeSounds
            // reaches them only through these fields.
            closeSounds();
            sndMachineGun = null;
            sndEgun = null;
            streamMachineGun = null;
            streamEgun = null;
            sndBlast = null;
            streamBlast = null;
            // Asks for a collection once the references are gone, so the old images and players
            // can be reclaimed before a new set is loaded.
            System.gc();
        }
        catch (Exception e)
        {
            System.out.println("Error in image loading" + e);
        }
        // paused is set after the release, even if it threw, so paint draws only the pause bar and
        // does not reach the dropped images.
        paused = true;
    }

    /**
     * Releases the same assets as releaseImages but leaves paused unchanged. States 20 and 22 in
     * paint call it and reload or replace assets right after, within the same frame.
     */
    private void releaseImagesQuiet()
    {
        try
        {
            gameOverImage = null;
            bgLayer0 = null;
            bgLayer1 = null;
            bgLayer2 = null;
            bgLayer3 = null;
            targetImage = null;
            manShotImages = null;
            manMidImages = null;
            manLowImages = null;
            manLeftImages = null;
            manRightImages = null;
            fireImages = null;
            bloodImages = null;
            minimapImage = null;
            statusIcons = null;
            starTargetImage = null;
            rainImage = null;
            barrelImages = null;
            gunmarkImages = null;
            levelImage = null;
            userHitImage = null;
            panelImage = null;
            numberImages = null;
            smokeImage = null;
            medicineImage = null;
            goldTargetImage = null;
            closeSounds();
            sndMachineGun = null;
            sndEgun = null;
            streamMachineGun = null;
            streamEgun = null;
            sndBlast = null;
            streamBlast = null;
            System.gc();
        }
        catch (Exception e)
        {
            System.out.println("Error in image loading" + e);
        }
    }

    /**
     * Closes the three sound players and their streams, which frees their audio resources. One
     * that is missing or fails to close is passed over.
     */
    private void closeSounds()
    {
        // The players and streams are paired by index, and each pair gets its own try, so an
        // exception on one pair still lets the later pairs close.
        Player[] players = {sndMachineGun, sndEgun, sndBlast};
        InputStream[] streams = {streamMachineGun, streamEgun, streamBlast};
        for (int i = 0; i < players.length; i++)
        {
            try
            {
                players[i].close();
                streams[i].close();
            }
            catch (Exception ignored)
            {
            }
        }
    }

    /**
     * Called by the platform each time the canvas is shown, so assets for a running level are
     * reloaded and paused is cleared whenever play returns to this screen.
     */
    public final void showNotify()
    {
        loadImages();
    }

    /**
     * Tests a sprite drawn bottom-centred at (x, y) against a small aim box whose corner is 2 px
     * left of and 7 px above the aim point; touching edges count as a hit. Aim (120, 160) gives x
     * 118..120 and y 153..155, which hits a 20×40 sprite at (125, 180) covering x 115..135, y
     * 140..180.
     */
    private static boolean rectHit(Image image, int x, int y, int aimX, int aimY)
    {
        int w = image.getWidth();
        int h = image.getHeight();
        int aimSize = 2;
        int aimX0 = aimX - aimSize;
        int aimY0 = aimY - 7;
        int x0 = x - w / 2;
        int y0 = y - h;
        return x0 + w >= aimX0 && x0 <= aimX0 + aimSize && aimY0 + aimSize >= y0 && y0 + h >= aimY0;
    }

    /**
     * Like rectHit, but only the top clipH rows of the sprite count, matching a partly risen
     * enemy. Callers pass y as the drawn bottom and clipH as the visible height, so the tested
     * rows run from y − height to y − height + clipH, which is the part showing above the enemy's
     * base line.
     */
    private static boolean rectHitClipped(Image image, int x, int y, int aimX, int aimY, int clipH)
    {
        int w = image.getWidth();
        int aimSize = 2;
        int aimX0 = aimX - aimSize;
        int aimY0 = aimY - 7;
        int x0 = x - w / 2;
        int y0 = y - image.getHeight();
        return x0 + w >= aimX0 && x0 <= aimX0 + aimSize && aimY0 + aimSize >= y0 && y0 + clipH >= aimY0;
    }

    /**
     * Overlap of a sprite drawn bottom-centre at (x, y) with a blast area anchored at the barrel
     * point (blastX, blastY). The area is twice the barrel width, starting half a width to the
     * left, and 1.5 times the barrel height, ending at blastY. A 20×30 barrel at (100, 200) gives
     * x 90..130 and y 155..200.
     */
    private static boolean blastHit(Image image, int x, int y, Image barrel, int blastX, int blastY)
    {
        int w = image.getWidth();
        int h = image.getHeight();
        int barrelW = barrel.getWidth();
        int barrelH = barrel.getHeight();
        int x0 = x - w / 2;
        int y0 = y - h;
        int blastX0 = blastX - barrelW / 2;
        int blastW = barrelW * 2;
        int blastY0 = blastY - barrelH - barrelH / 2;
        int blastH = barrelH + barrelH / 2;
        return x0 + w >= blastX0 && x0 <= blastX0 + blastW && blastY0 + blastH >= y0 && y0 + h >= blastY0;
    }

    /**
     * Advances and draws one frame. When paused only the PAUSED bar is drawn and no state moves.
     * Otherwise the state switch runs; in state 0 objects are drawn back to front while being
     * updated, so a shot is judged against the sprites as drawn in this same frame. Every call
     * ends by blacking out the rows below y 320.
     */
    public final void paint(Graphics g)
    {
        if (!paused)
        {
            if (state != 10)
            {
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 240, 320);
            }
            switch (state)
            {
                case 0:
                {
                    switch (phase)
                    {
                        case 0:
                            // The intro shows the level banner for 50 frames, counting from the 1
                            // that resetLevel sets, and then starts play with frameCounter back at
                            // 1.
                            g.drawImage(levelImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                            if (frameCounter < 50)
                            {
                                frameCounter++;
                            }
                            else
                            {
                                phase = 1;
                                frameCounter = 1;
                            }
                            break;
                        case 1:
                        case 3:
                        case 4:
                        {
                            // Phases 1, 3 and 4 share this frame loop, so after the level is won
                            // or lost the world keeps animating, enemies keep firing and the
                            // midlet's play time keeps growing, one unit per 10 frames, until the
                            // player presses fire.
                            tickCounter = tickCounter < 1000 ? tickCounter + 1 : 1;
                            if (tickCounter % 10 == 0)
                            {
                                midlet.stats.playTime++;
                            }
                            frameCounter = frameCounter < 10000 ? frameCounter + 1 : 1;
                            // The bonus clock runs only in phase 1, so frames spent in the intro
                            // or on the end screen do not lower the time bonus.
                            if (phase == 1 && frameCounter % 10 == 0 && bonusTimer < 180)
                            {
                                bonusTimer++;
                            }
                            // Each background image is drawn only if its rectangle overlaps the
                            // screen. Layer 0 uses camOffsetX0 and layer 1 camOffsetX1, so they
                            // slide 4 and 6 px for every 8 px the play plane moves.
                            for (int i = 0; i < bgLayer0.length; i++)
                            {
                                if (bgX0[i] - camOffsetX0 + bgLayer0[i].getWidth() >= 0 && bgX0[i] - camOffsetX0 < screenWidth && bgY0[i] - camOffsetY + bgLayer0[i].getHeight() >= 0 && bgY0[i] - camOffsetY < screenHeight)
                                {
                                    g.drawImage(bgLayer0[i], bgX0[i] - camOffsetX0, bgY0[i] - camOffsetY, Graphics.TOP | Graphics.LEFT);
                                }
                            }
                            for (int i = 0; i < bgLayer1.length; i++)
                            {
                                if (bgX1[i] - camOffsetX1 + bgLayer1[i].getWidth() >= 0 && bgX1[i] - camOffsetX1 < screenWidth && bgY1[i] - camOffsetY + bgLayer1[i].getHeight() >= 0 && bgY1[i] - camOffsetY < screenHeight)
                                {
                                    g.drawImage(bgLayer1[i], bgX1[i] - camOffsetX1, bgY1[i] - camOffsetY, Graphics.TOP | Graphics.LEFT);
                                }
                            }
                            // Group 0 update and draw, placed after layer 1 and before the target
                            // rows so that nearer layers cover it. Its screen x uses camOffsetX1,
                            // not camOffsetX.
                            for (int i = 0; i < enemyX0.length; i++)
                            {
                                switch (enemyState0[i])
                                {
                                    // Hidden: count down, then reappear with step 0 and a
                                    // 10..39-frame wait that begins once the enemy has fully
                                    // risen.
                                    case -1:
                                        if (enemyTimer0[i] > 0)
                                        {
                                            enemyTimer0[i]--;
                                        }
                                        else
                                        {
                                            enemyStep0[i] = 0;
                                            enemyState0[i] = 0;
                                            // The remainder is taken before abs, so the result
                                            // stays in 0..29 and the wait is 10..39 frames.
                                            enemyTimer0[i] = 10 + Math.abs(random.nextInt() % 30);
                                        }
                                        break;
                                    case 0:
                                    case 2:
                                    {
                                        // The visibility test needs the sprite's left edge on
                                        // screen and its base at or below the top edge. An enemy
                                        // partly off the left edge is therefore neither drawn nor
                                        // hittable, while its timers still run below.
                                        if (enemyX0[i] - camOffsetX1 - manShotImages[0].getWidth() / 2 >= 0 && enemyX0[i] - camOffsetX1 - manShotImages[0].getWidth() / 2 < screenWidth && enemyY0[i] - camOffsetY >= 0 && enemyY0[i] - camOffsetY - manShotImages[0].getHeight() < screenHeight)
                                        {
                                            // Partial rise: with visible height v = step × h /
                                            // maxRise, the sprite's bottom is placed at base + h −
                                            // v and clipped to the v rows above the base, so only
                                            // its top v rows show. For h 40 and step 2, v is 16
                                            // and the top 16 rows appear.
                                            g.setClip(enemyX0[i] - camOffsetX1 - manShotImages[0].getWidth() / 2, enemyY0[i] - camOffsetY + manShotImages[0].getHeight() - enemyStep0[i] * manShotImages[0].getHeight() / maxRise - manShotImages[0].getHeight(), manShotImages[0].getWidth(), enemyStep0[i] * manShotImages[0].getHeight() / maxRise);
                                            g.drawImage(manShotImages[0], enemyX0[i] - camOffsetX1, enemyY0[i] - camOffsetY + manShotImages[0].getHeight() - enemyStep0[i] * manShotImages[0].getHeight() / maxRise, Graphics.BOTTOM | Graphics.HCENTER);
                                            // The clip goes back to the whole canvas at once, or
                                            // every later draw in the frame would be cut to this
                                            // enemy's box.
                                            g.setClip(0, 0, 240, 320);
                                            targetHit = rectHitClipped(manShotImages[0], enemyX0[i] - camOffsetX1, enemyY0[i] - camOffsetY + manShotImages[0].getHeight() - enemyStep0[i] * manShotImages[0].getHeight() / maxRise, screenWidth / 2 - aimCenter + aimOffsetX, screenHeight / 2 - aimCenter + aimOffsetY, enemyStep0[i] * manShotImages[0].getHeight() / maxRise);
                                            // In gunPhase 0 an overlap only sets hitFlag. gunPhase
                                            // 1 is the frame a shot is resolved, and every object
                                            // under the aim in that frame is hit, so one shot can
                                            // kill several overlapping objects.
                                            switch (gunPhase)
                                            {
                                                case 0:
                                                    if (targetHit)
                                                    {
                                                        hitFlag = 1;
                                                    }
                                                    break;
                                                case 1:
                                                    if (targetHit)
                                                    {
                                                        enemyState0[i] = 14;
                                                    }
                                                    break;
                                            }
                                        }
                                        // The state is read again here, so an enemy hit just above
                                        // has already moved to 14 and skips this update.
                                        switch (enemyState0[i])
                                        {
                                            case 0:
                                                // Rising takes maxRise frames, one step each; then
                                                // the wait timer runs down, and the enemy starts
                                                // aiming with 10..29 frames before it fires.
                                                if (enemyStep0[i] < maxRise)
                                                {
                                                    enemyStep0[i]++;
                                                }
                                                else if (enemyTimer0[i] > 0)
                                                {
                                                    enemyTimer0[i]--;
                                                }
                                                else
                                                {
                                                    enemyState0[i] = 5;
                                                    enemyTimer0[i] = 10 + Math.abs(random.nextInt() % 20);
                                                }
                                                break;
                                            case 2:
                                                // After firing the enemy stays up for its timer,
                                                // then sinks one step per frame, then hides for
                                                // 50..199 frames.
                                                if (enemyTimer0[i] > 0)
                                                {
                                                    enemyTimer0[i]--;
                                                }
                                                else if (enemyStep0[i] > 0)
                                                {
                                                    enemyStep0[i]--;
                                                }
                                                else
                                                {
                                                    enemyState0[i] = -1;
                                                    enemyTimer0[i] = 50 + Math.abs(random.nextInt() % 150);
                                                }
                                                break;
                                        }
                                        break;
                                    }
                                    // Aiming: drawn at full height with frame 1 and hittable over
                                    // its whole rectangle. The firing below does not depend on
                                    // visibility, so an off-screen enemy still fires and can hurt
                                    // the player.
                                    case 5:
                                        if (enemyX0[i] - camOffsetX1 - manShotImages[1].getWidth() / 2 >= 0 && enemyX0[i] - camOffsetX1 - manShotImages[1].getWidth() / 2 < screenWidth && enemyY0[i] - camOffsetY >= 0 && enemyY0[i] - camOffsetY - manShotImages[1].getHeight() < screenHeight)
                                        {
                                            g.drawImage(manShotImages[1], enemyX0[i] - camOffsetX1, enemyY0[i] - camOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
                                            targetHit = rectHit(manShotImages[1], enemyX0[i] - camOffsetX1, enemyY0[i] - camOffsetY, screenWidth / 2 - aimCenter + aimOffsetX, screenHeight / 2 - aimCenter + aimOffsetY);
                                            switch (gunPhase)
                                            {
                                                case 0:
                                                    if (targetHit)
                                                    {
                                                        hitFlag = 1;
                                                    }
                                                    break;
                                                case 1:
                                                    if (targetHit)
                                                    {
                                                        enemyState0[i] = 14;
                                                    }
                                                    break;
                                            }
                                        }
                                        // When the aiming timer is spent the enemy fires in this
                                        // frame: sound when soundMode is 0, a muzzle flash if it
                                        // is on screen, and a hit on the player unless aimMode is
                                        // 10.
                                        if (enemyTimer0[i] > 0)
                                        {
                                            enemyTimer0[i]--;
                                        }
                                        else
                                        {
                                            // A start call that throws an Exception is ignored and
                                            // the frame goes on without the sound.
                                            if (midlet.soundMode == 0)
                                            {
                                                try
                                                {
                                                    sndEgun.start();
                                                }
                                                catch (Exception ignored)
                                                {
                                                }
                                            }
                                            if (enemyX0[i] - camOffsetX1 - manShotImages[1].getWidth() / 2 >= 0 && enemyX0[i] - camOffsetX1 - manShotImages[1].getWidth() / 2 < screenWidth && enemyY0[i] - camOffsetY >= 0 && enemyY0[i] - camOffsetY - manShotImages[1].getHeight() < screenHeight)
                                            {
                                                g.drawImage(fireImages[0], enemyX0[i] - camOffsetX1 - manShotImages[1].getWidth() / 2 + 3, enemyY0[i] - camOffsetY - manShotImages[1].getHeight() + 3, Graphics.TOP | Graphics.LEFT);
                                            }
                                            // While key 0 is held (aimMode 10) enemy fire does no
                                            // harm and raises no overlay. Otherwise hits
                                            // accumulate in phase 1 until hitsTaken equals
                                            // maxHits; the shot after that switches to phase 4 and
                                            // returns aimMode to drift, which stops any scrolling.
                                            if (aimMode != 10)
                                            {
                                                if (hitsTaken < maxHits)
                                                {
                                                    if (phase == 1)
                                                    {
                                                        hitsTaken++;
                                                    }
                                                }
                                                else
                                                {
                                                    aimMode = 0;
                                                    phase = 4;
                                                }
                                                hitAlert = 1;
                                            }
                                            // After firing the enemy moves to state 2 with a
                                            // 10..34-frame pause before it starts to sink.
                                            enemyState0[i] = 2;
                                            enemyTimer0[i] = 10 + Math.abs(random.nextInt() % 25);
                                            enemyBurst0[i] = 1 + Math.abs(random.nextInt() % 3);
                                        }
                                        break;
                                    // Group 0 death takes two frames, 14 with frame 2 and 15 with
                                    // frame 3, then the popup starts at rise 0. The dying states
                                    // have no hit test.
                                    case 14:
                                        if (enemyX0[i] - camOffsetX1 - manShotImages[2].getWidth() / 2 >= 0 && enemyX0[i] - camOffsetX1 - manShotImages[2].getWidth() / 2 < screenWidth && enemyY0[i] - camOffsetY >= 0 && enemyY0[i] - camOffsetY - manShotImages[2].getHeight() < screenHeight)
                                        {
                                            g.drawImage(manShotImages[2], enemyX0[i] - camOffsetX1, enemyY0[i] - camOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
                                        }
                                        enemyState0[i] = 15;
                                        break;
                                    case 15:
                                        if (enemyX0[i] - camOffsetX1 - manShotImages[3].getWidth() / 2 >= 0 && enemyX0[i] - camOffsetX1 - manShotImages[3].getWidth() / 2 < screenWidth && enemyY0[i] - camOffsetY >= 0 && enemyY0[i] - camOffsetY - manShotImages[3].getHeight() < screenHeight)
                                        {
                                            g.drawImage(manShotImages[3], enemyX0[i] - camOffsetX1, enemyY0[i] - camOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
                                        }
                                        popupRise0[i] = 0;
                                        enemyState0[i] = 20;
                                        break;
                                    case 20:
                                        // The popup layout depends on the value. One digit draws
                                        // glyph 11 right-aligned and the digit left-aligned at x;
                                        // two digits centre glyph 11, tens and units one glyph-11
                                        // width apart, so 10 draws 1 then 0; three digits split
                                        // 254 into 2, (254 − 200) / 10 = 5 and 54 − 50 = 4. Values
                                        // outside 0..999 draw nothing.
                                        if (enemyScore0[i] >= 0 && enemyScore0[i] <= 9)
                                        {
                                            g.drawImage(numberImages[11], enemyX0[i] - camOffsetX1, enemyY0[i] - popupRise0[i] - camOffsetY, Graphics.BOTTOM | Graphics.RIGHT);
                                            g.drawImage(numberImages[enemyScore0[i]], enemyX0[i] - camOffsetX1, enemyY0[i] - popupRise0[i] - camOffsetY, Graphics.BOTTOM | Graphics.LEFT);
                                        }
                                        else if (enemyScore0[i] >= 10 && enemyScore0[i] <= 99)
                                        {
                                            g.drawImage(numberImages[11], enemyX0[i] - numberImages[11].getWidth() - camOffsetX1, enemyY0[i] - popupRise0[i] - camOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
                                            g.drawImage(numberImages[enemyScore0[i] / 10], enemyX0[i] - camOffsetX1, enemyY0[i] - popupRise0[i] - camOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
                                            g.drawImage(numberImages[enemyScore0[i] - enemyScore0[i] / 10 * 10], enemyX0[i] + numberImages[11].getWidth() - camOffsetX1, enemyY0[i] - popupRise0[i] - camOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
                                        }
                                        else if (enemyScore0[i] >= 100 && enemyScore0[i] <= 999)
                                        {
                                            g.drawImage(numberImages[11], enemyX0[i] - numberImages[11].getWidth() - camOffsetX1, enemyY0[i] - popupRise0[i] - camOffsetY, Graphics.BOTTOM | Graphics.RIGHT);
                                            g.drawImage(numberImages[enemyScore0[i] / 100], enemyX0[i] - camOffsetX1, enemyY0[i] - popupRise0[i] - camOffsetY, Graphics.BOTTOM | Graphics.RIGHT);
                                            g.drawImage(numberImages[(enemyScore0[i] - enemyScore0[i] / 100 * 100) / 10], enemyX0[i] - camOffsetX1, enemyY0[i] - popupRise0[i] - camOffsetY, Graphics.BOTTOM | Graphics.LEFT);
                                            g.drawImage(numberImages[(enemyScore0[i] - enemyScore0[i] / 100 * 100) - ((enemyScore0[i] - enemyScore0[i] / 100 * 100) / 10) * 10], enemyX0[i] + numberImages[11].getWidth() - camOffsetX1, enemyY0[i] - popupRise0[i] - camOffsetY, Graphics.BOTTOM | Graphics.LEFT);
                                        }
                                        // The popup rises 5 px per frame over 11 frames, from 0 to
                                        // 50. When it tops out the enemy hides for 50..199 frames,
                                        // and only then is the kill counted.
                                        if (popupRise0[i] < 50)
                                        {
                                            popupRise0[i] += 5;
                                        }
                                        else
                                        {
                                            enemyState0[i] = -1;
                                            enemyTimer0[i] = 50 + Math.abs(random.nextInt() % 150);
                                            enemyBurst0[i] = 1 + Math.abs(random.nextInt() % 3);
                                            killCount++;
                                        }
                                        break;
                                }
                            }
                            // Target rows draw bgLayer2 images 0 and 1 in the camOffsetX plane,
                            // between group 0 and the nearer props.
                            for (int i = 0; i < targetX0.length; i++)
                            {
                                if (targetX0[i] - camOffsetX + bgLayer2[0].getWidth() >= 0 && targetX0[i] - camOffsetX < screenWidth && targetY0[i] - camOffsetY + bgLayer2[0].getHeight() >= 0 && targetY0[i] - camOffsetY < screenHeight)
                                {
                                    g.drawImage(bgLayer2[0], targetX0[i] - camOffsetX, targetY0[i] - camOffsetY, Graphics.TOP | Graphics.LEFT);
                                }
                            }
                            for (int i = 0; i < targetX1.length; i++)
                            {
                                if (targetX1[i] - camOffsetX + bgLayer2[1].getWidth() >= 0 && targetX1[i] - camOffsetX < screenWidth && targetY1[i] - camOffsetY + bgLayer2[1].getHeight() >= 0 && targetY1[i] - camOffsetY < screenHeight)
                                {
                                    g.drawImage(bgLayer2[1], targetX1[i] - camOffsetX, targetY1[i] - camOffsetY, Graphics.TOP | Graphics.LEFT);
                                }
                            }
                            // bgX2 index i draws bgLayer2[i + 2], so the seven positions use
                            // images 2..8.
                            for (int i = 0; i < bgX2.length; i++)
                            {
                                if (bgX2[i] - camOffsetX + bgLayer2[i + 2].getWidth() >= 0 && bgX2[i] - camOffsetX < screenWidth && bgY2[i] - camOffsetY + bgLayer2[i + 2].getHeight() >= 0 && bgY2[i] - camOffsetY < screenHeight)
                                {
                                    g.drawImage(bgLayer2[i + 2], bgX2[i] - camOffsetX, bgY2[i] - camOffsetY, Graphics.TOP | Graphics.LEFT);
                                }
                            }
                            // Group 1 runs group 0's cycle in the camOffsetX plane with
                            // manMidImages; its death takes four frames with blood over the body.
                            for (int i = 0; i < enemyX1.length; i++)
                            {
                                switch (enemyState1[i])
                                {
                                    case -1:
                                        if (enemyTimer1[i] > 0)
                                        {
                                            enemyTimer1[i]--;
                                        }
                                        else
                                        {
                                            enemyStep1[i] = 0;
                                            enemyState1[i] = 0;
                                            enemyTimer1[i] = 10 + Math.abs(random.nextInt() % 30);
                                        }
                                        break;
                                    case 0:
                                    case 2:
                                    {
                                        if (enemyX1[i] - camOffsetX - manMidImages[0].getWidth() / 2 >= 0 && enemyX1[i] - camOffsetX - manMidImages[0].getWidth() / 2 < screenWidth && enemyY1[i] - camOffsetY >= 0 && enemyY1[i] - camOffsetY - manMidImages[0].getHeight() < screenHeight)
                                        {
                                            // The same clip-and-raise drawing as group 0, but with
                                            // camOffsetX in place of camOffsetX1.
                                            g.setClip(enemyX1[i] - camOffsetX - manMidImages[0].getWidth() / 2, enemyY1[i] - camOffsetY + manMidImages[0].getHeight() - enemyStep1[i] * manMidImages[0].getHeight() / maxRise - manMidImages[0].getHeight(), manMidImages[0].getWidth(), enemyStep1[i] * manMidImages[0].getHeight() / maxRise);
                                            g.drawImage(manMidImages[0], enemyX1[i] - camOffsetX, enemyY1[i] - camOffsetY + manMidImages[0].getHeight() - enemyStep1[i] * manMidImages[0].getHeight() / maxRise, Graphics.BOTTOM | Graphics.HCENTER);
                                            g.setClip(0, 0, 240, 320);
                                            targetHit = rectHitClipped(manMidImages[0], enemyX1[i] - camOffsetX, enemyY1[i] - camOffsetY + manMidImages[0].getHeight() - enemyStep1[i] * manMidImages[0].getHeight() / maxRise, screenWidth / 2 - aimCenter + aimOffsetX, screenHeight / 2 - aimCenter + aimOffsetY, enemyStep1[i] * manMidImages[0].getHeight() / maxRise);
                                            switch (gunPhase)
                                            {
                                                case 0:
                                                    if (targetHit)
                                                    {
                                                        hitFlag = 1;
                                                    }
                                                    break;
                                                case 1:
                                                    if (targetHit)
                                                    {
                                                        enemyState1[i] = 14;
                                                    }
                                                    break;
                                            }
                                        }
                                        switch (enemyState1[i])
                                        {
                                            case 0:
                                                if (enemyStep1[i] < maxRise)
                                                {
                                                    enemyStep1[i]++;
                                                }
                                                else if (enemyTimer1[i] > 0)
                                                {
                                                    enemyTimer1[i]--;
                                                }
                                                else
                                                {
                                                    enemyState1[i] = 5;
                                                    enemyTimer1[i] = 10 + Math.abs(random.nextInt() % 20);
                                                }
                                                break;
                                            case 2:
                                                if (enemyTimer1[i] > 0)
                                                {
                                                    enemyTimer1[i]--;
                                                }
                                                else if (enemyStep1[i] > 0)
                                                {
                                                    enemyStep1[i]--;
                                                }
                                                else
                                                {
                                                    enemyState1[i] = -1;
                                                    enemyTimer1[i] = 50 + Math.abs(random.nextInt() % 150);
                                                }
                                                break;
                                        }
                                        break;
                                    }
                                    case 5:
                                        if (enemyX1[i] - camOffsetX - manMidImages[1].getWidth() / 2 >= 0 && enemyX1[i] - camOffsetX - manMidImages[1].getWidth() / 2 < screenWidth && enemyY1[i] - camOffsetY >= 0 && enemyY1[i] - camOffsetY - manMidImages[1].getHeight() < screenHeight)
                                        {
                                            g.drawImage(manMidImages[1], enemyX1[i] - camOffsetX, enemyY1[i] - camOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
                                            targetHit = rectHit(manMidImages[1], enemyX1[i] - camOffsetX, enemyY1[i] - camOffsetY, screenWidth / 2 - aimCenter + aimOffsetX, screenHeight / 2 - aimCenter + aimOffsetY);
                                            switch (gunPhase)
                                            {
                                                case 0:
                                                    if (targetHit)
                                                    {
                                                        hitFlag = 1;
                                                    }
                                                    break;
                                                case 1:
                                                    if (targetHit)
                                                    {
                                                        enemyState1[i] = 14;
                                                    }
                                                    break;
                                            }
                                        }
                                        if (enemyTimer1[i] > 0)
                                        {
                                            enemyTimer1[i]--;
                                        }
                                        else
                                        {
                                            if (midlet.soundMode == 0)
                                            {
                                                try
                                                {
                                                    sndEgun.start();
                                                }
                                                catch (Exception ignored)
                                                {
                                                }
                                            }
                                            if (enemyX1[i] - camOffsetX - manMidImages[1].getWidth() / 2 >= 0 && enemyX1[i] - camOffsetX - manMidImages[1].getWidth() / 2 < screenWidth && enemyY1[i] - camOffsetY >= 0 && enemyY1[i] - camOffsetY - manMidImages[1].getHeight() < screenHeight)
                                            {
                                                g.drawImage(fireImages[1], enemyX1[i] - camOffsetX - manMidImages[1].getWidth() / 2 + 5, enemyY1[i] - camOffsetY - manMidImages[1].getHeight() + 5, Graphics.TOP | Graphics.LEFT);
                                            }
                                            if (aimMode != 10)
                                            {
                                                if (hitsTaken < maxHits)
                                                {
                                                    if (phase == 1)
                                                    {
                                                        hitsTaken++;
                                                    }
                                                }
                                                else
                                                {
                                                    aimMode = 0;
                                                    phase = 4;
                                                }
                                                hitAlert = 1;
                                            }
                                            enemyState1[i] = 2;
                                            enemyTimer1[i] = 10 + Math.abs(random.nextInt() % 25);
                                            enemyBurst1[i] = 1 + Math.abs(random.nextInt() % 3);
                                        }
                                        break;
                                    // Death uses frame 2 for states 14 and 15 and frame 3 for 16
                                    // and 17, each lasting one frame, with blood frames 0..3
                                    // centred half way up the body.
                                    case 14:
                                        if (enemyX1[i] - camOffsetX - manMidImages[2].getWidth() / 2 >= 0 && enemyX1[i] - camOffsetX - manMidImages[2].getWidth() / 2 < screenWidth && enemyY1[i] - camOffsetY >= 0 && enemyY1[i] - camOffsetY - manMidImages[2].getHeight() < screenHeight)
                                        {
                                            g.drawImage(manMidImages[2], enemyX1[i] - camOffsetX, enemyY1[i] - camOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
                                            g.drawImage(bloodImages[0], enemyX1[i] - camOffsetX, enemyY1[i] - camOffsetY - manMidImages[2].getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                                        }
                                        enemyState1[i] = 15;
                                        break;
                                    case 15:
                                        if (enemyX1[i] - camOffsetX - manMidImages[2].getWidth() / 2 >= 0 && enemyX1[i] - camOffsetX - manMidImages[2].getWidth() / 2 < screenWidth && enemyY1[i] - camOffsetY >= 0 && enemyY1[i] - camOffsetY - manMidImages[2].getHeight() < screenHeight)
                                        {
                                            g.drawImage(manMidImages[2], enemyX1[i] - camOffsetX, enemyY1[i] - camOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
                                            g.drawImage(bloodImages[1], enemyX1[i] - camOffsetX, enemyY1[i] - camOffsetY - manMidImages[2].getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                                        }
                                        enemyState1[i] = 16;
                                        break;
                                    case 16:
                                        if (enemyX1[i] - camOffsetX - manMidImages[3].getWidth() / 2 >= 0 && enemyX1[i] - camOffsetX - manMidImages[3].getWidth() / 2 < screenWidth && enemyY1[i] - camOffsetY >= 0 && enemyY1[i] - camOffsetY - manMidImages[3].getHeight() < screenHeight)
                                        {
                                            g.drawImage(manMidImages[3], enemyX1[i] - camOffsetX, enemyY1[i] - camOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
                                            g.drawImage(bloodImages[2], enemyX1[i] - camOffsetX, enemyY1[i] - camOffsetY - manMidImages[3].getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                                        }
                                        enemyState1[i] = 17;
                                        break;
                                    case 17:
                                        if (enemyX1[i] - camOffsetX - manMidImages[3].getWidth() / 2 >= 0 && enemyX1[i] - camOffsetX - manMidImages[3].getWidth() / 2 < screenWidth && enemyY1[i] - camOffsetY >= 0 && enemyY1[i] - camOffsetY - manMidImages[3].getHeight() < screenHeight)
                                        {
                                            g.drawImage(manMidImages[3], enemyX1[i] - camOffsetX, enemyY1[i] - camOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
                                            g.drawImage(bloodImages[3], enemyX1[i] - camOffsetX, enemyY1[i] - camOffsetY - manMidImages[3].getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                                        }
                                        popupRise1[i] = 0;
                                        enemyState1[i] = 20;
                                        break;
                                    case 20:
                                        if (enemyScore1[i] >= 0 && enemyScore1[i] <= 9)
                                        {
                                            g.drawImage(numberImages[11], enemyX1[i] - camOffsetX, enemyY1[i] - popupRise1[i] - camOffsetY, Graphics.BOTTOM | Graphics.RIGHT);
                                            g.drawImage(numberImages[enemyScore1[i]], enemyX1[i] - camOffsetX, enemyY1[i] - popupRise1[i] - camOffsetY, Graphics.BOTTOM | Graphics.LEFT);
                                        }
                                        else if (enemyScore1[i] >= 10 && enemyScore1[i] <= 99)
                                        {
                                            g.drawImage(numberImages[11], enemyX1[i] - numberImages[11].getWidth() - camOffsetX, enemyY1[i] - popupRise1[i] - camOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
                                            g.drawImage(numberImages[enemyScore1[i] / 10], enemyX1[i] - camOffsetX, enemyY1[i] - popupRise1[i] - camOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
                                            g.drawImage(numberImages[enemyScore1[i] - enemyScore1[i] / 10 * 10], enemyX1[i] + numberImages[11].getWidth() - camOffsetX, enemyY1[i] - popupRise1[i] - camOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
                                        }
                                        else if (enemyScore1[i] >= 100 && enemyScore1[i] <= 999)
                                        {
                                            g.drawImage(numberImages[11], enemyX1[i] - numberImages[11].getWidth() - camOffsetX, enemyY1[i] - popupRise1[i] - camOffsetY, Graphics.BOTTOM | Graphics.RIGHT);
                                            g.drawImage(numberImages[enemyScore1[i] / 100], enemyX1[i] - camOffsetX, enemyY1[i] - popupRise1[i] - camOffsetY, Graphics.BOTTOM | Graphics.RIGHT);
                                            g.drawImage(numberImages[(enemyScore1[i] - enemyScore1[i] / 100 * 100) / 10], enemyX1[i] - camOffsetX, enemyY1[i] - popupRise1[i] - camOffsetY, Graphics.BOTTOM | Graphics.LEFT);
                                            g.drawImage(numberImages[(enemyScore1[i] - enemyScore1[i] / 100 * 100) - ((enemyScore1[i] - enemyScore1[i] / 100 * 100) / 10) * 10], enemyX1[i] + numberImages[11].getWidth() - camOffsetX, enemyY1[i] - popupRise1[i] - camOffsetY, Graphics.BOTTOM | Graphics.LEFT);
                                        }
                                        if (popupRise1[i] < 50)
                                        {
                                            popupRise1[i] += 5;
                                        }
                                        else
                                        {
                                            enemyState1[i] = -1;
                                            enemyTimer1[i] = 50 + Math.abs(random.nextInt() % 150);
                                            enemyBurst1[i] = 1 + Math.abs(random.nextInt() % 3);
                                            killCount++;
                                        }
                                        break;
                                }
                            }
                            // Group 2 repeats group 1 with manLowImages and fireImages[2]. A
                            // barrel blast can also set these enemies straight to state 14.
                            for (int i = 0; i < enemyX2.length; i++)
                            {
                                switch (enemyState2[i])
                                {
                                    case -1:
                                        if (enemyTimer2[i] > 0)
                                        {
                                            enemyTimer2[i]--;
                                        }
                                        else
                                        {
                                            enemyStep2[i] = 0;
                                            enemyState2[i] = 0;
                                            enemyTimer2[i] = 10 + Math.abs(random.nextInt() % 30);
                                        }
                                        break;
                                    case 0:
                                    case 2:
                                    {
                                        if (enemyX2[i] - camOffsetX - manLowImages[0].getWidth() / 2 >= 0 && enemyX2[i] - camOffsetX - manLowImages[0].getWidth() / 2 < screenWidth && enemyY2[i] - camOffsetY >= 0 && enemyY2[i] - camOffsetY - manLowImages[0].getHeight() < screenHeight)
                                        {
                                            g.setClip(enemyX2[i] - camOffsetX - manLowImages[0].getWidth() / 2, enemyY2[i] - camOffsetY + manLowImages[0].getHeight() - enemyStep2[i] * manLowImages[0].getHeight() / maxRise - manLowImages[0].getHeight(), manLowImages[0].getWidth(), enemyStep2[i] * manLowImages[0].getHeight() / maxRise);
                                            g.drawImage(manLowImages[0], enemyX2[i] - camOffsetX, enemyY2[i] - camOffsetY + manLowImages[0].getHeight() - enemyStep2[i] * manLowImages[0].getHeight() / maxRise, Graphics.BOTTOM | Graphics.HCENTER);
                                            g.setClip(0, 0, 240, 320);
                                            targetHit = rectHitClipped(manLowImages[0], enemyX2[i] - camOffsetX, enemyY2[i] - camOffsetY + manLowImages[0].getHeight() - enemyStep2[i] * manLowImages[0].getHeight() / maxRise, screenWidth / 2 - aimCenter + aimOffsetX, screenHeight / 2 - aimCenter + aimOffsetY, enemyStep2[i] * manLowImages[0].getHeight() / maxRise);
                                            switch (gunPhase)
                                            {
                                                case 0:
                                                    if (targetHit)
                                                    {
                                                        hitFlag = 1;
                                                    }
                                                    break;
                                                case 1:
                                                    if (targetHit)
                                                    {
                                                        enemyState2[i] = 14;
                                                    }
                                                    break;
                                            }
                                        }
                                        switch (enemyState2[i])
                                        {
                                            case 0:
                                                if (enemyStep2[i] < maxRise)
                                                {
                                                    enemyStep2[i]++;
                                                }
                                                else if (enemyTimer2[i] > 0)
                                                {
                                                    enemyTimer2[i]--;
                                                }
                                                else
                                                {
                                                    enemyState2[i] = 5;
                                                    enemyTimer2[i] = 10 + Math.abs(random.nextInt() % 20);
                                                }
                                                break;
                                            case 2:
                                                if (enemyTimer2[i] > 0)
                                                {
                                                    enemyTimer2[i]--;
                                                }
                                                else if (enemyStep2[i] > 0)
                                                {
                                                    enemyStep2[i]--;
                                                }
                                                else
                                                {
                                                    enemyState2[i] = -1;
                                                    enemyTimer2[i] = 50 + Math.abs(random.nextInt() % 150);
                                                }
                                                break;
                                        }
                                        break;
                                    }
                                    case 5:
                                        if (enemyX2[i] - camOffsetX - manLowImages[1].getWidth() / 2 >= 0 && enemyX2[i] - camOffsetX - manLowImages[1].getWidth() / 2 < screenWidth && enemyY2[i] - camOffsetY >= 0 && enemyY2[i] - camOffsetY - manLowImages[1].getHeight() < screenHeight)
                                        {
                                            g.drawImage(manLowImages[1], enemyX2[i] - camOffsetX, enemyY2[i] - camOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
                                            targetHit = rectHit(manLowImages[1], enemyX2[i] - camOffsetX, enemyY2[i] - camOffsetY, screenWidth / 2 - aimCenter + aimOffsetX, screenHeight / 2 - aimCenter + aimOffsetY);
                                            switch (gunPhase)
                                            {
                                                case 0:
                                                    if (targetHit)
                                                    {
                                                        hitFlag = 1;
                                                    }
                                                    break;
                                                case 1:
                                                    if (targetHit)
                                                    {
                                                        enemyState2[i] = 14;
                                                    }
                                                    break;
                                            }
                                        }
                                        if (enemyTimer2[i] > 0)
                                        {
                                            enemyTimer2[i]--;
                                        }
                                        else
                                        {
                                            if (midlet.soundMode == 0)
                                            {
                                                try
                                                {
                                                    sndEgun.start();
                                                }
                                                catch (Exception ignored)
                                                {
                                                }
                                            }
                                            if (enemyX2[i] - camOffsetX - manLowImages[1].getWidth() / 2 >= 0 && enemyX2[i] - camOffsetX - manLowImages[1].getWidth() / 2 < screenWidth && enemyY2[i] - camOffsetY >= 0 && enemyY2[i] - camOffsetY - manLowImages[1].getHeight() < screenHeight)
                                            {
                                                g.drawImage(fireImages[2], enemyX2[i] - camOffsetX - manLowImages[1].getWidth() / 2 + 5, enemyY2[i] - camOffsetY - manLowImages[1].getHeight() + 5, Graphics.TOP | Graphics.LEFT);
                                            }
                                            if (aimMode != 10)
                                            {
                                                if (hitsTaken < maxHits)
                                                {
                                                    if (phase == 1)
                                                    {
                                                        hitsTaken++;
                                                    }
                                                }
                                                else
                                                {
                                                    aimMode = 0;
                                                    phase = 4;
                                                }
                                                hitAlert = 1;
                                            }
                                            enemyState2[i] = 2;
                                            enemyTimer2[i] = 10 + Math.abs(random.nextInt() % 25);
                                            enemyBurst2[i] = 1 + Math.abs(random.nextInt() % 3);
                                        }
                                        break;
                                    case 14:
                                        if (enemyX2[i] - camOffsetX - manLowImages[2].getWidth() / 2 >= 0 && enemyX2[i] - camOffsetX - manLowImages[2].getWidth() / 2 < screenWidth && enemyY2[i] - camOffsetY >= 0 && enemyY2[i] - camOffsetY - manLowImages[2].getHeight() < screenHeight)
                                        {
                                            g.drawImage(manLowImages[2], enemyX2[i] - camOffsetX, enemyY2[i] - camOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
                                            g.drawImage(bloodImages[0], enemyX2[i] - camOffsetX, enemyY2[i] - camOffsetY - manLowImages[2].getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                                        }
                                        enemyState2[i] = 15;
                                        break;
                                    case 15:
                                        if (enemyX2[i] - camOffsetX - manLowImages[2].getWidth() / 2 >= 0 && enemyX2[i] - camOffsetX - manLowImages[2].getWidth() / 2 < screenWidth && enemyY2[i] - camOffsetY >= 0 && enemyY2[i] - camOffsetY - manLowImages[2].getHeight() < screenHeight)
                                        {
                                            g.drawImage(manLowImages[2], enemyX2[i] - camOffsetX, enemyY2[i] - camOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
                                            g.drawImage(bloodImages[1], enemyX2[i] - camOffsetX, enemyY2[i] - camOffsetY - manLowImages[2].getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                                        }
                                        enemyState2[i] = 16;
                                        break;
                                    case 16:
                                        if (enemyX2[i] - camOffsetX - manLowImages[3].getWidth() / 2 >= 0 && enemyX2[i] - camOffsetX - manLowImages[3].getWidth() / 2 < screenWidth && enemyY2[i] - camOffsetY >= 0 && enemyY2[i] - camOffsetY - manLowImages[3].getHeight() < screenHeight)
                                        {
                                            g.drawImage(manLowImages[3], enemyX2[i] - camOffsetX, enemyY2[i] - camOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
                                            g.drawImage(bloodImages[2], enemyX2[i] - camOffsetX, enemyY2[i] - camOffsetY - manLowImages[3].getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                                        }
                                        enemyState2[i] = 17;
                                        break;
                                    case 17:
                                        if (enemyX2[i] - camOffsetX - manLowImages[3].getWidth() / 2 >= 0 && enemyX2[i] - camOffsetX - manLowImages[3].getWidth() / 2 < screenWidth && enemyY2[i] - camOffsetY >= 0 && enemyY2[i] - camOffsetY - manLowImages[3].getHeight() < screenHeight)
                                        {
                                            g.drawImage(manLowImages[3], enemyX2[i] - camOffsetX, enemyY2[i] - camOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
                                            g.drawImage(bloodImages[3], enemyX2[i] - camOffsetX, enemyY2[i] - camOffsetY - manLowImages[3].getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                                        }
                                        popupRise2[i] = 0;
                                        enemyState2[i] = 20;
                                        break;
                                    case 20:
                                        if (enemyScore2[i] >= 0 && enemyScore2[i] <= 9)
                                        {
                                            g.drawImage(numberImages[11], enemyX2[i] - camOffsetX, enemyY2[i] - popupRise2[i] - camOffsetY, Graphics.BOTTOM | Graphics.RIGHT);
                                            g.drawImage(numberImages[enemyScore2[i]], enemyX2[i] - camOffsetX, enemyY2[i] - popupRise2[i] - camOffsetY, Graphics.BOTTOM | Graphics.LEFT);
                                        }
                                        else if (enemyScore2[i] >= 10 && enemyScore2[i] <= 99)
                                        {
                                            g.drawImage(numberImages[11], enemyX2[i] - numberImages[11].getWidth() - camOffsetX, enemyY2[i] - popupRise2[i] - camOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
                                            g.drawImage(numberImages[enemyScore2[i] / 10], enemyX2[i] - camOffsetX, enemyY2[i] - popupRise2[i] - camOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
                                            g.drawImage(numberImages[enemyScore2[i] - enemyScore2[i] / 10 * 10], enemyX2[i] + numberImages[11].getWidth() - camOffsetX, enemyY2[i] - popupRise2[i] - camOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
                                        }
                                        else if (enemyScore2[i] >= 100 && enemyScore2[i] <= 999)
                                        {
                                            g.drawImage(numberImages[11], enemyX2[i] - numberImages[11].getWidth() - camOffsetX, enemyY2[i] - popupRise2[i] - camOffsetY, Graphics.BOTTOM | Graphics.RIGHT);
                                            g.drawImage(numberImages[enemyScore2[i] / 100], enemyX2[i] - camOffsetX, enemyY2[i] - popupRise2[i] - camOffsetY, Graphics.BOTTOM | Graphics.RIGHT);
                                            g.drawImage(numberImages[(enemyScore2[i] - enemyScore2[i] / 100 * 100) / 10], enemyX2[i] - camOffsetX, enemyY2[i] - popupRise2[i] - camOffsetY, Graphics.BOTTOM | Graphics.LEFT);
                                            g.drawImage(numberImages[(enemyScore2[i] - enemyScore2[i] / 100 * 100) - ((enemyScore2[i] - enemyScore2[i] / 100 * 100) / 10) * 10], enemyX2[i] + numberImages[11].getWidth() - camOffsetX, enemyY2[i] - popupRise2[i] - camOffsetY, Graphics.BOTTOM | Graphics.LEFT);
                                        }
                                        if (popupRise2[i] < 50)
                                        {
                                            popupRise2[i] += 5;
                                        }
                                        else
                                        {
                                            enemyState2[i] = -1;
                                            enemyTimer2[i] = 50 + Math.abs(random.nextInt() % 150);
                                            enemyBurst2[i] = 1 + Math.abs(random.nextInt() % 3);
                                            killCount++;
                                        }
                                        break;
                                }
                            }
                            // Groups 3 and 4 skip the rise and appear at full height; enemyTimer
                            // holds the countdown in every state. States 0 and 2 share one branch
                            // and are told apart only when the countdown runs out.
                            for (int i = 0; i < enemyX3.length; i++)
                            {
                                switch (enemyState3[i])
                                {
                                    case -1:
                                        if (enemyTimer3[i] > 0)
                                        {
                                            enemyTimer3[i]--;
                                        }
                                        else
                                        {
                                            enemyState3[i] = 0;
                                            enemyTimer3[i] = 10 + Math.abs(random.nextInt() % 30);
                                        }
                                        break;
                                    case 0:
                                    case 2:
                                        // Group 3 sprites are drawn bottom-right at x, so the
                                        // on-screen test checks the left edge x − width, and the
                                        // hit test passes x − width / 2 as the centre.
                                        if (enemyX3[i] - camOffsetX - manLeftImages[0].getWidth() >= 0 && enemyX3[i] - camOffsetX - manLeftImages[0].getWidth() < screenWidth && enemyY3[i] - camOffsetY >= 0 && enemyY3[i] - camOffsetY - manLeftImages[0].getHeight() < screenHeight)
                                        {
                                            g.drawImage(manLeftImages[0], enemyX3[i] - camOffsetX, enemyY3[i] - camOffsetY, Graphics.BOTTOM | Graphics.RIGHT);
                                            targetHit = rectHit(manLeftImages[0], enemyX3[i] - camOffsetX - manLeftImages[0].getWidth() / 2, enemyY3[i] - camOffsetY, screenWidth / 2 - aimCenter + aimOffsetX, screenHeight / 2 - aimCenter + aimOffsetY);
                                            switch (gunPhase)
                                            {
                                                case 0:
                                                    if (targetHit)
                                                    {
                                                        hitFlag = 1;
                                                    }
                                                    break;
                                                case 1:
                                                    if (targetHit)
                                                    {
                                                        enemyState3[i] = 14;
                                                    }
                                                    break;
                                            }
                                        }
                                        // When the shared countdown runs out, state 0 starts
                                        // aiming with 10..29 frames and state 2 hides for 50..199
                                        // frames. A hit above has already set state 14, so neither
                                        // branch runs in that case.
                                        if (enemyTimer3[i] > 0)
                                        {
                                            enemyTimer3[i]--;
                                        }
                                        else if (enemyState3[i] == 0)
                                        {
                                            enemyState3[i] = 5;
                                            enemyTimer3[i] = 10 + Math.abs(random.nextInt() % 20);
                                        }
                                        else if (enemyState3[i] == 2)
                                        {
                                            enemyState3[i] = -1;
                                            enemyTimer3[i] = 50 + Math.abs(random.nextInt() % 150);
                                        }
                                        break;
                                    case 5:
                                        if (enemyX3[i] - camOffsetX - manLeftImages[1].getWidth() >= 0 && enemyX3[i] - camOffsetX - manLeftImages[1].getWidth() < screenWidth && enemyY3[i] - camOffsetY >= 0 && enemyY3[i] - camOffsetY - manLeftImages[1].getHeight() < screenHeight)
                                        {
                                            g.drawImage(manLeftImages[1], enemyX3[i] - camOffsetX, enemyY3[i] - camOffsetY, Graphics.BOTTOM | Graphics.RIGHT);
                                            targetHit = rectHit(manLeftImages[1], enemyX3[i] - camOffsetX - manLeftImages[1].getWidth() / 2, enemyY3[i] - camOffsetY, screenWidth / 2 - aimCenter + aimOffsetX, screenHeight / 2 - aimCenter + aimOffsetY);
                                            switch (gunPhase)
                                            {
                                                case 0:
                                                    if (targetHit)
                                                    {
                                                        hitFlag = 1;
                                                    }
                                                    break;
                                                case 1:
                                                    if (targetHit)
                                                    {
                                                        enemyState3[i] = 14;
                                                    }
                                                    break;
                                            }
                                        }
                                        if (enemyTimer3[i] > 0)
                                        {
                                            enemyTimer3[i]--;
                                        }
                                        else
                                        {
                                            if (midlet.soundMode == 0)
                                            {
                                                try
                                                {
                                                    sndEgun.start();
                                                }
                                                catch (Exception ignored)
                                                {
                                                }
                                            }
                                            if (enemyX3[i] - camOffsetX - manLeftImages[1].getWidth() >= 0 && enemyX3[i] - camOffsetX - manLeftImages[1].getWidth() < screenWidth && enemyY3[i] - camOffsetY >= 0 && enemyY3[i] - camOffsetY - manLeftImages[1].getHeight() < screenHeight)
                                            {
                                                g.drawImage(fireImages[2], enemyX3[i] - camOffsetX - manLeftImages[1].getWidth() + 13, enemyY3[i] - camOffsetY - manLeftImages[1].getHeight() + 4, Graphics.TOP | Graphics.LEFT);
                                            }
                                            if (aimMode != 10)
                                            {
                                                if (hitsTaken < maxHits)
                                                {
                                                    if (phase == 1)
                                                    {
                                                        hitsTaken++;
                                                    }
                                                }
                                                else
                                                {
                                                    aimMode = 0;
                                                    phase = 4;
                                                }
                                                hitAlert = 1;
                                            }
                                            enemyState3[i] = 2;
                                            enemyTimer3[i] = 10 + Math.abs(random.nextInt() % 25);
                                            enemyBurst3[i] = 1 + Math.abs(random.nextInt() % 3);
                                        }
                                        break;
                                    case 14:
                                        if (enemyX3[i] - camOffsetX - manLeftImages[2].getWidth() >= 0 && enemyX3[i] - camOffsetX - manLeftImages[2].getWidth() < screenWidth && enemyY3[i] - camOffsetY >= 0 && enemyY3[i] - camOffsetY - manLeftImages[2].getHeight() < screenHeight)
                                        {
                                            g.drawImage(manLeftImages[2], enemyX3[i] - camOffsetX, enemyY3[i] - camOffsetY, Graphics.BOTTOM | Graphics.RIGHT);
                                            // Blood is centred half a sprite width left of the
                                            // right-anchored x and three quarters of the way up;
                                            // every death state takes that horizontal offset from
                                            // frame 2's width.
                                            g.drawImage(bloodImages[0], enemyX3[i] - camOffsetX - manLeftImages[2].getWidth() / 2, enemyY3[i] - camOffsetY - manLeftImages[2].getHeight() * 3 / 4, Graphics.VCENTER | Graphics.HCENTER);
                                        }
                                        enemyState3[i] = 15;
                                        break;
                                    case 15:
                                        if (enemyX3[i] - camOffsetX - manLeftImages[3].getWidth() >= 0 && enemyX3[i] - camOffsetX - manLeftImages[3].getWidth() < screenWidth && enemyY3[i] - camOffsetY >= 0 && enemyY3[i] - camOffsetY - manLeftImages[3].getHeight() < screenHeight)
                                        {
                                            g.drawImage(manLeftImages[3], enemyX3[i] - camOffsetX, enemyY3[i] - camOffsetY, Graphics.BOTTOM | Graphics.RIGHT);
                                            g.drawImage(bloodImages[1], enemyX3[i] - camOffsetX - manLeftImages[2].getWidth() / 2, enemyY3[i] - camOffsetY - manLeftImages[3].getHeight() * 3 / 4, Graphics.VCENTER | Graphics.HCENTER);
                                        }
                                        enemyState3[i] = 16;
                                        break;
                                    case 16:
                                        if (enemyX3[i] - camOffsetX - manLeftImages[4].getWidth() >= 0 && enemyX3[i] - camOffsetX - manLeftImages[4].getWidth() < screenWidth && enemyY3[i] - camOffsetY >= 0 && enemyY3[i] - camOffsetY - manLeftImages[4].getHeight() < screenHeight)
                                        {
                                            g.drawImage(manLeftImages[4], enemyX3[i] - camOffsetX, enemyY3[i] - camOffsetY, Graphics.BOTTOM | Graphics.RIGHT);
                                            g.drawImage(bloodImages[2], enemyX3[i] - camOffsetX - manLeftImages[2].getWidth() / 2, enemyY3[i] - camOffsetY - manLeftImages[4].getHeight() * 3 / 4, Graphics.VCENTER | Graphics.HCENTER);
                                        }
                                        enemyState3[i] = 17;
                                        break;
                                    case 17:
                                        if (enemyX3[i] - camOffsetX - manLeftImages[4].getWidth() >= 0 && enemyX3[i] - camOffsetX - manLeftImages[4].getWidth() < screenWidth && enemyY3[i] - camOffsetY >= 0 && enemyY3[i] - camOffsetY - manLeftImages[4].getHeight() < screenHeight)
                                        {
                                            g.drawImage(manLeftImages[4], enemyX3[i] - camOffsetX, enemyY3[i] - camOffsetY, Graphics.BOTTOM | Graphics.RIGHT);
                                            g.drawImage(bloodImages[3], enemyX3[i] - camOffsetX - manLeftImages[2].getWidth() / 2, enemyY3[i] - camOffsetY - manLeftImages[4].getHeight() * 3 / 4, Graphics.VCENTER | Graphics.HCENTER);
                                        }
                                        popupRise3[i] = 0;
                                        enemyState3[i] = 20;
                                        break;
                                    case 20:
                                        if (enemyScore3[i] >= 0 && enemyScore3[i] <= 9)
                                        {
                                            // Group 3 popups are centred on x minus half the width
                                            // of frame 4, the middle of the fallen sprite, with
                                            // the same digit layout as group 0.
                                            g.drawImage(numberImages[11], enemyX3[i] - manLeftImages[4].getWidth() / 2 - camOffsetX, enemyY3[i] - popupRise3[i] - camOffsetY, Graphics.BOTTOM | Graphics.RIGHT);
                                            g.drawImage(numberImages[enemyScore3[i]], enemyX3[i] - manLeftImages[4].getWidth() / 2 - camOffsetX, enemyY3[i] - popupRise3[i] - camOffsetY, Graphics.BOTTOM | Graphics.LEFT);
                                        }
                                        else if (enemyScore3[i] >= 10 && enemyScore3[i] <= 99)
                                        {
                                            g.drawImage(numberImages[11], enemyX3[i] - numberImages[11].getWidth() - manLeftImages[4].getWidth() / 2 - camOffsetX, enemyY3[i] - popupRise3[i] - camOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
                                            g.drawImage(numberImages[enemyScore3[i] / 10], enemyX3[i] - manLeftImages[4].getWidth() / 2 - camOffsetX, enemyY3[i] - popupRise3[i] - camOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
                                            g.drawImage(numberImages[enemyScore3[i] - enemyScore3[i] / 10 * 10], enemyX3[i] + numberImages[11].getWidth() - manLeftImages[4].getWidth() / 2 - camOffsetX, enemyY3[i] - popupRise3[i] - camOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
                                        }
                                        else if (enemyScore3[i] >= 100 && enemyScore3[i] <= 999)
                                        {
                                            g.drawImage(numberImages[11], enemyX3[i] - numberImages[11].getWidth() - manLeftImages[4].getWidth() / 2 - camOffsetX, enemyY3[i] - popupRise3[i] - camOffsetY, Graphics.BOTTOM | Graphics.RIGHT);
                                            g.drawImage(numberImages[enemyScore3[i] / 100], enemyX3[i] - manLeftImages[4].getWidth() / 2 - camOffsetX, enemyY3[i] - popupRise3[i] - camOffsetY, Graphics.BOTTOM | Graphics.RIGHT);
                                            g.drawImage(numberImages[(enemyScore3[i] - enemyScore3[i] / 100 * 100) / 10], enemyX3[i] - manLeftImages[4].getWidth() / 2 - camOffsetX, enemyY3[i] - popupRise3[i] - camOffsetY, Graphics.BOTTOM | Graphics.LEFT);
                                            g.drawImage(numberImages[(enemyScore3[i] - enemyScore3[i] / 100 * 100) - ((enemyScore3[i] - enemyScore3[i] / 100 * 100) / 10) * 10], enemyX3[i] + numberImages[11].getWidth() - manLeftImages[4].getWidth() / 2 - camOffsetX, enemyY3[i] - popupRise3[i] - camOffsetY, Graphics.BOTTOM | Graphics.LEFT);
                                        }
                                        if (popupRise3[i] < 50)
                                        {
                                            popupRise3[i] += 5;
                                        }
                                        else
                                        {
                                            enemyState3[i] = -1;
                                            enemyTimer3[i] = 50 + Math.abs(random.nextInt() % 150);
                                            enemyBurst3[i] = 1 + Math.abs(random.nextInt() % 3);
                                            killCount++;
                                        }
                                        break;
                                }
                            }
                            for (int i = 0; i < enemyX4.length; i++)
                            {
                                switch (enemyState4[i])
                                {
                                    case -1:
                                        if (enemyTimer4[i] > 0)
                                        {
                                            enemyTimer4[i]--;
                                        }
                                        else
                                        {
                                            enemyState4[i] = 0;
                                            enemyTimer4[i] = 10 + Math.abs(random.nextInt() % 30);
                                        }
                                        break;
                                    case 0:
                                    case 2:
                                        // Group 4 is drawn bottom-left at x, so visibility spans x
                                        // to x + width and the hit test centre is x + width / 2.
                                        // Its states follow group 3.
                                        if (enemyX4[i] - camOffsetX + manRightImages[0].getWidth() >= 0 && enemyX4[i] - camOffsetX < screenWidth && enemyY4[i] - camOffsetY >= 0 && enemyY4[i] - camOffsetY - manRightImages[0].getHeight() < screenHeight)
                                        {
                                            g.drawImage(manRightImages[0], enemyX4[i] - camOffsetX, enemyY4[i] - camOffsetY, Graphics.BOTTOM | Graphics.LEFT);
                                            targetHit = rectHit(manRightImages[0], enemyX4[i] - camOffsetX + manRightImages[0].getWidth() / 2, enemyY4[i] - camOffsetY, screenWidth / 2 - aimCenter + aimOffsetX, screenHeight / 2 - aimCenter + aimOffsetY);
                                            switch (gunPhase)
                                            {
                                                case 0:
                                                    if (targetHit)
                                                    {
                                                        hitFlag = 1;
                                                    }
                                                    break;
                                                case 1:
                                                    if (targetHit)
                                                    {
                                                        enemyState4[i] = 14;
                                                    }
                                                    break;
                                            }
                                        }
                                        if (enemyTimer4[i] > 0)
                                        {
                                            enemyTimer4[i]--;
                                        }
                                        else if (enemyState4[i] == 0)
                                        {
                                            enemyState4[i] = 5;
                                            enemyTimer4[i] = 10 + Math.abs(random.nextInt() % 20);
                                        }
                                        else if (enemyState4[i] == 2)
                                        {
                                            enemyState4[i] = -1;
                                            enemyTimer4[i] = 50 + Math.abs(random.nextInt() % 150);
                                        }
                                        break;
                                    case 5:
                                        if (enemyX4[i] - camOffsetX + manRightImages[1].getWidth() >= 0 && enemyX4[i] - camOffsetX < screenWidth && enemyY4[i] - camOffsetY >= 0 && enemyY4[i] - camOffsetY - manRightImages[1].getHeight() < screenHeight)
                                        {
                                            g.drawImage(manRightImages[1], enemyX4[i] - camOffsetX, enemyY4[i] - camOffsetY, Graphics.BOTTOM | Graphics.LEFT);
                                            targetHit = rectHit(manRightImages[1], enemyX4[i] - camOffsetX + manRightImages[1].getWidth() / 2, enemyY4[i] - camOffsetY, screenWidth / 2 - aimCenter + aimOffsetX, screenHeight / 2 - aimCenter + aimOffsetY);
                                            switch (gunPhase)
                                            {
                                                case 0:
                                                    if (targetHit)
                                                    {
                                                        hitFlag = 1;
                                                    }
                                                    break;
                                                case 1:
                                                    if (targetHit)
                                                    {
                                                        enemyState4[i] = 14;
                                                    }
                                                    break;
                                            }
                                        }
                                        if (enemyTimer4[i] > 0)
                                        {
                                            enemyTimer4[i]--;
                                        }
                                        else
                                        {
                                            if (midlet.soundMode == 0)
                                            {
                                                try
                                                {
                                                    sndEgun.start();
                                                }
                                                catch (Exception ignored)
                                                {
                                                }
                                            }
                                            if (enemyX4[i] - camOffsetX + manRightImages[1].getWidth() >= 0 && enemyX4[i] - camOffsetX < screenWidth && enemyY4[i] - camOffsetY >= 0 && enemyY4[i] - camOffsetY - manRightImages[1].getHeight() < screenHeight)
                                            {
                                                g.drawImage(fireImages[2], enemyX4[i] - camOffsetX - 5, enemyY4[i] - camOffsetY - manRightImages[1].getHeight() + 4, Graphics.TOP | Graphics.LEFT);
                                            }
                                            if (aimMode != 10)
                                            {
                                                if (hitsTaken < maxHits)
                                                {
                                                    if (phase == 1)
                                                    {
                                                        hitsTaken++;
                                                    }
                                                }
                                                else
                                                {
                                                    aimMode = 0;
                                                    phase = 4;
                                                }
                                                hitAlert = 1;
                                            }
                                            enemyState4[i] = 2;
                                            enemyTimer4[i] = 10 + Math.abs(random.nextInt() % 25);
                                            enemyBurst4[i] = 1 + Math.abs(random.nextInt() % 3);
                                        }
                                        break;
                                    case 14:
                                        if (enemyX4[i] - camOffsetX + manRightImages[2].getWidth() >= 0 && enemyX4[i] - camOffsetX < screenWidth && enemyY4[i] - camOffsetY >= 0 && enemyY4[i] - camOffsetY - manRightImages[2].getHeight() < screenHeight)
                                        {
                                            g.drawImage(manRightImages[2], enemyX4[i] - camOffsetX, enemyY4[i] - camOffsetY, Graphics.BOTTOM | Graphics.LEFT);
                                            g.drawImage(bloodImages[0], enemyX4[i] - camOffsetX + manRightImages[2].getWidth() / 2, enemyY4[i] - camOffsetY - manRightImages[2].getHeight() * 3 / 4, Graphics.VCENTER | Graphics.HCENTER);
                                        }
                                        enemyState4[i] = 15;
                                        break;
                                    case 15:
                                        if (enemyX4[i] - camOffsetX + manRightImages[3].getWidth() >= 0 && enemyX4[i] - camOffsetX < screenWidth && enemyY4[i] - camOffsetY >= 0 && enemyY4[i] - camOffsetY - manRightImages[3].getHeight() < screenHeight)
                                        {
                                            g.drawImage(manRightImages[3], enemyX4[i] - camOffsetX, enemyY4[i] - camOffsetY, Graphics.BOTTOM | Graphics.LEFT);
                                            g.drawImage(bloodImages[1], enemyX4[i] - camOffsetX + manRightImages[2].getWidth() / 2, enemyY4[i] - camOffsetY - manRightImages[3].getHeight() * 3 / 4, Graphics.VCENTER | Graphics.HCENTER);
                                        }
                                        enemyState4[i] = 16;
                                        break;
                                    case 16:
                                        if (enemyX4[i] - camOffsetX + manRightImages[4].getWidth() >= 0 && enemyX4[i] - camOffsetX < screenWidth && enemyY4[i] - camOffsetY >= 0 && enemyY4[i] - camOffsetY - manRightImages[4].getHeight() < screenHeight)
                                        {
                                            g.drawImage(manRightImages[4], enemyX4[i] - camOffsetX, enemyY4[i] - camOffsetY, Graphics.BOTTOM | Graphics.LEFT);
                                            g.drawImage(bloodImages[2], enemyX4[i] - camOffsetX + manRightImages[2].getWidth() / 2, enemyY4[i] - camOffsetY - manRightImages[4].getHeight() * 3 / 4, Graphics.VCENTER | Graphics.HCENTER);
                                        }
                                        enemyState4[i] = 17;
                                        break;
                                    case 17:
                                        if (enemyX4[i] - camOffsetX + manRightImages[4].getWidth() >= 0 && enemyX4[i] - camOffsetX < screenWidth && enemyY4[i] - camOffsetY >= 0 && enemyY4[i] - camOffsetY - manRightImages[4].getHeight() < screenHeight)
                                        {
                                            g.drawImage(manRightImages[4], enemyX4[i] - camOffsetX, enemyY4[i] - camOffsetY, Graphics.BOTTOM | Graphics.LEFT);
                                            g.drawImage(bloodImages[3], enemyX4[i] - camOffsetX + manRightImages[2].getWidth() / 2, enemyY4[i] - camOffsetY - manRightImages[4].getHeight() * 3 / 4, Graphics.VCENTER | Graphics.HCENTER);
                                        }
                                        popupRise4[i] = 0;
                                        enemyState4[i] = 20;
                                        break;
                                    case 20:
                                        if (enemyScore4[i] >= 0 && enemyScore4[i] <= 9)
                                        {
                                            g.drawImage(numberImages[11], enemyX4[i] + manRightImages[4].getWidth() / 2 - camOffsetX, enemyY4[i] - popupRise4[i] - camOffsetY, Graphics.BOTTOM | Graphics.RIGHT);
                                            g.drawImage(numberImages[enemyScore4[i]], enemyX4[i] + manRightImages[4].getWidth() / 2 - camOffsetX, enemyY4[i] - popupRise4[i] - camOffsetY, Graphics.BOTTOM | Graphics.LEFT);
                                        }
                                        else if (enemyScore4[i] >= 10 && enemyScore4[i] <= 99)
                                        {
                                            g.drawImage(numberImages[11], enemyX4[i] - numberImages[11].getWidth() + manRightImages[4].getWidth() / 2 - camOffsetX, enemyY4[i] - popupRise4[i] - camOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
                                            g.drawImage(numberImages[enemyScore4[i] / 10], enemyX4[i] + manRightImages[4].getWidth() / 2 - camOffsetX, enemyY4[i] - popupRise4[i] - camOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
                                            g.drawImage(numberImages[enemyScore4[i] - enemyScore4[i] / 10 * 10], enemyX4[i] + numberImages[11].getWidth() + manRightImages[4].getWidth() / 2 - camOffsetX, enemyY4[i] - popupRise4[i] - camOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
                                        }
                                        else if (enemyScore4[i] >= 100 && enemyScore4[i] <= 999)
                                        {
                                            g.drawImage(numberImages[11], enemyX4[i] - numberImages[11].getWidth() + manRightImages[4].getWidth() / 2 - camOffsetX, enemyY4[i] - popupRise4[i] - camOffsetY, Graphics.BOTTOM | Graphics.RIGHT);
                                            g.drawImage(numberImages[enemyScore4[i] / 100], enemyX4[i] + manRightImages[4].getWidth() / 2 - camOffsetX, enemyY4[i] - popupRise4[i] - camOffsetY, Graphics.BOTTOM | Graphics.RIGHT);
                                            g.drawImage(numberImages[(enemyScore4[i] - enemyScore4[i] / 100 * 100) / 10], enemyX4[i] + manRightImages[4].getWidth() / 2 - camOffsetX, enemyY4[i] - popupRise4[i] - camOffsetY, Graphics.BOTTOM | Graphics.LEFT);
                                            g.drawImage(numberImages[(enemyScore4[i] - enemyScore4[i] / 100 * 100) - ((enemyScore4[i] - enemyScore4[i] / 100 * 100) / 10) * 10], enemyX4[i] + numberImages[11].getWidth() + manRightImages[4].getWidth() / 2 - camOffsetX, enemyY4[i] - popupRise4[i] - camOffsetY, Graphics.BOTTOM | Graphics.LEFT);
                                        }
                                        if (popupRise4[i] < 50)
                                        {
                                            popupRise4[i] += 5;
                                        }
                                        else
                                        {
                                            enemyState4[i] = -1;
                                            enemyTimer4[i] = 50 + Math.abs(random.nextInt() % 150);
                                            enemyBurst4[i] = 1 + Math.abs(random.nextInt() % 3);
                                            killCount++;
                                        }
                                        break;
                                }
                            }
                            // Barrels: state 0 draws the barrel and lets a shot start the
                            // explosion; states 1..7 each last one frame.
                            for (int i = 0; i < barrelX.length; i++)
                            {
                                switch (barrelState[i])
                                {
                                    case 0:
                                        if (barrelX[i] - camOffsetX + barrelImages[0].getWidth() >= 0 && barrelX[i] - camOffsetX < screenWidth && barrelY[i] - camOffsetY + barrelImages[0].getHeight() >= 0 && barrelY[i] - camOffsetY < screenHeight)
                                        {
                                            // The barrel is drawn bottom-left with its bottom at
                                            // barrelY plus its height, so its top sits at barrelY.
                                            // The hit test uses the bottom middle as the centre.
                                            g.drawImage(barrelImages[0], barrelX[i] - camOffsetX, barrelY[i] - camOffsetY + barrelImages[0].getHeight(), Graphics.BOTTOM | Graphics.LEFT);
                                            targetHit = rectHit(barrelImages[0], barrelX[i] - camOffsetX + barrelImages[0].getWidth() / 2, barrelY[i] - camOffsetY + barrelImages[0].getHeight(), screenWidth / 2 - aimCenter + aimOffsetX, screenHeight / 2 - aimCenter + aimOffsetY);
                                            switch (gunPhase)
                                            {
                                                case 0:
                                                    if (targetHit)
                                                    {
                                                        hitFlag = 1;
                                                    }
                                                    break;
                                                case 1:
                                                    if (targetHit)
                                                    {
                                                        barrelState[i] = 1;
                                                    }
                                                    break;
                                            }
                                        }
                                        break;
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 6:
                                    case 7:
                                        // The intact barrel is still drawn in state 1, the frame
                                        // the blast sound starts; from state 2 on only the
                                        // explosion shows.
                                        if (barrelState[i] <= 1)
                                        {
                                            if (barrelState[i] == 1 && midlet.soundMode == 0)
                                            {
                                                try
                                                {
                                                    sndBlast.start();
                                                }
                                                catch (Exception ignored)
                                                {
                                                }
                                            }
                                            g.drawImage(barrelImages[0], barrelX[i] - camOffsetX, barrelY[i] - camOffsetY + barrelImages[0].getHeight(), Graphics.BOTTOM | Graphics.LEFT);
                                        }
                                        // explosion strip: one 44x50 frame per state
                                        g.setClip(barrelX[i] - camOffsetX - 22 + barrelImages[0].getWidth() / 2, barrelY[i] - camOffsetY + barrelImages[0].getHeight() - barrelImages[0].getHeight() - 25, 44, 50);
                                        // The window is 44×50, centred on the middle of the
                                        // barrel's top edge. The strip is drawn centred 132 px
                                        // right of the window in state 1 and moves 44 px left per
                                        // state, so each state brings the next 44-px section into
                                        // view.
                                        g.drawImage(barrelImages[1], barrelX[i] - camOffsetX + 132 - (barrelState[i] - 1) * 44 + barrelImages[0].getWidth() / 2, barrelY[i] - camOffsetY + barrelImages[0].getHeight() - barrelImages[0].getHeight(), Graphics.VCENTER | Graphics.HCENTER);
                                        g.setClip(0, 0, 240, 320);
                                        // The blast is tested in state 4 only, against groups 2, 3
                                        // and 4 in states 0..5, which includes enemies still
                                        // rising or sinking; hidden and dying ones are skipped.
                                        // Groups 0 and 1 are not tested.
                                        if (barrelState[i] == 4)
                                        {
                                            // the blast takes out enemies standing close to the barrel
                                            for (int j = 0; j < enemyX2.length; j++)
                                            {
                                                if (enemyState2[j] >= 0 && enemyState2[j] <= 5)
                                                {
                                                    caughtInBlast = blastHit(manLowImages[0], enemyX2[j] - camOffsetX - manLowImages[0].getWidth() / 2, enemyY2[j] - camOffsetY, barrelImages[0], barrelX[i] - camOffsetX, barrelY[i] - camOffsetY + barrelImages[0].getHeight());
                                                    if (caughtInBlast)
                                                    {
                                                        enemyState2[j] = 14;
                                                    }
                                                }
                                            }
                                            for (int j = 0; j < enemyX3.length; j++)
                                            {
                                                if (enemyState3[j] >= 0 && enemyState3[j] <= 5)
                                                {
                                                    caughtInBlast = blastHit(manLeftImages[1], enemyX3[j] - camOffsetX - manLeftImages[0].getWidth(), enemyY3[j] - camOffsetY, barrelImages[0], barrelX[i] - camOffsetX, barrelY[i] - camOffsetY + barrelImages[0].getHeight());
                                                    if (caughtInBlast)
                                                    {
                                                        enemyState3[j] = 14;
                                                    }
                                                }
                                            }
                                            for (int j = 0; j < enemyX4.length; j++)
                                            {
                                                if (enemyState4[j] >= 0 && enemyState4[j] <= 5)
                                                {
                                                    caughtInBlast = blastHit(manRightImages[1], enemyX4[j] - camOffsetX, enemyY4[j] - camOffsetY, barrelImages[0], barrelX[i] - camOffsetX, barrelY[i] - camOffsetY + barrelImages[0].getHeight());
                                                    if (caughtInBlast)
                                                    {
                                                        enemyState4[j] = 14;
                                                    }
                                                }
                                            }
                                        }
                                        // After state 7 the barrel goes to −1, which no case
                                        // handles, so it is neither drawn nor shootable again in
                                        // this level.
                                        if (barrelState[i] < 7)
                                        {
                                            barrelState[i]++;
                                        }
                                        else
                                        {
                                            barrelState[i] = -1;
                                        }
                                        break;
                                }
                            }
                            // Medicine packs are drawn top-left at their position and shot like
                            // the other objects, with the bottom middle passed to rectHit as the
                            // centre.
                            for (int i = 0; i < medicineState.length; i++)
                            {
                                switch (medicineState[i])
                                {
                                    case 0:
                                        if (medicineX[i] - camOffsetX <= screenWidth && medicineX[i] - camOffsetX + medicineImage.getWidth() >= 0 && medicineY[i] - camOffsetY < screenHeight && medicineY[i] - camOffsetY + medicineImage.getHeight() > 0)
                                        {
                                            g.drawImage(medicineImage, medicineX[i] - camOffsetX, medicineY[i] - camOffsetY, Graphics.TOP | Graphics.LEFT);
                                            targetHit = rectHit(medicineImage, medicineX[i] - camOffsetX + medicineImage.getWidth() / 2, medicineY[i] - camOffsetY + medicineImage.getHeight(), screenWidth / 2 - aimCenter + aimOffsetX, screenHeight / 2 - aimCenter + aimOffsetY);
                                            switch (gunPhase)
                                            {
                                                case 0:
                                                    if (targetHit)
                                                    {
                                                        hitFlag = 1;
                                                    }
                                                    break;
                                                case 1:
                                                    if (targetHit)
                                                    {
                                                        medicineState[i] = 1;
                                                    }
                                                    break;
                                            }
                                        }
                                        break;
                                    // An active pack blinks by being drawn on even frames. For
                                    // each of its 10 frames it removes 2 from hitsTaken when at
                                    // least 2 are there, restoring up to 20 hits, and then it is
                                    // gone for the level.
                                    case 1:
                                        if (frameCounter % 2 == 0)
                                        {
                                            g.drawImage(medicineImage, medicineX[i] - camOffsetX, medicineY[i] - camOffsetY, Graphics.TOP | Graphics.LEFT);
                                        }
                                        if (medicineTimer[i] > 0)
                                        {
                                            if (hitsTaken >= 2)
                                            {
                                                hitsTaken -= 2;
                                            }
                                            medicineTimer[i]--;
                                        }
                                        else
                                        {
                                            medicineState[i] = -1;
                                        }
                                        break;
                                }
                            }
                            // The foreground layer is drawn over every shootable object but does
                            // not block shots, which have already been judged above.
                            for (int i = 0; i < bgLayer3.length; i++)
                            {
                                if (bgX3[i] - camOffsetX2 + bgLayer3[i].getWidth() >= 0 && bgX3[i] - camOffsetX2 < screenWidth && bgY3[i] - camOffsetY + bgLayer3[i].getHeight() >= 0 && bgY3[i] - camOffsetY < screenHeight)
                                {
                                    g.drawImage(bgLayer3[i], bgX3[i] - camOffsetX2, bgY3[i] - camOffsetY, Graphics.TOP | Graphics.LEFT);
                                }
                            }
                            // Rain on levels 3 and 5: 40 drops at fresh random screen positions
                            // every frame.
                            if (level == 3 || level == 5)
                            {
                                for (int i = 0; i < 40; i++)
                                {
                                    int rainX = Math.abs(random.nextInt()) % screenWidth;
                                    int rainY = Math.abs(random.nextInt()) % screenHeight;
                                    g.drawImage(rainImage, rainX, rainY, Graphics.VCENTER | Graphics.HCENTER);
                                }
                            }
                            // Three smoke images, smokeSpacing apart, drift left 8 px per frame.
                            // Once the third has moved to within 8 px of the left edge, they
                            // restart at 0.
                            if (0 - smokeScroll + 2 * smokeSpacing > 8)
                            {
                                smokeScroll += 8;
                            }
                            else
                            {
                                // On each restart the spacing shrinks with the shots fired. A
                                // 240-pixel screen gives 720 − shotsFired × 8, so 30 shots give
                                // 480. Past (720 − 120) / 8 = 75 shots the spacing is no longer
                                // updated, so it never falls below half a screen.
                                if (shotsFired <= (screenWidth * 3 - screenWidth / 2) / 8)
                                {
                                    smokeSpacing = screenWidth * 3 - shotsFired * 8;
                                }
                                smokeScroll = 0;
                            }
                            // Each of the three smoke images, at 0, one spacing and two spacings
                            // left of the scroll position, is drawn only while it overlaps the
                            // screen, vertically centred.
                            if (0 - smokeScroll < screenWidth && 0 - smokeScroll + smokeImage.getWidth() >= 0)
                            {
                                g.drawImage(smokeImage, 0 - smokeScroll, screenHeight / 2, Graphics.VCENTER | Graphics.LEFT);
                            }
                            if (0 - smokeScroll + smokeSpacing < screenWidth && 0 - smokeScroll + smokeSpacing + smokeImage.getWidth() >= 0)
                            {
                                g.drawImage(smokeImage, 0 - smokeScroll + smokeSpacing, screenHeight / 2, Graphics.VCENTER | Graphics.LEFT);
                            }
                            if (0 - smokeScroll + 2 * smokeSpacing < screenWidth && 0 - smokeScroll + 2 * smokeSpacing + smokeImage.getWidth() >= 0)
                            {
                                g.drawImage(smokeImage, 0 - smokeScroll + 2 * smokeSpacing, screenHeight / 2, Graphics.VCENTER | Graphics.LEFT);
                            }
                            // From level 4 the gold target image is drawn under the normal
                            // crosshair at the same point, moved down by recoil.
                            if (level >= 4)
                            {
                                g.drawImage(goldTargetImage, screenWidth / 2 - aimCenter + aimOffsetX, screenHeight / 2 - aimCenter + aimOffsetY + recoil, Graphics.VCENTER | Graphics.HCENTER);
                            }
                            g.drawImage(targetImage, screenWidth / 2 - aimCenter + aimOffsetX, screenHeight / 2 - aimCenter + aimOffsetY + recoil, Graphics.VCENTER | Graphics.HCENTER);
                            // Four black rectangles cover everything outside the crosshair's box,
                            // which gives the scope view. Each starts half a screen off the canvas
                            // so it reaches past the edge. With the crosshair centred at (120,
                            // 160) and 60 px tall, the top band spans y −160..130 and the bottom
                            // one starts at 190.
                            g.setColor(0, 0, 0);
                            g.fillRect(0 - screenWidth / 2, 0 - screenHeight / 2, screenWidth * 2, screenHeight / 2 - aimCenter + aimOffsetY + recoil - targetImage.getHeight() / 2 - (0 - screenHeight / 2));
                            g.fillRect(0 - screenWidth / 2, screenHeight / 2 - aimCenter + aimOffsetY + recoil + targetImage.getHeight() / 2, screenWidth * 2, screenHeight / 2 - aimCenter + aimOffsetY + recoil - targetImage.getHeight() / 2 - (0 - screenHeight / 2));
                            g.fillRect(0 - screenWidth / 2, 0 - screenHeight / 2, screenWidth / 2 - aimCenter + aimOffsetX - targetImage.getWidth() / 2 - (0 - screenWidth / 2), screenHeight * 2);
                            g.fillRect(screenWidth / 2 - aimCenter + aimOffsetX + targetImage.getWidth() / 2, 0 - screenHeight / 2, screenWidth / 2 - aimCenter + aimOffsetX - targetImage.getWidth() / 2 - (0 - screenWidth / 2), screenHeight * 2);
                            // The hit overlay runs through hitAlert only in phase 1, and is drawn
                            // on every frame of phase 4.
                            switch (phase)
                            {
                                case 1:
                                    switch (hitAlert)
                                    {
                                        case 1:
                                            // The overlay is drawn with the current recoil, then
                                            // recoil becomes 10, so the crosshair and mask drop 10
                                            // px on the next frame; the frame after that clears
                                            // it.
                                            g.drawImage(userHitImage, screenWidth / 2 - aimCenter + aimOffsetX, screenHeight / 2 - aimCenter + aimOffsetY + recoil, Graphics.VCENTER | Graphics.HCENTER);
                                            recoil = 10;
                                            hitAlert = 2;
                                            break;
                                        case 2:
                                            g.drawImage(userHitImage, screenWidth / 2 - aimCenter + aimOffsetX, screenHeight / 2 - aimCenter + aimOffsetY + recoil, Graphics.VCENTER | Graphics.HCENTER);
                                            recoil = 0;
                                            hitAlert = 0;
                                            break;
                                    }
                                    break;
                                case 4:
                                    g.drawImage(userHitImage, screenWidth / 2 - aimCenter + aimOffsetX, screenHeight / 2 - aimCenter + aimOffsetY + recoil, Graphics.VCENTER | Graphics.HCENTER);
                                    break;
                            }
                            // Shot sequence: gunPhase 1, which this frame's hit tests have already
                            // used, plays the sound, counts the shot, draws impact frame 0 and
                            // kicks the aim 10 px up; 2 and 3 draw frames 1 and 2 and move the aim
                            // back 5 px each, then 0 allows the next shot. No impact mark is drawn
                            // while hitFlag is 1.
                            switch (gunPhase)
                            {
                                case 2:
                                    if (hitFlag == 0)
                                    {
                                        g.drawImage(gunmarkImages[1], flashX, flashY, Graphics.VCENTER | Graphics.HCENTER);
                                    }
                                    aimOffsetY += 5;
                                    gunPhase = 3;
                                    break;
                                case 3:
                                    if (hitFlag == 0)
                                    {
                                        g.drawImage(gunmarkImages[2], flashX, flashY, Graphics.VCENTER | Graphics.HCENTER);
                                    }
                                    hitFlag = 0;
                                    aimOffsetY += 5;
                                    gunPhase = 0;
                                    break;
                                case 1:
                                    if (midlet.soundMode == 0)
                                    {
                                        try
                                        {
                                            sndMachineGun.start();
                                        }
                                        catch (Exception ignored)
                                        {
                                        }
                                    }
                                    if (hitFlag == 0)
                                    {
                                        g.drawImage(gunmarkImages[0], flashX, flashY, Graphics.VCENTER | Graphics.HCENTER);
                                    }
                                    shotsFired++;
                                    gunPhase = 2;
                                    aimOffsetY -= 10;
                                    break;
                            }
                            // The minimap is drawn with its bottom at screenHeight + 20. Markers
                            // map world to minimap as x = (worldX + 20) × screenWidth / worldWidth
                            // and y = map top + worldY × mapHeight / worldHeight; an enemy at x
                            // 359 lands at 379 × 240 / 1200 = 75. Only enemies in states 0..5 get
                            // one.
                            g.drawImage(minimapImage, 0, screenHeight + 20, Graphics.BOTTOM | Graphics.LEFT);
                            g.setColor(0xff, 0, 0);
                            // Group 0 markers take markerX instead of enemyX0. Icon 2 shows for
                            // one frame: the state 5 frame in which the timer has just reached 0,
                            // since the enemy fires and leaves state 5 in the next frame.
                            for (int i = 0; i < enemyX0.length; i++)
                            {
                                if (enemyState0[i] >= 0 && enemyState0[i] <= 5)
                                {
                                    if (enemyState0[i] < 5)
                                    {
                                        g.drawImage(statusIcons[0], 0 + (markerX[i] + 20) * screenWidth / worldWidth, screenHeight + 20 - minimapImage.getHeight() + enemyY0[i] * minimapImage.getHeight() / worldHeight, Graphics.BOTTOM | Graphics.HCENTER);
                                    }
                                    else if (enemyTimer0[i] > 0)
                                    {
                                        g.drawImage(statusIcons[1], 0 + (markerX[i] + 20) * screenWidth / worldWidth, screenHeight + 20 - minimapImage.getHeight() + enemyY0[i] * minimapImage.getHeight() / worldHeight, Graphics.BOTTOM | Graphics.HCENTER);
                                    }
                                    else
                                    {
                                        g.drawImage(statusIcons[2], 0 + (markerX[i] + 20) * screenWidth / worldWidth, screenHeight + 20 - minimapImage.getHeight() + enemyY0[i] * minimapImage.getHeight() / worldHeight, Graphics.BOTTOM | Graphics.HCENTER);
                                    }
                                }
                            }
                            // Groups 1..4 place their markers from their own x and y with the same
                            // scaling and icon choice.
                            for (int i = 0; i < enemyX1.length; i++)
                            {
                                if (enemyState1[i] >= 0 && enemyState1[i] <= 5)
                                {
                                    if (enemyState1[i] < 5)
                                    {
                                        g.drawImage(statusIcons[0], 0 + (enemyX1[i] + 20) * screenWidth / worldWidth, screenHeight + 20 - minimapImage.getHeight() + enemyY1[i] * minimapImage.getHeight() / worldHeight, Graphics.BOTTOM | Graphics.HCENTER);
                                    }
                                    else if (enemyTimer1[i] > 0)
                                    {
                                        g.drawImage(statusIcons[1], 0 + (enemyX1[i] + 20) * screenWidth / worldWidth, screenHeight + 20 - minimapImage.getHeight() + enemyY1[i] * minimapImage.getHeight() / worldHeight, Graphics.BOTTOM | Graphics.HCENTER);
                                    }
                                    else
                                    {
                                        g.drawImage(statusIcons[2], 0 + (enemyX1[i] + 20) * screenWidth / worldWidth, screenHeight + 20 - minimapImage.getHeight() + enemyY1[i] * minimapImage.getHeight() / worldHeight, Graphics.BOTTOM | Graphics.HCENTER);
                                    }
                                }
                            }
                            for (int i = 0; i < enemyX2.length; i++)
                            {
                                if (enemyState2[i] >= 0 && enemyState2[i] <= 5)
                                {
                                    if (enemyState2[i] < 5)
                                    {
                                        g.drawImage(statusIcons[0], 0 + (enemyX2[i] + 20) * screenWidth / worldWidth, screenHeight + 20 - minimapImage.getHeight() + enemyY2[i] * minimapImage.getHeight() / worldHeight, Graphics.BOTTOM | Graphics.HCENTER);
                                    }
                                    else if (enemyTimer2[i] > 0)
                                    {
                                        g.drawImage(statusIcons[1], 0 + (enemyX2[i] + 20) * screenWidth / worldWidth, screenHeight + 20 - minimapImage.getHeight() + enemyY2[i] * minimapImage.getHeight() / worldHeight, Graphics.BOTTOM | Graphics.HCENTER);
                                    }
                                    else
                                    {
                                        g.drawImage(statusIcons[2], 0 + (enemyX2[i] + 20) * screenWidth / worldWidth, screenHeight + 20 - minimapImage.getHeight() + enemyY2[i] * minimapImage.getHeight() / worldHeight, Graphics.BOTTOM | Graphics.HCENTER);
                                    }
                                }
                            }
                            for (int i = 0; i < enemyX3.length; i++)
                            {
                                if (enemyState3[i] >= 0 && enemyState3[i] <= 5)
                                {
                                    if (enemyState3[i] < 5)
                                    {
                                        g.drawImage(statusIcons[0], 0 + (enemyX3[i] + 20) * screenWidth / worldWidth, screenHeight + 20 - minimapImage.getHeight() + enemyY3[i] * minimapImage.getHeight() / worldHeight, Graphics.BOTTOM | Graphics.HCENTER);
                                    }
                                    else if (enemyTimer3[i] > 0)
                                    {
                                        g.drawImage(statusIcons[1], 0 + (enemyX3[i] + 20) * screenWidth / worldWidth, screenHeight + 20 - minimapImage.getHeight() + enemyY3[i] * minimapImage.getHeight() / worldHeight, Graphics.BOTTOM | Graphics.HCENTER);
                                    }
                                    else
                                    {
                                        g.drawImage(statusIcons[2], 0 + (enemyX3[i] + 20) * screenWidth / worldWidth, screenHeight + 20 - minimapImage.getHeight() + enemyY3[i] * minimapImage.getHeight() / worldHeight, Graphics.BOTTOM | Graphics.HCENTER);
                                    }
                                }
                            }
                            for (int i = 0; i < enemyX4.length; i++)
                            {
                                if (enemyState4[i] >= 0 && enemyState4[i] <= 5)
                                {
                                    if (enemyState4[i] < 5)
                                    {
                                        g.drawImage(statusIcons[0], 0 + (enemyX4[i] + 20) * screenWidth / worldWidth, screenHeight + 20 - minimapImage.getHeight() + enemyY4[i] * minimapImage.getHeight() / worldHeight, Graphics.BOTTOM | Graphics.HCENTER);
                                    }
                                    else if (enemyTimer4[i] > 0)
                                    {
                                        g.drawImage(statusIcons[1], 0 + (enemyX4[i] + 20) * screenWidth / worldWidth, screenHeight + 20 - minimapImage.getHeight() + enemyY4[i] * minimapImage.getHeight() / worldHeight, Graphics.BOTTOM | Graphics.HCENTER);
                                    }
                                    else
                                    {
                                        g.drawImage(statusIcons[2], 0 + (enemyX4[i] + 20) * screenWidth / worldWidth, screenHeight + 20 - minimapImage.getHeight() + enemyY4[i] * minimapImage.getHeight() / worldHeight, Graphics.BOTTOM | Graphics.HCENTER);
                                    }
                                }
                            }
                            // The aim marker's x follows camOffsetX scaled to the screen plus 22
                            // px, e.g. 480 × 240 / 1200 + 22 = 118; its y adds the aim's screen y
                            // and camOffsetY, each scaled by mapHeight / worldHeight.
                            g.drawImage(starTargetImage, screenWidth * camOffsetX / worldWidth + 22, screenHeight + 20 - minimapImage.getHeight() + (screenHeight / 2 - aimCenter + aimOffsetY) * minimapImage.getHeight() / worldHeight + camOffsetY * minimapImage.getHeight() / worldHeight - 2, Graphics.VCENTER | Graphics.LEFT);
                            g.setColor(0xff, 0xff, 0xff);
                            // aimMode is set by the key handlers and applied once per frame here:
                            // 0 drifts the aim, 2, 4, 6 and 8 recentre it and scroll, 10 drops the
                            // crosshair. The keys set it only in phase 1, and releasing them
                            // returns it to 0.
                            switch (aimMode)
                            {
                                case 0:
                                    // Drift: every 20 frames each axis picks a new direction. Each
                                    // frame the offset moves 1 px; at a bound, 0 or 2 × aimCenter,
                                    // it picks again instead of moving, so it can rest there for a
                                    // frame or more.
                                    if (frameCounter % 20 == 0)
                                    {
                                        aimDirX = Math.abs(random.nextInt() % 2);
                                        aimDirY = Math.abs(random.nextInt() % 2);
                                    }
                                    switch (aimDirX)
                                    {
                                        case 0:
                                            if (aimOffsetX < aimCenter * 2)
                                            {
                                                aimOffsetX++;
                                            }
                                            else
                                            {
                                                aimDirX = Math.abs(random.nextInt() % 2);
                                            }
                                            break;
                                        case 1:
                                            if (aimOffsetX > 0)
                                            {
                                                aimOffsetX--;
                                            }
                                            else
                                            {
                                                aimDirX = Math.abs(random.nextInt() % 2);
                                            }
                                            break;
                                    }
                                    switch (aimDirY)
                                    {
                                        case 0:
                                            if (aimOffsetY < aimCenter * 2)
                                            {
                                                aimOffsetY++;
                                            }
                                            else
                                            {
                                                aimDirY = Math.abs(random.nextInt() % 2);
                                            }
                                            break;
                                        case 1:
                                            if (aimOffsetY > 0)
                                            {
                                                aimOffsetY--;
                                            }
                                            else
                                            {
                                                aimDirY = Math.abs(random.nextInt() % 2);
                                            }
                                            break;
                                    }
                                    break;
                                case 2:
                                    aimOffsetY = aimOffsetX = aimCenter;
                                    // Up: camOffsetY drops 8 px per frame down to −(screenHeight /
                                    // 2 − targetHeight / 2), e.g. −130 for a 60 px target on a 320
                                    // screen, where the crosshair's top edge meets the world's top
                                    // row. The else branch snaps to that limit.
                                    if (camOffsetY > 0 + scrollStepY - (screenHeight / 2 - targetImage.getHeight() / 2))
                                    {
                                        camOffsetY -= scrollStepY;
                                    }
                                    else
                                    {
                                        camOffsetY = -(screenHeight / 2 - targetImage.getHeight() / 2);
                                    }
                                    break;
                                case 4:
                                    aimOffsetY = aimOffsetX = aimCenter;
                                    // Left and right test camOffsetX only; when movement is
                                    // allowed the four offsets move by 13, 8, 6 and 4 px. There is
                                    // no snap here: with a 60 px target, going left from 480 in
                                    // steps of 8 stops at −104.
                                    if (camOffsetX > 0 + scrollStepX - (screenWidth / 2 - targetImage.getHeight() / 2) - 20)
                                    {
                                        camOffsetX2 -= scrollStepX + 5;
                                        camOffsetX -= scrollStepX;
                                        camOffsetX1 -= scrollStepX - 2;
                                        camOffsetX0 -= scrollStepX - 4;
                                    }
                                    break;
                                case 6:
                                    aimOffsetY = aimOffsetX = aimCenter;
                                    // Right: camOffsetX grows while below worldWidth − scrollStepX
                                    // − screenWidth / 2 − targetHeight / 2 + 20, e.g. 1062 for a
                                    // 60 px target, so starting from 480 it stops at 1064.
                                    if (camOffsetX < worldWidth - screenWidth - scrollStepX + (screenWidth - (screenWidth / 2 + targetImage.getHeight() / 2)) + 20)
                                    {
                                        camOffsetX2 += scrollStepX + 5;
                                        camOffsetX += scrollStepX;
                                        camOffsetX1 += scrollStepX - 2;
                                        camOffsetX0 += scrollStepX - 4;
                                    }
                                    break;
                                case 8:
                                    aimOffsetY = aimOffsetX = aimCenter;
                                    // Down: camOffsetY rises to worldHeight − screenHeight / 2 −
                                    // targetHeight / 2, e.g. 410 − 160 − 30 = 220, where the
                                    // crosshair's bottom meets the world's bottom row, and snaps
                                    // to that value at the end.
                                    if (camOffsetY < worldHeight - scrollStepY - screenHeight + (screenHeight - (screenHeight / 2 + targetImage.getHeight() / 2)))
                                    {
                                        camOffsetY += scrollStepY;
                                    }
                                    else
                                    {
                                        camOffsetY = worldHeight - screenHeight + (screenHeight - (screenHeight / 2 + targetImage.getHeight() / 2));
                                    }
                                    break;
                                // Key 0 held: the aim x is centred and recoil moves the drawn
                                // crosshair down by screenHeight / 2 + 20 − mapHeight; hit tests
                                // keep using the aim point without recoil.
                                case 10:
                                    aimOffsetX = aimCenter;
                                    recoil = screenHeight + 20 - minimapImage.getHeight() - screenHeight / 2;
                                    break;
                            }
                            // The status panel is drawn over the scene, then the health bar, kill
                            // counter and shot counter on top of it.
                            g.drawImage(panelImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                            g.setColor(0xff, 0, 0);
                            // Red width is (maxHits − hitsTaken) × 47 / maxHits inside a 47 px
                            // outline, e.g. (80 − 20) × 47 / 80 = 35 px after 20 hits.
                            g.fillRect(35, 17, (maxHits - hitsTaken) * 47 / maxHits, 10);
                            g.setColor(0xff, 0xff, 0xff);
                            g.drawRect(35, 17, 47, 10);
                            drawKills(g, 35, 45, 9);
                            drawShots(g, 35, 70, 9);
                            // The level is won as soon as killCount reaches killGoal, tested every
                            // frame after the enemy loops; this also returns aimMode to drift.
                            if (killCount >= killGoal)
                            {
                                aimMode = 0;
                                phase = 3;
                            }
                            switch (phase)
                            {
                                case 3:
                                    // The end image is loaded on the first frame of phase 3 or 4
                                    // and drawn from the next frame on: go1 after levels below 5,
                                    // go2 after level 5, go0 when the player is killed. It stays
                                    // cached until a release method drops it.
                                    if (gameOverImage == null)
                                    {
                                        if (level < 5)
                                        {
                                            try
                                            {
                                                gameOverImage = Image.createImage("/go1.png");
                                            }
                                            catch (Exception e)
                                            {
                                                e.printStackTrace();
                                            }
                                        }
                                        else
                                        {
                                            try
                                            {
                                                gameOverImage = Image.createImage("/go2.png");
                                            }
                                            catch (Exception e)
                                            {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    else
                                    {
                                        g.drawImage(gameOverImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                                    }
                                    break;
                                case 4:
                                    if (gameOverImage == null)
                                    {
                                        try
                                        {
                                            gameOverImage = Image.createImage("/go0.png");
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                    else
                                    {
                                        g.drawImage(gameOverImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                                    }
                                    break;
                            }
                            break;
                        }
                    }
                    break;
                }
                // Scorecard: panelImage is the menu background that state 22 loaded. The lines
                // show the three parts of score: kills × 10, time bonus × 5 and the accuracy
                // bonus.
                case 2:
                    g.drawImage(panelImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    midlet.font.setStyle(Font.STYLE_ITALIC);
                    midlet.font.drawString(g, "SCORECARD", midlet.screenWidth / 2, 90, Graphics.TOP | Graphics.HCENTER);
                    midlet.font.drawString(g, "KILLS : " + totalKills * 10, midlet.screenWidth / 2 - 5, 130, Graphics.TOP | Graphics.HCENTER);
                    midlet.font.drawString(g, "TIME BONUS : " + timeBonus * 5, midlet.screenWidth / 2 - 5, 150, Graphics.TOP | Graphics.HCENTER);
                    if (totalShots > 0)
                    {
                        // Accuracy bonus is kills × 1000 / shots, e.g. 15 kills in 40 shots give
                        // 375; with no shots the line shows 0 instead of dividing.
                        midlet.font.drawString(g, "ACCURACY BONUS : " + totalKills * 1000 / totalShots, midlet.screenWidth / 2 - 5, 170, Graphics.TOP | Graphics.HCENTER);
                    }
                    else
                    {
                        midlet.font.drawString(g, "ACCURACY BONUS : 0", midlet.screenWidth / 2 - 5, 170, Graphics.TOP | Graphics.HCENTER);
                    }
                    midlet.font.drawString(g, "TOTAL SCORE : " + score, midlet.screenWidth / 2, 200, Graphics.TOP | Graphics.HCENTER);
                    break;
                // State 4 is set by endGame. It sets Sniper.menuState to 16 and shows the menu
                // canvas.
                case 4:
                    g.setColor(0xff, 0xff, 0xff);
                    g.drawString("LOADING...", midlet.screenWidth / 2, screenHeight / 2 - 15, Graphics.TOP | Graphics.HCENTER);
                    Sniper.menuState = 16;
                    midlet.display.setCurrent(midlet.menuCanvas);
                    break;
                // State 20 starts a level inside one paint call: it draws LOADING, drops the old
                // assets, loads the sound players and images for the current level, resets the
                // level and switches to play.
                case 20:
                    g.setColor(0xff, 0xff, 0xff);
                    g.drawString("LOADING...", midlet.screenWidth / 2, screenHeight / 2 - 15, Graphics.TOP | Graphics.HCENTER);
                    releaseImagesQuiet();
                    try
                    {
                        // The same asset set as loadImages, with the enemy sprites and explosion
                        // strip chosen by the new level.
                        streamMachineGun = getClass().getResourceAsStream("/mgun.wav");
                        sndMachineGun = Manager.createPlayer(streamMachineGun, "audio/x-wav");
                        sndMachineGun.realize();
                        streamEgun = getClass().getResourceAsStream("/egun.wav");
                        sndEgun = Manager.createPlayer(streamEgun, "audio/x-wav");
                        sndEgun.realize();
                        streamBlast = getClass().getResourceAsStream("/blast.mid");
                        sndBlast = Manager.createPlayer(streamBlast, "audio/midi");
                        sndBlast.realize();
                        panelImage = Image.createImage("/tpanel.png");
                        levelImage = Image.createImage("/l" + level + ".png");
                        targetImage = Image.createImage("/target.png");
                        userHitImage = Image.createImage("/userhit.png");
                        minimapImage = Image.createImage("/sbg.png");
                        starTargetImage = Image.createImage("/starget.png");
                        rainImage = Image.createImage("/rain.png");
                        smokeImage = Image.createImage("/smoke.png");
                        medicineImage = Image.createImage("/medicine.png");
                        goldTargetImage = Image.createImage("/gtarget.png");
                        bgLayer0 = new Image[5];
                        bgLayer1 = new Image[5];
                        bgLayer2 = new Image[9];
                        bgLayer3 = new Image[7];
                        manShotImages = new Image[4];
                        manMidImages = new Image[4];
                        manLowImages = new Image[4];
                        manLeftImages = new Image[5];
                        manRightImages = new Image[5];
                        fireImages = new Image[3];
                        barrelImages = new Image[2];
                        bloodImages = new Image[4];
                        gunmarkImages = new Image[3];
                        numberImages = new Image[12];
                        statusIcons = new Image[3];
                        for (int i = 0; i < statusIcons.length; i++)
                        {
                            statusIcons[i] = Image.createImage("/smn" + i + ".png");
                        }
                        for (int i = 0; i < numberImages.length; i++)
                        {
                            numberImages[i] = Image.createImage("/numbers/" + i + ".png");
                        }
                        for (int i = 0; i < gunmarkImages.length; i++)
                        {
                            gunmarkImages[i] = Image.createImage("/gunmark" + i + ".png");
                        }
                        for (int i = 0; i < bloodImages.length; i++)
                        {
                            bloodImages[i] = Image.createImage("/blood" + i + ".png");
                        }
                        barrelImages[0] = Image.createImage("/barrel/barrel0.png");
                        if (level <= 3)
                        {
                            for (int i = 0; i < manShotImages.length; i++)
                            {
                                manShotImages[i] = Image.createImage("/man/sman" + i + ".png");
                                manMidImages[i] = Image.createImage("/man/mman" + i + ".png");
                                manLowImages[i] = Image.createImage("/man/lman" + i + ".png");
                            }
                            for (int i = 0; i < manLeftImages.length; i++)
                            {
                                manLeftImages[i] = Image.createImage("/man/lsman" + i + ".png");
                                manRightImages[i] = Image.createImage("/man/rsman" + i + ".png");
                            }
                            barrelImages[1] = Image.createImage("/barrel/barrel1.png");
                        }
                        else
                        {
                            for (int i = 0; i < manShotImages.length; i++)
                            {
                                manShotImages[i] = Image.createImage("/gman/sman" + i + ".png");
                                manMidImages[i] = Image.createImage("/gman/mman" + i + ".png");
                                manLowImages[i] = Image.createImage("/gman/lman" + i + ".png");
                            }
                            for (int i = 0; i < manLeftImages.length; i++)
                            {
                                manLeftImages[i] = Image.createImage("/gman/lsman" + i + ".png");
                                manRightImages[i] = Image.createImage("/gman/rsman" + i + ".png");
                            }
                            barrelImages[1] = Image.createImage("/barrel/barrel2.png");
                        }
                        for (int i = 0; i < fireImages.length; i++)
                        {
                            fireImages[i] = Image.createImage("/man/fire" + i + ".png");
                        }
                        for (int i = 0; i < bgLayer0.length; i++)
                        {
                            bgLayer0[i] = Image.createImage("/gbg/bg0" + i + ".png");
                        }
                        for (int i = 0; i < bgLayer1.length; i++)
                        {
                            bgLayer1[i] = Image.createImage("/gbg/bg1" + i + ".png");
                        }
                        for (int i = 0; i < bgLayer2.length; i++)
                        {
                            bgLayer2[i] = Image.createImage("/gbg/bg2" + i + ".png");
                        }
                        for (int i = 0; i < bgLayer3.length; i++)
                        {
                            bgLayer3[i] = Image.createImage("/gbg/bg3" + i + ".png");
                        }
                    }
                    catch (Exception e)
                    {
                        System.out.println("Error in image loading" + e);
                    }
                    // resetLevel runs after loading and sets phase 0, so the next frame shows the
                    // level banner.
                    resetLevel();
                    state = 0;
                    break;
                // State 21 moves to the next level and passes to state 20 on the following frame,
                // so one frame showing LOADING is painted before the load begins.
                case 21:
                    g.setColor(0xff, 0xff, 0xff);
                    g.drawString("LOADING...", midlet.screenWidth / 2, screenHeight / 2 - 15, Graphics.TOP | Graphics.HCENTER);
                    level++;
                    state = 20;
                    break;
                // State 22 leaves play: it releases the level assets, loads the menu background
                // into panelImage, and subtracting 20 turns 22 into state 2, the scorecard.
                case 22:
                    g.setColor(0xff, 0xff, 0xff);
                    g.drawString("LOADING...", midlet.screenWidth / 2, screenHeight / 2 - 15, Graphics.TOP | Graphics.HCENTER);
                    releaseImagesQuiet();
                    try
                    {
                        panelImage = Image.createImage("/menubg.png");
                    }
                    catch (Exception e)
                    {
                        System.out.println("Error in image loading" + e);
                    }
                    state -= 20;
                    break;
            }
        }
        else
        {
            // Paused: only the bar is drawn and no state or counter changes, so the game stays
            // frozen until the pause key or loadImages clears paused.
            g.setColor(0, 0, 0);
            g.fillRect(0, screenHeight / 2 - 15, screenWidth, 30);
            g.setColor(255, 255, 255);
            g.drawString("PAUSED", screenWidth / 2, screenHeight / 2 - 15 + 8, Graphics.TOP | Graphics.HCENTER);
        }
        // Rows 320 to 370 are blacked out on every paint, including whatever the minimap drew
        // below row 320.
        g.setColor(0, 0, 0);
        g.fillRect(0, 320, 240, 50);
    }

    /**
     * Maps keys to game actions. Each case pairs a negative key code with a digit or symbol key.
     * Most actions need state 0, phase 1 and no pause; fire also works in phases 3 and 4 and on
     * the scorecard, and the pause key works while paused so it can unpause.
     */
    public final void keyPressed(int keyCode)
    {
        switch (keyCode)
        {
            case -7:
            case KEY_POUND:
                switch (state)
                {
                    case 0:
                        // Pause toggles only during active play, and repaint is requested at once
                        // so the bar appears or the game resumes without waiting.
                        if (phase == 1)
                        {
                            paused = !paused;
                            repaint();
                        }
                        break;
                }
                break;
            case -6:
            case KEY_STAR:
                if (!paused)
                {
                    switch (state)
                    {
                        case 0:
                            if (phase == 1)
                            {
                                // Sets Sniper.menuState to 15 and shows the menu canvas, leaving
                                // this canvas's state and level untouched; when it is shown again
                                // showNotify reloads its assets.
                                Sniper.menuState = 15;
                                midlet.display.setCurrent(midlet.menuCanvas);
                            }
                            break;
                    }
                }
                break;
            case -5:
            case KEY_NUM5:
                if (!paused)
                {
                    switch (state)
                    {
                        case 0:
                            switch (phase)
                            {
                                case 1:
                                    // A shot can start only after the previous one has gone
                                    // through its three gunPhase frames. The impact point is fixed
                                    // now, 2 px up and left of the aim point.
                                    if (gunPhase == 0)
                                    {
                                        flashX = screenWidth / 2 - aimCenter + aimOffsetX - 2;
                                        flashY = screenHeight / 2 - aimCenter + aimOffsetY - 2;
                                        gunPhase = 1;
                                    }
                                    break;
                                // Leaving a cleared level adds its kills, time bonus and shots to
                                // the totals and recomputes score from them, then goes to state 21
                                // for the next level or, after level 5, state 22 for the
                                // scorecard. The accuracy term is skipped when no shots have been
                                // fired.
                                case 3:
                                    totalKills += killCount;
                                    timeBonus += 180 - bonusTimer;
                                    totalShots += shotsFired;
                                    if (totalShots > 0)
                                    {
                                        score = totalKills * 10 + timeBonus * 5 + totalKills * 1000 / totalShots;
                                    }
                                    else
                                    {
                                        score = totalKills * 10 + timeBonus * 5;
                                    }
                                    if (level < 5)
                                    {
                                        state = 21;
                                    }
                                    else
                                    {
                                        state = 22;
                                    }
                                    break;
                                // After the player is killed, the kills and shots still count but
                                // no time bonus is added, and play ends through state 22.
                                case 4:
                                    totalKills += killCount;
                                    totalShots += shotsFired;
                                    if (totalShots > 0)
                                    {
                                        score = totalKills * 10 + timeBonus * 5 + totalKills * 1000 / totalShots;
                                    }
                                    else
                                    {
                                        score = totalKills * 10 + timeBonus * 5;
                                    }
                                    state = 22;
                                    break;
                            }
                            break;
                        // On the scorecard, fire ends the game through state 4.
                        case 2:
                            endGame();
                            break;
                    }
                }
                break;
            // Direction keys set a scroll mode that paint applies every frame until keyReleased
            // returns aimMode to 0.
            case -4:
            case KEY_NUM6:
                if (!paused)
                {
                    switch (state)
                    {
                        case 0:
                            switch (phase)
                            {
                                case 1:
                                    aimMode = 6;
                                    break;
                            }
                    }
                }
                break;
            case -3:
            case KEY_NUM4:
                if (!paused)
                {
                    switch (state)
                    {
                        case 0:
                            switch (phase)
                            {
                                case 1:
                                    aimMode = 4;
                                    break;
                            }
                    }
                }
                break;
            case -2:
            case KEY_NUM8:
                if (!paused)
                {
                    switch (state)
                    {
                        case 0:
                            switch (phase)
                            {
                                case 1:
                                    aimMode = 8;
                                    break;
                            }
                    }
                }
                break;
            case -1:
            case KEY_NUM2:
                if (!paused)
                {
                    switch (state)
                    {
                        case 0:
                            switch (phase)
                            {
                                case 1:
                                    aimMode = 2;
                                    break;
                            }
                    }
                }
                break;
            // Key 0 sets aimMode 10, which drops the crosshair and makes enemy fire harmless while
            // held.
            case KEY_NUM0:
                if (!paused)
                {
                    switch (state)
                    {
                        case 0:
                            switch (phase)
                            {
                                case 1:
                                    aimMode = 10;
                                    break;
                            }
                    }
                }
                break;
            // Keys 1 and 3 are accepted and do nothing.
            case KEY_NUM1:
            case KEY_NUM3:
                break;
        }
    }

    /**
     * Returns aimMode to drift when a direction key or key 0 is released during play; key 0 also
     * clears recoil. A release while paused or outside phase 1 changes nothing, so a mode set
     * before a pause stays on until the same key is pressed and released again.
     */
    public final void keyReleased(int keyCode)
    {
        switch (keyCode)
        {
            case -4:
            case KEY_NUM6:
                if (!paused)
                {
                    switch (state)
                    {
                        case 0:
                            switch (phase)
                            {
                                case 1:
                                    aimMode = 0;
                            }
                    }
                }
                break;
            case -3:
            case KEY_NUM4:
                if (!paused)
                {
                    switch (state)
                    {
                        case 0:
                            switch (phase)
                            {
                                case 1:
                                    aimMode = 0;
                            }
                    }
                }
                break;
            case -2:
            case KEY_NUM8:
                if (!paused)
                {
                    switch (state)
                    {
                        case 0:
                            switch (phase)
                            {
                                case 1:
                                    aimMode = 0;
                            }
                    }
                }
                break;
            case -1:
            case KEY_NUM2:
                if (!paused)
                {
                    switch (state)
                    {
                        case 0:
                            switch (phase)
                            {
                                case 1:
                                    aimMode = 0;
                            }
                    }
                }
                break;
            case KEY_NUM0:
                if (!paused)
                {
                    switch (state)
                    {
                        case 0:
                            switch (phase)
                            {
                                case 1:
                                    recoil = 0;
                                    aimMode = 0;
                            }
                    }
                }
                break;
        }
    }

    /**
     * Draws shotsFired without leading zeros, one digit per step: 47 draws 4 at x and 7 at x + 9.
     * Counts of 1000 or more draw nothing.
     */
    private void drawShots(Graphics g, int x, int y, int step)
    {
        if (shotsFired >= 0 && shotsFired <= 9)
        {
            g.drawImage(numberImages[shotsFired], x, y, Graphics.TOP | Graphics.LEFT);
        }
        else if (shotsFired >= 10 && shotsFired <= 99)
        {
            g.drawImage(numberImages[shotsFired / 10], x, y, Graphics.TOP | Graphics.LEFT);
            g.drawImage(numberImages[shotsFired - shotsFired / 10 * 10], x + step, y, Graphics.TOP | Graphics.LEFT);
        }
        else if (shotsFired >= 100 && shotsFired <= 999)
        {
            g.drawImage(numberImages[shotsFired / 100], x, y, Graphics.TOP | Graphics.LEFT);
            g.drawImage(numberImages[(shotsFired - shotsFired / 100 * 100) / 10], x + step, y, Graphics.TOP | Graphics.LEFT);
            g.drawImage(numberImages[shotsFired - shotsFired / 100 * 100 - ((shotsFired - shotsFired / 100 * 100) / 10) * 10], x + 2 * step, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Draws killCount and killGoal as two digits each with glyph 10 between them, in five cells a
     * step apart: 7 of 15 draws 0, 7, glyph 10, 1, 5. A value above 99 leaves its two cells empty.
     */
    private void drawKills(Graphics g, int x, int y, int step)
    {
        if (killCount >= 0 && killCount <= 9)
        {
            g.drawImage(numberImages[0], x, y, Graphics.TOP | Graphics.LEFT);
            g.drawImage(numberImages[killCount], x + step, y, Graphics.TOP | Graphics.LEFT);
        }
        else if (killCount >= 10 && killCount <= 99)
        {
            g.drawImage(numberImages[killCount / 10], x, y, Graphics.TOP | Graphics.LEFT);
            g.drawImage(numberImages[killCount - killCount / 10 * 10], x + step, y, Graphics.TOP | Graphics.LEFT);
        }
        g.drawImage(numberImages[10], x + 2 * step, y, Graphics.TOP | Graphics.LEFT);
        if (killGoal >= 0 && killGoal <= 9)
        {
            g.drawImage(numberImages[0], x + 3 * step, y, Graphics.TOP | Graphics.LEFT);
            g.drawImage(numberImages[killGoal], x + 4 * step, y, Graphics.TOP | Graphics.LEFT);
        }
        else if (killGoal >= 10 && killGoal <= 99)
        {
            g.drawImage(numberImages[killGoal / 10], x + 3 * step, y, Graphics.TOP | Graphics.LEFT);
            g.drawImage(numberImages[killGoal - killGoal / 10 * 10], x + 4 * step, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Only sets state 4; the next paint hands control to the menu.
     */
    private void endGame()
    {
        state = 4;
    }

    /**
     * Puts every per-level field back to its start and keeps the running totals, score and level.
     * Camera, aim, counters, enemies, barrels and medicine are all reset, and phase 0 makes the
     * next frame show the banner.
     */
    private void resetLevel()
    {
        caughtInBlast = false;
        targetHit = false;
        hitAlert = 0;
        maxHits = 80;
        // Smoke spacing starts at three screen widths, 720 on a 240-wide screen, before shots
        // shrink it.
        smokeSpacing = screenWidth * 3;
        recoil = 0;
        bonusTimer = 0;
        frameCounter = 1;
        phase = 0;
        gunPhase = 0;
        hitFlag = 0;
        smokeScroll = 0;
        // All four horizontal offsets start at the same value, (1200 − 240) / 2 = 480 for a
        // 240-wide screen, centring the view on the world.
        camOffsetX0 = (worldWidth - screenWidth) / 2;
        camOffsetX1 = (worldWidth - screenWidth) / 2;
        camOffsetX = (worldWidth - screenWidth) / 2;
        camOffsetX2 = (worldWidth - screenWidth) / 2;
        camOffsetY = (worldHeight - screenHeight) / 2;
        shotsFired = 0;
        killCount = 0;
        hitsTaken = 0;
        // Kill goals are 15, 18, 22, 25 and 30 for levels 1..5; any other level keeps the previous
        // goal.
        switch (level)
        {
            case 1:
                killGoal = 15;
                break;
            case 2:
                killGoal = 18;
                break;
            case 3:
                killGoal = 22;
                break;
            case 4:
                killGoal = 25;
                break;
            case 5:
                killGoal = 30;
                break;
        }
        aimMode = 0;
        // aimCenter 4 gives the aim a drift range of 0..8, and offset 4 puts it at the exact
        // screen centre.
        aimCenter = 4;
        aimOffsetY = aimCenter;
        aimOffsetX = aimCenter;
        // Each enemy starts hidden with a 50..199-frame delay, so they appear one by one; steps
        // and popups go back to 0 and every popup score to 10.
        for (int i = 0; i < enemyX0.length; i++)
        {
            enemyState0[i] = -1;
            enemyStep0[i] = 0;
            enemyBurst0[i] = 1 + Math.abs(random.nextInt() % 3);
            enemyTimer0[i] = 50 + Math.abs(random.nextInt() % 150);
            enemyScore0[i] = 10;
            popupRise0[i] = 0;
        }
        for (int i = 0; i < enemyX1.length; i++)
        {
            enemyState1[i] = -1;
            enemyStep1[i] = 0;
            enemyBurst1[i] = 1 + Math.abs(random.nextInt() % 3);
            enemyTimer1[i] = 50 + Math.abs(random.nextInt() % 150);
            enemyScore1[i] = 10;
            popupRise1[i] = 0;
        }
        for (int i = 0; i < enemyX2.length; i++)
        {
            enemyState2[i] = -1;
            enemyStep2[i] = 0;
            enemyBurst2[i] = 1 + Math.abs(random.nextInt() % 3);
            enemyTimer2[i] = 50 + Math.abs(random.nextInt() % 150);
            enemyScore2[i] = 10;
            popupRise2[i] = 0;
        }
        for (int i = 0; i < enemyX3.length; i++)
        {
            enemyState3[i] = -1;
            enemyBurst3[i] = 1 + Math.abs(random.nextInt() % 3);
            enemyTimer3[i] = 50 + Math.abs(random.nextInt() % 150);
            enemyScore3[i] = 10;
            popupRise3[i] = 0;
        }
        for (int i = 0; i < enemyX4.length; i++)
        {
            enemyState4[i] = -1;
            enemyTimer4[i] = 50 + Math.abs(random.nextInt() % 150);
            enemyScore4[i] = 10;
            popupRise4[i] = 0;
        }
        // Every barrel is intact again and every medicine pack shootable, with 10 active frames.
        for (int i = 0; i < barrelX.length; i++)
        {
            barrelState[i] = 0;
        }
        for (int i = 0; i < medicineState.length; i++)
        {
            medicineState[i] = 0;
            medicineTimer[i] = 10;
        }
    }

    /**
     * Requests a repaint of the fixed 240×320 area. Since paint advances the game, each call that
     * leads to a paint drives one frame.
     */
    public final void repaintRegion()
    {
        repaint(0, 0, 240, 320);
    }
}
