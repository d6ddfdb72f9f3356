/*
 * Implements a patrolling enemy that moves at constant speed between minX and maxX, reversing and
 * clamping at each bound. It draws a looping animation mirrored by direction. init can
 * reinitialise the same instance: the animation is built only once and halfSize is reused.
 */
package com.dorralio.ginnyjump.entities;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class Slime extends BaseObject {
	
	private TextureRegion slimeCurrentFrame;
	
	private Animation<TextureRegion> slimeMovement;
	
	private float stateTime = 0.0f;
	
	public float minX, maxX;
	
	// Direction
	public int direction;
	
	private float vX;
	
	private final float SCALE = 64f;
	private final float MOVE_VELOCITY = SCALE * 5f;
	private float accelX = 2f;
	 
	 public Slime() {
		 halfSize = new Vector2();
	 }
	 
	 public void init(float x, float y, float minX, float maxX, TextureAtlas atlas) {
		 this.minX = minX;
		 this.maxX = maxX;
		 direction = 1;
		 
		 if (slimeMovement == null) {
			 slimeMovement = new Animation(0.06f,
						atlas.createSprites("slime_move"));
		 }
		 
		 // The collision half-size comes from the current key frame, which the looping animation
		 // yields from the slime_move sprites.
		 halfSize.set(slimeMovement.getKeyFrame(stateTime, true).getRegionWidth() * 0.5f, 
				 slimeMovement.getKeyFrame(stateTime, true).getRegionHeight() * 0.5f);
		 
		 center = calculateCenter(x, y, halfSize);
		 
		 isAlive = true;
	 }
	
	@Override
	public void draw(SpriteBatch batch, float delta) {
		
		if (isVisible) {
			
			// Animation time advances only while the slime is visible and being drawn, not in
			// update.
			stateTime += delta;
			
			slimeCurrentFrame = slimeMovement.getKeyFrame(stateTime, true);
			
			if (direction == 1) {
	            batch.draw(slimeCurrentFrame, center.x - halfSize.x, center.y - halfSize.y,
	    				slimeCurrentFrame.getRegionWidth() * direction, slimeCurrentFrame.getRegionHeight());
	        } else {
	            batch.draw(slimeCurrentFrame, center.x + halfSize.x, center.y - halfSize.y,
	    				slimeCurrentFrame.getRegionWidth() * direction, slimeCurrentFrame.getRegionHeight());
	        }
			
		}
	}

	@Override
	public void update(float delta) {
		
		// The two negations cancel, giving vX = 2 * direction / 10 * 320 = 64 * direction units
		// per second.
		vX = -accelX * -direction / 10f * MOVE_VELOCITY;
		center.x += vX * delta;
		
		// Clamping back to the bound after reversing stops a large delta from carrying the slime
		// past its range.
		if (center.x < minX) {
			direction = -direction;
			center.x = minX;
		}
		
		if (center.x > maxX) {
			direction = -direction;
			center.x = maxX;
		}
	}
	
	@Override
	public void reset() {
		isAlive = false;
	}
	
}
