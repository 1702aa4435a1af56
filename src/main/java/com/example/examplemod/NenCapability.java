/*
 * Holds Nen progression and runtime state: type, level, XP, stat points, four technique stats, an
 * energy pool, aura, meditation and zetsu toggles, quest counters, and special and overdrive
 * timers. addXp drives levelling and raises a one-shot flag that consumeLevelUp clears, while
 * regenEnergy refills energy by an amount that depends on the aura and meditation flags. Most
 * other members are plain accessors; the string accessors substitute defaults for null.
 */
package com.example.examplemod;

public class NenCapability {

    /**
     * Empty means no type yet; hasNenType also treats null and the literal text "null" as no type.
     */
    private String nenType = "";
    private int    level   = 1;
    private int    xp      = 0;
    private int    statPoints = 0;

    private int ten    = 0;
    private int ren    = 0;
    private int hatsu  = 0;
    private int zetsu  = 0;

    private float nenEnergy    = 100f;
    private float maxNenEnergy = 100f;

    private boolean auraActive       = false;
    private String  activeTechnique  = "none";
    private boolean meditating       = false;
    private boolean zetsuActive      = false;
    private boolean zetsuDraining    = false;

    private int     questState    = 0;
    private int     questProgress = 0;
    private boolean talkedToKite  = false;
    private int     fishCaught    = 0;
    private int specialCooldown = 0;
    private boolean specialActive = false;
    private int specialTimer = 0;
    private boolean overdriveActive = false;
    private int overdriveTimer = 0;
    /**
     * Set by addXp and cleared by consumeLevelUp or setLeveledUp, so several level-ups collapse
     * into one pending signal.
     */
    private boolean leveledUp = false;
    private boolean overdriveReady = false;

    public boolean isOverdriveReady() { return overdriveReady; }
    public void setOverdriveReady(boolean v) { 
        this.overdriveReady = v; 
    }

    public boolean hasNenType() {
        return nenType != null && !nenType.isEmpty() && !nenType.equals("null");
    }

    /**
     * The threshold grows by 50 per level: level 1 needs 150, and level 2 needs 200.
     */
    public int getXpForNextLevel() { return 100 + (level * 50); }

    /**
     * Loops so one large grant can cross several levels, and each pass subtracts the current
     * threshold before level++ raises it. Example at level 1 with 0 xp: addXp(400) spends 150 to
     * reach level 2, then 200 to reach level 3, and leaves 50, which is below 250. Each level adds
     * 3 stat points and 10 max energy and refills energy. A negative amount only lowers xp and
     * never removes levels.
     */
    public void addXp(int amount) {
        xp += amount;
        while (xp >= getXpForNextLevel()) {
            xp -= getXpForNextLevel();
            level++;
            statPoints   += 3;
            maxNenEnergy += 10f;
            nenEnergy     = maxNenEnergy;
            leveledUp     = true;
        }
    }

    /**
     * Returns true only on the first call after any level-up, so a caller reacts once however many
     * levels were gained.
     */
    public boolean consumeLevelUp() {
        if (leveledUp) { leveledUp = false; return true; }
        return false;
    }

    /**
     * Each call adds 0.5 when neither aura nor meditation is on, and 2.0 while meditating even if
     * aura is on. It adds nothing when aura is on alone. Energy already above the max is pulled
     * down to maxNenEnergy by the min.
     */
    public void regenEnergy() {
        if (!auraActive && !meditating) {
            nenEnergy = Math.min(nenEnergy + 0.5f, maxNenEnergy);
        } else if (meditating) {
            nenEnergy = Math.min(nenEnergy + 2.0f, maxNenEnergy);
        }
    }

    /**
     * Integer division: 15 ten gives 1, 29 gives 1, and 30 gives 2; the max only matters when ten
     * is negative.
     */
    public int   getTenHealthBonus() { return Math.max(0, ten / 15); }
    /**
     * Float division with no clamping, so 30 ren gives 1.5 and negative ren gives a negative
     * bonus.
     */
    public float getRenDamageBonus() { return ren / 20.0f; }

    public String  getNenType()            { return nenType != null ? nenType : ""; }
    public void    setNenType(String s)    { nenType = s == null ? "" : s; }
    public int     getLevel()              { return level; }
    /**
     * Has no range check, and xp is not rechecked, so the new level's threshold applies only at
     * the next addXp.
     */
    public void    setLevel(int v)         { level = v; }
    public int     getXp()                 { return xp; }
    public void    setXp(int v)            { xp = v; }
    public int     getStatPoints()         { return statPoints; }
    public void    setStatPoints(int v)    { statPoints = v; }
    public int     getTen()                { return ten; }
    public void    setTen(int v)           { ten = v; }
    public int     getRen()                { return ren; }
    public void    setRen(int v)           { ren = v; }
    public int     getHatsu()              { return hatsu; }
    public void    setHatsu(int v)         { hatsu = v; }
    public int     getZetsu()              { return zetsu; }
    public void    setZetsu(int v)         { zetsu = v; }
    public float   getNenEnergy()          { return nenEnergy; }
    /**
     * Not clamped against maxNenEnergy; only regenEnergy and addXp bound the value.
     */
    public void    setNenEnergy(float v)   { nenEnergy = v; }
    public float   getMaxNenEnergy()       { return maxNenEnergy; }
    public void    setMaxNenEnergy(float v){ maxNenEnergy = v; }
    public boolean isAuraActive()          { return auraActive; }
    public void    setAuraActive(boolean v){ auraActive = v; }
    public String  getActiveTechnique()    { return activeTechnique != null ? activeTechnique : "none"; }
    public void    setActiveTechnique(String v) { activeTechnique = v == null ? "none" : v; }
    public boolean isMeditating()          { return meditating; }
    public void    setMeditating(boolean v){ meditating = v; }
    public boolean isZetsuActive()         { return zetsuActive; }
    public void    setZetsuActive(boolean v){ zetsuActive = v; }
    public boolean isZetsuDraining()       { return zetsuDraining; }
    public void    setZetsuDraining(boolean v){ zetsuDraining = v; }
    public int     getQuestState()         { return questState; }
    public void    setQuestState(int v)    { questState = v; }
    public int     getQuestProgress()      { return questProgress; }
    public void    setQuestProgress(int v) { questProgress = v; }
    public boolean hasTalkedToKite()       { return talkedToKite; }
    public void    setTalkedToKite(boolean v){ talkedToKite = v; }
    public int     getFishCaught()         { return fishCaught; }
    public void    setFishCaught(int v)    { fishCaught = v; }
    public int     getSpecialCooldown() { return specialCooldown; }
    public void    setSpecialCooldown(int v) { specialCooldown = v; }
    public boolean isSpecialActive() { return specialActive; }
    public void    setSpecialActive(boolean v) { specialActive = v; }
    public int     getSpecialTimer() { return specialTimer; }
    public void    setSpecialTimer(int v) { specialTimer = v; }
    public boolean isOverdriveActive() { return overdriveActive; }
    public void    setOverdriveActive(boolean v) { overdriveActive = v; }
    public int     getOverdriveTimer() { return overdriveTimer; }
    public void    setOverdriveTimer(int v) { overdriveTimer = v; }
    public boolean isLeveledUp() { return leveledUp; }
    public void    setLeveledUp(boolean v) { leveledUp = v; }
}
