/*
 * Places platforms, food and slime enemies into a World, either as a fixed level or as endless
 * play. Every platform gets a random width between minWidth and maxWidth, an x that keeps it
 * inside leftEdge to rightEdge, and a y one random gap above the previous one. Objects are taken
 * from the World's pools, initialized here and added to its lists. For endless play,
 * endlessGenerate seeds the world, and the update methods then reposition reused objects above the
 * last element of the given array; each platform reuse raises platformCounter, which addEnemy
 * reads to make enemies more likely. Each food gets a random easing chosen by name from
 * Interpolation's fields.
 */
package com.dorralio.ginnyjump.utils;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.Field;
import com.dorralio.ginnyjump.GinnyGame;
import com.dorralio.ginnyjump.entities.Food;
import com.dorralio.ginnyjump.entities.Goalpost;
import com.dorralio.ginnyjump.entities.Platform;
import com.dorralio.ginnyjump.entities.Slime;
import com.dorralio.ginnyjump.entities.World;

public class LevelGenerator {


    private float leftEdge;
    private float rightEdge;
    private float minGap;
    private float maxGap;
    private float minWidth;
    private float maxWidth;
    private float platformHeight;
    private float startingY;
    private String[] interpolationNames;
    /**
     * Height of the most recent platform during endlessGenerate, kept apart from the food y so
     * platforms and food climb independently.
     */
    private float endlessY;

    /**
     * Counts platforms repositioned by updatePlatformEndless; nothing here resets it, so enemy
     * odds keep rising through a run.
     */
    public int platformCounter = 0;

    public LevelGenerator(float leftEdge, float rightEdge, float minGap, float maxGap, float minWidth, float maxWidth, float platformHeight, float startingY) {
        this.leftEdge = leftEdge;
        this.rightEdge = rightEdge;
        this.minGap = minGap;
        this.maxGap = maxGap;
        this.minWidth = minWidth;
        this.maxWidth = maxWidth;
        this.platformHeight = platformHeight;
        this.startingY = startingY;
        // Names are gathered once here and reused for every endless food.
        this.interpolationNames = getInterpolationNames();
    }

    public void endlessGenerate(TextureAtlas atlas, Stage stage, GinnyGame game, World world)
    {
        // Endless play always seeds ten platforms and ten foods, whatever counts a level would
        // use.
        int amountPlatforms = 10;
        int amountVegetables = 10;
        // Both heights start at startingY and get a gap added before use, so nothing is placed at
        // startingY itself.
        float y = startingY;
        endlessY = startingY;
        for (int i = 0; i < amountPlatforms; i++)
        {
            float width = MathUtils.random(minWidth, maxWidth);

            // With leftEdge 0, rightEdge 480 and width 120, x falls in 0 to 360, so the right end
            // stays within 480.
            float x = MathUtils.random(leftEdge, rightEdge - width);

            endlessY += MathUtils.random(minGap, maxGap);
            Platform platform = world.platformPool.obtain();
            platform.init(new NinePatchDrawable(atlas.createPatch("platform2")), x, endlessY, width, platformHeight);
            world.platforms.add(platform);
        }
        for (int i = 0; i < amountVegetables; i++)
        {
            // Food x stops 64 units short of rightEdge.
            float x = MathUtils.random(leftEdge, rightEdge - 64);
            y += MathUtils.random(minGap,maxGap);
            Food.Type type = Food.Type.getRandom();
            TextureRegion tr = getFoodTexture(type, atlas);
            // MathUtils.random(int) includes its bound, so the index spans 0 to length - 1.
            Interpolation interpolation = getInterpolation(interpolationNames[MathUtils.random(interpolationNames.length - 1)]);
            Food food = world.foodPool.obtain();
            food.init(x, y, tr, type, interpolation);
            world.vegetables.add(food);
        }
    }

    public Platform updatePlatformEndless(Array<Platform> platforms, Platform platform)
    {
        // The last array element is the reference height; the array must hold at least one
        // platform.
        float y = platforms.get(platforms.size - 1).center.y;

        float width = MathUtils.random(minWidth, maxWidth);

        float x = MathUtils.random(leftEdge, rightEdge - width);

        y += MathUtils.random(minGap, maxGap);

        // Height is copied from the last platform instead of platformHeight, so reused platforms
        // keep the existing thickness.
        platform.init(null, x, y, width, platforms.get(platforms.size - 1).height);

        // Each reuse adds one to the count that drives addEnemy.
        platformCounter++;
        return platform;
    }

