package com.dorralio.ginnyjump.utils;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Decorative actor that walks back and forth. The guinea pig and slime animate, while the carrot
 * and apple show one fixed frame.
 */
public class ActorAnimation extends Actor {
    public enum ActorType{GUINEAPIG,SLIME,CARROT,APPLE}

    private Animation<TextureRegion> runningAnim; // animation
    private float stateTime;
    private TextureRegion currentFrame;

    private float xPos; // player position on screen
    private float yPos;

    private boolean isGoingLeft; // is guineapig facing left

    public ActorAnimation(float x, float y, ActorType actorType, TextureAtlas textureAtlas) {
        stateTime = 0f;
        xPos = x;
        yPos = y;

        // Only GUINEAPIG and SLIME build an animation. CARROT and APPLE leave runningAnim null, so
        // act never replaces their frame.
        switch(actorType){
            case GUINEAPIG:
                runningAnim = new Animation(0.06f, textureAtlas.createSprites("ginny_run"));
                break;
            case SLIME:
                runningAnim = new Animation(0.06f, textureAtlas.createSprites("slime_move"));
                break;
            case CARROT:
                currentFrame = textureAtlas.findRegion("item_carrot");
                break;
            case APPLE:
                currentFrame = textureAtlas.findRegion("item_apple_red");
                break;
        }
    }

    public void act(float delta) {
        // stateTime follows real elapsed time, so the animation frame does not depend on frame
        // rate. The fixed 3-unit step below does.
        stateTime += delta;

        if(!isGoingLeft){ // if player is facing right, move right
            xPos+=3;
        }
        else{ // else, move left
            xPos-=3;
        }

        if(xPos > 630){ // if player is going off screen to right
            isGoingLeft = true;
        }

        if(xPos < -150){ // if player is going off screen to left
            isGoingLeft = false;
        }

        if(runningAnim != null){
            currentFrame  = runningAnim.getKeyFrame(stateTime, true);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(!isGoingLeft){ // if player is facing right, draw frames in normal order. Else reverse order (to look like player turned around)
            batch.draw(currentFrame, xPos, yPos);
        }
        else{
            // A negative width mirrors the region, drawing it leftward from xPos.
            batch.draw(currentFrame, xPos, yPos, currentFrame.getRegionWidth() * -1, currentFrame.getRegionHeight());
        }
    }
}
