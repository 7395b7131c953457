/*
 * Draws a number or a short string with a bitmap font whose glyph sets are indexed by character,
 * one animation step per call, advancing frame cursors after each successful draw. Callers set
 * content with setNumber or setText, optionally add offsets, shadow, alignment and a motion track,
 * then call draw or drawAligned every frame and poll isFinished; reset clears the content so a new
 * number can be set. The position can be pinned to a stored origin or moved along a track's
 * per-frame offsets, and the non-direct path lays glyphs out through a static buffer shared by all
 * instances.
 */
package com.fennorix.engine.gamedata;

import com.fennorix.engine.asset.render.ResourceAddin;
import com.fennorix.engine.core.GameEngine;
import com.fennorix.platform.graphics.StateHolder;
import com.fennorix.platform.lifecycle.Releasable;

/**
 * 文本绘制器
 */
public final class TextRenderer implements Releasable {
	/**
	 * Shared by every instance and refilled from index 0 on each non-direct draw, so its contents
	 * last for one drawAligned call; its length also caps setText below 128 characters.
	 */
	private static com.fennorix.engine.asset.render.GlyphFrame[] glyphBuffer = new com.fennorix.engine.asset.render.GlyphFrame[128];
	/**
	 * glyphBuffer中已填充的字形数量
	 */
	private static int glyphIndex;

	private String text;
	private byte alignment;
	private com.fennorix.engine.sprite.Sprite[] sprites;
	private com.fennorix.engine.asset.render.Font[] fonts;
	private com.fennorix.engine.asset.render.Font font;
	/**
	 * Integer.MAX_VALUE marks no number; setNumber only takes effect while this sentinel is
	 * present, so a second call is ignored until reset.
	 */
	private int number;
	private short offsetY;
	private short shadowX;
	private boolean hasOffset;
	/**
	 * Short.MIN_VALUE in both marks no origin; whichever of setNumberWithOffset or drawAligned
	 * runs first fixes it, and only reset clears it.
	 */
	private short originX;
	private short originY;
	private short offset[];
	private com.fennorix.engine.asset.motion.MotionTrack animation;
	private int frameIndex;
	/**
	 * Integer.MAX_VALUE in both means motion has not started; the next animated draw seeds them
	 * from the current position.
	 */
	private int lastX;
	private int lastY;
	private boolean finished;
	private boolean animationDone;
	/**
	 * Index 0 is the current frame and index 1 the ticks shown on it, for the prefix sequence here
	 * and the main glyph timing in glyphCursor.
	 */
	private short charCursor[];
	private short glyphCursor[];
	
	/**
	 * 构造文本绘制器
	 */
	public TextRenderer() {
		this.reset();
		this.charCursor = new short[2];
		this.glyphCursor = new short[2];
		this.alignment = 0;
		this.frameIndex = 0;
		GameDataAddin gameDataAddin = GameEngine.getInstance().getGameDataAddin();
		ResourceAddin resAddin = gameDataAddin.getResourceAddin();
		this.sprites = resAddin.getSprites();
		this.fonts = resAddin.getFonts();
	}
	
	/**
	 * 设置绘制的数字
	 */
	public final void setNumber(int number,short font) {
		if(this.number == Integer.MAX_VALUE) {
			this.number = number;
			// -45 becomes "-45"; the minus sign maps to no digit glyph and is skipped when
			// measuring and drawing.
			this.text = String.valueOf(this.number);
			this.font = getFont(font);
		}
	}

	/**
	 * 设置绘制的文本
	 */
	public final void setText(String text,short font) {
		// Longer text is rejected and the previous content kept; number is not cleared here.
		if(text==null || text.length() < glyphBuffer.length) {
			this.text = text;
			this.font = getFont(font);			
		} else {
			System.out.println("error:text is too long");
		}
	}
	
	/**
	 * 设置绘制的数字及视图偏移
	 */
	public final void setNumberWithOffset(int number,short font,short viewOffsetX,short viewOffsetY) {
		setNumber(number, font);
		// The pair (Short.MIN_VALUE, Short.MIN_VALUE) means no view offset. Anything else pins
		// drawing to the origin.
		if(viewOffsetX != Short.MIN_VALUE || viewOffsetY != Short.MIN_VALUE)
			this.hasOffset = true;
		else
			this.hasOffset = false;
		// The origin is only taken when unset, so later calls keep the first position even though
		// hasOffset is recomputed each time.
		if(this.originX == Short.MIN_VALUE && this.originY == Short.MIN_VALUE) {
			this.originX = viewOffsetX;
			this.originY = viewOffsetY;
		}
		this.lastX = this.lastY = Integer.MAX_VALUE;
	}
	
