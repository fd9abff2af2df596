/*
 * Builds the game's animated objects: the four playable heroes, the stage scenes that wrap a hero,
 * the regular enemies, the bosses, a pickup, cursors, a health bar, an icon sprite and a spike
 * effect. Each builder loads images, pairs them with frame tables into FrameSet objects and
 * attaches those to a fresh object before returning it. One shared instance is reached through
 * getInstance and dropped with releaseInstance, and its only field of its own is the Random used
 * by createRandomEnemy. createEnemy and createRandomEnemy choose a case and hand the work to other
 * builders, and createEnemy reaches the hero builder buildAnimations this way.
 */
package com.rennovel.mygame.game;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Boss;
import unnamed.CaveLevel;
import unnamed.EnemyController;
import unnamed.EnemyUnit;
import unnamed.FrameSet;
import unnamed.FlyingEnemy;
import unnamed.Hero;
import unnamed.ImageSlot;
import unnamed.ImageSprite;
import unnamed.LevelTwoScene;
import unnamed.OpeningStage;
import unnamed.Pickup;
import unnamed.PatrolEnemy;
import unnamed.PatrolEnemy2;
import unnamed.RangedEnemy;
import unnamed.ShooterEnemy;
import unnamed.ShooterEnemy2;
import unnamed.SpikeSprite;
import unnamed.SpriteEffect;
import unnamed.SpriteSet;
import unnamed.StageOneScene;
import unnamed.TiledStage;

/**
 * The image helpers such as leonardoWalkImage() and the frame tables such as leonardoWalkFrames
 * are not declared here, so they are inherited from SpriteSet or one of its supertypes. Every
 * builder below draws on that inherited data.
 */
public final class CharacterFactory extends SpriteSet {

    /**
     * Holds the lazily created shared instance. It is null until the first getInstance call and
     * again after releaseInstance.
     */
    private static CharacterFactory _instance = null;
    /**
     * Created together with the instance, so releaseInstance followed by getInstance gives a fresh
     * Random with a new seed. Only createRandomEnemy reads it.
     */
    private Random rand = new Random();

    /**
     * The constructor is private, so getInstance is the only way to obtain a CharacterFactory.
     */
    private CharacterFactory() {
    }

    /**
     * Returns the shared instance and creates it on the first call. Repeated calls return the same
     * object until releaseInstance clears it.
     */
    public static CharacterFactory getInstance() {
        // The null check and the assignment are two separate steps with no locking, so the
        // instance is meant to be reached from one thread.
        if (_instance == null) {
            _instance = new CharacterFactory();
        }
        return _instance;
    }

    /**
     * Drops the static reference so the instance can be collected. A later getInstance builds a
     * new one.
     */
    public static void releaseInstance() {
        _instance = null;
        // Only asks the VM to run a collection. Memory held by callers that still reference the
        // old instance, or objects it built, stays in use.
        Runtime.getRuntime().gc();
    }

