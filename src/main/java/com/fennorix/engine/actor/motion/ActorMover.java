/*
 * Drives a moving attack object launched by an owner entity. configure places it relative to the
 * owner and derives its velocity, and update advances it once per tick through a start delay, an
 * active moving phase and a hit or expire phase. render draws it once the delay has passed. state
 * is the phase requested by update or by another mover, and phase is the one actually in use;
 * flags holds the thirteen booleans from configure and is forwarded to the owner's attack.
 * configure must come before update or render, and release nulls the template and animator, so it
 * has to be the last call.
 */
package com.fennorix.engine.actor.motion;

import com.fennorix.common.geom.Geometry;
import com.fennorix.common.geom.shape.Rect;
import com.fennorix.engine.actor.anim.Animator;
import com.fennorix.engine.actor.anim.Frame;
import com.fennorix.engine.actor.anim.SpriteBank;
import com.fennorix.engine.actor.path.Path;
import com.fennorix.engine.actor.scene.Scene;
import com.fennorix.engine.actor.scene.base.SceneObject;
import com.fennorix.engine.actor.scene.entity.DamageListener;
import com.fennorix.engine.actor.scene.entity.Entity;
import com.fennorix.engine.actor.view.Camera;
import com.fennorix.engine.core.GameClock;
import com.fennorix.engine.util.Bits;
import com.fennorix.gfx.layer.Drawable;
import com.fennorix.gfx.render.StateHolder;

import java.util.ArrayList;