	/**
	 * 设置文本绘制动画帧
	 */
	public final void setFrame(short sequenceIndex,short frameIndex) {
		// A negative index clears the track, so isFinished falls back to the glyph timing flag;
		// frameIndex is reset only by reset.
		if(sequenceIndex < 0 || frameIndex < 0) {
			this.animation = null;
		} else {
			this.animation = ((com.fennorix.engine.asset.motion.MotionLibrary)GameEngine.getInstance().getAddin(8)).getTracks(sequenceIndex)[frameIndex];
		}
		this.animationDone = false;
	}
	
	/**
	 * 设置文本偏移量
	 */
	public final void setOffsets(short offsets[]) {
		this.offset = offsets;
	}
	
	/**
	 * 重设文字绘制，但是需要重设文字
	 */
	public final void reset() {
		// Cursors, hasOffset, lastX, lastY, sprites and fonts are left as they are; resetCursors
		// restarts the timing.
		this.animation = null;
		this.frameIndex = 0;
		this.offset = null;
		this.originX = Short.MIN_VALUE;
		this.originY = Short.MIN_VALUE;
		this.text = null;
		this.number = Integer.MAX_VALUE;
		this.alignment = 0;
		this.font = null;
		this.offsetY = 0;
		this.shadowX = 0;
	}
	
	/**
	 * 如果使用着指定的字体那么重置
	 */
	public final void resetIfFont(short font) {
		if(this.fonts[font] == this.font) {
			this.reset();
		}
	}

	/**
	 * 
	 * 如果此文本使用了该字体
	 */
	public final boolean usesFont(short font) {
		com.fennorix.engine.asset.render.Font fontTarget = fonts[font];
		return this.font == fontTarget;
	}

	/**
	 * 如果要绘制一个数字
	 */
	public final boolean hasNumber() {
		return this.number != Integer.MAX_VALUE;
	}
	
	/**
	 * 设置对齐方式，需要在绘制之前调用
	 */
	public final void setAlignment(byte alignment) {
		this.alignment = alignment;
	}