    /**
     * Builds a Hero for type 0 to 3 by filling numbered animation slots with putFrame and then
     * appending the combo attack sets with addFrame. A type outside 0 to 3 leaves hero null and
     * ends in a plain Exception. A resource that Image.createImage cannot load throws IOException,
     * which also leaves through the throws clause. Before returning, each hero gets the result of
     * heroEffect().
     */
    private Hero buildAnimations(int type) throws Exception {
        Hero hero = null;
        // The four cases use the same slot numbers for matching roles, for example 4 for stand, 7
        // for stand2, 10 for hurt, 18 for drop, 15 for skill and 19 for flash. Code that reads a
        // slot by number relies on that. Slot numbers that are never given, such as 8, 9, 11, 16
        // and 17, get no putFrame call for any hero.
        switch (type) {
            //Leonardo
            case 0:
                // The Hero constructor receives the same number as the case, 0 to 3. Walk right
                // and walk left get separate FrameSet objects built from the same image and
                // frame table.
                hero = new Hero(0);
                //walkRight
                hero.putFrame(new FrameSet(leonardoWalkImage(), leonardoWalkWeaponImage(), 46, 63, leonardoWalkFrames, 150), 0);
                //walkLeft
                hero.putFrame(new FrameSet(leonardoWalkImage(), leonardoWalkWeaponImage(), 46, 63, leonardoWalkFrames, 150), 1);
                // The FrameSet overload without a second image gives this pose set a single image.
                // The walk and stand sets, by contrast, pass a second weapon image as well.
                hero.putFrame(new FrameSet(leonardoPoseImage(), 50, 64, leonardoPoseFrames, 150), 2);
                // For this hero, slot 3 holds the pose image with the alternate frame table. The
                // other three heroes put a jump set in slot 3 instead.
                hero.putFrame(new FrameSet(leonardoPoseImage(), 50, 64, leonardoPoseAltFrames, 150), 3);
                //stand
                hero.putFrame(new FrameSet(Image.createImage("/images/characters/leonardostandimg.png"),
                        Image.createImage("/images/characters/leonardoweaponStand.png"), 59, 56, leonardoStandFrames, 300), 4);
                // Slots 2, 5 and 6 each get their own FrameSet built from the same pose image,
                // size and frames.
                hero.putFrame(new FrameSet(leonardoPoseImage(), 50, 64, leonardoPoseFrames, 150), 5);
                hero.putFrame(new FrameSet(leonardoPoseImage(), 50, 64, leonardoPoseFrames, 150), 6);
                //stand2
                hero.putFrame(new FrameSet(Image.createImage("/images/characters/leonardositimg.png"),
                        Image.createImage("/images/characters/leonardoweaponStand2.png"), 59, 44, leonardoSitFrames, 150), 7);
                //hurt
                hero.putFrame(new FrameSet(Image.createImage("/images/characters/leonardohitimg.png"), 72, 55, leonardoHitFrames, 150), 10);
                // Slot 12 combines the sitting attack image and weapon image with the attack5
                // frame table. Each hero fills slot 12 with its attack5 set.
                hero.putFrame(new FrameSet(Image.createImage("/images/characters/leonardositattack.png"),
                        Image.createImage("/images/characters/leonardoweaponattack5.png"), 100, 44, leonardoAttack5Frames, 150), 12);
                //jump2
                hero.putFrame(new FrameSet(leonardoJumpImage(), 32, 39, leonardoJumpFrames, 150), 14);
                //Jump1
                hero.putFrame(new FrameSet(leonardoJumpImage(), 32, 39, leonardoJumpFrames, 150), 13);
                //Drop
                hero.putFrame(new FrameSet(Image.createImage("/images/characters/leonardodropimg.png"), 100, 73, leonardoDropFrames, 150), 18);
                //skill1
                hero.putFrame(new FrameSet(Image.createImage("/images/characters/leonardoskillimg.png"), 60, 88, leonardoSkillFrames, 150), 15);
                // All four heroes fill slot 19 with the same flashImage() and flashFrames
                // arguments. Each call still makes a separate FrameSet.
                hero.putFrame(new FrameSet(flashImage(), 62, 62, flashFrames, 150), 19);
                //attack1combo
                hero.addFrame(new FrameSet(Image.createImage("/images/characters/leonardoattack1img.png"),
                        Image.createImage("/images/characters/leonardoweaponattack1.png"), 100, 63, leonardoAttack1Frames, 70));
                //attack2combo
                hero.addFrame(new FrameSet(Image.createImage("/images/characters/leonardoattack2img.png"),
                        Image.createImage("/images/characters/leonardoweaponattack2.png"), 100, 61, leonardoAttack2Frames, 70));
                //attack3combo
                hero.addFrame(new FrameSet(Image.createImage("/images/characters/leonardoattack3img.png"),
                        Image.createImage("/images/characters/leonardoweaponattack3.png"), 100, 62, leonardoAttack3Frames, 70));
                //attack4combo
                hero.addFrame(new FrameSet(Image.createImage("/images/characters/leonardoattack4img.png"),
                        Image.createImage("/images/characters/leonardoweaponattack4.png"), 100, 51, leonardoAttack4Frames, 70));
                // Without this break, control would fall into case 1 and replace the finished hero
                // with a new Hero(1).
                break;
            //Michaelangelo
            case 1:
                // Unlike case 0, none of the walk sets here takes a weapon image. Only stand,
                // attack5, skill and the four combo sets are built from two images.
                hero = new Hero(1);
                //walkRight
                hero.putFrame(new FrameSet(michelangeloWalkImage(), 44, 61, michelangeloWalkFrames, 150), 0);
                //walkLeft
                hero.putFrame(new FrameSet(michelangeloWalkImage(), 44, 61, michelangeloWalkFrames, 150), 1);
                // The pose image fills slots 2, 5 and 6 with identical arguments, one FrameSet per
                // slot.
                hero.putFrame(new FrameSet(michelangeloPoseImage(), 48, 73, michelangeloPoseFrames, 150), 2);
                hero.putFrame(new FrameSet(michelangeloPoseImage(), 48, 73, michelangeloPoseFrames, 150), 5);
                hero.putFrame(new FrameSet(michelangeloPoseImage(), 48, 73, michelangeloPoseFrames, 150), 6);
                //stand
                hero.putFrame(new FrameSet(Image.createImage("/images/characters/michelangelo/michelangelostandimg.png"),
                        Image.createImage("/images/characters/michelangelo/michelangelostandweaponimg.png"),
                        67, 71, michelangeloStandFrames, 150), 4);
                //stand2
                hero.putFrame(new FrameSet(Image.createImage("/images/characters/michelangelo/michelangelostand2img.png"),
                        43, 44, michelangeloSitFrames, 150), 7);
                //hurt
                hero.putFrame(new FrameSet(Image.createImage("/images/characters/michelangelo/michelangelohitimg.png"),
                        58, 55, michelangeloHitFrames, 150), 10);
                // This attack5 set and the four combo sets below use wider sizes (100 and 125)
                // than the movement sets. The combos also use a smaller last argument of 65, where
                // the movement sets use 150.
                hero.putFrame(new FrameSet(Image.createImage("/images/characters/michelangelo/michelangeloattack5img.png"),
                        Image.createImage("/images/characters/michelangelo/michelangeloattack5weaponimg.png"),
                        100, 83, michelangeloAttack5Frames, 150), 12);
                //jump1
                hero.putFrame(new FrameSet(michelangeloJumpImage(), 32, 39, michelangeloJumpFrames, 150), 3);
                //jump2
                hero.putFrame(new FrameSet(michelangeloJumpImage(), 32, 39, michelangeloJumpFrames, 150), 14);
                //jump3
                hero.putFrame(new FrameSet(michelangeloJumpImage(), 32, 39, michelangeloJumpFrames, 150), 13);
                //drop
                hero.putFrame(new FrameSet(Image.createImage("/images/characters/michelangelo/michelangelodropimg.png"),
                        70, 68, michelangeloDropFrames, 150), 18);
                //skill
                hero.putFrame(new FrameSet(Image.createImage("/images/characters/michelangelo/michelangeloskillimg.png"),
                        michelangeloSkillWeaponImage(), 60, 82, michelangeloSkillFrames, 150), 15);
                //flash
                hero.putFrame(new FrameSet(flashImage(), 62, 62, flashFrames, 150), 19);
                //attack1combo
                hero.addFrame(new FrameSet(Image.createImage("/images/characters/michelangelo/michelangeloattack1img.png"),
                        Image.createImage("/images/characters/michelangelo/michelangeloattack1weaponimg.png"),
                        125, 79, michelangeloAttack1Frames, 65));
                //attack2combo
                hero.addFrame(new FrameSet(Image.createImage("/images/characters/michelangelo/michelangeloattack2img.png"),
                        Image.createImage("/images/characters/michelangelo/michelangeloattack2weaponimg.png"),
                        125, 63, michelangeloAttack2Frames, 65));
                //attack3combo
                hero.addFrame(new FrameSet(Image.createImage("/images/characters/michelangelo/michelangeloattack3img.png"),
                        Image.createImage("/images/characters/michelangelo/michelangeloattack3weaponimg.png"),
                        125, 97, michelangeloAttack3Frames, 65));
                //attack4combo
                hero.addFrame(new FrameSet(Image.createImage("/images/characters/michelangelo/michelangeloattack4img.png"),
                        Image.createImage("/images/characters/michelangelo/michelangeloattack4weaponimg.png"),
                        125, 82, michelangeloAttack4Frames, 65));
                break;
            //Raphael
            case 2:
                // The walk sets here take 100 as the last argument, where the other heroes use
                // 150. Raphael's attack5 set and combo sets use 100 and 60.
                hero = new Hero(2);
                //walkRight
                hero.putFrame(new FrameSet(raphaelWalkImage(), raphaelWalkWeaponImage(), 45, 61, raphaelWalkFrames, 100), 0);
                //walkLeft
                hero.putFrame(new FrameSet(raphaelWalkImage(), raphaelWalkWeaponImage(), 45, 61, raphaelWalkFrames, 100), 1);
                // As with the other heroes, slots 2, 5 and 6 get separate FrameSets built from the
                // same pose arguments.
                hero.putFrame(new FrameSet(raphaelPoseImage(), 45, 68, raphaelPoseFrames, 150), 2);
                hero.putFrame(new FrameSet(raphaelPoseImage(), 45, 68, raphaelPoseFrames, 150), 5);
                hero.putFrame(new FrameSet(raphaelPoseImage(), 45, 68, raphaelPoseFrames, 150), 6);
                //stand
                hero.putFrame(new FrameSet(Image.createImage("/images/characters/raphael/raphaelstandimg.png"),
                        Image.createImage("/images/characters/raphael/raphaelstandweaponimg.png"), 59,
                        59, raphaelStandFrames, 300), 4);
                //stand2
                hero.putFrame(new FrameSet(Image.createImage("/images/characters/raphael/raphaelstand2img.png"),
                        Image.createImage("/images/characters/raphael/raphaelstand2weaponimg.png"), 59,
                        43, raphaelSitFrames, 150), 7);
                //hurt
                hero.putFrame(new FrameSet(Image.createImage("/images/characters/raphael/raphaelhitimg.png"), 56, 55,
                        raphaelHitFrames, 150), 10);
                // Slot 12 for Raphael uses size 100 by 46 with the raphaelAttack5Frames table.
                hero.putFrame(new FrameSet(Image.createImage("/images/characters/raphael/raphaelattack5img.png"),
                        Image.createImage("/images/characters/raphael/raphaelattack5weaponimg.png"),
                        100, 46, raphaelAttack5Frames, 100), 12);
                //jump1
                hero.putFrame(new FrameSet(raphaelJumpImage(), 32, 39, raphaelJumpFrames, 150), 3);
                //jump2
                hero.putFrame(new FrameSet(raphaelJumpImage(), 32, 39, raphaelJumpFrames, 150), 14);
                //jump3
                hero.putFrame(new FrameSet(raphaelJumpImage(), 32, 39, raphaelJumpFrames, 150), 13);
                //drop
                hero.putFrame(new FrameSet(Image.createImage("/images/characters/raphael/raphaeldropimg.png"), 65, 59,
                        raphaelDropFrames, 150), 18);
                //flash
                hero.putFrame(new FrameSet(flashImage(), 62, 62, flashFrames, 150), 19);
                //skill
                hero.putFrame(new FrameSet(Image.createImage("/images/characters/raphael/raphaelskillimg.png"),
                        Image.createImage("/images/characters/raphael/raphaelskillweaponimg.png"), 50,
                        75, raphaelSkillFrames, 150), 15);
                //attack1
                hero.addFrame(new FrameSet(Image.createImage("/images/characters/raphael/raphaelattack1img.png"),
                        Image.createImage("/images/characters/raphael/raphaelattack1weaponimg.png"),
                        100, 61, raphaelAttack1Frames, 60));
                //attack2
                hero.addFrame(new FrameSet(Image.createImage("/images/characters/raphael/raphaelattack2img.png"),
                        Image.createImage("/images/characters/raphael/raphaelattack2weaponimg.png"),
                        100, 58, raphaelAttack2Frames, 60));
                //attack3
                hero.addFrame(new FrameSet(Image.createImage("/images/characters/raphael/raphaelattack3img.png"),
                        Image.createImage("/images/characters/raphael/raphaelattack3weaponimg.png"),
                        100, 61, raphaelAttack3Frames, 60));
                //attack4
                hero.addFrame(new FrameSet(Image.createImage("/images/characters/raphael/raphaelattack4img.png"),
                        Image.createImage("/images/characters/raphael/raphaelattack4weaponimg.png"),
                        100, 70, raphaelAttack4Frames, 60));
                break;
            //Donatello
            case 3:
                // Donatello follows the same layout as cases 1 and 2, with walk sets that carry a
                // weapon image as in case 0.
                hero = new Hero(3);
                //walkright
                hero.putFrame(new FrameSet(donatelloWalkImage(), donatelloWalkWeaponImage(), 50, 63, donatelloWalkFrames, 150), 0);
                //walkleft
                hero.putFrame(new FrameSet(donatelloWalkImage(), donatelloWalkWeaponImage(), 50, 63, donatelloWalkFrames, 150), 1);
                // Slot 2 is filled here and slots 5 and 6 further down, all from the same pose
                // arguments (50 by 87).
                hero.putFrame(new FrameSet(donatelloPoseImage(), 50, 87, donatelloPoseFrames, 150), 2);
                //stand
                hero.putFrame(new FrameSet(Image.createImage("/images/characters/donatello/donatellostandimg.png"),
                        Image.createImage("/images/characters/donatello/donatellostandweaponimg.png"),
                        56, 56, donatelloStandFrames, 300), 4);
                hero.putFrame(new FrameSet(donatelloPoseImage(), 50, 87, donatelloPoseFrames, 150), 5);
                hero.putFrame(new FrameSet(donatelloPoseImage(), 50, 87, donatelloPoseFrames, 150), 6);
                //stand2
                hero.putFrame(new FrameSet(Image.createImage("/images/characters/donatello/donatellostand2img.png"),
                        Image.createImage("/images/characters/donatello/donatellostand2weaponimg.png"),
                        65, 41, donatelloSitFrames, 150), 7);
                //hurt
                hero.putFrame(new FrameSet(Image.createImage("/images/characters/donatello/donatellohitimg.png"), 61,
                        55, donatelloHitFrames, 150), 10);
                // The combo sets below use sizes from 105 to 125. The last argument is 70 for all
                // four, the same as Leonardo's combos.
                hero.putFrame(new FrameSet(Image.createImage("/images/characters/donatello/donatelloattack5img.png"),
                        Image.createImage("/images/characters/donatello/donatelloattack5weaponimg.png"),
                        125, 47, donatelloAttack5Frames, 150), 12);
                //jump1
                hero.putFrame(new FrameSet(donatelloJumpImage(), 32, 39, donatelloJumpFrames, 150), 3);
                //jump2
                hero.putFrame(new FrameSet(donatelloJumpImage(), 32, 39, donatelloJumpFrames, 150), 14);
                //jump3
                hero.putFrame(new FrameSet(donatelloJumpImage(), 32, 39, donatelloJumpFrames, 150), 13);
                //drop
                hero.putFrame(new FrameSet(Image.createImage("/images/characters/donatello/donatellodropimg.png"), 75,
                        68, donatelloDropFrames, 150), 18);
                //skill
                hero.putFrame(new FrameSet(Image.createImage("/images/characters/donatello/donatelloskillimg.png"),
                        Image.createImage("/images/characters/donatello/donatelloskillweaponimg.png"),
                        105, 93, donatelloSkillFrames, 150), 15);
                //flash
                hero.putFrame(new FrameSet(flashImage(), 62, 62, flashFrames, 150), 19);
                //attack 1
                hero.addFrame(new FrameSet(Image.createImage("/images/characters/donatello/donatelloattack1img.png"),
                        Image.createImage("/images/characters/donatello/donatelloattack1weaponimg.png"),
                        105, 79, donatelloAttack1Frames, 70));
                //attack 2
                hero.addFrame(new FrameSet(Image.createImage("/images/characters/donatello/donatelloattack2img.png"),
                        Image.createImage("/images/characters/donatello/donatelloattack2weaponimg.png"),
                        105, 67, donatelloAttack2Frames, 70));
                //attack 3
                hero.addFrame(new FrameSet(Image.createImage("/images/characters/donatello/donatelloattack3img.png"),
                        Image.createImage("/images/characters/donatello/donatelloattack3weaponimg.png"),
                        125, 61, donatelloAttack3Frames, 70));
                //attack 4
                hero.addFrame(new FrameSet(Image.createImage("/images/characters/donatello/donatelloattack4img.png"),
                        Image.createImage("/images/characters/donatello/donatelloattack4weaponimg.png"),
                        115, 82, donatelloAttack4Frames, 70));
                break;
        }
        // Reached for any type outside 0 to 3, since only those cases assign hero. Callers get an
        // Exception with no message.
        if (hero == null) {
            throw new Exception();
        }
        // Runs only after a hero has been built, so each returned hero has its effect set
        // whichever case built it.
        hero.setSprite(heroEffect());
        return hero;
    }

