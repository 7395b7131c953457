/*
 * Sets up a chain of full-screen post-processing effects when the platform supports them, and
 * drives a zoom effect from a strength that eases toward a clamped target on each update. When
 * post-processing is unsupported, renderer stays null; every method that touches the effects
 * checks it first, so each of them then does nothing. initialize must run before render, update or
 * the apply methods have any effect. dispose releases the processor and returns the screen to that
 * inert state.
 */
package com.fennorix.engine.render;

import com.fennorix.core.lifecycle.Lifecycle;
import com.fennorix.core.lifecycle.Renderable;
import com.fennorix.engine.game.GameContext;
import com.fennorix.engine.ui.BaseScreen;
import com.fennorix.platform.entry.Application;
import com.fennorix.platform.entry.Platform;
import com.fennorix.platform.postfx.PostProcessor;
import com.fennorix.platform.postfx.config.ColorMode;
import com.fennorix.platform.postfx.config.EffectRange;
import com.fennorix.platform.postfx.config.InvocationTarget;
import com.fennorix.platform.postfx.filter.CrtEffect;
import com.fennorix.platform.postfx.filter.DepthEffect;
import com.fennorix.platform.postfx.filter.ProviderUtil;
import com.fennorix.platform.postfx.filter.ScaledEffect;
import com.fennorix.platform.postfx.filter.ZoomEffect;

public class EffectScreen extends BaseScreen implements Renderable, Lifecycle {
   private boolean paused;
   public CrtEffect postEffect;
   public ProviderUtil overlay;
   public DepthEffect depthLayer;
   public ScaledEffect smallBuffer;
   private float targetStrength;
   private PostProcessor renderer;
   public ZoomEffect primaryBuffer;
   private float currentStrength;
   public ZoomEffect secondaryBuffer;
   private boolean tilted;

   @Override
   public final void onIdle(Object value) {
   }

   @Override
   public final void initialize(GameContext context) {
      // Registration with the screen and the application listener happens even when
      // post-processing is unsupported.
      super.register(this);
      context.getApplication().addListener(this);
      if (PostProcessor.isSupported()) {
         boolean isPc = Application.getPlatform() == Platform.PC;
         int width = context.getDeviceWidth();
         int height = context.getDeviceHeight();
         this.paused = false;
         this.renderer = new PostProcessor(isPc);
         this.renderer.setListener(this);
         PostProcessor.enabledOnCreate = false;
         // This is a quarter-size buffer: on a 1280 by 720 device it is 320 by 180.
         this.smallBuffer = new ScaledEffect((int)(0.25F * width), (int)(0.25F * height));
         this.overlay = new ProviderUtil();
         this.primaryBuffer = new ZoomEffect(width, height, (byte)0);
         this.secondaryBuffer = new ZoomEffect(width, height);
         int effects = InvocationTarget.TweakContrast.mask | InvocationTarget.PhosphorVibrance.mask | InvocationTarget.Scanlines.mask | InvocationTarget.Tint.mask;
         this.postEffect = new CrtEffect(width, height, ColorMode.ChromaticAberrations, effects);
         EffectRange range = this.postEffect.getRange();
         // The CRT effect covers the whole normalized screen, from 0 to 1 on both axes.
         range.setMinX(0.0F);
         range.setMaxX(1.0F);
         range.setMinY(0.0F);
         range.setMaxY(1.0F);
         this.depthLayer = new DepthEffect(width, height);
         // Effects run in the order they are added
         this.renderer.addEffect(this.overlay);
         this.renderer.addEffect(this.primaryBuffer);
         this.renderer.addEffect(this.secondaryBuffer);
         this.renderer.addEffect(this.depthLayer);
         this.renderer.addEffect(this.postEffect);
         this.renderer.addEffect(this.smallBuffer);
         // The zoom starts slightly rotated about the screen centre; update rotates it again only
         // while tilted is true, and it is false here.
         this.primaryBuffer.setRotation(-0.1F);
         this.primaryBuffer.setOrigin(width / 2, height / 2);
         this.overlay.setIntensity(1.0F);
         this.depthLayer.reset();
         this.renderer.rebind();
         this.tilted = false;
      }

   }

   @Override
   public final void render() {
      if (this.renderer != null) {
         PostProcessor.render(this.paused);
      }

   }

   @Override
   public final void update(float delta) {
      if (this.renderer != null) {
         // Ease the current strength towards the target strength
         float scaled = 1.5F * this.currentStrength;
         // Each step sets the strength to 0.675 times its old value plus target over 30, settling
         // at target divided by 9.75. Starting from 0 with target 15, it goes to 0.5, then 0.8375,
         // and levels near 1.54, giving a zoom of about 7.15.
         this.currentStrength = (scaled + (this.targetStrength / 1.5F - scaled) * 0.1F) * 0.5F;
         this.primaryBuffer.setZoom(1.0F + 4.0F * this.currentStrength);
         if (this.tilted) {
            this.primaryBuffer.setRotation(-0.1F * this.currentStrength);
         }

         this.postEffect.update(delta);
      }

   }

   public final void reset() {
      if (this.renderer != null) {
         // Only the quarter-size buffer is reset and the pause flag cleared; the strengths and
         // zoom stay as they are.
         this.smallBuffer.reset();
         this.paused = false;
      }

   }

   public final boolean isRunning() {
      // Without a renderer this reports false.
      return this.renderer != null ? this.renderer.isActive() : false;
   }

   public final void pause() {
      if (this.renderer != null) {
         this.renderer.pause();
      }

   }

   @Override
   public final void resume() {
      if (this.renderer != null) {
         this.renderer.resume();
      }

   }

   public final void flush() {
      if (this.renderer != null) {
         this.renderer.rebind();
      }

   }

   public final void applyPrimaryEffect(int x, int y, float strength) {
      if (this.renderer != null) {
         // The origin is set only when the effect is first enabled, so later calls with other
         // coordinates change the strength but not the centre.
         if (!this.primaryBuffer.isEnabled()) {
            this.primaryBuffer.setEnabled(true);
            this.primaryBuffer.setOrigin(x, y);
         }

         this.targetStrength = clamp(strength);
      }

   }

   public final void applySecondaryEffect(int x, int y, float strength) {
      if (this.renderer != null) {
         if (!this.secondaryBuffer.isEnabled()) {
            this.secondaryBuffer.setEnabled(true);
            this.secondaryBuffer.setOrigin(x, y);
         }

         // This shares targetStrength with the primary effect, so the last call to either one sets
         // the value update eases toward, and update drives only the primary zoom.
         this.targetStrength = clamp(strength);
      }

   }

   @Override
   public final void dispose() {
      if (this.renderer != null) {
         this.renderer.dispose();
         // Nulling renderer makes a second dispose, and every later effect call, do nothing.
         this.renderer = null;
      }

   }

   // Keeps the effect strength within 0..15
   private static float clamp(float value) {
      if (value < 0.0F) {
         value = 0.0F;
      } else if (value > 15.0F) {
         value = 15.0F;
      }

      return value;
   }
}
