import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws sprite frames whose layout is described by a shared animation table and a frame-data byte
 * array, with one image and pixel table per layer.
 */
public final class AnimatedSprite
{
	int baseOffset = -1;
	public int pixelOffset;
	int anchor = Graphics.TOP | Graphics.LEFT;
	private int elapsed;
	public int flags;
	int tick;
	int duration;
	int animIndex;
	int frame;
	int frameCount;
	private int mode;
	private byte[] frameData;
	private short[] animTable;
	Image[] images;
	public byte[][] pixels;


	AnimatedSprite(int sx, byte[] data, short[] table)
	{
		frameCount = sx;
		images = new Image[frameCount];
		pixels = new byte[frameCount][];
		frameData = data;
		animTable = table;
	}


	public final boolean start(int animType, int playMode)
	{
		// Every animation takes two table entries: a start offset and a frame count; a count of
		// zero means that animation is absent.
		if ((animTable[(animType << 1) + 1] & 0xffff) == 0)
		{
			return false;
		}
		animIndex = animType << 1;
		mode = playMode;
		frame = 0;
		tick = 0;
		updateOffset(0);

		return true;
	}


	public final void setDuration(int dur, boolean reset)
	{
		duration = dur;

		if (elapsed > duration || reset)
		{
			elapsed = 0;
		}
	}


	public final boolean hasFrame(int index)
	{
		if ((animTable[(index << 1) + 1] & 0xffff) != 0)
		{
			return true;
		}
		return false;
	}


	public final boolean isFinished()
	{
		if (mode == 2 && (elapsed >= duration))
		{
			return true;
		}

		return false;
	}


	public final void updateOffset(int type)
	{
		int offset = 0;
		if(animTable != null)
		{
			// Each frame covers 4 bytes for each layer. For example, with 3 layers, 5 frames and
			// type 1, the start offset moves forward by 5*3*4 = 60 bytes.
			offset = (animTable[animIndex] & 0xffff) + type * ((animTable[animIndex + 1] & 0xffff) * (frameCount << 2));
		}
		// pixelOffset is rebuilt only when the base changes, so the current frame stays put when
		// the same animation is selected again.
		if (baseOffset != offset)
		{
			baseOffset = offset;
			pixelOffset = baseOffset + (frame * (4 * frameCount));
		}
	}


	public final void advance()
	{
		if (frameData != null && elapsed >= duration && mode != 2)
		{
			elapsed = 0;
			++frame;
			// Mode 1 loops back to frame 0. Any other mode stops on the last frame and switches to
			// mode 2, after which isFinished reports done once elapsed reaches duration.
			int last = (animTable[animIndex + 1] & 0xffff) - 1;

			if (mode == 1)
			{
				if (frame > last)
				{
					frame = 0;
				}
			}
			else if (frame >=last)
			{
				frame = last;
				mode = 2;
			}
			pixelOffset = baseOffset + (frame * (4 * frameCount));
		}
		else
		{
			++elapsed;
		}
		++tick;
	}


	private final int getPixelOffset(int index)
	{
		if(pixelOffset < 0)
		{
			// A negative offset falls back to the first frame entry of this layer.
			return index << (int) 2;
		}
		return pixelOffset + (index << (int) 2);
	}

	private int getBaseOffset(int ith)
	{
		int offset = baseOffset + (ith * (4 * frameCount));
		return (offset < 0) ? 0 : offset;
	}

	private final int decodeOffset(int offset)
	{
		// The low 5 bits of the first byte together with the second byte form a record index;
		// times 4 gives the byte offset of that record (x, y, w, h) in pixels.
		return ((((int) frameData[offset] & 31) << 8) | ((int) frameData[offset + 1] & 255)) << 2;
	}