    /**
     * Wraps a hero built for the given type in a scene object chosen by stage, placed at x, y.
     * Stage 1 passes 220 as the last constructor argument and stages 2, 3 and 5 pass 0. Any other
     * stage, 4 included, matches no case and returns null. In that case buildAnimations is never
     * called, so no images are loaded and no Exception is thrown for a bad type.
     */
    public final TiledStage createEnemy(int type, int stage, int x, int y) throws Exception {
        TiledStage enemy = null;
        // buildAnimations is called inside each case, so the hero's images load only once a stage
        // has matched. An invalid type throws only for stages 1, 2, 3 and 5.
        switch (stage) {
            case 1:
                enemy = new StageOneScene(buildAnimations(type), x, y, 220);
                break;
            case 2:
                enemy = new OpeningStage(buildAnimations(type), x, y, 0);
                break;
            case 3:
                enemy = new LevelTwoScene(buildAnimations(type), x, y, 0);
                break;
            case 5:
                enemy = new CaveLevel(buildAnimations(type), x, y, 0);
                break;
        }
        // The result is null when the stage matched no case. Callers must check for that.
        return enemy;
    }

    /**
     * Picks one of three enemy builders with rand.nextInt(3), which returns 0, 1 or 2, so each of
     * the three switch cases returns directly. Brawlers and guards are placed 20 to the left of
     * the given location, so location 300 becomes 280 for them and stays 300 for a foot soldier.
     * Roadie, striker and mech are never picked here. Only IOException is declared, but none of
     * the three builders declares it.
     */
    public final PatrolEnemy2 createRandomEnemy(int level, int location, int dist1, int dist2) throws IOException {
        PatrolEnemy2 enemy = null;
        // Each outcome of nextInt(3) comes up with about the same chance, so over many calls the
        // three enemy kinds appear about equally often.
        switch (rand.nextInt(3)) {
            case 0:
                return createFootSoldier(level, location, dist1, dist2);
            case 1:
                // The 20 offset is applied only for the brawler and guard, whose sets are drawn at
                // different sizes from the foot soldier's.
                return createBrawler(level, location - 20, dist1, dist2);
            case 2:
                return createGuard(level, location - 20, dist1, dist2);
        }
        return enemy;
    }