    public Food updateFoodEndless(Array<Food> foods, Food food,TextureAtlas atlas)
    {
        // Same stacking rule as platforms: a random gap above the last food's center.
        float y = foods.get(foods.size - 1).center.y;
        System.out.print("y: " + y);
        y += MathUtils.random(minGap,maxGap);
        System.out.println("y2: "+y);

        float x = MathUtils.random(leftEdge, rightEdge - 64);

        Food.Type type = Food.Type.getRandom();
        TextureRegion tr = getFoodTexture(type, atlas);
        Interpolation interpolation = getInterpolation(interpolationNames[MathUtils.random(interpolationNames.length - 1)]);


        food.init(x, y, tr, type, interpolation);
        return food;
    }

    public boolean addEnemy()
    {
        boolean isEnemy = false;
        if(platformCounter > 90)
        {
            isEnemy = true;
        }
        else if(platformCounter > 80)
        {
           if(MathUtils.random(1,10) > 1)
           {
               isEnemy = true;
           }
        }
        else if(platformCounter > 70)
        {
            if(MathUtils.random(1,10) > 2)
            {
                isEnemy = true;
            }
        }
        else if(platformCounter > 60)
        {
            if(MathUtils.random(1,10) > 3)
            {
                isEnemy = true;
            }
        }
        else if(platformCounter > 50)
        {
            if(MathUtils.random(1,10) > 4)
            {
                isEnemy = true;
            }
        }
        else if(platformCounter > 40)
        {
            if(MathUtils.random(1,10) > 5)
            {
                isEnemy = true;
            }
        }
        else if(platformCounter > 30)
        {
            if(MathUtils.random(1,10) > 6)
            {
                isEnemy = true;
            }
        }
        else if(platformCounter > 20)
        {
            if(MathUtils.random(1,10) > 7)
            {
                isEnemy = true;
            }
        }
        else if(platformCounter > 10)
        {
            if(MathUtils.random(1,10) > 8)
            {
                isEnemy = true;
            }
        }
        else if(platformCounter > 0)
        {
            if(MathUtils.random(1,10) > 9)
            {
                isEnemy = true;
            }
        }
        return isEnemy;
    }

    public Slime updateEnemyEndless(Slime enemy, Platform platform, TextureAtlas atlas)
    {
        // The enemy stands at the platform's center on its top surface and patrols between its
        // ends: center (200, 300) with half size (60, 10) gives position (200, 310) and bounds 140
        // to 260.
        float enemyX = platform.center.x;
        float enemyY = platform.center.y + platform.halfSize.y;
        // These locals are the platform's edges, not the level edges held in the fields of the
        // same name.
        float leftEdge = platform.center.x - platform.halfSize.x;
        float rightEdge = platform.center.x + platform.halfSize.x;
        enemy.init(enemyX, enemyY, leftEdge, rightEdge, atlas);
        return enemy;
    }

