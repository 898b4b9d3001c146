/*
 * Runs one round of a three-lane runner: each paintGame call animates the player and a chaser
 * sprite, adds to the score, raises the level on a timer and moves three obstacle slots, left,
 * middle and right. Each slot keeps its own fall position, growth size, sideways scroll, type code
 * and hit flag. The update methods move and draw a slot, the check methods resolve its contact
 * with a leg sensor sprite, and spawnObstacle refills it after it leaves the screen. Key and touch
 * input start jump, slide and lane poses that paintGame ends after set frame counts. loadImages
 * must run before startGame, which builds the sprites and resets round state.
 */
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

/**
 * Gameplay canvas: a three-lane runner with falling obstacles.
 */
public final class PlayCanvas extends BaseGameCanvas {
    
    /**
     * Held only so quit can call destroyApp and notifyDestroyed on it.
     */
    private EMidlet midlet;
   
    /**
     * The two background frames, loaded from bg1.png and bg2.png by loadImages; paintBackground
     * alternates between index 0 and 1 on every frame while the player is not dying.
     */
    private Image[] backgrounds  = new Image[2];
    //obstacle source images----------------------------
    private Image mangoImage=null,cornImage=null,wImage=null;
    //---------------------------------------
    //player images----------------------------
    private Image playerLeftImage=null,playerRightImage=null,playerJumpImage=null,playerDownImage=null,playerImage=null;
    //---------------------------------------
    //the obstacle images
    private Image midObstacleImage = null;
    /**
     * Unscaled artwork for the middle slot. updateMidObstacle rebuilds midObstacleImage from it on
     * every frame at the current growth size, and spawnObstacle replaces it with a fresh image for
     * the next obstacle type. The left and right pairs below work the same way.
     */
    private Image midObstacleSource = null;
    private Image leftObstacleImage = null;
    private Image leftObstacleSource = null;
    private Image rightObstacleImage = null;
    private Image rightObstacleSource = null;
    
    //-------------------
    //sprites
    private Sprite player, chaser,hitEffect,legSensor,bonusEffect;

    /**
     * On-screen touch controls. startGame sizes each as half of its image width and places them
     * along the bottom edge, and handlePointer tests taps against their bounds; paintGame and
     * paintWorld draw them only while the round is unpaused, not transitioning and lives remain.
     */
    private Sprite jumpButton,slideButton, leftButton,rightButton;


   
    //system vars
    private int bgFrame = 0;
    /**
     * Divisor used to cut player.png into frames: width and height are both split by 3, so the
     * running sheet has 9 frames. That count of 9 is what paintGame tests with
     * getFrameSequenceLength to tell the running sheet from the pose sheets.
     */
    private int imageScale = 3;
    /**
     * Round score. paintHud adds 10 per painted frame, or 20 while in bird or jump mode, and bonus
     * pickups add 1000; startGame sets it back to 0.
     */
    private int score = 0;
    /**
     * Multiplies obstacle growth on every frame and is written out by saveGame; it starts at 1 and
     * rises by 1 with each level up.
     */
    private int level = 1;

    //movement vars
    
    private int midSpeedLevel = 1;
    /**
     * Per-slot speed levels multiply fallSpeed for falling and speedMultiplier for sideways
     * scrolling. All three rise together at each level up, while raiseSpeed and lowerSpeed add and
     * remove 2 on a single slot.
     */
    private int leftSpeedLevel = 1; 
    private int rightSpeedLevel = 1; 

    /**
     * Target width and height in pixels of the scaled middle obstacle. While the obstacle is
     * between the top of the canvas and the player's midline they grow by midSpeedX*level and
     * midSpeedY*level per frame; at level 1 a type 1 obstacle (speeds 1 and 2) gains 1 px of width
     * and 2 px of height each frame.
     */
    private int midOffsetX = 0;
    private int midOffsetY = 0;
    /**
     * Bottom edge of the middle obstacle in screen pixels. It starts at 0 on spawn and falls
     * fallSpeed*midSpeedLevel per frame, 8 px at speed level 1; the image is drawn with its top at
     * midY minus its height.
     */
    private int midY = 0;
    private int midSpeedX = 0,midSpeedY=0;
    /**
     * Type code of the middle obstacle, set by spawnObstacle from its roll: 1 and 2 give a 1000
     * point bonus, 3 and 4 cost one life, 5 and 8 end the round, 6 starts jump mode, 7 bird mode
     * and 9 adds a diamond.
     */
    private int midType=0;

    /**
     * Left slot counterparts of the middle values; the left obstacle also drifts left by
     * leftScroll as it falls.
     */
    private int leftOffsetX = 0;
    private int leftOffsetY = 0;
    private int leftY = 0;
    private int leftSpeedX = 0,leftSpeedY=0;
    private int leftType=0;

    /**
     * Right slot counterparts of the middle values; the right obstacle drifts right by rightScroll
     * as it falls.
     */
    private int rightOffsetX = 0;
    private int rightOffsetY = 0;
    private int rightY= 0;
    private int rightSpeedX = 0,rightSpeedY=0;
    private int rightType=0;

    /**
     * Frame counts for the one-frame lane shift poses; paintGame restores the running sheet once a
     * count passes 1, and handleKey and handlePointer reset it to 0 when a shift starts.
     */
    int leftCount=0,rightCount=0;
    /**
     * Pose and mode timers. The jump pose ends once jumpPoseTimer passes 4, a slide once
     * slideTimer passes 9, and bird and jump mode once birdTimer or jumpTimer passes 80.
     */
    int jumpPoseTimer = 0,slideTimer=0,birdTimer=0,jumpTimer=0;
    /**
     * Player lane index into laneX, from 0 at the left to 2 at the right; the lane controls only
     * move it within that range.
     */
    private int lane=1;
    /**
     * Spawns counted since the last forced power-up, shared by all three slots; when it passes
     * spawnThreshold the next spawn becomes type 6 or 7.
     */
    private int spawnCount = 0;
    /**
     * X the player returns to after bird or jump mode, captured from laneX[lane] when the mode
     * starts.
     */
    private int targetX = 0;
    /**
     * Spawns counted toward the next forced diamond while score is above 10000 and no diamond is
     * ready; it is shared by all three slots and cleared when it passes 50.
     */
    private int cycleCount=0;
    /**
     * Number of spawns between forced power-ups. startGame sets it to 20, and each time it is
     * passed it is multiplied by the speed level of the spawning slot, so at speed level 3 it
     * becomes 60.
     */
    private int spawnThreshold=0;
    
    private int groundY=0;//the y position of the player on the ground
    /**
     * Each scroll step is the slot's speed level times speedMultiplier and is recomputed wherever
     * a side speed level changes.
     */
    private int leftScroll = 0, leftScrollStep=0;//leftScroll is the movement of the left obstacle sidewards
    private int rightScroll = 0,rightScrollStep=0;

    /**
     * levelTimer is compared against 200 and 500 to raise the level. fallTimer counts frames since
     * the last damaging hit and drives the chaser: below 2 the landing frame shows, past 200 the
     * chase ends, and past 100 with no chase the chaser drops away.
     */
    int levelTimer = 0,fallTimer=0;
    //hit spots--------------
    private int leftHitX=0,rightHitX=0,midHitX=0;
    /**
     * Top-left corner at which each obstacle image was last drawn; the check methods pass it to
     * collidesWith so the test matches what is on screen.
     */
    private int leftHitY=0,rightHitY=0,midHitY=0;
    /**
     * Frames the level-up text has been shown; the text is hidden once this passes 25.
     */
    private int bonusTimer = 0;
    /**
     * Frame counter for the death animation, raised on each paintGame call while lives are 0 and
     * cleared whenever the death sheet steps a frame.
     */
    private int actionTimer=0;
    /**
     * Leg sensor Y captured when a jump or slide starts; during the jump pose the sensor is held
     * at this height.
     */
    private int savedY=0;
    //checks
    boolean birdMode = false,jumpMode=false;
    /**
     * Set when bird or jump mode times out; the normal mode branch of paintGame then restores the
     * running sheet at targetX and clears it.
     */
    private boolean spawnPending=false;
    boolean jumpPose = false,rightMode=false,leftMode=false,slideMode=false;
    /**
     * Whether the current obstacle in each slot has already been resolved. A slot is acted on at
     * most once per spawn: the check methods set its flag on contact and only spawnObstacle clears
     * it.
     */
    private boolean leftHit = false, rightHit = false, midHit = false;
    /**
     * Which slots are in play. randomizeHazard sets one flag at random and only startGame clears
     * them, so once set a slot keeps falling and respawning for the rest of the round.
     */
    private boolean hazardLeft=false,hazardRight=false,hazardMid=false;
     /**
      * Whether each slot's obstacle is drawn. Pickups and mode triggers clear it so the collected
      * item vanishes while its slot keeps falling to the respawn line; spawnObstacle sets it
      * again.
      */
     private boolean leftActive = false, rightActive = false, midActive = false;
     /**
      * started ends the intro climb; showBonus draws the +1000 label; showDiamondFx and
      * midEffectShown run the two effect animations in paintHud; showLevelText shows the level
      * text; fallingFlag is set by a damaging hit and brings the chaser up.
      */
     private boolean fallingFlag=false,started=false,showBonus=false,showDiamondFx=false,showLevelText=false,midEffectShown=false;
     private Random random;
     //---------------------------------
     private boolean leftUpgraded=false,rightUpgraded=false,midUpgraded=false;
     /**
      * Set by type 8 and type 5 hits respectively and cleared on each spawn; paintPauseScreen
      * picks its score box from them, checking stoneHit first.
      */
     private boolean stoneHit=false,heavyHit=false;
     /**
      * dying is set once when lives reach 0 and freezes falling, scrolling and scoring; landed is
      * true for the first two frames of a chase and stops the running animation.
      */
     private boolean dying=false,landed=false;
    //---------------------------------
     private boolean diamondMode=false;
     /**
      * While true, spawnObstacle stops counting toward a forced diamond. It is set when a diamond
      * is forced and re-rolled 50/50 in startGame and resume.
      */
     private boolean diamondReady=false;