    //foot soldier
    public final PatrolEnemy2 createFootSoldier(int level, int location, int dist1, int dist2) {
        // For all the small-enemy builders, dist1 goes to setSpeed and (level, location, dist2) go
        // to setPositionAndDepth. Each builder fills walk slots 0 and 1, stand 4, drop 9 and hit
        // 10 with putFrame and then adds its attack set.
        PatrolEnemy2 enemy = new PatrolEnemy2();
        //walkRight
        enemy.putFrame(new FrameSet(footWalkImage(), 40, 64, footWalkFrames, 150), 0);
        //walkLeft
        enemy.putFrame(new FrameSet(footWalkImage(), 40, 64, footWalkFrames, 150), 1);
        //stand
        enemy.putFrame(new FrameSet(footStandImage(), 40, 56, footStandFrames, 300), 4);
        //drop
        enemy.putFrame(new FrameSet(footDropImage(), 56, 43, footDropFrames, 150), 9);
        // Slot 10 uses the same number the heroes use for their hurt set, so the enemy's hit
        // animation sits in the same slot.
        enemy.putFrame(new FrameSet(footHitImage(), 26, 47, footHitFrames, 150), 10);
        // addFrame takes no slot number, so the attack set is placed by call order. It is the only
        // appended set for this enemy.
        enemy.addFrame(new FrameSet(footAttackImage(), 50, 60, footAttackFrames, 150));
        // Here speed is set before position. createBrawler and createGuard do it the other way
        // round.
        enemy.setSpeed(dist1);
        enemy.setPositionAndDepth(level, location, dist2);
        return enemy;
    }