public final class ActorMover
		extends SceneObject
		implements Drawable {

	private byte layer;
	/**
	 * flags packs configure's f1..f13 into bits 0x0001..0x1000; update tests them with Bits.isSet
	 * using those same mask values.
	 */
	private short scale, depth, flags;
	MoverTemplate template;
	private boolean active;
	private Entity stage;
	private float posX, posY, velX, velY, speed;

	private Entity target;
	private Animator motion;
	/**
	 * Requested phase: 0 is moving, 1 is set together with the hit effect and 2 with the expire
	 * effect; update copies it into phase at the start of the next call.
	 */
	int state;
	int phase = -1;

	private SpriteBank context;

	/**
	 * Counts update calls since setActive; it starts at -1, so the first update makes it 0 and
	 * compares it with the template delay.
	 */
	private int step;
	/**
	 * Current position in the template path, used only by motion type 6.
	 */
	private int pathIndex;

	private DamageListener listener = new HitListener(this);

	public ActorMover(SpriteBank cfg)
	{
		context = cfg;
		motion = new Animator(cfg);
	}

	public final boolean isActive()
	{
		return active;
	}

	/**
	 * Resets the tick counter, both phase fields and the animator, so a reused mover starts again
	 * from its delay; configure calls it with true and setPosition with false.
	 */
	public final void setActive(boolean flag)
	{
		active = flag;
		step = -1;
		phase = 0;
		state = 0;
		motion.reset();
	}

	/**
	 * The mask is cut to its low 16 bits before the short cast, so 0x1000 sets or clears bit 12
	 * only.
	 */
	private void setFlag(int mask, boolean flag)
	{
		if(flag)
			flags |= (short)(0xffff & mask);
		else
			flags &= (short)~(0xffff & mask);
	}

	/**
	 * template is assigned before any offset is read, because the position and every velocity case
	 * below depend on it.
	 */
	public final void configure(short dx, short dy,
			MoverTemplate data,
			Entity st, Entity tg,
			byte lay,
			short scl, short dep,
			boolean f1,boolean f2,boolean f3,
			boolean f4,boolean f5,boolean f6,
			boolean f7,boolean f8, boolean f9,
			boolean f10,boolean f11,boolean f12,
			boolean f13)
	{

		template = data;
		setActive(true);
		stage = st;
		target = tg;
		layer = lay;
		depth = dep;
		scale = scl;

		setFlag(0x0001, f1);
		setFlag(0x0002, f2);
		setFlag(0x0004, f3);
		setFlag(0x0008, f4);
		setFlag(0x0010, f5);
		setFlag(0x0020, f6);
		setFlag(0x0040, f7);
		setFlag(0x0080, f8);
		setFlag(0x0100, f9);
		setFlag(0x0200, f10);
		setFlag(0x0400, f11);
		setFlag(0x0800, f12);
		setFlag(0x1000, f13);

		posX = template.getOffsetX() + dx;
		posY = template.getOffsetY() + dy;

		// Truncated start point, used as the origin when aiming at the target.
		short h = (short)posX;
		short v = (short)posY;

		switch(template.getMotionType())
		{
		case 0:
		case 2:
		case 3:
		case 5:
		case 6:
			pathIndex = 0;
			setVelocity(h, v, tg, template.getSpeed());
			break;

		case 1:
			// Homing type: the starting speed is kept so update can re-aim each tick and grow it
			// by accelX.
			setVelocity(h, v, tg != null ? tg : Scene.getPlayer(), template.getSpeed());
			speed = template.getSpeed();
			break;

		case 4:
			// speed chosen so that the target point is reached within the lifetime
			Entity goal = (tg != null) ? tg : Scene.getPlayer();
			short x = goal.bounds[7];
			short y = goal.bounds[8];
			int deltaX = x - h;
			int deltaY = y - v;
			float dist = (float)Math.sqrt(deltaX * deltaX + deltaY * deltaY);
			setVelocity(h, v, goal, dist / template.getLifetime());
			break;
		}
		template.bindImages(context.getImages());
	}

	/**
	 * With a target, velocity is magnitude times the unit vector toward its bounds[7],[8] point;
	 * for example, deltas of 30 and 40 with magnitude 5 give (3,4). Adding 2π to a negative angle
	 * leaves cos and sin unchanged. Without a target, the template angle is read in degrees, so 90
	 * gives velX of about 0 and velY equal to magnitude.
	 */
	private void setVelocity(short h,short v,Entity t,double magnitude)
	{
		if(t != null)
		{
			// aim at the target's reference point
			short x = t.bounds[7];
			short y = t.bounds[8];
			double angle = Math.atan2(y - v, x - h);
			if(angle < 0.0D)
				angle += (2.0F * Math.PI);
			velX = (float)(Math.cos(angle) * magnitude);
			velY = (float)(Math.sin(angle) * magnitude);
		} else {
			double a = Math.PI * template.getAngle() / 180.0D;
			velX = (float)(Math.cos(a) * magnitude);
			velY = (float)(Math.sin(a) * magnitude);
		}
	}

	/**
	 * After this, template and motion are null, so update, render and canStep would throw.
	 */
	@Override
	public final void release()
	{
		active = false;
		template = null;
		motion.release();
		motion = null;
	}

	/**
	 * True while the mover is still inside its start delay.
	 */
	public final boolean canStep()
	{
		return step < template.getDelay();
	}

	public final Entity getStage()
	{
		return stage;
	}

	@Override
	public final short getX()
	{
		return (short)posX;
	}

	@Override
	public final short getY()
	{
		return (short)posY;
	}

	@Override
	public final void refresh()
	{
		stage.refresh();
	}

	/**
	 * Tests the truncated position against Geometry.contains with the four given bounds.
	 */
	public final boolean intersects(int a, int b, int c, int d)
	{
		return Geometry.contains((int)posX, (int)posY, a, b, c, d);
	}

	public final byte getKind()
	{
		return template.getKind();
	}

	public final void update(Scene map, ArrayList reactives)
	{
		// A phase change is adopted here and the animator restarted, so the new phase's sequence
		// plays from its first frame.
		if(phase != state)
		{
			phase = state;
			motion.reset();
		}

		this.step++;

		int delay = template.getDelay();
		int lifetime = template.getLifetime();

		if (this.step < delay)
			return;

		// With delay 0 this branch is skipped. Otherwise the tick equal to the delay only
		// re-centres the mover on a type-1 owner frame and does no animation, attack or movement.
		if ((this.step == delay) && (delay != 0)) {
			// on the first active step, start from the centre of the owner's current frame box
			Frame current = this.stage.getCurrentFrame();
			if (current != null)
				if (current.getType() == 1) {
					Rect box = this.stage.getFrameBox(current);
					if (!box.isEmpty()) {
						// Centre by halving: a box at x 10 with width 21 gives 10 + 10 = 20.
						short x = (short)(box.x + (box.width >> 1));
						short y = (short)(box.y + (box.height >> 1));
						this.posX = (x + this.template.getOffsetX());
						this.posY = (y + this.template.getOffsetY());
					}
				}
		}
		else {
			// Lifetime expiry applies only in phase 0, and a negative lifetime disables it.
			if ((this.step == lifetime) && (lifetime >= 0) && (this.phase == 0)) {
				this.state = 2;
				applyEffect(this.template.getExpireEffect());
			}

			this.template.animate(motion, this.phase);
			Frame frame = this.template.getFrame(motion, this.phase);

			int offset = this.template.getPower();

			// Flags 1 and 2 add owner stats 5 and 7 to the base power, when the owner has stats.
			if ((Bits.isSet(this.flags, 1)) && (this.stage.stats != null)) {
				offset += this.stage.stats[5];
			}
			if ((Bits.isSet(this.flags, 2)) && (this.stage.stats != null)) {
				offset += this.stage.stats[7];
			}

			if (frame != null) {
				if (frame.hasEvents()) {
					playFrameEvents(map, frame);
				}
				boolean a = this.template.hasFlag(64);
				boolean b = this.template.hasFlag(256) || Bits.isSet(this.flags, 4);
				boolean c = this.template.hasFlag(128);
				boolean d = this.template.hasFlag(512);
				// e is inverted: it is true when flag 8 is clear.
				boolean e = !Bits.isSet(this.flags, 8);
				boolean f = Bits.isSet(this.flags, 16);
				boolean g = Bits.isSet(this.flags, 32);
				boolean h = Bits.isSet(this.flags, 64);
				boolean i = Bits.isSet(this.flags, 128);
				boolean j = Bits.isSet(this.flags, 256);
				boolean k = Bits.isSet(this.flags, 512);
				boolean l = Bits.isSet(this.flags, 2048);
				boolean m = Bits.isSet(this.flags, 1024);
				boolean n = Bits.isSet(this.flags, 4096);

				// -32768 means no percentage scaling
				int finalScale = this.scale;
				// Example: power 40 with scale 150 becomes 60. With the no-scaling value, the
				// unscaled power itself is passed as the scale argument.
				if (finalScale == Short.MIN_VALUE) {
					finalScale = offset;
				} else {
					offset = offset * finalScale / 100;
				}
				if (d) {
					offset = this.stage.adjustPower(offset);
				}
				byte anchor = this.template.getAttribute();
				this.stage.attack(frame, this.layer, anchor, offset, finalScale, this.depth, (short)this.posX, (short)this.posY, (short)-1, b, e, f, g, h, i, j, k, l, m, c, a, n, this.listener);
				// Both movers switch to state 1 and spawn their hit effect at most once, because
				// each is guarded by state != 1; a mover already in phase 1 is neither tested nor
				// switched.
				if ((this.template.hasFlag(4)) && (!this.template.hasFlag(8)) && (this.phase != 1)) {
					// movers that cancel each other on contact
					Rect box = frame.getAttackBox((short)this.posX, (short)this.posY, (short)-1);
					int count = reactives.size();

					for (int t = 0; t < count; t++) {
						ActorMover other = (ActorMover)reactives.get(t);
						if ((other != this) && (other.active)) {
							Frame otherFrame = other.template.getFrame(other.motion, other.phase);

							if (otherFrame != null) {
								Rect otherBox = otherFrame.getBodyBox((short)other.posX, (short)other.posY, (short)-1);
								if (box.intersects(otherBox)) {
									if (this.state != 1) {
										this.state = 1;
										applyEffect(this.template.getHitEffect());
									}

									if ((other.template.hasFlag(4)) && (!other.template.hasFlag(8)) && (other.phase != 1) && (other.state != 1)) {
										other.state = 1;
										other.applyEffect(other.template.getHitEffect());
									}
								}
							}
						}
					}
				}

			}

			// Directions 0-3 step the mover by the scroll step every interval ticks while the
			// camera is not at that world edge; any other direction adds the camera's movement
			// since its previous position.
			if (this.template.hasFlag(16)) {
				// follow the camera scrolling
				Camera camera = this.stage.getCamera();
				short interval = Camera.getScrollInterval();
				int speed = Camera.getScrollStep();
				int gameTime = GameClock.getInstance().tick;
				switch (Camera.getScrollDirection()) {
				case 0:
					if ((Camera.getY() > 0) && 
							(interval > 0) && 
							(gameTime % interval == 0)) {
						this.posY -= speed;
					}
					break;
				case 1:
					if ((Camera.getBottom() < camera.getWorldHeight()) && 
							(interval > 0) && 
							(gameTime % interval == 0)) {
						this.posY += speed;
					}
					break;
				case 2:
					if ((Camera.getX() > 0) && 
							(interval > 0) && 
							(gameTime % interval == 0)) {
						this.posX -= speed;
					}
					break;
				case 3:
					if ((Camera.getRight() < camera.getWorldWidth()) && 
							(interval > 0) && 
							(gameTime % interval == 0)) {
						this.posX += speed;
					}
					break;
				default:
					this.posX += (Camera.getX() - Camera.getPrevX());
					this.posY += (Camera.getY() - Camera.getPrevY());
				}
			}
			switch (this.phase) {
			case 0:
				// The previous Y is kept so checkGround can be told whether the mover is rising.
				float oldY = this.posY;
				switch (this.template.getMotionType()) {
				case 0:
				case 4:
					this.velX += this.template.getAccelX();
					this.velY += this.template.getAccelY();
					Scene g;
					if (this.template.hasFlag(1024)) {
						g = this.stage.getScene();
						this.posX += this.velX * ((float)g.getSpeedPercentX()) / 100.0F;
						this.posY += this.velY * ((float)g.getSpeedPercentY()) / 100.0F;
					} else {
						this.posX += this.velX;
						this.posY += this.velY;
					}
					break;
				case 1:
					Entity aim = this.target;

					// Homing: speed grows by accelX each tick and the direction is recomputed
					// toward the aim point, so the mover curves after a moving target.
					this.speed += this.template.getAccelX();

					if (aim == null) {
						aim = Scene.getPlayer();
					}

					int deltaX = (int)(aim.bounds[7] - this.posX);
					int deltaY = (int)(aim.bounds[8] - this.posY);
					double angle = Math.atan2(deltaY, deltaX);

					if (angle < 0.0D)
						angle += 6.2831853071795862D;
					this.velX = (float)(this.speed * Math.cos(angle));
					this.velY = (float)(this.speed * Math.sin(angle));
					g = null;
					if (this.template.hasFlag(1024)) {
						g = this.stage.getScene();
						this.posX += this.velX * ((float)g.getSpeedPercentX()) / 100.0F;
						this.posY += this.velY * ((float)g.getSpeedPercentY()) / 100.0F;
					} else {
						this.posX += this.velX;
						this.posY += this.velY;
					}
					break;
				case 2:
					setPosition(true, false);
					break;
				case 3:
					setPosition(false, true);
					break;
				case 5:
					setPosition(true, true);
					break;
				case 6:
					// Path entries are per-tick offsets added to the position and cycled. The
					// index is advanced before use, so the first tick applies entry 1 when the
					// path has more than one entry.
					Path path = this.template.getPath();
					short[] xs = path.getXs();
					short[] ys = path.getYs();
					this.pathIndex += 1;
					if (this.pathIndex >= xs.length) {
						this.pathIndex = 0;
					}
					this.posX += xs[this.pathIndex];
					this.posY += ys[this.pathIndex];
				}

				int viewLeft = Camera.getX() - Camera.getOffsetX();
				int viewTop = Camera.getY() - Camera.getOffsetY();
				int checkX;

				int checkY;
				int w;
				int h;
				// Flag 32 checks world coordinates against the world size; otherwise the
				// view-relative position is checked against the camera size. Leaving the area only
				// clears active, and the checks below still run this tick.
				if (this.template.hasFlag(32)) {
					Camera camera = this.stage.getCamera();
					checkX = (int)this.posX;
					checkY = (int)this.posY;
					w = camera.getWorldWidth();
					h = camera.getWorldHeight();
				} else {
					checkX = (int)(this.posX - viewLeft);
					checkY = (int)(this.posY - viewTop);
					w = Camera.getWidth();
					h = Camera.getHeight();
				}

				if (!Geometry.contains(checkX, checkY, 0, 0, w, h)) {
					this.active = false;
				}

				// Without flag 2, the end or loop of the animation expires the mover. Otherwise a
				// tile value of 127 on terrain layer 2, or a ground test under flag 1, counts as a
				// hit.
				if ((!this.template.hasFlag(2)) && ((this.motion.hasLooped()) || (this.motion.isFinished()))) {
					this.state = 2;
					applyEffect(this.template.getExpireEffect());
				} else {
					boolean hit = false;
					if (map.getTerrain().getTile((byte)2, (int)this.posX, (int)this.posY) == 127) {
						hit = true;
					} else if (this.template.hasFlag(1)) {
						hit = map.checkGround((int)this.posX, (int)this.posY, this.posY < oldY) == 0;
					}

					if (hit) {
						this.state = 1;
						applyEffect(this.template.getHitEffect());
					}
				}
				break;
			case 2:
				// Phases 2 and 1 stay active until their own sequence finishes; a phase with no
				// sequence deactivates on its first tick.
				if ((this.template.getPhaseSequence(2) != null) && (!this.motion.isFinished()))
					break;
				this.active = false;
				break;
			case 1:
				if ((this.template.getPhaseSequence(1) != null) && (!this.motion.isFinished()))
					break;
				this.active = false;
			}
		}
	}

	/**
	 * Effects are optional; a null effect spawns nothing.
	 */
	private void applyEffect(MoverEffect e)
	{
		if (e != null) {
			e.spawn(stage, (short)posX, (short)posY, layer, scale, depth);
		}
	}

	/**
	 * A fixed axis snaps to the owner's anchor, or its position when there is no anchor, plus the
	 * template offset; a free axis integrates velocity with acceleration. When the owner lacks
	 * flag 0x08 the mover is deactivated and its counters reset, but the position is still
	 * computed on this call.
	 */
	private void setPosition(boolean fixedX, boolean fixedY)
	{
		boolean bySceneSpeed = template.hasFlag(1024);
		if(!stage.checkFlag(0x08))
		{
			setActive(false);
		}
		Scene g = null;
		if(bySceneSpeed)
		{
			g = stage.getScene();
		}
		if(!fixedX)
		{
			velX += template.getAccelX();
			if(bySceneSpeed)
				posX += (velX * ((float)g.getSpeedPercentX())) / 100F;
			else
				posX += velX;
		} else
		{
			// Integer.MIN_VALUE means the owner has no anchor point
			int w = stage.getAnchorX();
			if(w == Integer.MIN_VALUE)
				w = (int)stage.getX();
			posX = w + template.getOffsetX();
		}
		if(!fixedY)
		{
			velY += template.getAccelY();
			if(bySceneSpeed)
				posY += (velY * ((float)g.getSpeedPercentY())) / 100F;
			else
				posY += velY;
		} else
		{
			int h = stage.getAnchorY();
			if(h == Integer.MIN_VALUE)
				h = (int)stage.getY();
			posY = h + template.getOffsetY();
		}
	}

	/**
	 * x and y are the view origin subtracted to get screen coordinates; nothing is drawn during
	 * the delay.
	 */
	public final void render(StateHolder view, int x, int y)
	{
		if(step >= template.getDelay())
		{
			template.draw(view, motion, phase, (int)(posX - x), (int)(posY - y));
		}
	}
}