	/**
	 * 按锚点绘制文本，可以缩放
	 */
	public final void drawAligned(StateHolder g,int viewOffsetX,int viewOffsetY,int anchorPoint,boolean direct,float viewScaleX,float viewScaleY) {
		// Cleared on every call, so finished reads true only after the call that wrapped the
		// timing.
		this.finished = false;
		this.animationDone = false;
		if(this.font!=null && (this.number!=Integer.MAX_VALUE||this.text!=null)) {
			// Only tested against Integer.MAX_VALUE: abs keeps that value, so the test fails when
			// no number is set, and also for -Integer.MAX_VALUE.
			int mode = Math.abs(this.number);
			// Offset {5,2} adds 5 to x when direct and -5 otherwise, and 2 to y either way.
			viewOffsetX += this.offset!=null ? (direct ? this.offset[0] : -this.offset[0]): 0;
			viewOffsetY += this.offset!=null ? this.offset[1] : 0;
			if(this.originX == Short.MIN_VALUE && this.originY == Short.MIN_VALUE) {
				this.originX = (short)viewOffsetX;
				this.originY = (short)viewOffsetY;
			}
			// Pinned mode discards the passed position and the offset just added, using the stored
			// origin.
			if(this.hasOffset) {
				viewOffsetX = this.originX;
				viewOffsetY = this.originY;
			}
			int textLength = this.text.length();
			com.fennorix.engine.asset.render.GlyphSet[] glyphSets = font.getGlyphSets();
			if(glyphSets.length != 0) {
				com.fennorix.engine.asset.render.GlyphFrame[] langGlyphs = glyphSets[0].getFrames();
				com.fennorix.engine.asset.render.GlyphFrame langGlyph = null;
				com.fennorix.engine.asset.render.GlyphFrame[] numberGlyphs = null;
				// Fonts with more than 11 glyph sets carry a prefix sequence in their last set,
				// picked by charCursor; once that cursor is past the sequence nothing is drawn.
				if(glyphSets.length > 11) {
					numberGlyphs = glyphSets[glyphSets.length - 1].getFrames();
					if(this.charCursor[0] < numberGlyphs.length)
						langGlyph = numberGlyphs[this.charCursor[0]];
					else
						return;
				}
				short frameNo = this.glyphCursor[0];
				// glyphSets[0] supplies the frame count and timing for every character set; a
				// character set with fewer frames aborts the draw.
				if(frameNo < langGlyphs.length) {
					com.fennorix.engine.asset.render.GlyphFrame timingGlyph = langGlyphs[frameNo];
					com.fennorix.engine.sprite.SpriteBinder.bind(sprites);
					// 偏移量方向使用对齐方式调整之前的方向
					boolean originalDirect = direct;
					// Alignment 0 is turned once into 3 when direct or 4 otherwise and stored, so
					// later calls keep that path whatever direct they pass; 2 and 3 force direct,
					// 4 forces the other path and 1 keeps the caller's choice.
					switch(this.alignment) {
					case 0:
						this.alignment = (direct)?(byte)3:(byte)4;
						break;
					case 1:
						break;
					case 2:
						direct = true;
						break;
					case 3:
						direct = true;
						break;
					case 4:
						direct = false;
						break;
					}
					if(this.animation != null) {
						if(this.lastX==Integer.MAX_VALUE && this.lastY==Integer.MAX_VALUE) {
							this.lastX = viewOffsetX;
							this.lastY = viewOffsetY;
						}
						short xOffsets[] = this.animation.getXOffsets();
						short yOffsets[] = this.animation.getYOffsets();
						// Pre-incremented, so offset 0 is never applied: offsets {0,2,3} from
						// x=100, not direct, draw at 102 then 105, and the third call sets
						// animationDone and draws nothing.
						this.frameIndex++;
						if(this.frameIndex >= xOffsets.length) {
							this.animationDone = true;
							return;
						}
						if(direct) {
							this.lastX -= xOffsets[this.frameIndex];
							this.lastY += yOffsets[this.frameIndex];
						} else {
							this.lastX += xOffsets[this.frameIndex];
							this.lastY += yOffsets[this.frameIndex];
						}
						viewOffsetX = this.lastX;
						viewOffsetY = this.lastY;
					}
					// Pinning dropped the per-call offset, so after subtracting the shadow pair it
					// is added again, mirrored by the direction from before the alignment switch.
					if(this.hasOffset) {
						viewOffsetX -= this.shadowX;
						viewOffsetY -= this.offsetY;
						if(this.offset!=null) {
							viewOffsetX += originalDirect ? this.offset[0] : -this.offset[0];
							viewOffsetY += this.offset[1];
						}
					}
					// The local glyphIndex declared next shadows this static counter, so the
					// buffer is always addressed as TextRenderer.glyphIndex.
					glyphIndex = 0;
					int totalWidth = 0;
					int glyphIndex;
					com.fennorix.engine.asset.render.GlyphFrame[] charSetLang;
					com.fennorix.engine.asset.render.GlyphFrame charGlyph;
					int textHeight;
					if(direct) {
						// Measuring pass only, summing widths of the glyphs the string maps to;
						// any failed lookup returns before drawing. anchorPoint is not used on
						// this path.
						for(int charIndex = 0; charIndex < textLength; charIndex++) {
							glyphIndex = glyphIndexOf(this.text.charAt(charIndex));
							if(glyphIndex >= 0) {
								if(glyphIndex < glyphSets.length) {
									charSetLang = glyphSets[glyphIndex].getFrames();
									if(frameNo < charSetLang.length) {
										charGlyph = charSetLang[frameNo];
										totalWidth += charGlyph.getWidth();
										charGlyph.getHeight();
										continue;
									} else {
										return;
									}
								} else {
									return;
								}
							}
						}
						if(glyphSets.length > 11) {
							langGlyph.draw(g, viewOffsetX, viewOffsetY, false,viewScaleX,viewScaleY);
							// Three glyphs totalling 30 wide shift x right by 15 - 5 = 10 after
							// the prefix is drawn.
							viewOffsetX += (totalWidth>>1)-((textLength == 0 ? 0 : totalWidth/textLength)>>1);
						}
						for(int charIndex = textLength-1; charIndex >= 0; charIndex--) {
							// Only '0' to '9' are drawn, right to left with x stepping back by
							// each width, even when the content came from setText.
							glyphIndex = this.text.charAt(charIndex) - 48;
							if(glyphIndex >= 0 && glyphIndex < 10) {
								if(glyphIndex < glyphSets.length) {
									charSetLang = glyphSets[glyphIndex].getFrames();
									if(frameNo < charSetLang.length) {
										charGlyph = charSetLang[frameNo];
										charGlyph.draw(g, viewOffsetX, viewOffsetY, true,viewScaleX,viewScaleY);
										viewOffsetX -= charGlyph.getWidth();
										continue;
									} else {
										return;
									}
								} else {
									return;
								}
							}
						}
					} else {
						int maxHeight = 0;
						if(mode != Integer.MAX_VALUE)
							if(glyphSets.length > 11) {
								glyphBuffer[TextRenderer.glyphIndex] = langGlyph;
								TextRenderer.glyphIndex++;
							}
						// Buffers each character's glyph while summing width and tracking the
						// tallest height, neither of which includes the prefix.
						for(int charIndex = 0; charIndex < textLength; charIndex++) {
							glyphIndex = glyphIndexOf(this.text.charAt(charIndex));
							if(glyphIndex >= 0) {
								if(glyphIndex < glyphSets.length) {
									charSetLang = glyphSets[glyphIndex].getFrames();
									if(frameNo < charSetLang.length) {
										charGlyph = charSetLang[frameNo];
										totalWidth += charGlyph.getWidth();
										textHeight = charGlyph.getHeight();
										maxHeight = maxHeight<textHeight ? textHeight : maxHeight;
										glyphBuffer[TextRenderer.glyphIndex] = charGlyph;
										TextRenderer.glyphIndex++;
									} else {
										return;
									}
								} else {
									return;
								}
							}
						}
						textHeight = maxHeight;
						// Bit 2 centres and bit 32 bottom-aligns vertically; bit 1 centres and bit
						// 8 right-aligns horizontally, so draw's 17 puts text 40 wide at x=100
						// starting at 80.
						if((anchorPoint&2)!=0) {
							viewOffsetY -= textHeight>>1;
						} else if((anchorPoint&32)!=0) {
							viewOffsetY -= textHeight;
						}
						if((anchorPoint&1)!=0)
							viewOffsetX -= totalWidth>>1;
						else if((anchorPoint&8)!=0)
							viewOffsetX -= totalWidth;
						for(int charIndex=0;charIndex<TextRenderer.glyphIndex;charIndex++) {
							charGlyph = glyphBuffer[charIndex];
							charGlyph.draw(g, viewOffsetX, viewOffsetY, false,viewScaleX,viewScaleY);
							// With 12 to 25 glyph sets, buffer entry 0 does not advance x; x
							// instead moves back by half the total minus half the average width.
							if(glyphSets.length<=11 || charIndex>0 || glyphSets.length>=26)
								viewOffsetX += charGlyph.getWidth();
							if(glyphSets.length > 11 && glyphSets.length < 26 && charIndex == 0)
								viewOffsetX -= (totalWidth>>1)-((textLength == 0 ? 0 : totalWidth/textLength)>>1);
						}
					}
					// Each prefix frame is held for duration + 1 draws, and the sequence stops on
					// its last frame instead of wrapping.
					if(langGlyph != null) {
						if(this.charCursor[1] < langGlyph.getDuration())
							this.charCursor[1]++;
						else {
							this.charCursor[1] = 0;
							if(this.charCursor[0] < numberGlyphs.length - 1)
								this.charCursor[0]++;
						}
					}
					// With duration 2 the ticks go 0, 1, 2 and the third call advances the frame;
					// passing the last frame wraps to 0 and sets finished.
					if(this.glyphCursor[1] < timingGlyph.getDuration()) {
						this.glyphCursor[1]++;
					} else {
						this.glyphCursor[1] = 0;
						this.glyphCursor[0]++;
						if(this.glyphCursor[0] >= langGlyphs.length) {
							this.glyphCursor[0] = 0;
							this.finished = true;
						}
					}
				}
			}
		}
	}