    //roadie
    public final PatrolEnemy createRoadie(int level, int location, int dist1, int dist2) {
        // Builds a PatrolEnemy rather than the PatrolEnemy2 used by the foot soldier, brawler and
        // guard, with smaller sets (32 by 32 walk). Slot layout and parameter handling match
        // createFootSoldier.
        PatrolEnemy enemy = new PatrolEnemy();
        //walkRight
        enemy.putFrame(new FrameSet(roadieWalkImage(), 32, 32, roadieWalkFrames, 150), 0);
        //walkLeft
        enemy.putFrame(new FrameSet(roadieWalkImage(), 32, 32, roadieWalkFrames, 150), 1);
        //stand
        enemy.putFrame(new FrameSet(roadieStandImage(), 30, 32, roadieStandFrames, 300), 4);
        //drop
        enemy.putFrame(new FrameSet(roadieDropImage(), 54, 33, roadieDropFrames, 150), 9);
        enemy.putFrame(new FrameSet(roadieHitImage(), 21, 33, roadieHitFrames, 150), 10);
        // The roadie's one appended set is its attack set, sized 34 by 40.
        enemy.addFrame(new FrameSet(roadieAttackImage(), 34, 40, roadieAttackFrames, 150));
        enemy.setSpeed(dist1);
        enemy.setPositionAndDepth(level, location, dist2);
        return enemy;
    }

    //striker
    public final RangedEnemy createStriker(int level, int location, int dist1, int dist2) {
        // Builds a ranged enemy that has both a shooting set, added with addAttack, and a melee
        // set, added with addFrame. It also has a bullet Sprite, a range of 150 and a power of 10.
        // Its walk, stand, drop and hit sizes match the foot soldier's.
        RangedEnemy enemy = new RangedEnemy();
        //walkRight
        enemy.putFrame(new FrameSet(strikerWalkImage(), 40, 64, strikerWalkFrames, 150), 0);
        //walkLeft
        enemy.putFrame(new FrameSet(strikerWalkImage(), 40, 64, strikerWalkFrames, 150), 1);
        //stand
        enemy.putFrame(new FrameSet(strikerStandImage(), 40, 56, strikerStandFrames, 300), 4);
        //drop
        enemy.putFrame(new FrameSet(strikerDropImage(), 56, 43, strikerDropFrames, 150), 9);
        enemy.putFrame(new FrameSet(strikerHitImage(), 26, 47, strikerHitFrames, 150), 10);
        // addAttack and addFrame are separate calls, so the shooting set and the close attack set
        // are stored apart rather than in one sequence.
        enemy.addAttack(new FrameSet(strikerShootImage(), 50, 59, strikerShootFrames, 150));
        enemy.addFrame(new FrameSet(strikerAttackImage(), 50, 76, strikerAttackFrames, 150));
        // The striker's range is 150. The mech uses 120 and the robot 300.
        enemy.setRange(150);
        enemy.setPositionAndDepth(level, location, dist2);
        // Sprite(Image) treats the whole image as one frame, so the bullet does not animate.
        Sprite attack = new Sprite(strikerBulletImage());
        enemy.setAttackSprite(attack);
        // The striker's power is 10. createMech passes 0.
        enemy.setPower(10);
        enemy.setSpeed(dist1);
        return enemy;
    }

    //ponytailBrawler
    public final PatrolEnemy2 createBrawler(int level, int location, int dist1, int dist2) {
        PatrolEnemy2 enemy = new PatrolEnemy2();
        //walkRight
        enemy.putFrame(new FrameSet(brawlerWalkImage(), 50, 64, brawlerWalkFrames, 150), 0);
        //walkLeft
        enemy.putFrame(new FrameSet(brawlerWalkImage(), 50, 64, brawlerWalkFrames, 150), 1);
        //stand
        enemy.putFrame(new FrameSet(brawlerStandImage(), 40, 79, brawlerStandFrames, 300), 4);
        //drop
        enemy.putFrame(new FrameSet(brawlerDropImage(), 56, 43, brawlerDropFrames, 150), 9);
        enemy.putFrame(new FrameSet(brawlerHitImage(), 26, 47, brawlerHitFrames, 150), 10);
        enemy.addFrame(new FrameSet(brawlerAttackImage(), 65, 71, brawlerAttackFrames, 150));
        enemy.setPositionAndDepth(level, location, dist2);
        enemy.setSpeed(dist1);
        return enemy;
    }

