/*
 * One shared object holds every option and score as a plain int. getInstance makes a default
 * object on its first call. setInstance swaps in another object, such as one GameSaver read, or
 * null so that the next getInstance starts over from the defaults. The getters and setters keep
 * whatever int they are given, with no range check, so the enums' getValue numbers are the only
 * meaning the fields carry.
 */
package R;

import app.config.Difficulty;
import app.config.PlayMode;
import app.config.Player;
import app.config.PlayerType;

/**
 * Scores and settings of both games, written to JSON and read back by GameSaver. A first start
 * has both modes AUTO, turn priority P1, the human opening, medium difficulty and no scores.
 */
public class GameSettings {
    /**
     * Read and filled by getInstance without any lock.
     */
    private static GameSettings instance;

    // Two-player game; roundLimit counts its draws.
    private int secondMode = PlayMode.AUTO.getValue();
    /**
     * P1's number is 1; P2 would be 2.
     */
    private int turnPriority = Player.P1.getValue();
    /**
     * The scores and roundLimit start at 0 because Java zeroes int fields.
     */
    private int humanScore;
    private int robotScore;
    private int roundLimit;

    // Game against the robot.
    private int firstMode = PlayMode.AUTO.getValue();
    /**
     * HUMAN's number is 1; ROBOT would be 2.
     */
    private int playerType = PlayerType.HUMAN.getValue();
    /**
     * This is Difficulty number 2, which is why a first start shows "Level: Medium".
     */
    private int difficulty = Difficulty.MEDIUM.getValue();
    private int firstScore;
    private int secondScore;
    private int drawScore;

    public static GameSettings getInstance() {
        if (instance == null) instance = new GameSettings();
        return instance;
    }

    public static void setInstance(GameSettings settings) {
        instance = settings;
    }

    public int getSecondMode() {
        return secondMode;
    }

    /**
     * Stores a PlayMode number unchecked: AUTO is 1 and MANUAL is 2, so a 2 read back from a save
     * means MANUAL.
     */
    public void setSecondMode(int secondMode) {
        this.secondMode = secondMode;
    }

    public int getTurnPriority() {
        return turnPriority;
    }

    public void setTurnPriority(int turnPriority) {
        this.turnPriority = turnPriority;
    }

    public int getHumanScore() {
        return humanScore;
    }

    public void setHumanScore(int humanScore) {
        this.humanScore = humanScore;
    }

    public int getRobotScore() {
        return robotScore;
    }

    public void setRobotScore(int robotScore) {
        this.robotScore = robotScore;
    }

    public int getRoundLimit() {
        return roundLimit;
    }

    public void setRoundLimit(int roundLimit) {
        this.roundLimit = roundLimit;
    }

    public int getFirstMode() {
        return firstMode;
    }

    public void setFirstMode(int firstMode) {
        // Also changes what getPlayMode returns, since both read firstMode.
        this.firstMode = firstMode;
    }

    /**
     * The singleplay board reads the New Game mode under this name; it is firstMode.
     */
    public int getPlayMode() {
        return firstMode;
    }

    public int getPlayerType() {
        return playerType;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public int getFirstScore() {
        return firstScore;
    }

    public void setFirstScore(int firstScore) {
        this.firstScore = firstScore;
    }

    public int getSecondScore() {
        return secondScore;
    }

    public void setSecondScore(int secondScore) {
        this.secondScore = secondScore;
    }

    public int getDrawScore() {
        return drawScore;
    }

    public void setDrawScore(int drawScore) {
        this.drawScore = drawScore;
    }
}