    public void generate(World world, int amountPlatforms, int amountVegetables, int amountEnemies, TextureAtlas atlas, Stage stage, GinnyGame game)
    {
        // Platforms stack upward from startingY; after the loop y holds the top platform's height.
        float y = startingY;
        for (int i = 0; i < amountPlatforms; i++)
        {
            float width = MathUtils.random(minWidth, maxWidth);

            float x = MathUtils.random(leftEdge, rightEdge - width);

            y += MathUtils.random(minGap, maxGap);
            Platform platform = world.platformPool.obtain();
            platform.init(new NinePatchDrawable(atlas.createPatch("platform")), x, y, width, platformHeight);
            world.platforms.add(platform);
        }
        // The goalpost sits at rightEdge at the height of the top platform.
        world.goalpost = new Goalpost(rightEdge, y, atlas.findRegion("item_pethouse"));
        float maxY = y;
        y = startingY;
        // Food is spread evenly up to the top platform: startingY 0, top 2000 and 10 foods give a
        // 200 spacing, placing foods at 200, 400, … 2000.
        float distance = (maxY - y) / amountVegetables;
        String[] interpolationNames = getInterpolationNames();
        for (int i = 0; i < amountVegetables; i++)
        {
            float x = MathUtils.random(leftEdge, rightEdge - 64);
            y += distance;
            Food.Type type = Food.Type.getRandom();
            TextureRegion tr = getFoodTexture(type, atlas);
            Interpolation interpolation = getInterpolation(interpolationNames[MathUtils.random(interpolationNames.length - 1)]);
            Food food = world.foodPool.obtain();
            food.init(x, y, tr, type, interpolation);
            world.vegetables.add(food);
        }
        IntArray platforms = new IntArray();
        // Collects distinct random platform indices from 1 up, so the first platform never gets an
        // enemy; amountEnemies must not exceed the platform count minus one, or this loop cannot
        // finish.
        while (platforms.size != amountEnemies)
        {
            int p = MathUtils.random(1, world.platforms.size - 1);
            if (platforms.indexOf(p) == -1) platforms.add(p);
        }
        // Enemies use the same placement as updateEnemyEndless: centered on top of the chosen
        // platform, bounded by its ends.
        for (int i = 0; i < amountEnemies; i++)
        {
            Platform pl = world.platforms.get(platforms.get(i));
            float enemyX = pl.center.x;
            float enemyY = pl.center.y + pl.halfSize.y;
            float leftEdge = pl.center.x - pl.halfSize.x;
            float rightEdge = pl.center.x + pl.halfSize.x;
            Slime enemy = world.enemyPool.obtain();
            enemy.init(enemyX, enemyY, leftEdge, rightEdge, atlas);
            world.enemies.add(enemy);
        }
    }

    /**
     * Maps each food type to its atlas region; any type not listed falls back to the red apple.
     */
    private TextureRegion getFoodTexture(Food.Type type, TextureAtlas atlas)
    {
        TextureAtlas.AtlasRegion region;
        switch(type)
        {
            case APPLE_RED:
                region = atlas.findRegion("item_apple_red");
                break;
            case APPLE_GREEN:
                region = atlas.findRegion("item_apple_green");
                break;
            case CARROT:
                region = atlas.findRegion("item_carrot");
                break;
            case LETTUCE:
                region = atlas.findRegion("item_lettuce");
                break;
            case RAISIN:
                region = atlas.findRegion("item_raisin");
                break;
            case BANANA:
                region = atlas.findRegion("item_banana");
                break;
            case FOODBOWL:
                region = atlas.findRegion("item_petfood");
                break;
            case CUCUMBER:
                region = atlas.findRegion("item_cucumber");
                break;
            case BELLPEPPER_RED:
                region = atlas.findRegion("item_bellpepper_red");
                break;
            case DANDELION:
                region = atlas.findRegion("item_dandelion");
                break;
            case STRAWBERRY:
                region = atlas.findRegion("item_strawberry");
                break;
            default:
                region = atlas.findRegion("item_apple_red");
                break;
        }
        return region;
    }

    private String[] getInterpolationNames()
    {
        // The first pass counts the fields whose declaring class is Interpolation or a subtype to
        // size the array; the second pass fills in their names.
        Field[] interpolationFields = ClassReflection.getFields(Interpolation.class);
        int interpolationMembers = 0;
        for(int i = 0; i < interpolationFields.length; i++)
        {
            if(Interpolation.class.isAssignableFrom(interpolationFields[i].getDeclaringClass())) interpolationMembers++;
        }
        String[] interpolationNames = new String[interpolationMembers];
        for(int i = 0; i < interpolationFields.length; i++)
        {
            if(Interpolation.class.isAssignableFrom(interpolationFields[i].getDeclaringClass())) interpolationNames[i] = interpolationFields[i].getName();
        }
        return interpolationNames;
    }

    private Interpolation getInterpolation(String name)
    {
        try
        {
            // Reads the static field of that name, hence get(null); any lookup or cast failure is
            // rethrown unchecked, aborting generation.
            return (Interpolation) Interpolation.class.getField(name).get(null);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }
}