    /**
     * Builds a guard with the same slot layout as the foot soldier, differing only in images and
     * sizes. Its attack set is the widest of the small enemies, at 90 by 73. Position is set
     * before speed, as in createBrawler.
     */
    public final PatrolEnemy2 createGuard(int level, int location, int dist1, int dist2) {
        PatrolEnemy2 enemy = new PatrolEnemy2();
        //walkRight
        enemy.putFrame(new FrameSet(guardWalkImage(), 40, 65, guardWalkFrames, 150), 0);
        //walkLeft
        enemy.putFrame(new FrameSet(guardWalkImage(), 40, 65, guardWalkFrames, 150), 1);
        //stand
        enemy.putFrame(new FrameSet(guardStandImage(), 40, 56, guardStandFrames, 300), 4);
        //drop
        enemy.putFrame(new FrameSet(guardDropImage(), 56, 43, guardDropFrames, 150), 9);
        enemy.putFrame(new FrameSet(guardHitImage(), 26, 47, guardHitFrames, 150), 10);
        // The single appended set is this 90 by 73 attack.
        enemy.addFrame(new FrameSet(guardAttackImage(), 90, 73, guardAttackFrames, 150));
        enemy.setPositionAndDepth(level, location, dist2);
        enemy.setSpeed(dist1);
        return enemy;
    }

    //mech
    public final RangedEnemy createMech(int level, int location, int dist1, int dist2) {
        // The variable is typed RangedEnemy but holds a ShooterEnemy2, so ShooterEnemy2 must be a
        // subtype of RangedEnemy. The RangedEnemy calls below therefore work on it.
        RangedEnemy enemy = new ShooterEnemy2();
        //walkRight
        enemy.putFrame(new FrameSet(mechWalkImage(), 40, 64, mechWalkFrames, 150), 0);
        //walkLeft
        enemy.putFrame(new FrameSet(mechWalkImage(), 40, 64, mechWalkFrames, 150), 1);
        //stand
        enemy.putFrame(new FrameSet(mechStandImage(), 40, 56, mechStandFrames, 300), 4);
        //drop
        enemy.putFrame(new FrameSet(mechDropImage(), 56, 43, mechDropFrames, 150), 9);
        enemy.putFrame(new FrameSet(mechHitImage(), 26, 47, mechHitFrames, 150), 10);
        // Only a shooting set is added. Unlike the striker, the mech gets no melee set through
        // addFrame.
        enemy.addAttack(new FrameSet(mechShootImage(), 39, 58, mechShootFrames, 150));
        enemy.setRange(120);
        enemy.setPositionAndDepth(level, location, dist2);
        Sprite attack = new Sprite(mechBulletImage());
        enemy.setAttackSprite(attack);
        // The mech's power is 0, against 10 for the striker.
        enemy.setPower(0);
        enemy.setSpeed(dist1);
        return enemy;
    }

    // ------------------- End Enemies -------------------------------------------
    // ------------------- Bosses ------------------------------------------------
    //Armaggon
    public final Boss createArmaggon(int level, int dist2) throws IOException {
        // Builds the Armaggon boss with walk, stand, drop and hit slots and three appended attack
        // sets. The stand, drop, hit and attack images are loaded with Image.createImage, so a
        // missing resource throws IOException out of this method.
        Boss boss = new Boss();
        //walkRight
        boss.putFrame(new FrameSet(armaggonWalkImage(), 63, 64, armaggonWalkFrames, 150), 0);
        //walkLeft
        boss.putFrame(new FrameSet(armaggonWalkImage(), 63, 64, armaggonWalkFrames, 150), 1);
        //stand
        boss.putFrame(new FrameSet(Image.createImage("/images/boss/armaggon/armaggonStandimg.png"), 57, 70, armaggonStandFrames, 300), 4);
        // Bosses use slot 9 for their drop set and slot 10 for their hit set, the same numbers the
        // smaller enemies use.
        boss.putFrame(new FrameSet(Image.createImage("/images/boss/armaggon/armaggonDropimg.png"), 100, 63, armaggonDropFrames, 150), 9);
        boss.putFrame(new FrameSet(Image.createImage("/images/boss/armaggon/armaggonHitimg.png"), 53, 73, armaggonHitFrames, 150), 10);
        boss.addFrame(new FrameSet(Image.createImage("/images/boss/armaggon/armaggonAttack1img.png"), 100, 72, armaggonAttack1Frames, 150));
        boss.addFrame(new FrameSet(Image.createImage("/images/boss/armaggon/armaggonAttack2img.png"), 100, 61, armaggonAttack2Frames, 150));
        boss.addFrame(new FrameSet(Image.createImage("/images/boss/armaggon/armaggonAttack3img.png"), 100, 60, armaggonAttack3Frames, 150));
        // The boss is placed from fixed numbers: position 2064, 146 and depth 2064, with speed
        // 1000.
        boss.setPositionAndDepth(2064, 146, 2064);
        boss.setSpeed(1000);
        return boss;
    }