	/**
	 * 设置阴影偏移量
	 */
	public final void setShadow(short horizontal,short vertical) {
		// Subtracted from the position only in pinned mode.
		this.shadowX = horizontal;
		this.offsetY = vertical;
	}
	
	/**
	 * 正常文本绘制方法
	 */
	public final void draw(StateHolder g,int viewOffsetX,int viewOffsetY,boolean direct) {
		// Anchor 17 sets bit 1, so the non-direct path centres horizontally, at scale 1.
		this.drawAligned(g, viewOffsetX, viewOffsetY, 17, direct, 1.0f, 1.0f);
	}
	
	/**
	 * Number mode maps '0' to '9' to sets 0 to 9, text mode maps codes 32 to 127 to sets 0 to 95;
	 * char is unsigned, so a smaller character wraps to a large value and fails the upper bound,
	 * returning -1 and being skipped.
	 */
	private int glyphIndexOf(char ch) {
		if(number != Integer.MAX_VALUE) {
			ch -= 48;
			if(ch >= 0 && ch < 10)
				return ch;
		} else {
			ch -= 32;
			if(ch >= 0 && ch < 96)
				return ch;
		}
		return -1;
	}
	
	private com.fennorix.engine.asset.render.Font getFont(short font) {
		// -1 means no font, which makes drawAligned draw nothing.
		return font!=-1 ? fonts[font] : null;
	}
	
	/**
	 * 文本绘制是否结束
	 */
	public final boolean isFinished() {
		// With a motion track, completion follows the track; otherwise it is the flag set by the
		// call that wrapped the timing.
		return this.animation != null ? this.animationDone : this.finished;
	}
	
	/**
	 * 重设文本游标
	 */
	public final void resetCursors() {
		this.charCursor[0] = this.charCursor[1] = 0;
		this.glyphCursor[0] = this.glyphCursor[1] = 0;
	}
	
	/**
	 * 释放资源
	 */
	@Override
	public final void release() {
		// resetCursors, usesFont and resetIfFont then throw NullPointerException.
		this.text = null;
		this.charCursor = null;
		this.glyphCursor = null;
		this.sprites = null;
		this.fonts = null;
	}
}