    //fields for the sprite movement
     private int[] laneX = {25, 90, 145}; 
     /**
      * Horizontal centre at which each slot's obstacle starts. updateLeftObstacle reads index 2
      * and updateRightObstacle index 0; all three are 120, so every slot begins over the same
      * column and the side slots spread apart only through their scroll.
      */
     private int[] obstacleStartX = {120, 120, 120}; 
     /**
      * fallSpeed is the drop in pixels per frame at speed level 1; speedMultiplier turns a speed
      * level into the sideways scroll step, 2 px per frame at level 1.
      */
     private int fallSpeed=8,speedMultiplier=2;
     private int jumpPoseY=0;
     /**
      * Y of the player in bird mode, a fifth of the canvas height as read when the field is
      * initialised.
      */
     private int startY = getHeight() / 5;
   
   

    /**
     * Reads the saved game records into records once at construction; loadGame reads them again
     * each time a round starts.
     */
    public PlayCanvas(EMidlet midlet) {
        this.midlet=midlet;
     
        storage.open("SampleGame");
        records = storage.readRecords();
        storage.close();

    }


    

    /**
     * Paints the pause / continue screen over the current scene.
     */
    public final void paintPauseScreen(Graphics g) {

        // Draws the frozen world first, then one of two panels over it: with no diamond held, the
        // score and best score; with a diamond held, the continue prompt. Any exception, such as a
        // missing image resource, skips the rest of the drawing, including the final flush.
        try {
            paintWorld(g);

            Image pauseTextBgImage = Image.createImage("/box01.png");
            if (!this.diamondMode) {
                g.setColor(255, 255, 255);
                g.setFont(titleFont);
                g.drawImage(pauseTextBgImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);

                Image scoreBgImage;
                // The score box reflects how the round ended: a stone hit first, then a heavy hit,
                // otherwise the plain box.
                if (stoneHit == true) {
                    scoreBgImage = Image.createImage("/box04.png");
                } else if (heavyHit == true) {
                    scoreBgImage = Image.createImage("/box03.png");
                } else {
                    scoreBgImage = Image.createImage("/box02.png");
                }
                g.drawImage(scoreBgImage, getWidth() / 2, getHeight() / 2 - pauseTextBgImage.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
                // The three text lines are stacked upward from the lower edge of the score box,
                // spaced by titleFont height although they are drawn in textFont.
                drawText(g, strings[21] + " : " + score, textFont, getWidth() / 2 - pauseTextBgImage.getWidth() / 2 + 20, getHeight() / 2 + scoreBgImage.getHeight() / 2 - 3 * titleFont.getHeight() + 10, 0, 0x00FFFFFF, 0);
                drawText(g, strings[3] + " : " + highScore, textFont, getWidth() / 2 - pauseTextBgImage.getWidth() / 2 + 20, getHeight() / 2 + scoreBgImage.getHeight() / 2 - 2 * titleFont.getHeight() + 10, 0, 0x00FFFFFF, 0);
                drawText(g, strings[19], textFont, getWidth() / 2 - pauseTextBgImage.getWidth() / 2 + 20, getHeight() / 2 + scoreBgImage.getHeight() / 2 - 5, 0, 0x00FFFFFF, 0);

            } else {
                // Continue screen: the two soft-key labels sit at the left and right of the panel,
                // two title-font lines above its lower edge.
                Image gameOverBg = Image.createImage("/box05.png");
                //diamonds are available: display continue screen
                g.setColor(255, 255, 255);
                g.setFont(textFont);
                g.drawImage(pauseTextBgImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(gameOverBg, getWidth() / 2, getHeight() / 2 - gameOverBg.getHeight(), Graphics.HCENTER | Graphics.TOP);
                drawText(g, strings[20], textFont, getWidth()/2, getHeight() / 2, 0, 0x00FFFFFF, Graphics.HCENTER | Graphics.TOP);
                g.drawString(strings[18], getWidth() / 2 + pauseTextBgImage.getWidth() / 2-5, getHeight() / 2 + pauseTextBgImage.getHeight() / 2 - 2 * titleFont.getHeight(), Graphics.RIGHT | Graphics.TOP);
                g.drawString(strings[17], getWidth() / 2 - pauseTextBgImage.getWidth() / 2 + 10, getHeight() / 2 + pauseTextBgImage.getHeight() / 2 - 2 * titleFont.getHeight(), Graphics.LEFT | Graphics.TOP);
            }


            flushGraphics();

        } catch (Exception ex) {
        }
    }

    public final void startMusic() {

        playMusic("menu.mid");
        loopMusic("bg.mid");
    }

    /**
     * Renders and advances one frame of play. It runs the death sequence once lives reach 0, the
     * intro climb while started is false, and otherwise the main loop, which ends poses, moves the
     * chaser, levels up, resolves hits and moves obstacles in that order. Exceptions are printed
     * and the rest of the frame is dropped.
     */
    public final void paintGame(Graphics g) {
        try {

            // Death sequence. The first pass resets state, stores the score and reloads the high
            // scores, then shows frame 5 of the running sheet on groundY. Later passes step one
            // frame each until frame 8, so roundOver comes three frames after death; with a sheet
            // of 5 frames or fewer it comes at once.
            if (lives <= 0) {
                try {

                    actionTimer++;
                    if (dying == false) {
                        reset();
                        saveScore();
                        loadHighScores();

                        player.setImage(playerImage, playerImage.getWidth() / imageScale, playerImage.getHeight() / imageScale);
                        player.setFrame(5);
                        player.setPosition(player.getX(), groundY);
                        dying = true;
                    }


                    if (actionTimer > 0) {
                        if (dying) {
                            if (player.getFrameSequenceLength() > 5) {
                                player.nextFrame();
                                actionTimer = 0;
                                if (player.getFrame() == 8) {
                                    roundOver = true;
                                }
                            } else {
                                roundOver = true;
                            }
                        }
                    }



                } catch (Exception ex) {
                    ex.printStackTrace();

                }
            }

            // Recomputed on every frame, so diamondMode tracks the diamond count: paintPauseScreen
            // shows the continue screen, and resume allows a continue, only while at least one
            // diamond is held.
            if (diamonds > 0) {
                //diamonds are available to continue the game
                diamondMode = true;
            } else {
                diamondMode = false;
            }
            // Intro: hits and obstacles are still processed while the player and chaser climb 5 px
            // per frame from the canvas bottom, cycling running frames 0 to 5, until the player
            // reaches groundY. With a 320 px canvas and groundY at 230 that takes 18 frames.
            if (started == false) {
                checkLeftHit();
                checkRightHit();
                checkMidHit();
                if (hazardMid == true) {
                    updateMidObstacle(g);
                }
                if (hazardLeft == true) {
                    updateLeftObstacle(g);
                }
                if (hazardRight == true) {
                    updateRightObstacle(g);
                }
                paintBackground(g);

                paintHud(g);
                if (player.getY() <= groundY) {
                    started = true;
                } else {
                    for (int i = 0; i < 5; i++) {
                        if (player.getFrame() < 5) {
                            player.nextFrame();
                        } else {
                            player.setFrame(0);
                        }
                        chaser.nextFrame();
                        player.move(0, -1);
                        chaser.move(0, -1);
                    }
                }
                player.paint(g);
                chaser.paint(g);
            } else {
                paintBackground(g);
                try {
                    // Ends a lane shift: once the shift count passes 1 the one-frame shift image
                    // is replaced by the running sheet, provided no other pose or mode has taken
                    // over and lives remain.
                    if (!dying) {
                        if (leftMode == true && jumpPose == false && slideMode == false && rightMode == false) {
                            if (leftCount > 1) {
                                leftMode = false;
                                leftCount = 0;
                                if ((birdMode == false && jumpMode == false) && lives>0 && jumpPose == false && slideMode == false && leftMode == false) {
                                    Image img = Image.createImage("/player.png");
                                    player.setImage(img, img.getWidth() / imageScale, img.getHeight() / imageScale);
                                }

                            }

                        }


                        else if (rightMode == true && jumpPose == false && slideMode == false && leftMode == false) {
                            if (rightCount > 1) {
                                rightMode = false;
                                rightCount = 0;
                                if ((birdMode == false && jumpMode == false) && lives>0 && jumpPose == false && slideMode == false && leftMode == false) {
                                    Image img = Image.createImage("/player.png");
                                    player.setImage(img, img.getWidth() / imageScale, img.getHeight() / imageScale);
                                }

                            }


                        }
                    }
                } catch (Exception ex) {
                }
                if(!dying){
                // Ends the jump pose after more than 4 pose frames when the sheet is not the
                // 9-frame running sheet: the player returns to groundY and the speed boost from
                // the jump is undone.
                if (jumpPose == true) {

                    if (jumpPoseTimer > 4 && player.getFrameSequenceLength() != 9) {
                        jumpPose = false;
                        player.setImage(playerImage, playerImage.getWidth() / imageScale, playerImage.getHeight() / imageScale);
                        player.setPosition(player.getX(), groundY);
                        jumpPoseTimer = 0;
                        lowerSpeed();
                    } else {
                        if (jumpPoseTimer > 0) {
                            // A 5-frame sequence is the jump sheet set by handleKey. While it
                            // plays, the player is held at jumpPoseY. Any other sheet cancels
                            // the pose.
                            if (player.getFrameSequenceLength() == 5) {
                                player.nextFrame();
                                player.setPosition(player.getX(), jumpPoseY);
                            } else {
                                player.setPosition(player.getX(), groundY);
                                jumpPose = false;

                            }
                        }
                    }


                }

                 // Ends the slide after more than 9 slide frames in the same way: boost undone,
                 // running sheet restored, player back on groundY.
                 if (slideMode == true && slideTimer > 9 && player.getFrameSequenceLength() != 9) {
                    lowerSpeed();
                    slideMode = false;
                    player.setImage(playerImage, playerImage.getWidth() / imageScale, playerImage.getHeight() / imageScale);
                    player.setPosition(player.getX(), groundY);
                    slideTimer = 0;
                }
            }
                // During the jump pose, the leg sensor stays at the Y saved when the pose began, so it
                // does not follow the raised sprite.
                if (jumpPose == false) {
                    legSensor.setPosition(player.getX(), player.getY() + player.getHeight() / 2);
                } else {
                    legSensor.setPosition(player.getX(), savedY);
                }
                // The running animation cycles frames 0 to 5 of the 9-frame sheet only when no
                // pose, mode, death or landing is active; frames 6 to 8 are kept for the landing
                // and death frames set elsewhere in this method.
                if (leftMode != true && rightMode != true && birdMode == false && jumpMode == false && jumpPose == false && dying == false && landed==false && slideMode==false) {
                    if (player.getFrame() < 5) {
                        player.nextFrame();
                    } else {
                        player.setFrame(0);
                    }
                }
                // In bird mode the bird sheet steps through all of its frames, wrapping at the end
                // as Sprite.nextFrame does.
                if (birdMode == true && rightMode == false && leftMode == false && jumpPose == false && slideMode==false) {
                    player.nextFrame();
                }

                try {
                    // The chaser is recentred under the player on every frame, so it follows lane
                    // changes at once.
                    chaser.setPosition(player.getX() + player.getWidth() / 2 - chaser.getWidth() / 2, chaser.getY());
                    if (dying == false) {
                        chaser.nextFrame();
                        // No chase: once fallTimer passes 100 the chaser drops 5 px per frame
                        // until it is below the canvas, and from then on fallTimer is held at 0.
                        if (fallingFlag == false) {
                            //waits for the player to get into position
                            if (chaser.getY() < getHeight()) {
                                if (fallTimer > 100) {
                                    for (int i = 0; i < 5; i++) {
                                        chaser.move(0, 1);
                                    }
                                }
                            } else {
                                fallTimer = 0;
                            }
                        } else {

                            // Chase after a damaging hit: the hit resets fallTimer to 0, so for
                            // the first two frames landed is set and the running sheet shows frame
                            // 6. After 200 frames the chase ends, and because fallTimer is then
                            // above 100 the chaser starts dropping away.
                            if (fallTimer < 2) {
                                landed = true;
                                if (fallTimer<2 && slideMode==false && leftMode==false && rightMode==false && jumpPose==false && player.getFrameSequenceLength() > 5) {
                                    player.setFrame(6);
                                }
                            } else {
                                landed = false;
                            }
                            fallTimer++;
                            if (fallTimer > 200) {
                                fallingFlag = false;
                            }                                               



                            // The chaser climbs 5 px per frame until its top is at groundY plus
                            // half the player height, so it stops behind the player's lower half.
                            if (chaser.getY() > groundY + player.getHeight() / 2) {
                                for (int i = 0; i < 5; i++) {
                                    chaser.move(0, -1);
                                }
                            }
                        }
                    } else {

                        // While dying the chaser closes in twice as fast, 10 px per frame, to the
                        // same stop line.
                        if (chaser.getY() > groundY + player.getHeight() / 2) {
                            for (int i = 0; i < 10; i++) {
                                chaser.move(0, -1);
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                
                // Level up. The first step needs levelTimer past 200 and left speed level 1; each
                // later step needs it past 500 while the left speed level is below 10. Each step
                // raises all three speed levels and level by 1, restarts the level text and
                // recomputes the scroll steps: at speed level 2 a side obstacle scrolls 4 px and
                // falls 16 px per frame.
                if (levelTimer > 200 && leftSpeedLevel == 1) {
                    levelTimer = 0;
                    leftSpeedLevel++;
                    midSpeedLevel++;
                    rightSpeedLevel++;
                    level++;
                    bonusTimer = 0;
                    showLevelText = true;

                    leftScrollStep = leftSpeedLevel * speedMultiplier;
                    rightScrollStep = rightSpeedLevel * speedMultiplier;
                } else if (levelTimer > 500 && leftSpeedLevel < 10) {
                    levelTimer = 0;
                    leftSpeedLevel++;
                    midSpeedLevel++;
                    rightSpeedLevel++;
                    level++;
                    bonusTimer = 0;
                    showLevelText = true;

                    leftScrollStep = leftSpeedLevel * speedMultiplier;
                    rightScrollStep = rightSpeedLevel * speedMultiplier;
                }
                // A sliding player is painted before the obstacles so they draw over it; otherwise
                // the player is painted after them further down.
                if (slideMode == true) {
                    player.paint(g);
                }


                // Collisions are tested before the obstacles move, against the images and corners
                // stored by the previous frame's update.
                checkLeftHit();
                checkRightHit();
                checkMidHit();
                try {
                    //jump mode---------
                    if (jumpMode == true) {

                        // Jump mode from a type 6 pickup: the chase is cancelled with fallTimer
                        // set above 100 so the chaser drops away, and once jumpTimer passes 80
                        // spawnPending hands control back to normal mode. The 3-frame sheet check
                        // makes the image swap, centring and speed boost happen once, on the first
                        // frame.
                        fallingFlag = false;
                        fallTimer = 210;
                        if (jumpTimer > 80) {
                            spawnPending = true;
                            jumpMode = false;
                            jumpTimer = 0;

                        }

                        if (player.getFrameSequenceLength() != 3 && lives>0) {
                            Image img = Image.createImage("/buffaloCenter.png");
                            player.setImage(img, img.getWidth() / 3, img.getHeight());
                            player.setPosition(getWidth() / 2 - player.getWidth() / 2, groundY);
                            raiseSpeed();
                        }




                    } //bird mode------------------
                    else if (birdMode == true) {

                        // Bird mode from a type 7 pickup holds the player centred at startY. The
                        // 6-frame sheet check swaps in the bird sheet and boosts speed on the
                        // first frame, and once birdTimer passes 80 spawnPending returns to normal
                        // mode.
                        fallingFlag = false;
                        player.setPosition(getWidth() / 2 - player.getWidth() / 2, startY);
                        if (birdTimer > 80) {
                            spawnPending = true;
                            birdMode = false;
                            birdTimer = 0;
                        }

                        if (player.getFrameSequenceLength() != 6 && lives>0) {
                            birdTimer++;
                            Image img = Image.createImage("/bird.png");
                            player.setImage(img, img.getWidth() / 3, img.getHeight() / 2);
                            player.setPosition(getWidth() / 2 - player.getWidth() / 2, startY);
                            raiseSpeed();
                        }



                    //normal mode
                    } else if (!jumpPose && slideMode==false && player.getFrameSequenceLength() != 9 && lives>0 && spawnPending == true) {
                        // Normal mode resumes only when no pose is active and the running sheet is
                        // not already set, so it acts once per request: running sheet at targetX,
                        // speed boost undone.
                        spawnPending = false;
                        Image img = Image.createImage("/player.png");
                        player.setImage(img, img.getWidth() / imageScale, img.getHeight() / imageScale);
                        player.setPosition(targetX, groundY);
                        lowerSpeed();
                    }

                } catch (Exception ex) {
                }

                  
                
                // Each slot in play falls, scales, scrolls and is drawn; the update methods also
                // bring new slots into play and respawn finished obstacles.
                if (hazardMid == true) {
                    updateMidObstacle(g);
                }
                if (hazardLeft == true) {
                    updateLeftObstacle(g);
                }
                if (hazardRight == true) {
                    updateRightObstacle(g);
                }

                // Effect sprites are drawn before the player; paintHud, called later in this
                // frame, sets their frames and visibility for the next paint.
                hitEffect.paint(g);
                bonusEffect.paint(g);
                if (slideMode == false) {
                    player.paint(g);
                }
                chaser.paint(g);


                // Level text stays up for 26 frames: bonusTimer restarts at each level up and the
                // text hides once it passes 25.
                if (showLevelText) {
                    bonusTimer++;
                    g.setColor(255, 255, 255);
                    drawText(g, strings[22], textFont, getWidth() / 2, (getHeight() / 3), 0, 0x00FFFFFF, Graphics.HCENTER | Graphics.TOP);
                    if (bonusTimer > 25) {
                        showLevelText = false;
                    }

                }
                if (state == 2) {
                    // Best score hint: shown only in state 2, while the score is above an existing
                    // positive best and less than 1000 past it.
                    if (score > highScore && highScore > 0 && lives > 0 && paused == false && transitioning == false) {
                        if (score < highScore + 1000) {
                            drawText(g, strings[3], textFont, getWidth() / 2, getHeight() / 4 + textFont.getHeight(), 0, 0x00FFFFFF, Graphics.HCENTER | Graphics.BASELINE);
                        }
                    }

                }
                paintHud(g);
            }

            // Buttons are hidden when paused, transitioning or out of lives.
            if (paused == false && transitioning == false && lives > 0) {
                jumpButton.paint(g);
                slideButton.paint(g);
                leftButton.paint(g);
                rightButton.paint(g);
            }

            // cornerImage is drawn last so it stays on top of the scene at the top-right corner.
            g.drawImage(cornerImage, getWidth(), 0, Graphics.RIGHT | Graphics.TOP);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public final void paintWorld(Graphics g) {
        try {

            // Scene used under the pause screen: always the first background, loaded again on each
            // call, with the HUD, player, chaser and buttons but no obstacles.
            Image backgroundImage = Image.createImage("/bg1.png");
            g.drawImage(backgroundImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            paintHud(g);
            player.paint(g);
            chaser.paint(g);
            if (paused == false && transitioning == false && lives > 0) {
                jumpButton.paint(g);
                slideButton.paint(g);
                leftButton.paint(g);
                rightButton.paint(g);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Draws the score and diamond count and drives the two effect sprites. It also advances the
     * score, so each call during live play scores one frame.
     */
    private void paintHud(Graphics g) {
        try {

            // Scoring is per painted frame and stops once dying, when the round is over, while
            // paused or while transitioning; bird and jump modes double it to 20.
            if (dying == false && roundOver == false && paused == false && transitioning == false) {
                if (birdMode == false && jumpMode == false) {
                    score += 10;
                } else {
                    score += 20;
                }
            }
            // The +1000 label follows the player one title-font line above it until the next spawn
            // clears showBonus.
            if (showBonus == true) {
                g.setColor(255, 255, 255);
                g.drawString("+1000", player.getX(), player.getY() - titleFont.getHeight(), 0);
            }
            // The pickup effect sits on the player and steps one frame per call; once it reaches
            // frame 3 it stops and rewinds to frame 0, so it plays three steps.
            if (showDiamondFx == true) {
                hitEffect.setPosition(player.getX(), player.getY());
                hitEffect.nextFrame();
                hitEffect.setVisible(true);
                if (hitEffect.getFrame() > 2) {
                    showDiamondFx = false;
                    hitEffect.setFrame(0);
                }
            } else {
                hitEffect.setVisible(false);
            }
            // The middle-slot effect plays at the obstacle's x when jump mode passes over a
            // harmful middle obstacle; after two steps it rewinds and hides the obstacle by
            // clearing midActive.
            if (midEffectShown == true && midObstacleImage != null) {
                bonusEffect.setPosition(midHitX - bonusEffect.getWidth() / 3, player.getY() - bonusEffect.getHeight() / 2);
                bonusEffect.nextFrame();
                bonusEffect.setVisible(true);
                if (bonusEffect.getFrame() > 1) {
                    midActive = false;
                    midEffectShown = false;
                    bonusEffect.setFrame(0);
                }
            } else {
                bonusEffect.setVisible(false);
            }
            g.setColor(0,0,0);
            g.setFont(hudFont);
            g.drawString(strings[21] + " : " + score, 10, 10, 0);
            // The diamond icon and count are drawn only while diamonds are held; the icon is
            // loaded again on each call.
            if (diamondMode == true) {
                Image diamondImage = Image.createImage("/diamondS.png");
                g.drawImage(diamondImage, (3 * getWidth() / 4-10), 5, Graphics.LEFT | Graphics.TOP);
                g.drawString(" x " + diamonds, (3 * getWidth() / 4) + diamondImage.getWidth()-8, 7, 0);

            }
        } catch (Exception ex) {
        }

    }

    /**
     * Marks one slot, chosen at random from three, as in play. Flags are only ever set here, so
     * repeated calls over a round bring more slots into play; the left update calls it on every
     * frame once its obstacle is past half the canvas height, the other two past three quarters.
     */
    private void randomizeHazard() {
        //randomize obstacles--------------------------------------        
        int roll = Math.abs(random.nextInt() % 3);
        if (roll == 0) {
            hazardLeft = true;
        } else if (roll == 1) {
            hazardRight = true;
        } else if (roll == 2) {
            hazardMid = true;
        }
    }

    /**
     * Resolves contact between the leg sensor and the left obstacle. Contact counts only if the
     * pixels overlap, the player stands at the left lane x, the slot is in play and not yet
     * resolved, and the sensor reaches below the obstacle's top plus its speed level. Bird and
     * jump modes are immune.
     */
    private void checkLeftHit() {

        try {
            if (leftObstacleImage != null) {

                if (legSensor.collidesWith(leftObstacleImage, leftHitX, leftHitY, true) == true
                        && leftHit == false && hazardLeft == true && player.getX() == laneX[0]) {
                    // Depth test: the sensor's vertical centre must be lower than the obstacle's
                    // top edge shifted down by the speed level. With the obstacle top at 200 and
                    // speed level 2, a sensor centre at 203 counts and one at 202 does not.
                    if (legSensor.getY() + legSensor.getHeight() / 2 > leftY - leftObstacleImage.getHeight() + leftSpeedLevel) {
                        if (birdMode == false && jumpMode == false) {


                            // The hit flag is set before the jump pose or slide exemptions return. An
                            // obstacle that is avoided is therefore consumed and is not tested
                            // again until it respawns.
                            leftHit = true;
                            //----------------

                            if (leftType == 1) {
                                // Bonus pickups, types 1 and 2: 1000 points, the label and effect,
                                // and the item is hidden; a jump pose lets the item pass
                                // uncollected.
                                if (jumpPose == true) {
                                    return;
                                }
                                leftActive = false;

                                score += 1000;
                                showBonus = true;
                                showDiamondFx = true;
                            } else if (leftType == 2) {
                                if (jumpPose == true) {
                                    return;
                                }
                                leftActive = false;

                                score += 1000;
                                showBonus = true;
                                showDiamondFx = true;
                                //---
                            } else if (leftType == 3) {
                                // Types 3 and 4 cost one life and start the chase; a jump pose
                                // clears them.
                                if (jumpPose == true) {
                                    return;
                                }
                                lives--;
                                fallingFlag = true;
                                fallTimer = 0;
                            } else if (leftType == 4) {
                                if (jumpPose == true) {
                                    return;
                                }
                                lives--;
                                fallingFlag = true;
                                fallTimer = 0;
                            } else if (leftType == 5) {
                                
                                    // Type 5 ends the round at once; only a slide clears it, so a
                                    // jump pose does not.
                                    if (slideMode == true) {
                                    return;
                                }
                                lives = 0;
                                fallingFlag = true;
                                fallTimer = 0;
                                heavyHit = true;
                            //JUMP MODE<---------------------------
                            } else if (leftType == 6) {
                                // Type 6 cancels any chase and starts jump mode; the player's
                                // current lane x is kept in targetX for the return.
                                fallingFlag = false;
                                jumpMode = true;
                                leftActive = false;
                                jumpTimer = 0;
                                targetX = laneX[lane];
                                //BIRD MODE_--------------------
                            } else if (leftType == 7) {
                                // Type 7 starts bird mode in the same way.
                                fallingFlag = false;
                                birdMode = true;
                                leftActive = false;
                                birdTimer = 0;
                                targetX = laneX[lane];
                            } else if (leftType == 8) {
                                // Type 8 ends the round with no exemption for either pose.
                                lives = 0;
                                fallingFlag = true;
                                fallTimer = 0;
                                stoneHit = true;
                            } //DIAMOND
                            else if (leftType == 9) {
                                // Type 9 adds a diamond and switches diamondMode on straight away.
                                leftActive = false;
                                diamondMode = true;
                                diamonds++;

                            }
                        }
                    }

                }

            }
        } catch (Exception ex) {
        }



    }

    /**
     * Same rules as checkLeftHit for the right slot, tested only with the player at the right lane
     * x.
     */
    private void checkRightHit() {

        try {
            if (rightObstacleImage != null) {

                if (legSensor.collidesWith(rightObstacleImage, rightHitX, rightHitY, true) == true
                        && rightHit == false && hazardRight == true && player.getX() == laneX[2]) {
                    if (legSensor.getY() + legSensor.getHeight() / 2 > rightY - rightObstacleImage.getHeight() + rightSpeedLevel) {
                        if (birdMode == false && jumpMode == false) {

                            rightHit = true;

                            if (rightType == 1) {
                                if (jumpPose == true) {
                                    return;
                                }
                                rightActive = false;
                                score += 1000;
                                showBonus = true;
                                showDiamondFx = true;
                            } else if (rightType == 2) {
                                if (jumpPose == true) {
                                    return;
                                }
                                rightActive = false;


                                score += 1000;
                                showBonus = true;
                                showDiamondFx = true;
                                //---
                            } else if (rightType == 3) {
                                if (jumpPose == true) {
                                    return;
                                }
                                lives--;
                                fallingFlag = true;
                                fallTimer = 0;
                            } else if (rightType == 4) {
                                if (jumpPose == true) {
                                    return;
                                }
                                lives--;
                                fallingFlag = true;
                                fallTimer = 0;
                            } else if (rightType == 5) {
                                 if (slideMode == true) {
                                    return;
                                }
                                lives = 0;
                                fallingFlag = true;
                                fallTimer = 0;
                                heavyHit = true;
                                //JUMP MODE<---------------------------
                            } else if (rightType == 6) {
                                fallingFlag = false;
                                jumpMode = true;
                                rightActive = false;
                                jumpTimer = 0;
                                targetX = laneX[lane];

                                //BIRD MODE_--------------------
                            } else if (rightType == 7) {
                                fallingFlag = false;
                                birdMode = true;
                                rightActive = false;
                                birdTimer = 0;
                                targetX = laneX[lane];
                            } else if (rightType == 8) {
                                lives = 0;
                                fallingFlag = true;
                                fallTimer = 0;
                                stoneHit = true;
                            } //DIAMOND
                            else if (rightType == 9) {
                                rightActive = false;
                                diamondMode = true;
                                diamonds++;

                            }
                        

                        }
                    }
                }

            }
        } catch (Exception ex) {
        }

    }

    /**
     * Middle-slot version in two parts. The usual outcomes apply only with the player at the
     * middle lane x outside bird and jump modes. In jump mode the lane is not checked: bonus items
     * are collected unless a bonus label is already showing, diamonds are collected, harmful types
     * 3, 4, 5 and 8 only start the middle effect, and types 6 and 7 are consumed with no effect.
     */
    private void checkMidHit() {

        try {
            if (midObstacleImage != null) {

                if (legSensor.collidesWith(midObstacleImage, midHitX, midHitY, true) == true
                        && midHit == false && hazardMid == true) {
                    if (legSensor.getY() + legSensor.getHeight() / 2 > midY - midObstacleImage.getHeight() + midSpeedLevel) {

                        if (birdMode == false && jumpMode == false && player.getX() == laneX[1]) {
                            midHit = true;
                            if (midType == 1) {
                                if (jumpPose == true) {
                                    return;
                                }
                                midActive = false;
                                score += 1000;
                                showBonus = true;
                                showDiamondFx = true;
                            } else if (midType == 2) {
                                if (jumpPose == true) {
                                    return;
                                }
                                midActive = false;
                                score += 1000;
                                showBonus = true;
                                showDiamondFx = true;
                            } else if (midType == 3) {
                                if (jumpPose == true) {
                                    return;
                                }
                                lives--;
                                fallingFlag = true;
                                fallTimer = 0;
                            } else if (midType == 4) {
                                if (jumpPose == true) {
                                    return;
                                }
                                lives--;
                                fallingFlag = true;
                                fallTimer = 0;
                            } else if (midType == 5) {
                                if (slideMode == true) {
                                    return;
                                }
                                lives = 0;
                                fallingFlag = true;
                                fallTimer = 0;
                                heavyHit = true;
                            } //JUMP MODE<---------------------------
                            else if (midType == 6) {
                                fallingFlag = false;
                                jumpMode = true;
                                midActive = false;
                                jumpTimer = 0;
                                targetX = laneX[lane];

                                //BIRD MODE_--------------------
                            } else if (midType == 7) {
                                fallingFlag = false;
                                birdMode = true;
                                midActive = false;
                                birdTimer = 0;
                                targetX = laneX[lane];
                            } else if (midType == 8) {
                                lives = 0;
                                fallingFlag = true;
                                fallTimer = 0;
                                stoneHit = true;
                            } //DIAMOND
                            else if (midType == 9) {
                                midActive = false;

                                diamondMode = true;
                                diamonds++;

                            }
                        }
                        //in jump mode the player passes over the middle obstacle
                        if (jumpMode == true) {
                            midHit = true;
                            if (midType == 1) {
                                if (showBonus == true) {
                                    return;
                                }
                                midActive = false;
                                score += 1000;
                                showBonus = true;
                                showDiamondFx = true;
                            } else if (midType == 2) {
                                if (showBonus == true) {
                                    return;
                                }
                                midActive = false;
                                score += 1000;
                                showBonus = true;
                                showDiamondFx = true;
                            } else if (midType == 3) {
                                // The effect flag doubles as a guard so the effect starts once;
                                // paintHud clears it and hides the obstacle when the animation
                                // ends.
                                if (midEffectShown == true) {
                                    return;
                                }
                                midEffectShown = true;

                            } else if (midType == 4) {
                                if (midEffectShown == true) {
                                    return;
                                }
                                midEffectShown = true;

                            } else if (midType == 5) {
                                if (midEffectShown == true) {
                                    return;
                                }
                                midEffectShown = true;
                            } //STONE--------------------
                            else if (midType == 8) {
                                if (midEffectShown == true) {
                                    return;
                                }
                                midEffectShown = true;
                            } //DIAMOND
                            else if (midType == 9) {
                                midActive = false;

                                diamondMode = true;
                                diamonds++;

                            }
                        }

                    }
                }

            }
        } catch (Exception ex) {
        }

    }

    /**
     * Continue after death by spending a diamond. It does nothing unless a diamond is held and
     * diamondMode is on. It clears every pose and mode, restores 2 lives, puts the player on
     * groundY at frame 0, re-rolls diamondReady and restarts the timer. Obstacle slots, score and
     * level are left as they were.
     */
    public final void resume()
    {
    //continue
        try {
            if (diamonds > 0 && diamondMode == true) {
                jumpPose = false;
                slideMode = false;
                leftMode = false;
                rightMode = false;
                started = true;
                birdMode = false;
                jumpMode = false;
                slideTimer = 0;
                jumpPoseTimer = 0;
                lives = 2;

                dying = false;
                cycleCount = 0;
                diamonds--;

                diamondMode = false;
                player.setFrame(0);
                player.setPosition(player.getX(), groundY);
                started = true;
                int roll = Math.abs(random.nextInt() % 2);
                if (roll == 0) {
                    diamondReady = false;
                } else {
                    diamondReady = true;
                }
                stopTimer();
                startTimer();
                roundOver = false;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Sets up a new round. Sprites are built first because groundY, jumpPoseY and the chaser and
     * button positions depend on their sizes. loadGame runs before the reset block, which
     * overwrites lives, score, level, speed levels and scroll steps, so of the loaded values only
     * diamonds carries into the round. playerImage and the obstacle source images must already be
     * loaded by loadImages.
     */
    public final void startGame() {

        try {
            random = new Random();
            
            player = new Sprite(playerImage, playerImage.getWidth() / imageScale, playerImage.getHeight() / imageScale);
              // Ground lines are derived from the sprite frame height h: groundY is screen height
              // minus 1.5h, and the jump pose line is screen height minus 2.5h. A 320 px screen with h
              // = 60 gives 230 and 170.
              groundY  = getHeight() - 3 * player.getHeight() / 2;
              jumpPoseY  = getHeight() - 5 * player.getHeight() / 2;
              // The player starts just below the canvas in the middle lane; the intro in paintGame
              // climbs it to groundY.
              player.setPosition(laneX[1], getHeight());
 
              

            Image chaserImage = Image.createImage("/chaser.png");
            Image animation = Image.createImage("/animation.png");
            Image animationH = Image.createImage("/animationH.png");

            // The chaser sheet has 4 frames side by side; it starts centred under the player, also
            // below the visible area.
            chaser = new Sprite(chaserImage, chaserImage.getWidth()/4, chaserImage.getHeight());
            
            chaser.setPosition(player.getX()+player.getWidth()/2-chaser.getWidth()/2, player.getY()+player.getHeight()/2);


            // hitEffect has 4 frames in one row and bonusEffect 4 in a 2 by 2 grid; both start
            // hidden and paintHud shows them.
            hitEffect = new Sprite(animation, animation.getWidth()/4, animation.getHeight());
            hitEffect.setVisible(false);
            bonusEffect = new Sprite(animationH, animationH.getWidth()/2, animationH.getHeight()/2);
            bonusEffect.setVisible(false);
           
            Image legSensorImage = Image.createImage("/leg.png");
            // The leg sensor is a single-frame sprite that this class never paints; paintGame
            // moves it under the player and the check methods use it for pixel collision.
            legSensor = new Sprite(legSensorImage);

            Image jumpImage = Image.createImage("/jump.png");
            Image slideImage = Image.createImage("/slide.png");
            Image leftImage = Image.createImage("/leftShift.png");
            Image rightImage = Image.createImage("/rightShift.png");
            jumpButton = new Sprite(jumpImage, jumpImage.getWidth() / 2, jumpImage.getHeight());
            slideButton = new Sprite(slideImage, slideImage.getWidth() / 2, slideImage.getHeight());
            leftButton = new Sprite(leftImage, leftImage.getWidth()/2, leftImage.getHeight());
            rightButton = new Sprite(rightImage, rightImage.getWidth()/2, rightImage.getHeight());
            // Buttons are laid out from the bottom corners: left and right one row up, slide and
            // jump on the bottom row inward of them. With 40 px buttons on a 240 by 320 canvas:
            // left at (10, 240), slide at (60, 280), right at (190, 240), jump at (140, 280).
            leftButton.setPosition(10, getHeight() - 2 * jumpButton.getHeight());
            slideButton.setPosition(leftButton.getX() + leftButton.getWidth() + 10, getHeight() - jumpButton.getHeight());
            rightButton.setPosition(getWidth() - 10 - rightButton.getWidth(), getHeight() - 2 * rightButton.getHeight());
            jumpButton.setPosition(rightButton.getX() - slideButton.getWidth() - 10, getHeight() - jumpButton.getHeight());

            loadGame();
        

            //resets
          
            midObstacleSource = mangoImage;
            leftObstacleSource = cornImage;
            rightObstacleSource = wImage;
        
            midSpeedX = 3;
            midSpeedY = 4;
            leftSpeedX = 3;
            leftSpeedY = 4;
            rightSpeedX = 3;
            rightSpeedY = 4;
            bgFrame = 0;
            imageScale = 3;
            score = 0;
            lives = 2;
           
            level = 1;

            midOffsetX = 0;
            midOffsetY = 0;
            midY = 0;
            midSpeedX = 0;
            midSpeedY = 0;
            // Initial types match the source images assigned above: the middle slot starts as type
            // 1, the left as type 2 and the right as type 4.
            midType = 1;

            leftOffsetX = 0;
            leftOffsetY = 0;
            leftY = 0;
            leftSpeedX = 0;
            leftSpeedY = 0;
            leftType = 2;
            fallTimer = 0;

           rightOffsetX = 0;
            rightOffsetY = 0;
            rightY = 0;
            rightSpeedX = 0;
            rightSpeedY = 0;
            rightType = 4;

            leftCount = 0;
            rightCount = 0;
            
            jumpPoseTimer = 0;
            slideTimer=0;
            birdTimer = 0;
            jumpTimer = 0;
            lane = 1;
            spawnCount = 0;

            leftScroll = 0;
            rightScroll = 0;

            levelTimer = 0;
            level = 1;

            midSpeedLevel = 1;
            leftSpeedLevel = 1;
            rightSpeedLevel = 1;

            // With speed level 1 the scroll steps are 2 px per frame, and the first forced
            // power-up comes on the 21st spawn.
            spawnThreshold=20;
            leftScrollStep= speedMultiplier*leftSpeedLevel;
            rightScrollStep= speedMultiplier*rightSpeedLevel;

            levelTimer = 0;
            bonusTimer = 0;
            actionTimer = 0;
            savedY = 0;
            cycleCount=0;

            //checks
            birdMode = false;
            jumpMode = false;
             jumpPose = false;
             rightMode = false;
             leftMode = false;
             slideMode = false;
            leftHit = false;
            rightHit = false;
            midHit = false;
            hazardLeft = false;
            hazardRight = false;
            hazardMid = false;
            // Exactly one slot is in play when the round begins; more join as obstacles fall.
            randomizeHazard();
           leftActive = true;
           rightActive = true;
           midActive = true;
           spawnPending = false;
             fallingFlag = false;
             started = false;
             showBonus = false;
             showDiamondFx = false;
             showLevelText = false;
             leftUpgraded = false;
             rightUpgraded = false;
             midUpgraded = false;
             midEffectShown = false;
            landed=false;
             stoneHit=false;
             heavyHit=false;
             dying=false;
             // With diamonds held, diamondReady is a coin flip; with none it is false, so a
             // diamond can be forced once the score passes 10000.
             if(diamonds==0){
                 diamondReady=false;
             }else{
             int roll = Math.abs(random.nextInt() % 2);
                if (roll == 0) {
                    diamondReady = false;
                } else {
                    diamondReady = true;
                }
             }

            // The return position for the first bird or jump mode defaults to the middle lane.
            targetX=laneX[1];
            
            super.paused = false;
            super.transitioning = false;
            super.roundOver = false;

            // Loads the best score so the in-play hint has a value to compare against.
            loadHighScores();
          

        } catch (Exception ex) {
            ex.printStackTrace();

        }

    }

    /**
     * Loads the two backgrounds and the player and obstacle images. Any exception is swallowed and
     * leaves that image and every later one null.
     */
    public final void loadImages() {

        try {
            //backgrounds------------
            for (int i = 0; i < 2; i++) {
                backgrounds[i] = Image.createImage("/bg" + (i+1) + ".png");

            }
            playerImage=Image.createImage("/player.png");
            playerLeftImage = Image.createImage("/playerLeft.png");
            playerRightImage = Image.createImage("/playerRight.png");
            playerJumpImage = Image.createImage("/playerJump.png");
            playerDownImage = Image.createImage("/playerDown.png");

            mangoImage = Image.createImage("/mango.png");
            cornImage = Image.createImage("/corn.png");
            wImage = Image.createImage("/W.png");


        } catch (Exception ex) {
        }
    }

    /**
     * Drops references to the player, chaser, effect and leg sensor sprites; startGame builds new
     * ones.
     */
    public final void releaseSprites() {
        if (player != null) {
            player = null;
        }
        if (chaser != null) {
            chaser = null;
        }
        if(hitEffect!=null){
            hitEffect = null;
        }

        if (legSensor != null) {
            legSensor = null;
        }
        if(bonusEffect!=null){
            bonusEffect = null;
        }
    }

    /**
     * tick runs on every call, advance only during live play.
     */
    public final void update() {
        tick();
        if (paused == false && transitioning == false && lives > 0) {
            advance();

        }
    }

   

    /**
     * Always replaces the timer: stopTimer leaves it null, so a new Timer runs a fresh
     * CounterTickTask at once and then every 100 ms.
     */
    public final void startTimer() {
        stopTimer();
        if (timer == null) {
            timer = new Timer();
            tickTask = new CounterTickTask(this);
            timer.schedule(tickTask, 0, 100);
        }
    }

    /**
     * A cancelled java.util.Timer cannot be scheduled again, so it is discarded and startTimer
     * creates a new one.
     */
    public final void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Maps a key to at most one action per call. Each action needs a started round with lives left
     * and no pose or mode active, and sets its own flag, so the later checks in the same call
     * fail. Both the game action and the raw number key are accepted: UP or 2 jumps, DOWN or 8
     * slides, RIGHT or 6 and LEFT or 4 change lane.
     */
    public final void handleKey(int keyCode) {
        int eventKeyCode = this.getGameAction(keyCode);

        if(lives>0){
            if (this.birdMode == false && this.jumpMode == false) {
                if ((eventKeyCode == Canvas.UP || keyCode == Canvas.KEY_NUM2) ) {
                    if (this.birdMode == false && this.jumpMode == false && started == true && lives>0 && this.slideMode == false && this.jumpPose == false && this.leftMode == false && this.rightMode == false) {


                        // savedY freezes the leg sensor at its ground height for the whole jump
                        // pose.
                        savedY = legSensor.getY();
                        raiseSpeed();
                        jumpPose = true;
                        jumpPoseTimer = 0;
                        player.setImage(playerJumpImage, playerJumpImage.getWidth() / 5, playerJumpImage.getHeight());
                    }//not jump mode
                }
                if ((eventKeyCode == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) ) {
                    if (this.birdMode == false && this.jumpMode == false && started == true && lives>0 && this.slideMode == false && this.jumpPose == false && this.leftMode == false && this.rightMode == false) {

                        savedY = legSensor.getY();
                        raiseSpeed();
                        slideMode=true;
                        jumpPose=false;
                        slideTimer=0;

                        // In the right lane the slide sheet is mirrored.
                        if(lane!=2){
                        player.setImage(playerDownImage, playerDownImage.getWidth() / 4 , playerDownImage.getHeight());
                        }else{
                           player.setImage(mirrorImage(playerDownImage), mirrorImage(playerDownImage).getWidth() / 4 , mirrorImage(playerDownImage).getHeight());
                        }
                    }//not jump mode
                }
                if ((eventKeyCode == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6) ){
                    if (this.birdMode == false && this.jumpMode == false && started == true && lives>0 && this.slideMode == false && this.jumpPose == false && this.leftMode == false && this.rightMode == false && lane<2) {

                        // Lane changes are instant: the player moves straight to the new lane x on
                        // groundY and shows the one-frame shift image until paintGame ends the
                        // shift.
                        lane++;
                        rightMode = true;
                        if(this.birdMode==false && this.jumpMode==false){
                        player.setImage(playerRightImage, playerRightImage.getWidth(), playerRightImage.getHeight());
                        }
                        if(this.birdMode==true){
                            player.setFrame(6);
                        }
                        player.setPosition(laneX[lane], groundY);
                        rightCount=0;
                        
                    }

                }
                if ((eventKeyCode == Canvas.LEFT|| keyCode == Canvas.KEY_NUM4) ) {
                    if (this.birdMode == false && this.jumpMode == false && started == true && lives>0 && this.slideMode == false && this.jumpPose == false && this.leftMode == false && this.rightMode == false && lane>0) {

                        lane--;
                        leftMode = true;
                        if(this.birdMode==false && this.jumpMode==false){
                        player.setImage(playerLeftImage, playerLeftImage.getWidth(), playerLeftImage.getHeight());
                        }
                        if(this.birdMode==true){
                            player.setFrame(7);
                        }
                        player.setPosition(laneX[lane], groundY);
                        leftCount=0;
                        
                    }

                }
            }

        }

    }

    /**
     * Touch version of handleKey, active only in state 2. Each button's hit area reaches 10 px
     * beyond its left, top and bottom edges and 5 px beyond its right edge. As with keys, the
     * first action taken blocks the others in the same tap.
     */
    public final void handlePointer(int touchX, int touchY) {
        switch (super.state) {

            case 2: {

                if(lives>0){
                if (this.birdMode == false && this.jumpMode == false) {

                    if (touchX > jumpButton.getX() - 10 && touchX < jumpButton.getX() + jumpButton.getWidth() + 5
                            && touchY > jumpButton.getY() - 10 && touchY < jumpButton.getY() + jumpButton.getHeight() + 10) {

                        if (this.birdMode == false && this.jumpMode == false && started == true && lives>0 && this.slideMode == false && this.jumpPose == false && this.leftMode == false && this.rightMode == false) {


                            savedY = legSensor.getY();
                            raiseSpeed();
                            jumpPose = true;
                            jumpPoseTimer = 0;
                            player.setImage(playerJumpImage, playerJumpImage.getWidth() / 5, playerJumpImage.getHeight());

                        }//not jump mode
                    }//up
                    
                    if (touchX > slideButton.getX() - 10 && touchX < slideButton.getX() + slideButton.getWidth() + 5
                            && touchY > slideButton.getY() - 10 && touchY < slideButton.getY() + slideButton.getHeight() + 10) {

                        if (this.birdMode == false && this.jumpMode == false && started == true && lives>0 && this.slideMode == false && this.jumpPose == false && this.leftMode == false && this.rightMode == false) {


                            savedY = legSensor.getY();
                            raiseSpeed();
                            slideMode=true;
                        jumpPose=false;
                        slideTimer=0;

                        if(lane!=2){
                        player.setImage(playerDownImage, playerDownImage.getWidth() / 4 , playerDownImage.getHeight());
                        }else{
                           player.setImage(mirrorImage(playerDownImage), mirrorImage(playerDownImage).getWidth() / 4 , mirrorImage(playerDownImage).getHeight());
                        }

                        }//not jump mode
                    }
                    if (touchX > rightButton.getX() - 10 && touchX < rightButton.getX() + rightButton.getWidth() + 5
                            && touchY > rightButton.getY() - 10 && touchY < rightButton.getY() + rightButton.getHeight() + 10) {

                        if (this.birdMode == false && this.jumpMode == false && started == true && lives>0 && this.slideMode == false && this.jumpPose == false && this.leftMode == false && this.rightMode == false && lane<2) {

                            lane++;
                        rightMode = true;
                        if(this.birdMode==false && this.jumpMode==false){
                        player.setImage(playerRightImage, playerRightImage.getWidth(), playerRightImage.getHeight());
                        }
                        if(this.birdMode==true){
                            player.setFrame(6);
                        }
                        player.setPosition(laneX[lane], groundY);
                        rightCount=0;

                        }

                    }
                    if (touchX > leftButton.getX() - 10 && touchX < leftButton.getX() + leftButton.getWidth() + 5
                            && touchY > leftButton.getY() - 10 && touchY < leftButton.getY() + leftButton.getHeight() + 10) {

                        if (this.birdMode == false && this.jumpMode == false && started == true && lives>0 && this.slideMode == false && this.jumpPose == false && this.leftMode == false && this.rightMode == false && lane>0) {

                            lane--;
                        leftMode = true;
                        if(this.birdMode==false && this.jumpMode==false){
                        player.setImage(playerLeftImage, playerLeftImage.getWidth(), playerLeftImage.getHeight());
                        }
                        if(this.birdMode==true){
                            player.setFrame(7);
                        }
                        player.setPosition(laneX[lane], groundY);
                        leftCount=0;

                        }
                    }
                    
                }

                }
                break;
            }
            default: {
                break;
            }
        }
        
    }
    /**
     * Speed boost for a jump or slide: in the lane the player occupies, if that slot's obstacle
     * bottom is below the player's top edge, its speed level rises by 2 and it is marked upgraded
     * so lowerSpeed can undo it. Side slots also recompute their scroll step; at level 1 the step
     * goes from 2 to 6 px.
     */
    private void raiseSpeed(){

        if (player.getX() == laneX[0] && leftY > player.getY()) {
            leftSpeedLevel+=2;
            leftUpgraded = true;
            leftScrollStep= speedMultiplier*leftSpeedLevel;
        }
        if (player.getX() == laneX[1] && midY > player.getY()) {
            midSpeedLevel += 2;
            midUpgraded = true;
        }
        if (player.getX() == laneX[2] && rightY > player.getY()) {
            rightSpeedLevel+=2;
            rightUpgraded = true;
            rightScrollStep= speedMultiplier*rightSpeedLevel;
        }
        
    }

    /**
     * Nothing happens on key release or repeat here.
     */
    public final void handleKeyRelease(int keyCode) {
    }

    public final void handleKeyRepeat(int keyCode) {
    }

    /**
     * Rewrites the SampleGame store with four values in this order: lives, score, diamonds, level.
     * If records exist the whole store is deleted first, so the new values start at the front;
     * loadGame reads them back by position.
     */
    public final void saveGame() {
        storage.open("SampleGame");
        records = storage.readRecords();
        storage.close();

        if (records.size() > 0) {
            if (RecordStore.listRecordStores() != null) {


                try {
                    RecordStore.deleteRecordStore("SampleGame");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            records.removeAllElements();
        }
        storage.open("SampleGame");
        //store all the essential data
        storage.writeRecord(String.valueOf(lives));
        storage.writeRecord(String.valueOf(score));
        storage.writeRecord(String.valueOf(diamonds));

        storage.writeRecord(String.valueOf(level));

        storage.close();
    }

    /**
     * Reads the four values back in the order saveGame wrote them and sets all speed levels to the
     * saved level, with matching scroll steps. Nothing changes when the store is empty; a
     * non-numeric record throws NumberFormatException to the caller.
     */
    public final void loadGame() {

       
        storage.open("SampleGame");
        records = storage.readRecords();
        storage.close();

        if (records.size() > 0) {
            lives = Integer.parseInt(records.elementAt(0).toString());
            score = Integer.parseInt(records.elementAt(1).toString());
            diamonds = Integer.parseInt(records.elementAt(2).toString());
            level = Integer.parseInt(records.elementAt(3).toString());
            
            leftSpeedLevel = level;
            rightSpeedLevel = level;
            midSpeedLevel = level;

            leftScrollStep = leftSpeedLevel * speedMultiplier;
            rightScrollStep = rightSpeedLevel * speedMultiplier;

        
        }
        

    }

    /**
     * Appends the score to the HighScore store, left-padded with zeros to five digits: 7 becomes
     * 00007, 450 becomes 00450 and 4500 becomes 04500; scores of 10000 and above are stored as
     * they are.
     */
    public final void saveScore() {
        storage.open("HighScore");


        if (score < 10) {
            storage.writeRecord("0000" + String.valueOf(score));
        } else if (score < 100) {
            storage.writeRecord("000" + String.valueOf(score));
        } else if (score > 99 && score < 1000) {
            storage.writeRecord("00" + String.valueOf(score));
        } else if (score > 990 && score < 10000) {
            storage.writeRecord("0" + String.valueOf(score));
        } else {
            storage.writeRecord(String.valueOf(score));
        }

        storage.close();
    }

    /**
     * Reads the HighScore records and takes the first as highScore; a null or empty list leaves
     * highScore unchanged. Returns the list as read.
     */
    public final Vector loadHighScores() {

       
        storage.open("HighScore");
        highScores = storage.readHighScores();
        storage.close();

        if (highScores != null && highScores.size() > 0) {
            highScore = Integer.parseInt(highScores.elementAt(0).toString());
        }
        return highScores;


    }

    /**
     * Calls destroyApp and then notifyDestroyed, which runs even if destroyApp throws.
     */
    public final void quit() {
        try {
            midlet.destroyApp(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        midlet.notifyDestroyed();



    }

    /**
     * bgFrame goes 0, 1, 0, 1 while alive and freezes on death; both branches wrap it the same
     * way.
     */
    private void paintBackground(Graphics g) {

        try {

        	if (dying == false) {
                bgFrame++;
            }
            if (started == true) {               

                if (bgFrame > 1) {
                    bgFrame = 0;
                }
            }else{
                if (bgFrame > 1) {
                    bgFrame = 0;
                }
            }
            g.drawImage(backgrounds[bgFrame], 0, 0, 0);
           

        } catch (Exception ex) {
        }
    }

    /**
     * Advances the left slot by one frame. While its bottom is between the top of the canvas and
     * the player's midline it grows by its speeds times level; it falls fallSpeed times its speed
     * level, is rescaled from its source, scrolls left by leftScrollStep and is drawn if active.
     * Past half the canvas height it brings another slot into play, and once fully below the
     * canvas it respawns.
     */
    private void updateLeftObstacle(Graphics g) {

        if (leftObstacleImage != null) {
            // The growth test reads leftY before this frame's fall, so on the first frame after a
            // spawn, with leftY still 0, the obstacle does not grow.
            if (leftY > 0 && leftY < (player.getY() + player.getHeight() / 2) && dying == false) {

                leftOffsetX += leftSpeedX * level;
                leftOffsetY += leftSpeedY * level;
            }

        }
        // On death the obstacle stops falling and scrolling but is still drawn.
        if (dying == false) {
            leftY += fallSpeed* leftSpeedLevel;
        }
        if (leftOffsetX >= 0) {

            leftObstacleImage = scaleImage(leftObstacleSource, leftOffsetX, leftOffsetY);
        } else {
            leftObstacleImage = scaleImage(leftObstacleSource, 0, 0);
        }

            if (dying == false) {
                leftScroll += leftScrollStep;
            }

        // The left obstacle starts centred on obstacleStartX[2] and moves left by leftScroll, so it
        // crosses lanes as it falls.
        leftHitX = (obstacleStartX[2]-leftObstacleImage.getWidth()/2) - leftScroll;
        leftHitY = leftY - leftObstacleImage.getHeight();

        if (leftObstacleImage != null) {
            if (leftActive == true) {
                g.drawImage(leftObstacleImage, leftHitX, leftHitY, 0);
            }

        }

        if (leftY > getHeight() / 2) {
            randomizeHazard();
        }
        // Respawn waits until the bottom is a full image height past the canvas edge, so the top
        // has left the screen too.
        if (leftY > getHeight() + leftObstacleImage.getHeight()) {

            spawnObstacle(1);
            
        }
    }

    /**
     * Right-lane counterpart of updateLeftObstacle. It moves right from obstacleStartX[0] and triggers
     * randomizeHazard at three quarters of the screen height.
     */
    private void updateRightObstacle(Graphics g) {

        if (rightObstacleImage != null) {
            if (rightY > 0 && rightY < (player.getY() + player.getHeight() / 2) && dying == false) {

                rightOffsetX += rightSpeedX * level;
                rightOffsetY += rightSpeedY * level;
            }

        }
        if (dying == false) {
            rightY += fallSpeed* rightSpeedLevel;
        }
        if (rightOffsetX >= 0) {

            rightObstacleImage = scaleImage(rightObstacleSource, rightOffsetX, rightOffsetY);
        } else {
            rightObstacleImage = scaleImage(rightObstacleSource, 0, 0);
        }

        // Types 3, 4, 5 and 8 are centred on the start column; every other type starts a quarter
        // of its width further left. With a 40 px wide image the offsets are 20 and 30 px.
        if (rightType == 5 ||rightType == 8 || rightType == 4 ||rightType == 3) {
            if (dying == false) {
                rightScroll += rightScrollStep;
            }
            rightHitX = obstacleStartX[0] - rightObstacleImage.getWidth() / 2 + rightScroll;
            rightHitY = rightY - rightObstacleImage.getHeight();

            if (rightObstacleImage != null && rightActive == true) {
                g.drawImage(rightObstacleImage, rightHitX, rightHitY, 0);
            }
        } else{

            if (dying == false) {
                rightScroll += rightScrollStep;
            }



            rightHitX = obstacleStartX[0] - 3 * rightObstacleImage.getWidth() / 4 + rightScroll;
            rightHitY = rightY - rightObstacleImage.getHeight();

            if (rightObstacleImage != null && rightActive == true) {
                g.drawImage(rightObstacleImage, rightHitX, rightHitY, 0);
            }
        }

        if (rightY > 3 * getHeight() / 4) {
            randomizeHazard();
        }
        if (rightY > getHeight() + rightObstacleImage.getHeight()) {

            spawnObstacle(3);
        }
    }

    /**
     * Middle-lane obstacle. It grows and falls like the side lanes but has no sideways scroll and
     * stays centred on obstacleStartX[1].
     */
    private void updateMidObstacle(Graphics g) {

        if (midObstacleImage != null) {
            if (midY > 0 && midY < (player.getY() + player.getHeight() / 2) && dying == false) {

                midOffsetX += midSpeedX * level;
                midOffsetY += midSpeedY * level;
            }

        }
        if (dying == false) {
            midY += fallSpeed* midSpeedLevel;
        }
        if (midOffsetX >= 0) {

            midObstacleImage = scaleImage(midObstacleSource, midOffsetX, midOffsetY);
        } else {
            midObstacleImage = scaleImage(midObstacleSource, 0, 0);
        }

        // Centred on x 120 at every size, so the obstacle grows evenly to both sides of its
        // column.
        midHitX = obstacleStartX[1] - midObstacleImage.getWidth() / 2;
        midHitY = midY - midObstacleImage.getHeight();

        if (midObstacleImage != null && midActive == true) {
            g.drawImage(midObstacleImage, midHitX, midHitY, 0);
        }

        if (midY > 3 * getHeight() / 4) {
            randomizeHazard();
        }
        if (midY > getHeight() + midObstacleImage.getHeight()) {

            spawnObstacle(2);

        }
    }

    /**
     * Refills one slot with a new obstacle. The parameter is the slot code, 1 left, 2 middle, 3
     * right, and hides the lane field. It undoes one speed boost, clears the hit kinds and the
     * bonus label, resets the slot's position, growth and scroll, then picks a type from the score
     * tier, which a forced power-up or forced diamond can override.
     */
    private void spawnObstacle(int lane) {
        try {

            lowerSpeed();
            heavyHit = false;
            stoneHit = false;


            //left spawn
            if (lane == 1) {

                showBonus = false;
                showDiamondFx = false;
                leftActive = true;
                leftScroll = 0;
                leftHit = false;
                leftOffsetX = 0;
                leftOffsetY = 0;
                leftY = 0;
                leftObstacleSource =  null;
                leftObstacleImage =  null;
                int roll;
                // Score tiers: below 5000 rolls 0 or 1 (types 1 and 2); below 10000 rolls 0 to 3
                // (types 1 to 4); below 20000 moves rolls 2 and 3 up to 3 and 4, giving types 1,
                // 2, 4 and 5; from 20000 rolls 0 to 5, giving types 1 to 5 and 8.
                if (score < 5000) {
                    roll = Math.abs(random.nextInt() % 2);
                } else if (score < 10000) {
                    roll = Math.abs(random.nextInt() % 4);
                } else if (score < 20000) {
                    roll = Math.abs(random.nextInt() % 4);

                    if (roll > 1) {
                        roll += 1;
                    }

                } else {
                    roll = Math.abs(random.nextInt() % 6);

                }

                // Only the top tier can roll 5, so this remap turns it into the stone roll.
                if (roll == 5) {
                    roll = 7;
                }
                //iterations to next power-up-----------------------
                spawnCount++;
                // Forced power-up: on the spawn after the count passes the threshold, the roll
                // becomes 5 or 6 (type 6 or 7) and the threshold is multiplied by the slot's speed
                // level; at speed level 1 it stays at 20.
                if (spawnCount > spawnThreshold) {
                    spawnThreshold=leftSpeedLevel*spawnThreshold;
                    roll = Math.abs(random.nextInt() % 2) + 5;
                    spawnCount = 0;
                }
                //cycle attempt at spawning diamonds-------------------
                if (score > 10000) {
                    if(diamondReady==false){
                    cycleCount++;
                    }
                    
                }
                
                // Forced diamond: once 51 spawns are counted the roll becomes 8 (type 9) and
                // diamondReady stops further counting. It overrides a forced power-up on the same
                // spawn.
                if (cycleCount > 50) {
                    cycleCount = 0;

                    roll = 8;
                    diamondReady = true;
                }//-------------------------------------------------------

                // Each roll sets the source image, the type code and the growth per level: pickups
                // grow 1 px wide and 2 px high, while types 5 and 8 grow 3 and 4.
                if (roll == 0) {
                    leftObstacleSource = Image.createImage("/mango.png");
                    leftType = 1;
                    leftSpeedX=1;
                    leftSpeedY=2;
                    
                } else if (roll == 1) {
                    leftObstacleSource = Image.createImage("/corn.png");
                    leftType = 2;
                    leftSpeedX=1;
                    leftSpeedY=2;

                } else if (roll == 2) {
                    leftObstacleSource = Image.createImage("/H2.png");
                    leftType = 3;
                    leftSpeedX=2;
                    leftSpeedY=1;
                } else if (roll == 3) {

                    // The left slot shows the type 4 image mirrored; the middle and right slots
                    // use it as loaded.
                    leftObstacleSource = mirrorImage(Image.createImage("/W.png"));
                    leftType = 4;
                    leftSpeedX=3;
                    leftSpeedY=1;
                } else if (roll == 4) {
                    leftObstacleSource = Image.createImage("/HM.png");
                    leftType = 5;
                    leftSpeedX=3;
                    leftSpeedY=4;
                } else if (roll == 5) {
                    leftObstacleSource = Image.createImage("/p1.png");
                    leftType = 6;
                    leftSpeedX=2;
                    leftSpeedY=2;
                } else if (roll == 6) {
                    leftObstacleSource = Image.createImage("/p2.png");
                    leftType = 7;
                    leftSpeedX=2;
                    leftSpeedY=1;

                } else if (roll == 7) {
                    leftObstacleSource = Image.createImage("/stone.png");
                    leftType = 8;
                    leftSpeedX=3;
                    leftSpeedY=4;


                } else if (roll == 8) {
                    leftObstacleSource = Image.createImage("/diamond.png");
                    leftType = 9;
                    leftSpeedX=1;
                    leftSpeedY=1;
                }


                //middle

            } else if (lane == 2) {

                // Middle slot: same tiers, shared counters and types as the left slot, with no
                // scroll to reset.
                showBonus = false;
                showDiamondFx = false;
                midActive = true;
                midHit = false;
                midY = 0;
                midOffsetX = 0;
                midOffsetY = 0;
                midObstacleImage = null;
                midObstacleSource = null;
                int roll;
                if (score < 5000) {
                    roll = Math.abs(random.nextInt() % 2);
                } else if (score < 10000) {
                    roll = Math.abs(random.nextInt() % 4);
                } else if (score < 20000) {
                    roll = Math.abs(random.nextInt() % 4);

                    if (roll > 1) {
                        roll += 1;
                    }

                } else {
                    roll = Math.abs(random.nextInt() % 6);

                }

                if (roll == 5) {
                    roll = 7;
                }
                //iterations to next power-up-----------------------
                spawnCount++;
                if (spawnCount > spawnThreshold) {
                    spawnThreshold=midSpeedLevel*spawnThreshold;
                    roll = Math.abs(random.nextInt() % 2) + 5;
                    spawnCount = 0;
                }
                //cycle attempt at spawning diamonds-------------------
                if (score > 10000) {
                    if(diamondReady==false){
                    cycleCount++;
                    }
                    
                }
                
                if (cycleCount > 50) {
                    cycleCount = 0;

                    roll = 8;
                    diamondReady = true;
                }//-------------------------------------------------------


                if (roll == 0) {
                    midObstacleSource = Image.createImage("/mango.png");
                    midType = 1;
                    midSpeedX=1;
                    midSpeedY=2;

                } else if (roll == 1) {
                    midObstacleSource = Image.createImage("/corn.png");
                    midType = 2;
                    midSpeedX=1;
                    midSpeedY=2;
                } else if (roll == 2) {
                    midObstacleSource = Image.createImage("/H2.png");
                    midType = 3;
                    midSpeedX=2;
                    midSpeedY=1;
                } else if (roll == 3) {

                    midObstacleSource = Image.createImage("/W.png");
                    midType = 4;
                    midSpeedX=3;
                    midSpeedY=1;
                } else if (roll == 4) {

                    midObstacleSource = Image.createImage("/HM.png");
                    midType = 5;
                    midSpeedX=3;
                    midSpeedY=4;
                } else if (roll == 5) {
                    midObstacleSource = Image.createImage("/p1.png");
                    midType = 6;
                    midSpeedX=2;
                    midSpeedY=2;
                } else if (roll == 6) {
                    midObstacleSource = Image.createImage("/p2.png");
                    midType = 7;
                    midSpeedX=2;
                    midSpeedY=1;
                } else if (roll == 7) {
                    midObstacleSource = Image.createImage("/stone.png");
                    midType = 8;
                    midSpeedX=3;
                    midSpeedY=4;
                } else if (roll == 8) {
                    midObstacleSource = Image.createImage("/diamond.png");
                    midType = 9;
                    midSpeedX=1;
                    midSpeedY=1;
                }

                //right lane spawn
            } else if (lane == 3) {
                // Right slot: same tiers, shared counters and types as the left slot.
                showBonus = false;
                showDiamondFx = false;
                rightActive = true;
                rightHit = false;
                rightScroll = 0;
                rightY = 0;
                rightOffsetX = 0;
                rightOffsetY = 0;
                rightObstacleSource = null;
                rightObstacleImage = null;
                int roll;
                if (score < 5000) {
                    roll = Math.abs(random.nextInt() % 2);
                } else if (score < 10000) {
                    roll = Math.abs(random.nextInt() % 4);
                } else if (score < 20000) {
                    roll = Math.abs(random.nextInt() % 4);

                    if (roll > 1) {
                        roll += 1;
                    }

                } else {
                    roll = Math.abs(random.nextInt() % 6);

                }

                if (roll == 5) {
                    roll = 7;
                }
                //iterations to next power-up-----------------------
                spawnCount++;
                if (spawnCount > spawnThreshold) {
                    spawnThreshold=rightSpeedLevel*spawnThreshold;
                    roll = Math.abs(random.nextInt() % 2) + 5;
                    spawnCount = 0;
                }
                //cycle attempt at spawning diamonds-------------------
                if (score > 10000) {
                    if(diamondReady==false){
                    cycleCount++;
                    }
                    
                }
                
                if (cycleCount > 50) {
                    cycleCount = 0;

                    roll = 8;
                    diamondReady = true;
                }//-------------------------------------------------------

                if (roll == 0) {
                    rightObstacleSource = Image.createImage("/mango.png");
                    rightType = 1;
                    rightSpeedX=1;
                    rightSpeedY=2;
                }
                else if (roll == 1) {
                    rightObstacleSource = Image.createImage("/corn.png");
                    rightType = 2;
                    rightSpeedX=1;
                    rightSpeedY=2;

                }
                else if (roll == 2) {
                    rightObstacleSource = Image.createImage("/H2.png");
                    rightType = 3;
                    rightSpeedX=2;
                    rightSpeedY=1;

                } else if (roll == 3)
                {
                    rightObstacleSource = Image.createImage("/W.png");
                    rightType = 4;
                    rightSpeedX=3;
                    rightSpeedY=1;

                }
                else if (roll == 4) {
                    rightObstacleSource = Image.createImage("/HM.png");
                    rightType = 5;
                    rightSpeedX=3;
                    rightSpeedY=4;
                }
                else if (roll == 5) {
                    rightObstacleSource = Image.createImage("/p1.png");
                    rightType = 6;
                    rightSpeedX=2;
                    rightSpeedY=2;
                }
                else if (roll == 6) {
                    rightObstacleSource = Image.createImage("/p2.png");
                    rightType = 7;
                    rightSpeedX=2;
                    rightSpeedY=1;



                } else if (roll == 7)
                {
                    rightObstacleSource = Image.createImage("/stone.png");
                    rightType = 8;
                    rightSpeedX=3;
                    rightSpeedY=4;
                }


                else if (roll == 8) {
                    rightObstacleSource = Image.createImage("/diamond.png");
                    rightType = 9;
                    rightSpeedX=1;
                    rightSpeedY=1;
              
                }



            }

        } catch (Exception ex) {
        }
    }

    /**
     * Undoes at most one boost per call, checking left, then right, then middle. A boost is known
     * only by its flag, so with no flag set the call changes nothing.
     */
    private void lowerSpeed() {
        if (leftUpgraded) {
            leftUpgraded=false;
            leftSpeedLevel -= 2;
            leftScrollStep= speedMultiplier*leftSpeedLevel;
        } else if (rightUpgraded) {
            rightUpgraded=false;
            rightSpeedLevel -= 2;
            rightScrollStep= speedMultiplier*rightSpeedLevel;
        } else if (midUpgraded) {
            midUpgraded=false;
            midSpeedLevel -= 2;
        }
    }

    /**
     * Nearest-neighbour resize to targetWidth by targetHeight, keeping alpha. Each target row
     * copies one source row, chosen as y*sourceHeight/targetHeight, and each target pixel takes
     * column x*sourceWidth/targetWidth. Scaling a 40 px wide row to 10 px, target pixel 3 takes
     * source column 12.
     */
    private static Image scaleImage(Image source, int targetWidth, int targetHeight) {
        // A zero size becomes 1, so the result is never empty and the divisions below never divide
        // by zero.
        if (targetWidth == 0) {
            targetWidth = 1;
        }
        if (targetHeight == 0) {
            targetHeight = 1;
        }
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        // Only one source row is buffered at a time, so memory use is one source row plus the
        // target pixels.
        int[] sourceRGB = new int[sourceWidth];
        int[] targetRGB = new int[targetWidth * targetHeight];
        for (int y = 0; y < targetHeight; y++) {
            source.getRGB(sourceRGB, 0, sourceWidth, 0, y * sourceHeight / targetHeight, sourceWidth, 1);
            for (int x = 0; x < targetWidth; x++) {
                targetRGB[x + y * targetWidth] = sourceRGB[x * sourceWidth / targetWidth];
            }
        }

        return Image.createRGBImage(targetRGB, targetWidth, targetHeight, true);
    }
    /**
     * Returns a horizontally flipped copy built by the MIDP transformed-image factory; each call
     * creates a new image.
     */
    private static Image mirrorImage(Image src) {
        return Image.createImage(src, 0, 0, src.getWidth(), src.getHeight(), Sprite.TRANS_MIRROR);
    }
}