    //Triceratron
    public final EnemyUnit createTriceratron(int level, int dist2) throws IOException {
        // Builds Triceratron as an EnemyUnit with three attack sets, up to 125 wide. The last
        // attack set is 125 by 50.
        EnemyUnit boss = new EnemyUnit();
        //walkRight
        boss.putFrame(new FrameSet(triceratronWalkImage(), 105, 66, triceratronWalkFrames, 150), 0);
        //walkLeft
        boss.putFrame(new FrameSet(triceratronWalkImage(), 105, 66, triceratronWalkFrames, 150), 1);
        //stand
        boss.putFrame(new FrameSet(Image.createImage("/images/boss/triceratron/triceratronStandimg.png"), 94, 73, triceratronStandFrames, 300), 4);
        boss.putFrame(new FrameSet(Image.createImage("/images/boss/triceratron/triceratronDropimg.png"), 125, 94, triceratronDropFrames, 150), 9);
        boss.putFrame(new FrameSet(Image.createImage("/images/boss/triceratron/triceratronHitimg.png"), 73, 81, triceratronHitFrames, 150), 10);
        boss.addFrame(new FrameSet(Image.createImage("/images/boss/triceratron/triceratronAttack1img.png"), 120, 61, triceratronAttack1Frames, 150));
        boss.addFrame(new FrameSet(Image.createImage("/images/boss/triceratron/triceratronAttack2img.png"), 110, 84, triceratronAttack2Frames, 150));
        boss.addFrame(new FrameSet(Image.createImage("/images/boss/triceratron/triceratronAttack3img.png"), 125, 50, triceratronAttack3Frames, 150));
        // The fixed values are position 236, 204 and depth 236, and speed is set to 1000.
        boss.setPositionAndDepth(236, 204, 236);
        boss.setSpeed(1000);
        // After setPositionAndDepth, setPosition is called again with the same 236, 204.
        boss.setPosition(236, 204);
        return boss;
    }

    //Shredder
    public final EnemyController createShredder(int level, int dist2) throws IOException {
        // Builds Shredder as an EnemyController with four appended attack sets, one more than the
        // other bosses. It gets no setSpeed call.
        EnemyController boss = new EnemyController();
        //walkRight
        boss.putFrame(new FrameSet(shredderWalkImage(), 65, 77, shredderWalkFrames, 150), 0);
        //walkLeft
        boss.putFrame(new FrameSet(shredderWalkImage(), 65, 77, shredderWalkFrames, 150), 1);
        //stand
        boss.putFrame(new FrameSet(Image.createImage("/images/boss/Shredder/Shredderimg.png"), 55, 76, shredderStandFrames, 300), 4);
        boss.putFrame(new FrameSet(Image.createImage("/images/boss/Shredder/ShredderDropimg.png"), 70, 53, shredderDropFrames, 150), 9);
        boss.putFrame(new FrameSet(Image.createImage("/images/boss/Shredder/ShreddeHitimg.png"), 54, 71, shredderHitFrames, 150), 10);
        boss.addFrame(new FrameSet(Image.createImage("/images/boss/Shredder/ShredderAttack1img.png"), 100, 74, shredderAttack1Frames, 150));
        boss.addFrame(new FrameSet(Image.createImage("/images/boss/Shredder/ShredderAttack2img.png"), 65, 91, shredderAttack2Frames, 150));
        boss.addFrame(new FrameSet(Image.createImage("/images/boss/Shredder/ShredderAttack3img.png"), 65, 67, shredderAttack3Frames, 150));
        boss.addFrame(new FrameSet(Image.createImage("/images/boss/Shredder/ShredderAttack4img.png"), 60, 76, shredderAttack4Frames, 150));
        // Shredder's fixed position is 2400, 210, with depth 2400.
        boss.setPositionAndDepth(2400, 210, 2400);
        // An extra 128 by 25 effect FrameSet is handed over through setOwner.
        boss.setOwner(new FrameSet(Image.createImage("/images/boss/Shredder/ShredderEffectimg.png"), 128, 25, shredderEffectFrames, 150));
        return boss;
    }

    //MetalTurtle
    public final ShooterEnemy createMetalTurtle(int level, int dist2) throws IOException {
        // Builds the Metal Turtle as a ShooterEnemy with three attacks, a placement of 1800, 180
        // with depth 1800, and a projectile FrameSet.
        ShooterEnemy boss = new ShooterEnemy();
        //walkRight
        boss.putFrame(new FrameSet(metalTurtleWalkImage(), 60, 68, metalTurtleWalkFrames, 150), 0);
        //walkLeft
        boss.putFrame(new FrameSet(metalTurtleWalkImage(), 60, 68, metalTurtleWalkFrames, 150), 1);
        //stand
        boss.putFrame(new FrameSet(Image.createImage("/images/boss/MetalTurtle/MetalTurtleStandimg.png"), 60, 60, metalTurtleStandFrames, 300), 4);
        boss.putFrame(new FrameSet(Image.createImage("/images/boss/MetalTurtle/MetalTurtleDieimg.png"), 70, 70, metalTurtleDieFrames, 150), 9);
        // Slot 17 holds the bang set, the largest here at 135 by 130. No other builder in this
        // class fills slot 17. Slot 9 holds the die set in the place other bosses use for drop.
        boss.putFrame(new FrameSet(Image.createImage("/images/boss/MetalTurtle/MetalTurtleBangimg.png"), 135, 130, metalTurtleBangFrames, 150), 17);
        boss.putFrame(new FrameSet(Image.createImage("/images/boss/MetalTurtle/MetalTurtleHitimg.png"), 62, 58, metalTurtleHitFrames, 150), 10);
        boss.addFrame(new FrameSet(Image.createImage("/images/boss/MetalTurtle/MetalTurtleAttack1img.png"), 60, 67, metalTurtleAttack1Frames, 150));
        boss.addFrame(new FrameSet(Image.createImage("/images/boss/MetalTurtle/MetalTurtleAttack2img.png"), 120, 61, metalTurtleAttack2Frames, 150));
        boss.addFrame(new FrameSet(Image.createImage("/images/boss/MetalTurtle/MetalTurtleAttack3img.png"), 100, 69, metalTurtleAttack3Frames, 150));
        boss.setPositionAndDepth(1800, 180, 1800);
        // The projectile FrameSet is 120 by 3, a thin horizontal strip. It is passed with
        // setProjectileType rather than as a Sprite like the striker's bullet.
        boss.setProjectileType(new FrameSet(Image.createImage("/images/boss/MetalTurtle/MetalTurtleBulletimg.png"), 120, 3, metalTurtleBulletFrames, 150));
        return boss;
    }