	public final int getOffsetX(int i)
	{
		int ith = getPixelOffset(i);
		byte ox = frameData[ith + 2];

		if ((flags & 2) == 0)
		{
			return ox;
		}

		int offset = decodeOffset(ith);
		int trans = getTransform(ith, true);
		int x;

		// Transform bit 4 swaps the axes, so the height byte takes the place of the width byte.
		if ((trans & 4) != 0)
		{
			x = (int) pixels[i][offset + 3] & 255;
		}
		else
		{
			x = (int) pixels[i][offset + 2] & 255;
		}
		// When mirrored horizontally, the offset is taken from the other edge, so the sprite
		// mirrors about its anchor: a width of 10 with ox 2 gives -11.
		return -x - ox + 1;
	}


	public final int getOffsetY(int i)
	{
		int ith = getPixelOffset(i);
		byte oy = frameData[ith + 3];

		if ((flags & 1) == 0)
		{
			return oy;
		}

		int offset = decodeOffset(ith);
		int trans = getTransform(ith, true);
		int y;

		if ((trans & 4) != 0)
		{
			y = (int) pixels[i][offset + 2] & 255;
		}
		else
		{
			y = (int) pixels[i][offset + 3] & 255;
		}
		return -y - oy + 1;
	}


	public final short getSourceX(int i)
	{
		int ith = getPixelOffset(i);
		int offset = decodeOffset(ith);
		int trans = getTransform(ith, true);
		short sx;

		if ((trans & 4) != 0)
		{
			sx = (short) ((int) pixels[i][offset + 3] & 255);
		}
		else
		{
			sx = (short) ((int) pixels[i][offset + 2] & 255);
		}

		return sx;
	}


	public final short getSourceXAt(int i, int ith)
	{
		int pos = getBaseOffset(ith);
		int offset = decodeOffset(pos);
		int trans = getTransform(pos, true);
		short x;

		if ((trans & 4) != 0)
		{
			x = (short) ((int) pixels[0][offset + 3] & 255);
		}
		else
		{
			x = (short) ((int) pixels[0][offset + 2] & 255);
		}

		return x;
	}


	public final short getSourceY(int i)
	{
		int ith = getPixelOffset(i);
		int offset = decodeOffset(ith);
		int trans = getTransform(ith, true);
		short sy;

		if ((trans & 4) != 0)
		{
			sy = (short) ((int) pixels[i][offset + 2] & 255);
		}
		else
		{
			sy = (short) ((int) pixels[i][offset + 3] & 255);
		}

		return sy;
	}


	public final short getSourceYAt(int i, int ith)
	{
		int pos = getBaseOffset(0);
		int offset = decodeOffset(pos);
		int trans = getTransform(pos, true);
		short y;

		if ((trans & 4) != 0)
		{
			y = (short) ((int) pixels[0][offset + 2] & 255);
		}
		else
		{
			y = (short) ((int) pixels[0][offset + 3] & 255);
		}

		return y;
	}


	// transform bits are the top three bits of the frame entry; flag value 2 flips them
	private final int getTransform(int ith, boolean useFlags)
	{
		int f = !useFlags ? 0 : flags;
		int trans = ((int) frameData[ith] & 224) >> 5;

		if (f == 2)
		{
			if ((trans & 4) != 0)
			{
				trans ^= 1;
			}
			else
			{
				trans ^= 2;
			}
		}
		return trans;
	}


	public final void draw(int x, int y, int i, boolean useFlags)
	{
		int ith = getPixelOffset(i);
		int offset = decodeOffset(ith);
		int w;

		if ((w = (int) pixels[i][offset + 2] & 255) == 0)
		{
			return;
		}
		int sx = (int) pixels[i][offset] & 255;
		int sy = (int) pixels[i][offset + 1] & 255;
		int h = (int) pixels[i][offset + 3] & 255;
		int dx = x + getOffsetX(i);
		int dy = y + getOffsetY(i);
		GameCanvas.graphics.drawRegion(images[i], sx, sy, w, h, getTransform(ith, useFlags), dx, dy, Graphics.LEFT | Graphics.TOP);
	}
}