    //Robotics, monsta robota
    public final SpriteEffect createRobot(int level, int location, int dist, int dist2) {
        // Builds a ranged SpriteEffect enemy with a 300 range, one shooting set, a beam FrameSet
        // passed to setFrames and an effect FrameSet passed to setSource. dist goes to setSpeed.
        SpriteEffect enemy = new SpriteEffect();
        //walk
        enemy.putFrame(new FrameSet(robotWalkImage(), 38, 47, robotWalkFrames, 150), 0);
        enemy.putFrame(new FrameSet(robotWalkImage(), 38, 47, robotWalkFrames, 150), 1);
        //stand
        enemy.putFrame(new FrameSet(robotStandImage(), 26, 53, robotStandFrames, 300), 4);
        //drop
        enemy.putFrame(new FrameSet(robotDropImage(), 56, 39, robotDropFrames, 150), 9);
        //hit
        enemy.putFrame(new FrameSet(robotHitImage(), 34, 57, robotHitFrames, 150), 10);
        //super
        enemy.addAttack(new FrameSet(robotShootImage(), 45, 53, robotShootFrames, 150));
        enemy.setRange(300);
        enemy.setPositionAndDepth(level, location, level);
        // The beam set is 30 by 3, built the same way as the 120 by 3 turtle projectile.
        enemy.setFrames(new FrameSet(robotBeamImage(), 30, 3, robotBeamFrames, 150));
        // The 30 by 23 effect set is attached with setSource, separate from the beam.
        enemy.setSource(new FrameSet(robotEffectImage(), 30, 23, robotEffectFrames, 150));
        enemy.setPositionAndDepth(level, location, dist2);
        enemy.setSpeed(dist);
        return enemy;
    }

    // ------------------- End Bosses ----------------------------------
    // ------------------- Pickups -------------------------------------
    public final Pickup createSpecialEffect(int x, int y, int type) {
        // The Pickup is built on the long horizontal strip from buildSpriteSheet(2) (offsets 30,
        // 0), with a 41 by 39 set in slot 4.
        Pickup effect = new Pickup(buildSpriteSheet(2));
        effect.putFrame(new FrameSet(pickupImage(), 41, 39, pickupFrames, 300), 4);
        // The pickup is placed at the fixed point 743, 215.
        effect.setPosition(743, 215);
        return effect;
    }

    // ------------------- End Pickups ---------------------------------    
    // -----------------------------------------------------------------
    // ------------------- Cursors -------------------------------------
    public final ImageSprite createCursor(int x, int y, int type) {
        // Makes a cursor from the strip that buildSpriteSheet picks for type. Frame width and
        // height equal the whole image's width and height.
        ImageSprite cursor;
        // buildSpriteSheet returns null for any type other than 0 to 4, and the next line reads
        // slot.image, so such a type throws NullPointerException.
        ImageSlot slot = buildSpriteSheet(type);
        // Taking the width and height from the image itself means the cursor always matches the
        // chosen strip's size, whichever strip that is.
        cursor = new ImageSprite(slot.image, slot.image.getWidth(), slot.image.getHeight());

        cursor.setPosition(x, y);
        return cursor;
    }

    // ------------------- End Cursors
    // ------------------- Common --------------------------------------
    public final FlyingEnemy createHealthBar(int x, int y) {
        // The health bar's main 63 by 67 set goes to the constructor. The 16 by 16 blink set goes
        // to slot 4 with a last argument of 50, the smallest in this class.
        FlyingEnemy bar = new FlyingEnemy(new FrameSet(healthBarImage(), 63, 67, healthBarFrames, 150));
        bar.putFrame(new FrameSet(healthBarBlinkImage(), 16, 16, healthBarBlinkFrames, 50), 4);
        bar.setPosition(x, y);
        return bar;
    }

    public final Sprite createIconSprite(int x, int y) {
        // Sprite(Image) makes a one-frame sprite from the whole icon image, then places it at x,
        // y.
        Sprite sprite = new Sprite(iconImage());
        sprite.setPosition(x, y);
        return sprite;
    }

    public final SpikeSprite createAttachedEffect(int image, Sprite link) {
        // Builds a spike effect from two images and ties it to link. Its x is taken from link,
        // while the parameter named image supplies its y.
        SpikeSprite effect = new SpikeSprite(spikeImage(), spikeTipImage());
        // The x is 22 left of the linked sprite, so a link at x 100 puts the effect at 78. The y
        // is the int passed as image.
        effect.setPosition(link.getX() - 22, image);
        // Called after setPosition, so aimAt(link) works from the position just set.
        effect.aimAt(link);
        return effect;
    }

    // ------------------- End Common
    private ImageSlot buildSpriteSheet(int type) {
        // Maps a type from 0 to 4 to an ImageSlot over one of five strip images. The three
        // horizontal strips give a second argument of 10, 20 or 30 and a third of 0. The two
        // vertical strips give 0 and then 10 or 20.
        ImageSlot slot = null;
        switch (type) {
            // Type 0 is the short horizontal strip with 10, 0. Types 1 and 2 step the second
            // number to 20 and 30 for the medium and long strips.
            case 0:
                //img strip
                slot = new ImageSlot(shortHorizontalStrip(), 10, 0);
                break;
            case 1:
                //img strip
                slot = new ImageSlot(mediumHorizontalStrip(), 20, 0);
                break;
            case 2:
                //img strip
                slot = new ImageSlot(longHorizontalStrip(), 30, 0);
                break;
            // Types 3 and 4 switch the nonzero number to the third argument, 10 and 20, for the
            // vertical strips.
            case 3:
                //img strip
                slot = new ImageSlot(shortVerticalStrip(), 0, 10);
                break;
            case 4:
                //img strip
                slot = new ImageSlot(longVerticalStrip(), 0, 20);
                break;
        }
        // Null is returned for any type outside 0 to 4, and createCursor dereferences it without a
        // check.
        return slot;
    }
}
